/*
 * Maps ApplicationVariable objects to the APPLICATION_VARIABLE table. One column position is
 * shared by the Properties ordinals, the createTable list, the 1-based bind indexes and the cursor
 * offsets. The key is AUTOINCREMENT and is copied back into the entity after insert. The schema
 * puts no uniqueness on VARIABLE_NAME, so two rows may hold the same name.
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
 * DAO for table "APPLICATION_VARIABLE".
*/
public class ApplicationVariableDao extends AbstractDao<ApplicationVariable, Long> {

    public static final String TABLENAME = "APPLICATION_VARIABLE";

    /**
     * Properties of entity ApplicationVariable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VariableName = new Property(1, String.class, "variableName", false, "VARIABLE_NAME");
        public final static Property VariableValue = new Property(2, String.class, "variableValue", false, "VARIABLE_VALUE");
    }


    public ApplicationVariableDao(DaoConfig config) {
        super(config);
    }
    
    public ApplicationVariableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, unlike the plain INTEGER
        // PRIMARY KEY of ADD_ON and ADDRESS.
        db.execSQL("CREATE TABLE " + constraint + "\"APPLICATION_VARIABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VARIABLE_NAME\" TEXT," + // 1: variableName
                "\"VARIABLE_VALUE\" TEXT);"); // 2: variableValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLICATION_VARIABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplicationVariable entity) {
        // Clearing stops a null name or value from keeping the previous entity's binding on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which makes SQLite assign the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String variableName = entity.getVariableName();
        if (variableName != null) {
            // The bind index is the Properties ordinal plus one: VariableName (ordinal 1) binds at
            // 2, and VariableValue (ordinal 2) binds at 3.
            stmt.bindString(2, variableName);
        }
 
        String variableValue = entity.getVariableValue();
        if (variableValue != null) {
            stmt.bindString(3, variableValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplicationVariable entity) {
        // Same mapping for the plain SQLite statement; both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String variableName = entity.getVariableName();
        if (variableName != null) {
            stmt.bindString(2, variableName);
        }
 
        String variableValue = entity.getVariableValue();
        if (variableValue != null) {
            stmt.bindString(3, variableValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the block starting at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ApplicationVariable readEntity(Cursor cursor, int offset) {
        // Reads offset, offset + 1 and offset + 2 in constructor argument order: id, name, value.
        ApplicationVariable entity = new ApplicationVariable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // variableName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // variableValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ApplicationVariable entity, int offset) {
        // Fills an existing object in place from the same three offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVariableName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVariableValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ApplicationVariable entity, long rowId) {
        // Stores the generated id so hasKey becomes true and later updates hit this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ApplicationVariable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id marks a variable not yet inserted.
     */
    @Override
    public boolean hasKey(ApplicationVariable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
