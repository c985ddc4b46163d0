/*
 * Maps OrderItemModifier objects to the three-column ORDER_ITEM_MODIFIER table for greenDAO's
 * AbstractDao, which calls the bind, read and key methods here during inserts, updates and loads.
 * Every column, ITEM_ID included, is nullable, so each one is written only when non-null and read
 * through an isNull check. The session is passed to the base class but not kept, and no relation
 * query is cached here. Column order must agree across the Properties ordinals, the CREATE TABLE
 * list, the 1-based bind slots and the cursor offsets.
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
 * DAO for table "ORDER_ITEM_MODIFIER".
*/
public class OrderItemModifierDao extends AbstractDao<OrderItemModifier, Long> {

    public static final String TABLENAME = "ORDER_ITEM_MODIFIER";

    /**
     * Properties of entity OrderItemModifier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Long.class, not long.class, matching the ITEM_ID column, which has no NOT NULL
         * constraint.
         */
        public final static Property ItemId = new Property(1, Long.class, "itemId", false, "ITEM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }


    public OrderItemModifierDao(DaoConfig config) {
        super(config);
    }
    
    public OrderItemModifierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases the SQLite rowid, so SQLite assigns an id when none is
        // bound; IF NOT EXISTS is added only when ifNotExists is true.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM_MODIFIER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_ID\" INTEGER," + // 1: itemId
                "\"TITLE\" TEXT);"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM_MODIFIER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItemModifier entity) {
        // Every field here can be null and is then skipped, so clearing first is what makes those
        // slots bind as NULL rather than as a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            // Slot 2, one past itemId's ordinal 1.
            stmt.bindLong(2, itemId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItemModifier entity) {
        // Same slots and null handling as the DatabaseStatement version; a column change has to be
        // made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(2, itemId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderItemModifier readEntity(Cursor cursor, int offset) {
        // Column offset + 1 holds itemId and offset + 2 holds title, in ordinal order; a NULL
        // column becomes a null field.
        OrderItemModifier entity = new OrderItemModifier( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderItemModifier entity, int offset) {
        // Overwrites all three fields in place with the same mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderItemModifier entity, long rowId) {
        // Stores the rowid SQLite assigned as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderItemModifier entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderItemModifier entity) {
        // Expects a non-null entity; a null id means the modifier has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
