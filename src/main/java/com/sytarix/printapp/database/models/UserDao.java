/*
 * Maps User objects to and from the four-column USER table through greenDAO's AbstractDao. The
 * static createTable and dropTable manage the schema; bindValues writes an entity into an insert
 * or update statement; readKey and the two readEntity methods turn cursor rows back into keys and
 * objects; updateKeyAfterInsert and getKey keep the entity's id in step with its row. Column order
 * id, fName, lName, email is fixed at positions 0 to 3 in the CREATE statement, the Properties
 * ordinals and the cursor offsets, and at parameters 1 to 4 in bindValues, so a column change must
 * touch every one of them.
 */
package com.sytarix.printapp.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key, the column greenDAO's load and delete by key
         * match against.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java name fName maps to column F_NAME; query conditions built from this Property use
         * the column name, not the field name.
         */
        public final static Property FName = new Property(1, String.class, "fName", false, "F_NAME");
        public final static Property LName = new Property(2, String.class, "lName", false, "L_NAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if USER already exists;
        // passing true avoids that on repeated setup.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the rowid alias, so a User inserted with a null id gets a
        // number from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"F_NAME\" TEXT," + // 1: fName
                "\"L_NAME\" TEXT," + // 2: lName
                "\"EMAIL\" TEXT);"); // 3: email
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first matters because the statement object is reused: a null field skips its
        // bind below, and the parameter must then read as NULL, not as the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each field is bound only when non-null; for a User with email null, parameter 4 stays
        // unbound and EMAIL is stored as NULL.
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(2, fName);
        }
 
        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(3, lName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(2, fName);
        }
 
        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(3, lName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Column indexes are relative to offset, so this works whether User's columns start at 0
        // or later in a joined cursor; each isNull check keeps SQL NULL as Java null instead of an
        // empty string.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // email
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an entity already in memory, so a refresh from the database
        // leaves no stale values behind.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Called after an insert with SQLite's new row number, which becomes the entity's id and
        // the value returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // hasKey is false for a User whose id is still null, meaning it has not been inserted or
        // given a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on User entities.
        return true;
    }

}
