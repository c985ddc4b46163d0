/*
 * Maps DashBoardNotification objects to rows of DASH_BOARD_NOTIFICATION for greenDAO's
 * AbstractDao, keyed by the Long row id. The active flag is stored as an INTEGER NOT NULL holding
 * 1 or 0 and is turned back into a boolean on read. Message and url are nullable text. Column
 * order in Properties, createTable, both bindValues overloads and both readEntity methods must
 * agree.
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
 * DAO for table "DASH_BOARD_NOTIFICATION".
*/
public class DashBoardNotificationDao extends AbstractDao<DashBoardNotification, Long> {

    public static final String TABLENAME = "DASH_BOARD_NOTIFICATION";

    /**
     * Properties of entity DashBoardNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Active = new Property(1, boolean.class, "active", false, "ACTIVE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    }


    public DashBoardNotificationDao(DaoConfig config) {
        super(config);
    }
    
    public DashBoardNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so ACTIVE is an INTEGER. NOT NULL matches the primitive
        // boolean on the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DASH_BOARD_NOTIFICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTIVE\" INTEGER NOT NULL ," + // 1: active
                "\"MESSAGE\" TEXT," + // 2: message
                "\"URL\" TEXT);"); // 3: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASH_BOARD_NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashBoardNotification entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true is written as 1 and false as 0. The column is bound on every call because a
        // primitive boolean cannot be absent.
        stmt.bindLong(2, entity.getActive() ? 1L: 0L);
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DashBoardNotification entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Keeps the same encoding and positions as the DatabaseStatement overload, so a change to
        // one must be made to the other.
        stmt.bindLong(2, entity.getActive() ? 1L: 0L);
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DashBoardNotification readEntity(Cursor cursor, int offset) {
        // Reads ACTIVE as a number and treats any nonzero value as true. A row holding 1 or 5
        // reads back as active, and 0 reads as inactive.
        DashBoardNotification entity = new DashBoardNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // active
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DashBoardNotification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Uses the same nonzero test as the constructor path, so both readers agree on the flag.
        entity.setActive(cursor.getShort(offset + 1) != 0);
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DashBoardNotification entity, long rowId) {
        // Stores the id SQLite assigned, which makes hasKey true so a later save of the same
        // object updates rather than inserts.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DashBoardNotification entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashBoardNotification entity) {
        // greenDAO's save() inserts when the id is null and updates otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
