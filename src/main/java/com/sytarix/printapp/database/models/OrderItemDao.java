/*
 * Maps OrderItem objects to rows of the ORDER_ITEM table for greenDAO's AbstractDao, which calls
 * the bind, read and key methods here when it inserts, updates, loads and deletes. Column order
 * must agree in four places: the Properties ordinals, the CREATE TABLE column list, the 1-based
 * bind slots (ordinal + 1) and the cursor offsets (offset + ordinal). The session given to the
 * two-argument constructor is kept and handed to every entity attached, and a query built on first
 * use and then cached lists the items of one order.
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
 * DAO for table "ORDER_ITEM".
*/
public class OrderItemDao extends AbstractDao<OrderItem, Long> {

    public static final String TABLENAME = "ORDER_ITEM";

    /**
     * Properties of entity OrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is also the cursor offset and one less than the
         * bind slot; true marks the primary key, and the last argument is the SQL column, so id
         * maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types here (long, int, float) match the NOT NULL columns, while the String
         * properties map to nullable TEXT columns.
         */
        public final static Property OrderId = new Property(1, long.class, "orderId", false, "ORDER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Quantity = new Property(3, int.class, "quantity", false, "QUANTITY");
        public final static Property Total = new Property(4, float.class, "total", false, "TOTAL");
        public final static Property Notes = new Property(5, String.class, "notes", false, "NOTES");
        public final static Property OrderedFor = new Property(6, String.class, "orderedFor", false, "ORDERED_FOR");
    }

    /**
     * Set only by the two-argument constructor; after the config-only constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryOrder_OrderItems and reused; creation is guarded by synchronizing on
     * this DAO.
     */
    private Query<OrderItem> order_OrderItemsQuery;


    public OrderItemDao(DaoConfig config) {
        super(config);
    }
    
    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // "_id" INTEGER PRIMARY KEY makes the id the SQLite rowid, so a row inserted with no id
        // bound gets one from SQLite; with ifNotExists true, calling this on an existing table
        // leaves it as is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 1: orderId
                "\"NAME\" TEXT," + // 2: name
                "\"QUANTITY\" INTEGER NOT NULL ," + // 3: quantity
                "\"TOTAL\" REAL NOT NULL ," + // 4: total
                "\"NOTES\" TEXT," + // 5: notes
                "\"ORDERED_FOR\" TEXT);"); // 6: orderedFor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Clearing first means every slot skipped below for a null field binds as NULL instead of
        // keeping a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots are one past the ordinal: orderId has ordinal 1 and goes to slot 2, quantity (3)
        // to slot 4.
        stmt.bindLong(2, entity.getOrderId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getQuantity());
        // The float is widened to double for binding; readEntity narrows it back with getFloat.
        stmt.bindDouble(5, entity.getTotal());
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(6, notes);
        }
 
        String orderedFor = entity.getOrderedFor();
        if (orderedFor != null) {
            stmt.bindString(7, orderedFor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        // Same slots and null handling as the DatabaseStatement version; a column change has to be
        // made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrderId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getQuantity());
        stmt.bindDouble(5, entity.getTotal());
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(6, notes);
        }
 
        String orderedFor = entity.getOrderedFor();
        if (orderedFor != null) {
            stmt.bindString(7, orderedFor);
        }
    }

    @Override
    protected final void attachEntity(OrderItem entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, handing it the session stored by the
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check turns a NULL _id into a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        // Offsets are relative, so a row that holds other columns first can still be read; with
        // offset 3, name comes from column 5. NOT NULL columns are read into primitives without an
        // isNull check.
        OrderItem entity = new OrderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // quantity
            cursor.getFloat(offset + 4), // total
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // notes
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // orderedFor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // Overwrites every field of an existing instance with the same column mapping as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantity(cursor.getInt(offset + 3));
        entity.setTotal(cursor.getFloat(offset + 4));
        entity.setNotes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderedFor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        // Copies the SQLite rowid into the entity so later saves of the same object find it by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderItem entity) {
        // Expects a non-null entity; an item whose id is still null counts as unsaved.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "orderItems" to-many relationship of Order. */
    public List<OrderItem> _queryOrder_OrderItems(long orderId) {
        // The builder runs only once: eq(null) leaves parameter 0 as a placeholder in the cached
        // query. forCurrentThread gives this thread its own copy, so setting the order id does not
        // touch copies used by other threads. For orderId 42 the result holds every ORDER_ITEM row
        // whose ORDER_ID is 42, or is empty if none match.
        synchronized (this) {
            if (order_OrderItemsQuery == null) {
                QueryBuilder<OrderItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrderId.eq(null));
                order_OrderItemsQuery = queryBuilder.build();
            }
        }
        Query<OrderItem> query = order_OrderItemsQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

}
