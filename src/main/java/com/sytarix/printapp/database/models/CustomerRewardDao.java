/*
 * Maps CustomerReward objects to and from the CUSTOMER_REWARD SQLite table through the hooks
 * greenDAO's AbstractDao calls during queries, inserts and updates. Each property's ordinal ties
 * three places together: the column order in createTable, the statement index (ordinal plus one)
 * in bindValues, and the cursor column (offset plus ordinal) in readEntity. For example,
 * rewardDate has ordinal 4, is bound at index 5 and is read at offset + 4. The _id column is the
 * key, and a new row's id flows back into the entity through updateKeyAfterInsert.
 */
package com.sytarix.printapp.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CUSTOMER_REWARD".*/
public class CustomerRewardDao extends AbstractDao<CustomerReward, Long> {

    public static final String TABLENAME = "CUSTOMER_REWARD";

    /**
     * Properties of entity CustomerReward.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the key property; unlike the other upper-case column names, its
         * column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BoostedAvailedAmount = new Property(1, float.class, "boostedAvailedAmount", false, "BOOSTED_AVAILED_AMOUNT");
        public final static Property ProgressAvailedAmount = new Property(2, float.class, "progressAvailedAmount", false, "PROGRESS_AVAILED_AMOUNT");
        public final static Property RewardAmount = new Property(3, float.class, "rewardAmount", false, "REWARD_AMOUNT");
        public final static Property RewardDate = new Property(4, Date.class, "rewardDate", false, "REWARD_DATE");
        public final static Property AvailedAmount = new Property(5, float.class, "availedAmount", false, "AVAILED_AMOUNT");
        public final static Property Status = new Property(6, boolean.class, "status", false, "STATUS");
    }


    public CustomerRewardDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes itself so the DAO is tied to that session.
     */
    public CustomerRewardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four float columns and STATUS are NOT NULL, while REWARD_DATE may hold NULL because
        // rewardDate can be null.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_REWARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOSTED_AVAILED_AMOUNT\" REAL NOT NULL ," + // 1: boostedAvailedAmount
                "\"PROGRESS_AVAILED_AMOUNT\" REAL NOT NULL ," + // 2: progressAvailedAmount
                "\"REWARD_AMOUNT\" REAL NOT NULL ," + // 3: rewardAmount
                "\"REWARD_DATE\" INTEGER," + // 4: rewardDate
                "\"AVAILED_AMOUNT\" REAL NOT NULL ," + // 5: availedAmount
                "\"STATUS\" INTEGER NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_REWARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerReward entity) {
        // Bindings are cleared first because the statement is reused across rows. Without this, a
        // null id or date, which is simply left unbound, would keep the previous row's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key NULL, so the AUTOINCREMENT column assigns a new one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getBoostedAvailedAmount());
        stmt.bindDouble(3, entity.getProgressAvailedAmount());
        stmt.bindDouble(4, entity.getRewardAmount());
 
        Date rewardDate = entity.getRewardDate();
        if (rewardDate != null) {
            stmt.bindLong(5, rewardDate.getTime());
        }
        stmt.bindDouble(6, entity.getAvailedAmount());
        // Booleans are written as 1 or 0, matching the getShort(...) != 0 test in readEntity.
        stmt.bindLong(7, entity.getStatus() ? 1L: 0L);
    }

    /**
     * Same binding as the SQLiteStatement overload, but for greenDAO's Database abstraction; both
     * overloads and readEntity have to agree on indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerReward entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getBoostedAvailedAmount());
        stmt.bindDouble(3, entity.getProgressAvailedAmount());
        stmt.bindDouble(4, entity.getRewardAmount());
 
        Date rewardDate = entity.getRewardDate();
        if (rewardDate != null) {
            stmt.bindLong(5, rewardDate.getTime());
        }
        stmt.bindDouble(6, entity.getAvailedAmount());
        stmt.bindLong(7, entity.getStatus() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, returning null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerReward readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. With offset 3, the id
        // is read from column 3 and status from column 9.
        CustomerReward entity = new CustomerReward( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // boostedAvailedAmount
            cursor.getFloat(offset + 2), // progressAvailedAmount
            cursor.getFloat(offset + 3), // rewardAmount
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // rewardDate
            cursor.getFloat(offset + 5), // availedAmount
            cursor.getShort(offset + 6) != 0 // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerReward entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the
        // constructor-based read above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBoostedAvailedAmount(cursor.getFloat(offset + 1));
        entity.setProgressAvailedAmount(cursor.getFloat(offset + 2));
        entity.setRewardAmount(cursor.getFloat(offset + 3));
        entity.setRewardDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setAvailedAmount(cursor.getFloat(offset + 5));
        entity.setStatus(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomerReward entity, long rowId) {
        // Receives SQLite's row id after an insert; it becomes the entity's id, so key-based
        // updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomerReward entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerReward entity) {
        // Unlike getKey, this dereferences entity, so entity must be non-null. False means the
        // entity has no id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this entity type.
        return true;
    }
    
}
