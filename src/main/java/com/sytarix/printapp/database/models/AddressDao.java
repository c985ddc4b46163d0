/*
 * Maps Address objects to the ADDRESS table. Each column has one position used four ways: its
 * Properties ordinal, its place in createTable, its 1-based bind index (ordinal plus one) and its
 * cursor offset from the start of the row. Every column besides the key is nullable TEXT, so each
 * field is bound only when non-null and read back through an isNull check.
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
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * For example, ZipCode has ordinal 5, is bound at parameter 6 and is read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressDetail = new Property(1, String.class, "addressDetail", false, "ADDRESS_DETAIL");
        public final static Property Apt = new Property(2, String.class, "apt", false, "APT");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property State = new Property(4, String.class, "state", false, "STATE");
        public final static Property ZipCode = new Property(5, String.class, "zipCode", false, "ZIP_CODE");
        public final static Property CrossStreet = new Property(6, String.class, "crossStreet", false, "CROSS_STREET");
    }


    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; ADDRESS has no NOT NULL columns,
        // so an Address with every field null can still be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_DETAIL\" TEXT," + // 1: addressDetail
                "\"APT\" TEXT," + // 2: apt
                "\"CITY\" TEXT," + // 3: city
                "\"STATE\" TEXT," + // 4: state
                "\"ZIP_CODE\" TEXT," + // 5: zipCode
                "\"CROSS_STREET\" TEXT);"); // 6: crossStreet
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Clearing first matters because unbound slots keep earlier values; without it, an address
        // with a null apt stored after one with an apt would take the old apt.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // No id leaves slot 1 as NULL, so SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String addressDetail = entity.getAddressDetail();
        // Like the key, a null text field is left unbound and stored as NULL.
        if (addressDetail != null) {
            stmt.bindString(2, addressDetail);
        }
 
        String apt = entity.getApt();
        if (apt != null) {
            stmt.bindString(3, apt);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        String zipCode = entity.getZipCode();
        if (zipCode != null) {
            stmt.bindString(6, zipCode);
        }
 
        String crossStreet = entity.getCrossStreet();
        if (crossStreet != null) {
            stmt.bindString(7, crossStreet);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Identical mapping for the plain SQLite statement type; keep it in step with the overload
        // above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String addressDetail = entity.getAddressDetail();
        if (addressDetail != null) {
            stmt.bindString(2, addressDetail);
        }
 
        String apt = entity.getApt();
        if (apt != null) {
            stmt.bindString(3, apt);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        String zipCode = entity.getZipCode();
        if (zipCode != null) {
            stmt.bindString(6, zipCode);
        }
 
        String crossStreet = entity.getCrossStreet();
        if (crossStreet != null) {
            stmt.bindString(7, crossStreet);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; a NULL there yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Reads the seven columns from offset to offset + 6 in constructor argument order.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressDetail
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // apt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zipCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // crossStreet
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Refreshes an existing object in place, field by field, from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressDetail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZipCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCrossStreet(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Writes the rowid back so the entity now has a key and later updates target its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Address entity) {
        // A null entity has no key, so this returns null instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the address has not been stored yet.
     */
    @Override
    public boolean hasKey(Address entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
