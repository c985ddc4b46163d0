/*
 * Maps AddOn objects to the ADD_ON table. Each column position is shared by four places that must
 * agree: the Properties ordinals, the createTable column list, the 1-based bindValues parameters
 * and the readEntity cursor offsets. An insert with a null id lets SQLite assign the rowid, which
 * updateKeyAfterInsert copies back into the entity. The per-order query is built once and reused.
 */
package com.sytarix.printapp.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "ADD_ON".
*/
public class AddOnDao extends AbstractDao<AddOn, Long> {

    public static final String TABLENAME = "ADD_ON";

    /**
     * Properties of entity AddOn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position; the last argument is the SQL column name used
         * in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, long.class, "orderId", false, "ORDER_ID");
        public final static Property Amount = new Property(2, float.class, "amount", false, "AMOUNT");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property UserEmail = new Property(4, String.class, "userEmail", false, "USER_EMAIL");
    }

    /**
     * Built lazily by _queryOrder_AddOnList and shared by every caller afterwards.
     */
    private Query<AddOn> order_AddOnListQuery;


    public AddOnDao(DaoConfig config) {
        super(config);
    }
    
    public AddOnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER_ID and AMOUNT are NOT NULL because their fields are primitives and are read back
        // without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_ON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 1: orderId
                "\"AMOUNT\" REAL NOT NULL ," + // 2: amount
                "\"COMMENT\" TEXT," + // 3: comment
                "\"USER_EMAIL\" TEXT);"); // 4: userEmail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_ON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddOn entity) {
        // Bindings survive between uses of a statement, so clearing them keeps a skipped null
        // field from inheriting the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving slot 1 unbound stores NULL, and SQLite then gives the INTEGER PRIMARY KEY the
        // next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrderId());
        // The float is widened to double for the REAL column.
        stmt.bindDouble(3, entity.getAmount());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(4, comment);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(5, userEmail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddOn entity) {
        // Same mapping as the DatabaseStatement overload; both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrderId());
        stmt.bindDouble(3, entity.getAmount());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(4, comment);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(5, userEmail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 3 the key is
        // column 3 and orderId is column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AddOn readEntity(Cursor cursor, int offset) {
        AddOn entity = new AddOn( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // orderId
            cursor.getFloat(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comment
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userEmail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AddOn entity, int offset) {
        // Overwrites an existing object in place from the row, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.getLong(offset + 1));
        entity.setAmount(cursor.getFloat(offset + 2));
        entity.setComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AddOn entity, long rowId) {
        // Copies the assigned rowid into the entity so hasKey is true afterwards and later updates
        // hit this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AddOn entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddOn entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "addOnList" to-many relationship of Order. */
    public List<AddOn> _queryOrder_AddOnList(long orderId) {
        // Only building the shared query is locked, so two threads cannot both build it.
        synchronized (this) {
            if (order_AddOnListQuery == null) {
                QueryBuilder<AddOn> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder that setParameter fills on each
                // call.
                queryBuilder.where(Properties.OrderId.eq(null));
                order_AddOnListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb other threads; for orderId 42 it lists the rows whose ORDER_ID is 42.
        Query<AddOn> query = order_AddOnListQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

}
