/*
 * Maps ExceptionRecord objects to rows of EXCEPTION_RECORD for greenDAO's AbstractDao, keyed by
 * the Long row id. Error type and description are nullable text. The synced flag, stored as 1 or
 * 0, and the time stamp are NOT NULL integers written on every bind. Its key is the only one among
 * these tables that uses AUTOINCREMENT, and updateKeyAfterInsert copies the assigned id back into
 * the record.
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
 * DAO for table "EXCEPTION_RECORD".
*/
public class ExceptionRecordDao extends AbstractDao<ExceptionRecord, Long> {

    public static final String TABLENAME = "EXCEPTION_RECORD";

    /**
     * Properties of entity ExceptionRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ErrorType = new Property(1, String.class, "errorType", false, "ERROR_TYPE");
        public final static Property ErrorDesc = new Property(2, String.class, "errorDesc", false, "ERROR_DESC");
        public final static Property IsSynced = new Property(3, boolean.class, "isSynced", false, "IS_SYNCED");
        public final static Property TimeStamp = new Property(4, long.class, "timeStamp", false, "TIME_STAMP");
    }


    public ExceptionRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ExceptionRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick an id larger than any it has used in this table. Ids of
        // deleted records are therefore never handed out again, unlike with a plain INTEGER
        // PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"EXCEPTION_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ERROR_TYPE\" TEXT," + // 1: errorType
                "\"ERROR_DESC\" TEXT," + // 2: errorDesc
                "\"IS_SYNCED\" INTEGER NOT NULL ," + // 3: isSynced
                "\"TIME_STAMP\" INTEGER NOT NULL);"); // 4: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXCEPTION_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExceptionRecord entity) {
        // Clearing first means a null errorType or errorDesc is stored as NULL, rather than a
        // value left bound from the previous record.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String errorType = entity.getErrorType();
        if (errorType != null) {
            stmt.bindString(2, errorType);
        }
 
        String errorDesc = entity.getErrorDesc();
        if (errorDesc != null) {
            stmt.bindString(3, errorDesc);
        }
        // The flag is written as 1 or 0 and the time stamp as a long. Both go in on every call
        // because their getters return primitives and the columns are NOT NULL.
        stmt.bindLong(4, entity.getIsSynced() ? 1L: 0L);
        stmt.bindLong(5, entity.getTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExceptionRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String errorType = entity.getErrorType();
        if (errorType != null) {
            stmt.bindString(2, errorType);
        }
 
        String errorDesc = entity.getErrorDesc();
        if (errorDesc != null) {
            stmt.bindString(3, errorDesc);
        }
        // Same positions and encoding as the DatabaseStatement overload above; the two must be
        // kept identical.
        stmt.bindLong(4, entity.getIsSynced() ? 1L: 0L);
        stmt.bindLong(5, entity.getTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExceptionRecord readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so with offset 0 the flag is column 3 and the time
        // stamp is column 4. IS_SYNCED counts as true for any nonzero value.
        ExceptionRecord entity = new ExceptionRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // errorType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // errorDesc
            cursor.getShort(offset + 3) != 0, // isSynced
            cursor.getLong(offset + 4) // timeStamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExceptionRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setErrorType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setErrorDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Same nonzero test as the constructor path, so both readers agree on the flag.
        entity.setIsSynced(cursor.getShort(offset + 3) != 0);
        entity.setTimeStamp(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExceptionRecord entity, long rowId) {
        // Puts the AUTOINCREMENT id into the record, so hasKey becomes true and a later save
        // updates this row instead of adding another.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExceptionRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExceptionRecord entity) {
        // A record with a null id has not been stored yet. greenDAO's save() inserts it in that
        // case and updates by id otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
