/*
 * Maps RestaurantTextResource objects to and from the two-column RESTAURANT_TEXT_RESOURCE table
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema, bindValues copies
 * an entity into a prepared insert or update statement, and readKey and readEntity rebuild keys
 * and entities from a query cursor. Column position 0 (_id) and position 1 (VALUE) are shared by
 * the CREATE statement, the Properties ordinals, the bind indexes (one higher, since SQL
 * parameters count from 1) and the cursor offsets, so all four must change together.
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
 * DAO for table "RESTAURANT_TEXT_RESOURCE".
*/
public class RestaurantTextResourceDao extends AbstractDao<RestaurantTextResource, Long> {

    public static final String TABLENAME = "RESTAURANT_TEXT_RESOURCE";

    /**
     * Properties of entity RestaurantTextResource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; the Java name "id" and the column
         * "_id" differ, so queries should go through this Property rather than a hand-written
         * column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }


    public RestaurantTextResourceDao(DaoConfig config) {
        super(config);
    }
    
    public RestaurantTextResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS ...", so running it on a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with a
        // NULL id gets a fresh row number, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"RESTAURANT_TEXT_RESOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESTAURANT_TEXT_RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RestaurantTextResource entity) {
        // The statement is reused between calls, so earlier bindings are cleared first; any
        // parameter left unbound afterwards is written as NULL, which is how a null id or value is
        // stored.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RestaurantTextResource entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so greenDAO can look the row up in its identity scope before
        // building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RestaurantTextResource readEntity(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor, so the same code works
        // when the columns follow another table's in a joined query; with offset 3, id comes from
        // column 3 and value from column 4.
        RestaurantTextResource entity = new RestaurantTextResource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RestaurantTextResource entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RestaurantTextResource entity, long rowId) {
        // rowId is the number SQLite gave the new row; storing it in the entity gives it a key, so
        // later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RestaurantTextResource entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RestaurantTextResource entity) {
        // A null id means the entity has no key yet, as with one built in memory and never
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
