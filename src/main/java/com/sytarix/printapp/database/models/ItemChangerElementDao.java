/*
 * Maps ItemChangerElement objects to rows of ITEM_CHANGER_ELEMENT for greenDAO's AbstractDao.
 * AbstractDao calls the bind methods to fill insert and update statements and the read methods to
 * build objects from cursor rows. Column order is fixed by the Properties ordinals and must match
 * across createTable, both bind methods and both read methods. The class also serves the to-many
 * lookup that OrderItem.getItemChangerElement uses, which filters rows by ITEM_ID.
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
 * DAO for table "ITEM_CHANGER_ELEMENT".
*/
public class ItemChangerElementDao extends AbstractDao<ItemChangerElement, Long> {

    public static final String TABLENAME = "ITEM_CHANGER_ELEMENT";

    /**
     * Properties of entity ItemChangerElement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor offset step used by readEntity and is one less than the bind
         * index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemId = new Property(1, Long.class, "itemId", false, "ITEM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }

    /**
     * Built on the first call to _queryOrderItem_ItemChangerElement and reused by every later
     * call.
     */
    private Query<ItemChangerElement> orderItem_ItemChangerElementQuery;


    public ItemChangerElementDao(DaoConfig config) {
        super(config);
    }
    
    public ItemChangerElementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns a row id when it is inserted as NULL, and
        // updateKeyAfterInsert then copies that id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_CHANGER_ELEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_ID\" INTEGER," + // 1: itemId
                "\"TITLE\" TEXT);"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_CHANGER_ELEMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemChangerElement entity) {
        // Clearing first keeps values from the previous entity out of this statement, because a
        // null field below skips its bind and its parameter then stays NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, one above the Properties ordinal: id binds at 1,
            // itemId at 2, title at 3.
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
    protected final void bindValues(SQLiteStatement stmt, ItemChangerElement entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
        // two must change together.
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
        // The key is the first column of this entity's block of columns, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ItemChangerElement readEntity(Cursor cursor, int offset) {
        // Reads the columns at offset, offset+1 and offset+2, turning SQL NULL into Java null
        // rather than a number or string.
        ItemChangerElement entity = new ItemChangerElement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ItemChangerElement entity, int offset) {
        // Fills an existing object in place, using the same column order and null handling as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ItemChangerElement entity, long rowId) {
        // Copies the SQLite row id back, so an entity inserted with a null id now carries its
        // generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ItemChangerElement entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemChangerElement entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemChangerElement" to-many relationship of OrderItem. */
    public List<ItemChangerElement> _queryOrderItem_ItemChangerElement(Long itemId) {
        // The lock guards only the one-time build, so two threads cannot both create and store the
        // cached query.
        synchronized (this) {
            if (orderItem_ItemChangerElementQuery == null) {
                QueryBuilder<ItemChangerElement> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0; the real item id is set on each call
                // below.
                queryBuilder.where(Properties.ItemId.eq(null));
                orderItem_ItemChangerElementQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting its
        // parameter does not disturb other threads using the same cached query.
        Query<ItemChangerElement> query = orderItem_ItemChangerElementQuery.forCurrentThread();
        query.setParameter(0, itemId);
        // Returns every row whose ITEM_ID equals itemId.
        return query.list();
    }

}
