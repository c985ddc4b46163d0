/*
 * Maps Customer objects to rows of the CUSTOMER table for greenDAO's AbstractDao, keyed by the
 * Long row id. Columns 0 to 4 are nullable and are bound or read only when present. The order
 * count and accumulated balance are primitives kept in NOT NULL columns and are bound on every
 * write. Unlike the other DAOs in these files, this one keeps the DaoSession and hands it to each
 * entity it attaches.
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
 * DAO for table "CUSTOMER".
*/
public class CustomerDao extends AbstractDao<Customer, Long> {

    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FName = new Property(1, String.class, "fName", false, "F_NAME");
        public final static Property LName = new Property(2, String.class, "lName", false, "L_NAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property NumberOfOrders = new Property(5, int.class, "numberOfOrders", false, "NUMBER_OF_ORDERS");
        public final static Property TotalAccumulatedBalance = new Property(6, float.class, "totalAccumulatedBalance", false, "TOTAL_ACCUMULATED_BALANCE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;


    public CustomerDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NUMBER_OF_ORDERS and TOTAL_ACCUMULATED_BALANCE are NOT NULL, which matches their
        // primitive int and float types on Customer. bindValues therefore binds both on every
        // call.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"F_NAME\" TEXT," + // 1: fName
                "\"L_NAME\" TEXT," + // 2: lName
                "\"EMAIL\" TEXT," + // 3: email
                "\"PHONE\" TEXT," + // 4: phone
                "\"NUMBER_OF_ORDERS\" INTEGER NOT NULL ," + // 5: numberOfOrders
                "\"TOTAL_ACCUMULATED_BALANCE\" REAL NOT NULL);"); // 6: totalAccumulatedBalance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Customer entity) {
        // Clearing first leaves any null text field as SQL NULL, instead of a value left over from
        // the previous entity on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(2, fName);
        }
 
        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(3, lName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        // These two are bound without null checks because their getters return primitives. The
        // float balance is widened to double for bindDouble and narrowed back by getFloat in
        // readEntity, so a value such as 0.1f comes back as the same float.
        stmt.bindLong(6, entity.getNumberOfOrders());
        stmt.bindDouble(7, entity.getTotalAccumulatedBalance());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Customer entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(2, fName);
        }
 
        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(3, lName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        // Must match the DatabaseStatement overload position for position: 6 is the order count
        // and 7 is the balance.
        stmt.bindLong(6, entity.getNumberOfOrders());
        stmt.bindDouble(7, entity.getTotalAccumulatedBalance());
    }

    @Override
    protected final void attachEntity(Customer entity) {
        super.attachEntity(entity);
        // Calls the base hook first, then gives the entity this DAO's session each time greenDAO
        // attaches a Customer.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Columns 5 and 6 are read with getInt and getFloat and no isNull check, relying on their
        // NOT NULL declaration. The first five columns keep null distinct from empty text or zero.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.getInt(offset + 5), // numberOfOrders
            cursor.getFloat(offset + 6) // totalAccumulatedBalance
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Overwrites every field of an existing instance from the row at offset, in the same
        // column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumberOfOrders(cursor.getInt(offset + 5));
        entity.setTotalAccumulatedBalance(cursor.getFloat(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Customer entity, long rowId) {
        // Copies SQLite's new row id into the entity, so hasKey turns true and a later save
        // updates this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Customer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Customer entity) {
        // A null id marks a Customer that is not yet stored. greenDAO's save() inserts it in that
        // case and updates by id otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
