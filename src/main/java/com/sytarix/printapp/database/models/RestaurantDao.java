/*
 * Maps Restaurant objects to the RESTAURANT SQLite table through greenDAO's AbstractDao.
 * Properties describes each column's ordinal, Java type, property name, key flag and column name,
 * while createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement's 1-based parameters, and readKey and readEntity read it back from 0-based cursor
 * columns starting at an offset. The ordinals 0 to 35 have to line up across createTable,
 * Properties, both bindValues overloads, both readEntity overloads and the Restaurant all-field
 * constructor. Attaching hands each entity the session for its text-resource relation, and an
 * insert writes the new row id back into the entity.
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
 * DAO for table "RESTAURANT".
*/
public class RestaurantDao extends AbstractDao<Restaurant, Long> {

    /**
     * Table name. createTable and dropTable spell it as a quoted literal rather than reading this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "RESTAURANT";

    /**
     * Properties of entity Restaurant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the cursor column index that readEntity adds to its offset, and one less
         * than the bindValues parameter index. Id is the only key and maps to the column named
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Address1 = new Property(2, String.class, "address1", false, "ADDRESS1");
        public final static Property Address2 = new Property(3, String.class, "address2", false, "ADDRESS2");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property State = new Property(5, String.class, "state", false, "STATE");
        public final static Property Country = new Property(6, String.class, "country", false, "COUNTRY");
        public final static Property Zip = new Property(7, String.class, "zip", false, "ZIP");
        public final static Property Phone1 = new Property(8, String.class, "phone1", false, "PHONE1");
        public final static Property Phone2 = new Property(9, String.class, "phone2", false, "PHONE2");
        public final static Property Email = new Property(10, String.class, "email", false, "EMAIL");
        /**
         * USER_ID is a nullable INTEGER because the field is a Long; a null userID leaves its
         * parameter unbound and so stores NULL.
         */
        public final static Property UserID = new Property(11, Long.class, "userID", false, "USER_ID");
        public final static Property TimeZone = new Property(12, String.class, "timeZone", false, "TIME_ZONE");
        /**
         * Date properties map to INTEGER columns holding epoch milliseconds.
         */
        public final static Property CreationDate = new Property(13, java.util.Date.class, "creationDate", false, "CREATION_DATE");
        public final static Property PaymentType = new Property(14, String.class, "paymentType", false, "PAYMENT_TYPE");
        /**
         * Primitive types here match the NOT NULL columns in createTable.
         */
        public final static Property PaymentGateway = new Property(15, int.class, "paymentGateway", false, "PAYMENT_GATEWAY");
        public final static Property DeliveryEstimate = new Property(16, String.class, "deliveryEstimate", false, "DELIVERY_ESTIMATE");
        public final static Property PickupEstimate = new Property(17, String.class, "pickupEstimate", false, "PICKUP_ESTIMATE");
        /**
         * Boolean properties are kept as 0 or 1 in INTEGER columns.
         */
        public final static Property IsPauseOrder = new Property(18, boolean.class, "isPauseOrder", false, "IS_PAUSE_ORDER");
        public final static Property PostmatesEnabled = new Property(19, boolean.class, "postmatesEnabled", false, "POSTMATES_ENABLED");
        public final static Property OrderPauseFrom = new Property(20, java.util.Date.class, "orderPauseFrom", false, "ORDER_PAUSE_FROM");
        public final static Property OrderPauseTo = new Property(21, java.util.Date.class, "orderPauseTo", false, "ORDER_PAUSE_TO");
        public final static Property SystemCurrentTime = new Property(22, java.util.Date.class, "systemCurrentTime", false, "SYSTEM_CURRENT_TIME");
        public final static Property PauseOrderLastSyncTime = new Property(23, java.util.Date.class, "pauseOrderLastSyncTime", false, "PAUSE_ORDER_LAST_SYNC_TIME");
        public final static Property MinCateringTime = new Property(24, int.class, "minCateringTime", false, "MIN_CATERING_TIME");
        public final static Property IsCatering = new Property(25, boolean.class, "isCatering", false, "IS_CATERING");
        public final static Property DoordashEnabled = new Property(26, boolean.class, "doordashEnabled", false, "DOORDASH_ENABLED");
        public final static Property SmsConfigureEnabled = new Property(27, boolean.class, "smsConfigureEnabled", false, "SMS_CONFIGURE_ENABLED");
        public final static Property Message = new Property(28, String.class, "message", false, "MESSAGE");
        /**
         * Foreign key read by Restaurant.getRestaurantTextResource to load the linked row through
         * the text-resource DAO.
         */
        public final static Property RestaurantTextResourceId = new Property(29, Long.class, "restaurantTextResourceId", false, "RESTAURANT_TEXT_RESOURCE_ID");
        public final static Property RbCustomName = new Property(30, String.class, "rbCustomName", false, "RB_CUSTOM_NAME");
        public final static Property DineInCustomTableNumberLabel = new Property(31, String.class, "dineInCustomTableNumberLabel", false, "DINE_IN_CUSTOM_TABLE_NUMBER_LABEL");
        public final static Property IsAutoAcceptOrder = new Property(32, boolean.class, "isAutoAcceptOrder", false, "IS_AUTO_ACCEPT_ORDER");
        public final static Property SquareEnabled = new Property(33, boolean.class, "squareEnabled", false, "SQUARE_ENABLED");
        public final static Property IsSquareOrderAutoAccept = new Property(34, boolean.class, "isSquareOrderAutoAccept", false, "IS_SQUARE_ORDER_AUTO_ACCEPT");
        /**
         * Last ordinal, 35, so the table has 36 columns and each bindValues overload fills 36
         * parameters.
         */
        public final static Property SmsAlertOrderType = new Property(35, int.class, "smsAlertOrderType", false, "SMS_ALERT_ORDER_TYPE");
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and attachEntity then hands entities a null session, which leaves them detached.
     */
    private DaoSession daoSession;


