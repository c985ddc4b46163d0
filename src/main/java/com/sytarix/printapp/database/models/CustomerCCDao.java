/*
 * Maps CustomerCC objects to rows of the CUSTOMER_CC table for greenDAO's AbstractDao, keyed by
 * the Long row id. Properties lists eight columns with ordinals 0 to 7, and createTable declares
 * them in that order. bindValues writes each one to statement position ordinal + 1, and readEntity
 * reads it from cursor position offset + ordinal, so all four must change together.
 * _queryCustomer_CreditCards lists the cards whose CUSTOMER_ID equals a given customer id,
 * building that query once and reusing it.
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
 * DAO for table "CUSTOMER_CC".
*/
public class CustomerCCDao extends AbstractDao<CustomerCC, Long> {

    public static final String TABLENAME = "CUSTOMER_CC";

    /**
     * Properties of entity CustomerCC.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CustomerId = new Property(1, Long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property OrderId = new Property(2, Long.class, "orderId", false, "ORDER_ID");
        public final static Property StripeCCID = new Property(3, String.class, "stripeCCID", false, "STRIPE_CCID");
        public final static Property CardType = new Property(4, String.class, "cardType", false, "CARD_TYPE");
        public final static Property Last4 = new Property(5, String.class, "last4", false, "LAST4");
        public final static Property Expiry = new Property(6, String.class, "expiry", false, "EXPIRY");
        public final static Property SquareCustomerID = new Property(7, String.class, "squareCustomerID", false, "SQUARE_CUSTOMER_ID");
    }

    /**
     * Cached query for _queryCustomer_CreditCards. It is null until the first call builds it, and
     * from then on every thread shares it through forCurrentThread.
     */
    private Query<CustomerCC> customer_CreditCardsQuery;


    public CustomerCCDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerCCDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CUSTOMER_CC"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so when no id is bound SQLite assigns
        // max(_id) + 1. That means the id of a deleted highest row can be reused. Every other
        // column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_CC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CUSTOMER_ID\" INTEGER," + // 1: customerId
                "\"ORDER_ID\" INTEGER," + // 2: orderId
                "\"STRIPE_CCID\" TEXT," + // 3: stripeCCID
                "\"CARD_TYPE\" TEXT," + // 4: cardType
                "\"LAST4\" TEXT," + // 5: last4
                "\"EXPIRY\" TEXT," + // 6: expiry
                "\"SQUARE_CUSTOMER_ID\" TEXT);"); // 7: squareCustomerID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_CC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerCC entity) {
        // clearBindings first resets every position to NULL. A field that is null on this entity
        // is then left unbound and stored as NULL, rather than keeping a value bound for the
        // previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound on insert lets SQLite choose the row id, which
            // updateKeyAfterInsert then writes back into the entity.
            stmt.bindLong(1, id);
        }
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(2, customerId);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(3, orderId);
        }
 
        String stripeCCID = entity.getStripeCCID();
        if (stripeCCID != null) {
            stmt.bindString(4, stripeCCID);
        }
 
        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(5, cardType);
        }
 
        String last4 = entity.getLast4();
        if (last4 != null) {
            stmt.bindString(6, last4);
        }
 
        String expiry = entity.getExpiry();
        if (expiry != null) {
            stmt.bindString(7, expiry);
        }
 
        String squareCustomerID = entity.getSquareCustomerID();
        if (squareCustomerID != null) {
            stmt.bindString(8, squareCustomerID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerCC entity) {
        // Same bindings as the DatabaseStatement overload, but for the plain Android
        // SQLiteStatement. Both overloads must keep identical positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(2, customerId);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(3, orderId);
        }
 
        String stripeCCID = entity.getStripeCCID();
        if (stripeCCID != null) {
            stmt.bindString(4, stripeCCID);
        }
 
        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(5, cardType);
        }
 
        String last4 = entity.getLast4();
        if (last4 != null) {
            stmt.bindString(6, last4);
        }
 
        String expiry = entity.getExpiry();
        if (expiry != null) {
            stmt.bindString(7, expiry);
        }
 
        String squareCustomerID = entity.getSquareCustomerID();
        if (squareCustomerID != null) {
            stmt.bindString(8, squareCustomerID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id, and a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomerCC readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the same mapping
        // still works when the columns follow another table's in a joined query. With offset 8 it
        // reads columns 8 to 15. Every column is nullable, so each is checked with isNull to keep
        // null distinct from 0 or empty text.
        CustomerCC entity = new CustomerCC( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // customerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stripeCCID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cardType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last4
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // expiry
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // squareCustomerID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomerCC entity, int offset) {
        // Refills an existing instance in place and overwrites every field, using the same column
        // mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStripeCCID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCardType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLast4(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpiry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSquareCustomerID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomerCC entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it makes hasKey true, so a later save
        // of this same object updates the row instead of inserting a duplicate.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomerCC entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerCC entity) {
        // greenDAO's save() updates when this is true and inserts otherwise, so an entity with a
        // null id goes in as a new row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "creditCards" to-many relationship of Customer. */
    public List<CustomerCC> _queryCustomer_CreditCards(Long customerId) {
        // The lock guards only the lazy creation of the shared query, so two threads cannot build
        // it at once. The query itself runs outside the lock, on a per-thread copy.
        synchronized (this) {
            if (customer_CreditCardsQuery == null) {
                QueryBuilder<CustomerCC> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; each call sets the real
                // customer id below.
                queryBuilder.where(Properties.CustomerId.eq(null));
                customer_CreditCardsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting
        // parameter 0 here does not disturb another thread running the same query.
        Query<CustomerCC> query = customer_CreditCardsQuery.forCurrentThread();
        query.setParameter(0, customerId);
        return query.list();
    }

}