    public RestaurantDao(DaoConfig config) {
        super(config);
    }
    
    public RestaurantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here because attachEntity passes this session on to every entity it attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "RESTAURANT", so
        // running it on an existing table does nothing; with false, SQLite rejects it when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Reference-typed fields get nullable columns and primitive fields get NOT NULL columns.
        // Because _id is declared INTEGER PRIMARY KEY it is SQLite's rowid alias. Inserting with a
        // null id therefore lets SQLite pick the value that updateKeyAfterInsert copies back. The
        // trailing comments give each column's ordinal, which must match Properties and the bind
        // and read methods.
        db.execSQL("CREATE TABLE " + constraint + "\"RESTAURANT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ADDRESS1\" TEXT," + // 2: address1
                "\"ADDRESS2\" TEXT," + // 3: address2
                "\"CITY\" TEXT," + // 4: city
                "\"STATE\" TEXT," + // 5: state
                "\"COUNTRY\" TEXT," + // 6: country
                "\"ZIP\" TEXT," + // 7: zip
                "\"PHONE1\" TEXT," + // 8: phone1
                "\"PHONE2\" TEXT," + // 9: phone2
                "\"EMAIL\" TEXT," + // 10: email
                "\"USER_ID\" INTEGER," + // 11: userID
                "\"TIME_ZONE\" TEXT," + // 12: timeZone
                "\"CREATION_DATE\" INTEGER," + // 13: creationDate
                "\"PAYMENT_TYPE\" TEXT," + // 14: paymentType
                "\"PAYMENT_GATEWAY\" INTEGER NOT NULL ," + // 15: paymentGateway
                "\"DELIVERY_ESTIMATE\" TEXT," + // 16: deliveryEstimate
                "\"PICKUP_ESTIMATE\" TEXT," + // 17: pickupEstimate
                "\"IS_PAUSE_ORDER\" INTEGER NOT NULL ," + // 18: isPauseOrder
                "\"POSTMATES_ENABLED\" INTEGER NOT NULL ," + // 19: postmatesEnabled
                "\"ORDER_PAUSE_FROM\" INTEGER," + // 20: orderPauseFrom
                "\"ORDER_PAUSE_TO\" INTEGER," + // 21: orderPauseTo
                "\"SYSTEM_CURRENT_TIME\" INTEGER," + // 22: systemCurrentTime
                "\"PAUSE_ORDER_LAST_SYNC_TIME\" INTEGER," + // 23: pauseOrderLastSyncTime
                "\"MIN_CATERING_TIME\" INTEGER NOT NULL ," + // 24: minCateringTime
                "\"IS_CATERING\" INTEGER NOT NULL ," + // 25: isCatering
                "\"DOORDASH_ENABLED\" INTEGER NOT NULL ," + // 26: doordashEnabled
                "\"SMS_CONFIGURE_ENABLED\" INTEGER NOT NULL ," + // 27: smsConfigureEnabled
                "\"MESSAGE\" TEXT," + // 28: message
                "\"RESTAURANT_TEXT_RESOURCE_ID\" INTEGER," + // 29: restaurantTextResourceId
                "\"RB_CUSTOM_NAME\" TEXT," + // 30: rbCustomName
                "\"DINE_IN_CUSTOM_TABLE_NUMBER_LABEL\" TEXT," + // 31: dineInCustomTableNumberLabel
                "\"IS_AUTO_ACCEPT_ORDER\" INTEGER NOT NULL ," + // 32: isAutoAcceptOrder
                "\"SQUARE_ENABLED\" INTEGER NOT NULL ," + // 33: squareEnabled
                "\"IS_SQUARE_ORDER_AUTO_ACCEPT\" INTEGER NOT NULL ," + // 34: isSquareOrderAutoAccept
                "\"SMS_ALERT_ORDER_TYPE\" INTEGER NOT NULL);"); // 35: smsAlertOrderType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "RESTAURANT", which does nothing on
        // a missing table; with false, a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESTAURANT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Restaurant entity) {
        // Clearing is needed because the statement is reused across entities. A null field below
        // is skipped rather than bound, so without clearing it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so each one is the column ordinal plus one: id at
            // ordinal 0 binds to 1, and name at ordinal 1 binds to 2. A null id stays unbound and
            // so inserts as NULL.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Strings bind as TEXT; a null string is skipped, so its cleared parameter stays NULL.
            stmt.bindString(2, name);
        }
 
        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(3, address1);
        }
 
        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(4, address2);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(6, state);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(8, zip);
        }
 
        String phone1 = entity.getPhone1();
        if (phone1 != null) {
            stmt.bindString(9, phone1);
        }
 
        String phone2 = entity.getPhone2();
        if (phone2 != null) {
            stmt.bindString(10, phone2);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }
 
        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(12, userID);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(13, timeZone);
        }
 
        java.util.Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            // Dates are bound as Date.getTime milliseconds, matching the new Date(long) calls in
            // readEntity.
            stmt.bindLong(14, creationDate.getTime());
        }
 
        String paymentType = entity.getPaymentType();
        if (paymentType != null) {
            stmt.bindString(15, paymentType);
        }
        // Primitive fields are bound unconditionally, since their columns are NOT NULL and the
        // value cannot be null.
        stmt.bindLong(16, entity.getPaymentGateway());
 
        String deliveryEstimate = entity.getDeliveryEstimate();
        if (deliveryEstimate != null) {
            stmt.bindString(17, deliveryEstimate);
        }
 
        String pickupEstimate = entity.getPickupEstimate();
        if (pickupEstimate != null) {
            stmt.bindString(18, pickupEstimate);
        }
        // Booleans become 1L or 0L, and readEntity turns any nonzero value back into true.
        stmt.bindLong(19, entity.getIsPauseOrder() ? 1L: 0L);
        stmt.bindLong(20, entity.getPostmatesEnabled() ? 1L: 0L);
 
        java.util.Date orderPauseFrom = entity.getOrderPauseFrom();
        if (orderPauseFrom != null) {
            stmt.bindLong(21, orderPauseFrom.getTime());
        }
 
        java.util.Date orderPauseTo = entity.getOrderPauseTo();
        if (orderPauseTo != null) {
            stmt.bindLong(22, orderPauseTo.getTime());
        }
 
        java.util.Date systemCurrentTime = entity.getSystemCurrentTime();
        if (systemCurrentTime != null) {
            stmt.bindLong(23, systemCurrentTime.getTime());
        }
 
        java.util.Date pauseOrderLastSyncTime = entity.getPauseOrderLastSyncTime();
        if (pauseOrderLastSyncTime != null) {
            stmt.bindLong(24, pauseOrderLastSyncTime.getTime());
        }
        stmt.bindLong(25, entity.getMinCateringTime());
        stmt.bindLong(26, entity.getIsCatering() ? 1L: 0L);
        stmt.bindLong(27, entity.getDoordashEnabled() ? 1L: 0L);
        stmt.bindLong(28, entity.getSmsConfigureEnabled() ? 1L: 0L);
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(29, message);
        }
 
        Long restaurantTextResourceId = entity.getRestaurantTextResourceId();
        if (restaurantTextResourceId != null) {
            // The foreign key is stored as a plain value; this method does not look for a matching
            // text-resource row.
            stmt.bindLong(30, restaurantTextResourceId);
        }
 
        String rbCustomName = entity.getRbCustomName();
        if (rbCustomName != null) {
            stmt.bindString(31, rbCustomName);
        }
 
        String dineInCustomTableNumberLabel = entity.getDineInCustomTableNumberLabel();
        if (dineInCustomTableNumberLabel != null) {
            stmt.bindString(32, dineInCustomTableNumberLabel);
        }
        stmt.bindLong(33, entity.getIsAutoAcceptOrder() ? 1L: 0L);
        stmt.bindLong(34, entity.getSquareEnabled() ? 1L: 0L);
        stmt.bindLong(35, entity.getIsSquareOrderAutoAccept() ? 1L: 0L);
        // Parameter 36 is the last column, ordinal 35; each index from 1 to 36 appears exactly
        // once in this method.
        stmt.bindLong(36, entity.getSmsAlertOrderType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Restaurant entity) {
        // Same binding for the platform SQLiteStatement type. Index order and null handling must
        // stay identical to the DatabaseStatement overload above, or rows written through one path
        // would differ from rows written through the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(3, address1);
        }
 
        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(4, address2);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(6, state);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(8, zip);
        }
 
        String phone1 = entity.getPhone1();
        if (phone1 != null) {
            stmt.bindString(9, phone1);
        }
 
        String phone2 = entity.getPhone2();
        if (phone2 != null) {
            stmt.bindString(10, phone2);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }
 
        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(12, userID);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(13, timeZone);
        }
 
        java.util.Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindLong(14, creationDate.getTime());
        }
 
        String paymentType = entity.getPaymentType();
        if (paymentType != null) {
            stmt.bindString(15, paymentType);
        }
        stmt.bindLong(16, entity.getPaymentGateway());
 
        String deliveryEstimate = entity.getDeliveryEstimate();
        if (deliveryEstimate != null) {
            stmt.bindString(17, deliveryEstimate);
        }
 
        String pickupEstimate = entity.getPickupEstimate();
        if (pickupEstimate != null) {
            stmt.bindString(18, pickupEstimate);
        }
        stmt.bindLong(19, entity.getIsPauseOrder() ? 1L: 0L);
        stmt.bindLong(20, entity.getPostmatesEnabled() ? 1L: 0L);
 
        java.util.Date orderPauseFrom = entity.getOrderPauseFrom();
        if (orderPauseFrom != null) {
            stmt.bindLong(21, orderPauseFrom.getTime());
        }
 
        java.util.Date orderPauseTo = entity.getOrderPauseTo();
        if (orderPauseTo != null) {
            stmt.bindLong(22, orderPauseTo.getTime());
        }
 
        java.util.Date systemCurrentTime = entity.getSystemCurrentTime();
        if (systemCurrentTime != null) {
            stmt.bindLong(23, systemCurrentTime.getTime());
        }
 
        java.util.Date pauseOrderLastSyncTime = entity.getPauseOrderLastSyncTime();
        if (pauseOrderLastSyncTime != null) {
            stmt.bindLong(24, pauseOrderLastSyncTime.getTime());
        }
        stmt.bindLong(25, entity.getMinCateringTime());
        stmt.bindLong(26, entity.getIsCatering() ? 1L: 0L);
        stmt.bindLong(27, entity.getDoordashEnabled() ? 1L: 0L);
        stmt.bindLong(28, entity.getSmsConfigureEnabled() ? 1L: 0L);
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(29, message);
        }
 
        Long restaurantTextResourceId = entity.getRestaurantTextResourceId();
        if (restaurantTextResourceId != null) {
            stmt.bindLong(30, restaurantTextResourceId);
        }
 
        String rbCustomName = entity.getRbCustomName();
        if (rbCustomName != null) {
            stmt.bindString(31, rbCustomName);
        }
 
        String dineInCustomTableNumberLabel = entity.getDineInCustomTableNumberLabel();
        if (dineInCustomTableNumberLabel != null) {
            stmt.bindString(32, dineInCustomTableNumberLabel);
        }
        stmt.bindLong(33, entity.getIsAutoAcceptOrder() ? 1L: 0L);
        stmt.bindLong(34, entity.getSquareEnabled() ? 1L: 0L);
        stmt.bindLong(35, entity.getIsSquareOrderAutoAccept() ? 1L: 0L);
        stmt.bindLong(36, entity.getSmsAlertOrderType());
    }

    @Override
    protected final void attachEntity(Restaurant entity) {
        // Runs the base attachment first, then gives the entity this DAO's session so its relation
        // getter and refresh can work; when the session is null, the entity stays detached.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so the key sits at offset plus
        // 0; a NULL key returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Restaurant readEntity(Cursor cursor, int offset) {
        // Builds the entity by position through the all-field constructor, with column offset plus
        // i feeding parameter i. Reference fields check isNull first and become null, while
        // primitive fields are read directly. Booleans use getShort != 0, so 1 gives true and 0
        // gives false, and Date columns wrap the stored milliseconds in new Date.
        Restaurant entity = new Restaurant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // state
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // zip
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phone2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // email
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // userID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // timeZone
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // creationDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // paymentType
            cursor.getInt(offset + 15), // paymentGateway
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deliveryEstimate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pickupEstimate
            cursor.getShort(offset + 18) != 0, // isPauseOrder
            cursor.getShort(offset + 19) != 0, // postmatesEnabled
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // orderPauseFrom
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // orderPauseTo
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // systemCurrentTime
            cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)), // pauseOrderLastSyncTime
            cursor.getInt(offset + 24), // minCateringTime
            cursor.getShort(offset + 25) != 0, // isCatering
            cursor.getShort(offset + 26) != 0, // doordashEnabled
            cursor.getShort(offset + 27) != 0, // smsConfigureEnabled
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // message
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // restaurantTextResourceId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // rbCustomName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // dineInCustomTableNumberLabel
            cursor.getShort(offset + 32) != 0, // isAutoAcceptOrder
            cursor.getShort(offset + 33) != 0, // squareEnabled
            cursor.getShort(offset + 34) != 0, // isSquareOrderAutoAccept
            cursor.getInt(offset + 35) // smsAlertOrderType
        );
        // The returned entity has no session yet; this method does not attach it.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Restaurant entity, int offset) {
        // Overwrites an existing instance in place, in the same column order as the constructor
        // call above. The cached relation is not cleared here, but Restaurant's getter compares
        // keys, so a changed restaurantTextResourceId reloads on next access.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZip(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserID(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTimeZone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreationDate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setPaymentType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Read with getInt and no null check because PAYMENT_GATEWAY is NOT NULL.
        entity.setPaymentGateway(cursor.getInt(offset + 15));
        entity.setDeliveryEstimate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPickupEstimate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsPauseOrder(cursor.getShort(offset + 18) != 0);
        entity.setPostmatesEnabled(cursor.getShort(offset + 19) != 0);
        entity.setOrderPauseFrom(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setOrderPauseTo(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setSystemCurrentTime(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setPauseOrderLastSyncTime(cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)));
        entity.setMinCateringTime(cursor.getInt(offset + 24));
        entity.setIsCatering(cursor.getShort(offset + 25) != 0);
        entity.setDoordashEnabled(cursor.getShort(offset + 26) != 0);
        entity.setSmsConfigureEnabled(cursor.getShort(offset + 27) != 0);
        entity.setMessage(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRestaurantTextResourceId(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setRbCustomName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDineInCustomTableNumberLabel(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIsAutoAcceptOrder(cursor.getShort(offset + 32) != 0);
        entity.setSquareEnabled(cursor.getShort(offset + 33) != 0);
        entity.setIsSquareOrderAutoAccept(cursor.getShort(offset + 34) != 0);
        entity.setSmsAlertOrderType(cursor.getInt(offset + 35));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Restaurant entity, long rowId) {
        // Copies the SQLite row id back into the entity. Since _id aliases the rowid, a row
        // inserted with a null id that SQLite numbers 8 leaves the entity with id 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Restaurant entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Restaurant entity) {
        // Unlike getKey, this throws NullPointerException for a null entity; a null id means the
        // entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on existing rows of this table.
        return true;
    }

}
