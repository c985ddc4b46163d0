/*
 * Maps Order entities to and from the quoted "ORDER" SQLite table through greenDAO's AbstractDao,
 * and also loads an order together with its joined reward, restaurant, customer and address rows.
 * Writes go through a bindValues overload that fills statement slots 1 to 48, and reads go through
 * readEntity, which takes the same fields from cursor offsets 0 to 47. The Properties ordinals,
 * the CREATE TABLE column order, the bind slots and the cursor offsets must stay aligned, with
 * each bind slot equal to the ordinal plus one. Two enum converter fields translate the two state
 * columns in both directions. The deep-load path builds one cached SELECT with four LEFT JOINs
 * through the DaoSession's other DAOs, then walks each joined row by column offsets in that same
 * order, so it needs the constructor that receives a session.
 */
package com.sytarix.printapp.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sytarix.printapp.util.DoordashOrderStatus;
import com.sytarix.printapp.util.DoordashOrderStatusConverter;
import com.sytarix.printapp.util.PMOrderState;
import com.sytarix.printapp.util.PMOrderStateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "ORDER".
 */
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * The SQL strings in this class write their own quoted "ORDER" literal rather than
     * concatenating this constant.
     */
    public static final String TABLENAME = "ORDER";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal, which is also the cursor offset readEntity
         * reads and one less than the slot bindValues writes. Id is the only property flagged as
         * primary key, and it maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties declared with primitive classes such as long.class match NOT NULL columns and
         * are bound and read without null checks. Wrapper classes such as Long.class mark nullable
         * columns.
         */
        public final static Property RestaurantId = new Property(1, long.class, "restaurantId", false, "RESTAURANT_ID");
        /**
         * Date properties are stored as INTEGER milliseconds since the epoch via Date.getTime and
         * are rebuilt with new Date(long) on read.
         */
        public final static Property OrderDate = new Property(2, Date.class, "orderDate", false, "ORDER_DATE");
        public final static Property DeliveryTime = new Property(3, Date.class, "deliveryTime", false, "DELIVERY_TIME");
        public final static Property OrderType = new Property(4, String.class, "orderType", false, "ORDER_TYPE");
        public final static Property PaymentMethod = new Property(5, String.class, "paymentMethod", false, "PAYMENT_METHOD");
        /**
         * Float amounts live in REAL columns. bindValues widens them with bindDouble and
         * readEntity narrows them back with getFloat, so a value round-trips at float precision.
         */
        public final static Property Discount = new Property(6, float.class, "discount", false, "DISCOUNT");
        public final static Property AppliedDiscountPromoCode = new Property(7, String.class, "appliedDiscountPromoCode", false, "APPLIED_DISCOUNT_PROMO_CODE");
        public final static Property Delivery = new Property(8, float.class, "delivery", false, "DELIVERY");
        public final static Property Tax = new Property(9, float.class, "tax", false, "TAX");
        public final static Property Tips = new Property(10, String.class, "tips", false, "TIPS");
        public final static Property CcFee = new Property(11, float.class, "ccFee", false, "CC_FEE");
        public final static Property Ccid = new Property(12, long.class, "ccid", false, "CCID");
        public final static Property Notes = new Property(13, String.class, "notes", false, "NOTES");
        public final static Property OrganizationName = new Property(14, String.class, "organizationName", false, "ORGANIZATION_NAME");
        public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
        public final static Property CustomerId = new Property(16, Long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property AddressId = new Property(17, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property SubTotal = new Property(18, float.class, "subTotal", false, "SUB_TOTAL");
        public final static Property NetTotal = new Property(19, float.class, "netTotal", false, "NET_TOTAL");
        public final static Property Total = new Property(20, float.class, "total", false, "TOTAL");
        public final static Property GrandTotal = new Property(21, float.class, "grandTotal", false, "GRAND_TOTAL");
        public final static Property StripeCardId = new Property(22, String.class, "stripeCardId", false, "STRIPE_CARD_ID");
        public final static Property CustomerName = new Property(23, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property RestaurantName = new Property(24, String.class, "restaurantName", false, "RESTAURANT_NAME");
        /**
         * Declared Integer because the column holds the int code produced by the first state
         * converter, not the enum itself. The entity exposes a PMOrderState.
         */
        public final static Property OrderState = new Property(25, Integer.class, "orderState", false, "ORDER_STATE");
        /**
         * Boolean properties use INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property PostmatesEnabled = new Property(26, boolean.class, "postmatesEnabled", false, "POSTMATES_ENABLED");
        public final static Property IsMovedToCurrent = new Property(27, boolean.class, "isMovedToCurrent", false, "IS_MOVED_TO_CURRENT");
        public final static Property IsPrinted = new Property(28, boolean.class, "isPrinted", false, "IS_PRINTED");
        public final static Property PrintTime = new Property(29, Date.class, "printTime", false, "PRINT_TIME");
        public final static Property PmOrderTrackingUrl = new Property(30, String.class, "pmOrderTrackingUrl", false, "PM_ORDER_TRACKING_URL");
        public final static Property IsViewed = new Property(31, boolean.class, "isViewed", false, "IS_VIEWED");
        public final static Property CustomerRewardId = new Property(32, long.class, "customerRewardId", false, "CUSTOMER_REWARD_ID");
        /**
         * Like ordinal 25, this is an Integer column holding a code from the second converter
         * field rather than the enum value.
         */
        public final static Property DoordashOrderState = new Property(33, Integer.class, "doordashOrderState", false, "DOORDASH_ORDER_STATE");
        public final static Property DoordashOrderTrackingUrl = new Property(34, String.class, "doordashOrderTrackingUrl", false, "DOORDASH_ORDER_TRACKING_URL");
        public final static Property DoordashEnabled = new Property(35, boolean.class, "doordashEnabled", false, "DOORDASH_ENABLED");
        public final static Property PmDeliveryId = new Property(36, String.class, "pmDeliveryId", false, "PM_DELIVERY_ID");
        public final static Property DoordashDeliveryId = new Property(37, String.class, "doordashDeliveryId", false, "DOORDASH_DELIVERY_ID");
        public final static Property TableNumber = new Property(38, String.class, "tableNumber", false, "TABLE_NUMBER");
        public final static Property SmsConfigureEnabled = new Property(39, boolean.class, "smsConfigureEnabled", false, "SMS_CONFIGURE_ENABLED");
        public final static Property IsCustomerNotified = new Property(40, boolean.class, "isCustomerNotified", false, "IS_CUSTOMER_NOTIFIED");
        public final static Property AutoAcceptPrinted = new Property(41, boolean.class, "autoAcceptPrinted", false, "AUTO_ACCEPT_PRINTED");
        public final static Property AutoAccepted = new Property(42, boolean.class, "autoAccepted", false, "AUTO_ACCEPTED");
        public final static Property DdAutoCourierCalled = new Property(43, boolean.class, "ddAutoCourierCalled", false, "DD_AUTO_COURIER_CALLED");
        public final static Property PmAutoCourierCalled = new Property(44, boolean.class, "pmAutoCourierCalled", false, "PM_AUTO_COURIER_CALLED");
        public final static Property AutoCourierPrinted = new Property(45, boolean.class, "autoCourierPrinted", false, "AUTO_COURIER_PRINTED");
        public final static Property IsSquareOrder = new Property(46, boolean.class, "isSquareOrder", false, "IS_SQUARE_ORDER");
        /**
         * Highest ordinal is 47. A new property would need matching positions in createTable, both
         * bindValues overloads and both readEntity methods.
         */
        public final static Property SquareCardId = new Property(47, String.class, "squareCardId", false, "SQUARE_CARD_ID");
    }

    /**
     * A single converter instance per DAO serves ordinal 25 in both bindValues overloads and both
     * readEntity methods. Writers call it only for a non-null state, and readers call it only
     * after checking that the column is not NULL.
     */
    private final PMOrderStateConverter orderStateConverter = new PMOrderStateConverter();
    /**
     * The converter for ordinal 33 follows the same rules: it is called only for non-null values
     * when writing and only after an isNull check when reading.
     */
    private final DoordashOrderStatusConverter doordashOrderStateConverter = new DoordashOrderStatusConverter();

    /**
     * Stays null when the single-argument constructor is used. In that case attachEntity hands
     * null to each entity, and the deep-load methods, which fetch the related DAOs from this
     * field, cannot work.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, leaving daoSession null.
     */
    public OrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session both in the superclass and in the local field, which attachEntity and the
     * deep-select code read.
     */
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table. With false it fails when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order. _id as INTEGER PRIMARY KEY lets SQLite assign the row
        // id when the slot is left NULL on insert. NOT NULL appears exactly on the columns whose
        // properties use primitive types.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RESTAURANT_ID\" INTEGER NOT NULL ," + // 1: restaurantId
                "\"ORDER_DATE\" INTEGER," + // 2: orderDate
                "\"DELIVERY_TIME\" INTEGER," + // 3: deliveryTime
                "\"ORDER_TYPE\" TEXT," + // 4: orderType
                "\"PAYMENT_METHOD\" TEXT," + // 5: paymentMethod
                "\"DISCOUNT\" REAL NOT NULL ," + // 6: discount
                "\"APPLIED_DISCOUNT_PROMO_CODE\" TEXT," + // 7: appliedDiscountPromoCode
                "\"DELIVERY\" REAL NOT NULL ," + // 8: delivery
                "\"TAX\" REAL NOT NULL ," + // 9: tax
                "\"TIPS\" TEXT," + // 10: tips
                "\"CC_FEE\" REAL NOT NULL ," + // 11: ccFee
                "\"CCID\" INTEGER NOT NULL ," + // 12: ccid
                "\"NOTES\" TEXT," + // 13: notes
                "\"ORGANIZATION_NAME\" TEXT," + // 14: organizationName
                "\"STATUS\" INTEGER NOT NULL ," + // 15: status
                "\"CUSTOMER_ID\" INTEGER," + // 16: customerId
                "\"ADDRESS_ID\" INTEGER," + // 17: addressId
                "\"SUB_TOTAL\" REAL NOT NULL ," + // 18: subTotal
                "\"NET_TOTAL\" REAL NOT NULL ," + // 19: netTotal
                "\"TOTAL\" REAL NOT NULL ," + // 20: total
                "\"GRAND_TOTAL\" REAL NOT NULL ," + // 21: grandTotal
                "\"STRIPE_CARD_ID\" TEXT," + // 22: stripeCardId
                "\"CUSTOMER_NAME\" TEXT," + // 23: customerName
                "\"RESTAURANT_NAME\" TEXT," + // 24: restaurantName
                "\"ORDER_STATE\" INTEGER," + // 25: orderState
                "\"POSTMATES_ENABLED\" INTEGER NOT NULL ," + // 26: postmatesEnabled
                "\"IS_MOVED_TO_CURRENT\" INTEGER NOT NULL ," + // 27: isMovedToCurrent
                "\"IS_PRINTED\" INTEGER NOT NULL ," + // 28: isPrinted
                "\"PRINT_TIME\" INTEGER," + // 29: printTime
                "\"PM_ORDER_TRACKING_URL\" TEXT," + // 30: pmOrderTrackingUrl
                "\"IS_VIEWED\" INTEGER NOT NULL ," + // 31: isViewed
                "\"CUSTOMER_REWARD_ID\" INTEGER NOT NULL ," + // 32: customerRewardId
                "\"DOORDASH_ORDER_STATE\" INTEGER," + // 33: doordashOrderState
                "\"DOORDASH_ORDER_TRACKING_URL\" TEXT," + // 34: doordashOrderTrackingUrl
                "\"DOORDASH_ENABLED\" INTEGER NOT NULL ," + // 35: doordashEnabled
                "\"PM_DELIVERY_ID\" TEXT," + // 36: pmDeliveryId
                "\"DOORDASH_DELIVERY_ID\" TEXT," + // 37: doordashDeliveryId
                "\"TABLE_NUMBER\" TEXT," + // 38: tableNumber
                "\"SMS_CONFIGURE_ENABLED\" INTEGER NOT NULL ," + // 39: smsConfigureEnabled
                "\"IS_CUSTOMER_NOTIFIED\" INTEGER NOT NULL ," + // 40: isCustomerNotified
                "\"AUTO_ACCEPT_PRINTED\" INTEGER NOT NULL ," + // 41: autoAcceptPrinted
                "\"AUTO_ACCEPTED\" INTEGER NOT NULL ," + // 42: autoAccepted
                "\"DD_AUTO_COURIER_CALLED\" INTEGER NOT NULL ," + // 43: ddAutoCourierCalled
                "\"PM_AUTO_COURIER_CALLED\" INTEGER NOT NULL ," + // 44: pmAutoCourierCalled
                "\"AUTO_COURIER_PRINTED\" INTEGER NOT NULL ," + // 45: autoCourierPrinted
                "\"IS_SQUARE_ORDER\" INTEGER NOT NULL ," + // 46: isSquareOrder
                "\"SQUARE_CARD_ID\" TEXT);"); // 47: squareCardId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER\"";
        db.execSQL(sql);
    }

    /**
     * Fills slots 1 to 48 of an insert or update statement from the entity, with slot n taking the
     * property of ordinal n-1; for example Discount, ordinal 6, goes to slot 7. Nullable fields
     * are bound only when non-null, and primitives are always bound. This overload serves
     * greenDAO's Database wrapper and must stay identical to the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Order entity) {
        // Statements are reused across rows, so every slot is first reset to NULL. Without this, a
        // null field skipped below would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, which lets SQLite pick the row id on insert;
        // updateKeyAfterInsert then writes that id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRestaurantId());
 
        // A date is bound as its epoch milliseconds. A null date leaves its slot NULL after
        // clearBindings.
        java.util.Date orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindLong(3, orderDate.getTime());
        }
 
        java.util.Date deliveryTime = entity.getDeliveryTime();
        if (deliveryTime != null) {
            stmt.bindLong(4, deliveryTime.getTime());
        }
 
        // Text fields follow the same pattern: bound when non-null, otherwise left NULL.
        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(5, orderType);
        }
 
        String paymentMethod = entity.getPaymentMethod();
        if (paymentMethod != null) {
            stmt.bindString(6, paymentMethod);
        }
        // The float amount widens to double for bindDouble. The column is NOT NULL, so this field
        // is bound unconditionally.
        stmt.bindDouble(7, entity.getDiscount());
 
        String appliedDiscountPromoCode = entity.getAppliedDiscountPromoCode();
        if (appliedDiscountPromoCode != null) {
            stmt.bindString(8, appliedDiscountPromoCode);
        }
        stmt.bindDouble(9, entity.getDelivery());
        stmt.bindDouble(10, entity.getTax());
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(11, tips);
        }
        stmt.bindDouble(12, entity.getCcFee());
        stmt.bindLong(13, entity.getCcid());
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(14, notes);
        }
 
        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(15, organizationName);
        }
        // status is a primitive int and is bound with no null check, so the column never receives
        // NULL from this method.
        stmt.bindLong(16, entity.getStatus());
 
        // customerId is a wrapper Long, so a missing customer leaves slot 17 NULL. The deep
        // select's LEFT JOIN then finds no customer row.
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(17, customerId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(18, addressId);
        }
        stmt.bindDouble(19, entity.getSubTotal());
        stmt.bindDouble(20, entity.getNetTotal());
        stmt.bindDouble(21, entity.getTotal());
        stmt.bindDouble(22, entity.getGrandTotal());
 
        String stripeCardId = entity.getStripeCardId();
        if (stripeCardId != null) {
            stmt.bindString(23, stripeCardId);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(24, customerName);
        }
 
        String restaurantName = entity.getRestaurantName();
        if (restaurantName != null) {
            stmt.bindString(25, restaurantName);
        }
 
        // The enum is bound as the long the converter returns. A null state skips the converter
        // and leaves slot 26 NULL, which readEntity restores as null.
        PMOrderState orderState = entity.getOrderState();
        if (orderState != null) {
            stmt.bindLong(26, orderStateConverter.convertToDatabaseValue(orderState));
        }
        // Booleans are stored as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(27, entity.getPostmatesEnabled() ? 1L: 0L);
        stmt.bindLong(28, entity.getIsMovedToCurrent() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsPrinted() ? 1L: 0L);
 
        java.util.Date printTime = entity.getPrintTime();
        if (printTime != null) {
            stmt.bindLong(30, printTime.getTime());
        }
 
        String pmOrderTrackingUrl = entity.getPmOrderTrackingUrl();
        if (pmOrderTrackingUrl != null) {
            stmt.bindString(31, pmOrderTrackingUrl);
        }
        stmt.bindLong(32, entity.getIsViewed() ? 1L: 0L);
        // customerRewardId is primitive and always bound. The deep select joins it against the
        // reward table's _id.
        stmt.bindLong(33, entity.getCustomerRewardId());
 
        // Same null guard as ordinal 25, this time with the second converter, writing slot 34.
        DoordashOrderStatus doordashOrderState = entity.getDoordashOrderState();
        if (doordashOrderState != null) {
            stmt.bindLong(34, doordashOrderStateConverter.convertToDatabaseValue(doordashOrderState));
        }
 
        String doordashOrderTrackingUrl = entity.getDoordashOrderTrackingUrl();
        if (doordashOrderTrackingUrl != null) {
            stmt.bindString(35, doordashOrderTrackingUrl);
        }
        stmt.bindLong(36, entity.getDoordashEnabled() ? 1L: 0L);
 
        String pmDeliveryId = entity.getPmDeliveryId();
        if (pmDeliveryId != null) {
            stmt.bindString(37, pmDeliveryId);
        }
 
        String doordashDeliveryId = entity.getDoordashDeliveryId();
        if (doordashDeliveryId != null) {
            stmt.bindString(38, doordashDeliveryId);
        }
 
        String tableNumber = entity.getTableNumber();
        if (tableNumber != null) {
            stmt.bindString(39, tableNumber);
        }
        stmt.bindLong(40, entity.getSmsConfigureEnabled() ? 1L: 0L);
        stmt.bindLong(41, entity.getIsCustomerNotified() ? 1L: 0L);
        stmt.bindLong(42, entity.getAutoAcceptPrinted() ? 1L: 0L);
        stmt.bindLong(43, entity.getAutoAccepted() ? 1L: 0L);
        stmt.bindLong(44, entity.getDdAutoCourierCalled() ? 1L: 0L);
        stmt.bindLong(45, entity.getPmAutoCourierCalled() ? 1L: 0L);
        stmt.bindLong(46, entity.getAutoCourierPrinted() ? 1L: 0L);
        // Slot 47 is the last boolean. Slot 48 below holds the final nullable text column,
        // matching readEntity's offset 47.
        stmt.bindLong(47, entity.getIsSquareOrder() ? 1L: 0L);
 
        String squareCardId = entity.getSquareCardId();
        if (squareCardId != null) {
            stmt.bindString(48, squareCardId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement. Slot
     * numbers, null guards and conversions must match that overload one for one.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Order entity) {
        // Resets every slot to NULL so that skipped null fields do not inherit values bound for
        // the previous row.
        stmt.clearBindings();
 
        // Slot 1 is the key. Leaving it unbound on insert lets SQLite assign one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRestaurantId());
 
        java.util.Date orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindLong(3, orderDate.getTime());
        }
 
        java.util.Date deliveryTime = entity.getDeliveryTime();
        if (deliveryTime != null) {
            stmt.bindLong(4, deliveryTime.getTime());
        }
 
        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(5, orderType);
        }
 
        String paymentMethod = entity.getPaymentMethod();
        if (paymentMethod != null) {
            stmt.bindString(6, paymentMethod);
        }
        stmt.bindDouble(7, entity.getDiscount());
 
        String appliedDiscountPromoCode = entity.getAppliedDiscountPromoCode();
        if (appliedDiscountPromoCode != null) {
            stmt.bindString(8, appliedDiscountPromoCode);
        }
        stmt.bindDouble(9, entity.getDelivery());
        stmt.bindDouble(10, entity.getTax());
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(11, tips);
        }
        stmt.bindDouble(12, entity.getCcFee());
        stmt.bindLong(13, entity.getCcid());
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(14, notes);
        }
 
        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(15, organizationName);
        }
        stmt.bindLong(16, entity.getStatus());
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(17, customerId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(18, addressId);
        }
        stmt.bindDouble(19, entity.getSubTotal());
        stmt.bindDouble(20, entity.getNetTotal());
        stmt.bindDouble(21, entity.getTotal());
        stmt.bindDouble(22, entity.getGrandTotal());
 
        String stripeCardId = entity.getStripeCardId();
        if (stripeCardId != null) {
            stmt.bindString(23, stripeCardId);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(24, customerName);
        }
 
        String restaurantName = entity.getRestaurantName();
        if (restaurantName != null) {
            stmt.bindString(25, restaurantName);
        }
 
        // The enum is converted only when present, and slot 26 stays NULL otherwise.
        PMOrderState orderState = entity.getOrderState();
        if (orderState != null) {
            stmt.bindLong(26, orderStateConverter.convertToDatabaseValue(orderState));
        }
        stmt.bindLong(27, entity.getPostmatesEnabled() ? 1L: 0L);
        stmt.bindLong(28, entity.getIsMovedToCurrent() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsPrinted() ? 1L: 0L);
 
        java.util.Date printTime = entity.getPrintTime();
        if (printTime != null) {
            stmt.bindLong(30, printTime.getTime());
        }
 
        String pmOrderTrackingUrl = entity.getPmOrderTrackingUrl();
        if (pmOrderTrackingUrl != null) {
            stmt.bindString(31, pmOrderTrackingUrl);
        }
        stmt.bindLong(32, entity.getIsViewed() ? 1L: 0L);
        stmt.bindLong(33, entity.getCustomerRewardId());
 
        DoordashOrderStatus doordashOrderState = entity.getDoordashOrderState();
        if (doordashOrderState != null) {
            stmt.bindLong(34, doordashOrderStateConverter.convertToDatabaseValue(doordashOrderState));
        }
 
        String doordashOrderTrackingUrl = entity.getDoordashOrderTrackingUrl();
        if (doordashOrderTrackingUrl != null) {
            stmt.bindString(35, doordashOrderTrackingUrl);
        }
        stmt.bindLong(36, entity.getDoordashEnabled() ? 1L: 0L);
 
        String pmDeliveryId = entity.getPmDeliveryId();
        if (pmDeliveryId != null) {
            stmt.bindString(37, pmDeliveryId);
        }
 
        String doordashDeliveryId = entity.getDoordashDeliveryId();
        if (doordashDeliveryId != null) {
            stmt.bindString(38, doordashDeliveryId);
        }
 
        String tableNumber = entity.getTableNumber();
        if (tableNumber != null) {
            stmt.bindString(39, tableNumber);
        }
        stmt.bindLong(40, entity.getSmsConfigureEnabled() ? 1L: 0L);
        stmt.bindLong(41, entity.getIsCustomerNotified() ? 1L: 0L);
        stmt.bindLong(42, entity.getAutoAcceptPrinted() ? 1L: 0L);
        stmt.bindLong(43, entity.getAutoAccepted() ? 1L: 0L);
        stmt.bindLong(44, entity.getDdAutoCourierCalled() ? 1L: 0L);
        stmt.bindLong(45, entity.getPmAutoCourierCalled() ? 1L: 0L);
        stmt.bindLong(46, entity.getAutoCourierPrinted() ? 1L: 0L);
        stmt.bindLong(47, entity.getIsSquareOrder() ? 1L: 0L);
 
        String squareCardId = entity.getSquareCardId();
        if (squareCardId != null) {
            stmt.bindString(48, squareCardId);
        }
    }

    /**
     * Runs the superclass attachment, then stores this DAO's session on the entity. The stored
     * session is null when the DAO was built with the single-argument constructor.
     */
    @Override
    protected final void attachEntity(Order entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads the primary key from the first column of the Order block starting at offset, returning
     * null for a NULL _id. The offset lets the same reader work when Order's columns begin partway
     * through a wider joined row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Builds a new Order from 48 consecutive columns starting at offset, passing them
        // positionally to the constructor, so the constructor's parameter order must match the
        // ordinals. Nullable columns are tested with isNull before reading, and primitive columns
        // are read directly. For example, with offset 48 the id comes from column 48 and
        // squareCardId from column 95.
        Order entity = new Order( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // restaurantId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // orderDate
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // deliveryTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // paymentMethod
            cursor.getFloat(offset + 6), // discount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // appliedDiscountPromoCode
            cursor.getFloat(offset + 8), // delivery
            cursor.getFloat(offset + 9), // tax
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tips
            cursor.getFloat(offset + 11), // ccFee
            cursor.getLong(offset + 12), // ccid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // notes
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // organizationName
            cursor.getInt(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // customerId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // addressId
            cursor.getFloat(offset + 18), // subTotal
            cursor.getFloat(offset + 19), // netTotal
            cursor.getFloat(offset + 20), // total
            cursor.getFloat(offset + 21), // grandTotal
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // stripeCardId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // customerName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // restaurantName
            cursor.isNull(offset + 25) ? null : orderStateConverter.convertToEntityProperty(cursor.getInt(offset + 25)), // orderState
            cursor.getShort(offset + 26) != 0, // postmatesEnabled
            cursor.getShort(offset + 27) != 0, // isMovedToCurrent
            cursor.getShort(offset + 28) != 0, // isPrinted
            cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)), // printTime
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // pmOrderTrackingUrl
            cursor.getShort(offset + 31) != 0, // isViewed
            cursor.getLong(offset + 32), // customerRewardId
            cursor.isNull(offset + 33) ? null : doordashOrderStateConverter.convertToEntityProperty(cursor.getInt(offset + 33)), // doordashOrderState
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // doordashOrderTrackingUrl
            cursor.getShort(offset + 35) != 0, // doordashEnabled
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // pmDeliveryId
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // doordashDeliveryId
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // tableNumber
            cursor.getShort(offset + 39) != 0, // smsConfigureEnabled
            cursor.getShort(offset + 40) != 0, // isCustomerNotified
            cursor.getShort(offset + 41) != 0, // autoAcceptPrinted
            cursor.getShort(offset + 42) != 0, // autoAccepted
            cursor.getShort(offset + 43) != 0, // ddAutoCourierCalled
            cursor.getShort(offset + 44) != 0, // pmAutoCourierCalled
            cursor.getShort(offset + 45) != 0, // autoCourierPrinted
            cursor.getShort(offset + 46) != 0, // isSquareOrder
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47) // squareCardId
        );
        // The entity is returned as built here; nothing in this method touches the session or
        // identity scope.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets and
        // null rules as the constructing overload, so an Order already referenced elsewhere is
        // refreshed in place rather than replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRestaurantId(cursor.getLong(offset + 1));
        entity.setOrderDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDeliveryTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setOrderType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPaymentMethod(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDiscount(cursor.getFloat(offset + 6));
        entity.setAppliedDiscountPromoCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDelivery(cursor.getFloat(offset + 8));
        entity.setTax(cursor.getFloat(offset + 9));
        entity.setTips(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCcFee(cursor.getFloat(offset + 11));
        entity.setCcid(cursor.getLong(offset + 12));
        entity.setNotes(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrganizationName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        entity.setCustomerId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setAddressId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setSubTotal(cursor.getFloat(offset + 18));
        entity.setNetTotal(cursor.getFloat(offset + 19));
        entity.setTotal(cursor.getFloat(offset + 20));
        entity.setGrandTotal(cursor.getFloat(offset + 21));
        entity.setStripeCardId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCustomerName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRestaurantName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Enum columns are converted from int only after the NULL check, so the converter never
        // receives a missing value.
        entity.setOrderState(cursor.isNull(offset + 25) ? null : orderStateConverter.convertToEntityProperty(cursor.getInt(offset + 25)));
        // getShort(...) != 0 turns a stored 1 or 0 back into a boolean; a stored 2 or -1 would
        // also read as true.
        entity.setPostmatesEnabled(cursor.getShort(offset + 26) != 0);
        entity.setIsMovedToCurrent(cursor.getShort(offset + 27) != 0);
        entity.setIsPrinted(cursor.getShort(offset + 28) != 0);
        entity.setPrintTime(cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)));
        entity.setPmOrderTrackingUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIsViewed(cursor.getShort(offset + 31) != 0);
        entity.setCustomerRewardId(cursor.getLong(offset + 32));
        entity.setDoordashOrderState(cursor.isNull(offset + 33) ? null : doordashOrderStateConverter.convertToEntityProperty(cursor.getInt(offset + 33)));
        entity.setDoordashOrderTrackingUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDoordashEnabled(cursor.getShort(offset + 35) != 0);
        entity.setPmDeliveryId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDoordashDeliveryId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setTableNumber(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setSmsConfigureEnabled(cursor.getShort(offset + 39) != 0);
        entity.setIsCustomerNotified(cursor.getShort(offset + 40) != 0);
        entity.setAutoAcceptPrinted(cursor.getShort(offset + 41) != 0);
        entity.setAutoAccepted(cursor.getShort(offset + 42) != 0);
        entity.setDdAutoCourierCalled(cursor.getShort(offset + 43) != 0);
        entity.setPmAutoCourierCalled(cursor.getShort(offset + 44) != 0);
        entity.setAutoCourierPrinted(cursor.getShort(offset + 45) != 0);
        entity.setIsSquareOrder(cursor.getShort(offset + 46) != 0);
        entity.setSquareCardId(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Order entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so an entity inserted with a null id
        // carries its key afterwards. For example, if SQLite assigns 12, getId() returns 12 and 12
        // is also returned here as the boxed key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Order entity) {
        // Tolerates a null entity by returning null. An entity that was never inserted also yields
        // null through its unset id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Order entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null. It is
        // true once an id is present, for example after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Declares Order entities mutable, so their fields may be overwritten in place from the
        // database, as the second readEntity does.
        return true;
    }
    
    /**
     * Holds the deep SELECT text, built on first use by getSelectDeep and reused for every later
     * deep query.
     */
    private String selectDeep;
    
    /**
     * Builds SELECT with the column lists in the order T, T0, T1, T2, T3, followed by FROM and
     * four LEFT JOINs. loadCurrentDeep reads the blocks back in exactly this order, so the two
     * methods must change together.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Each appendColumns call qualifies its columns with an alias, which keeps same-named
            // columns such as _id distinct across the joined tables.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The related DAOs come from daoSession, so this line needs a non-null session.
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerRewardDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRestaurantDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getAddressDao().getAllColumns());
            // ORDER is an SQL keyword, so the table name must be quoted
            builder.append(" FROM \"ORDER\" T");
            // LEFT JOIN keeps orders whose reward, restaurant, customer or address row is missing.
            // The columns of a missing row come back NULL.
            builder.append(" LEFT JOIN CUSTOMER_REWARD T0 ON T.\"CUSTOMER_REWARD_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN RESTAURANT T1 ON T.\"RESTAURANT_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CUSTOMER T2 ON T.\"CUSTOMER_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN ADDRESS T3 ON T.\"ADDRESS_ID\"=T3.\"_id\"");
            // The trailing space lets callers append WHERE or other clauses directly, as loadDeep
            // and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row. The Order comes from offset 0, then each related entity comes from the
     * offset where its block begins, advancing by each DAO's column count. With Order's 48
     * columns, the reward block starts at 48 and the restaurant block at 48 plus the reward DAO's
     * column count.
     */
    protected Order loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed only to this Order load; the related loads through loadCurrentOther take
        // no lock flag.
        Order entity = loadCurrent(cursor, 0, lock);
        // The offset starts after Order's own columns, which the SELECT placed first.
        int offset = getAllColumns().length;

        CustomerReward customerReward = loadCurrentOther(daoSession.getCustomerRewardDao(), cursor, offset);
         // A null reward, as when the LEFT JOIN found no row, leaves whatever reward the entity
         // already had; the restaurant below is handled the same way.
         if(customerReward != null) {
            entity.setCustomerReward(customerReward);
        }
        offset += daoSession.getCustomerRewardDao().getAllColumns().length;

        Restaurant restaurant = loadCurrentOther(daoSession.getRestaurantDao(), cursor, offset);
         if(restaurant != null) {
            entity.setRestaurant(restaurant);
        }
        offset += daoSession.getRestaurantDao().getAllColumns().length;

        Customer customer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        // Unlike reward and restaurant, the customer and address setters run even with null, so a
        // missing joined row clears these references.
        entity.setCustomer(customer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        // Address is the last block, so the offset needs no further advance.
        Address address = loadCurrentOther(daoSession.getAddressDao(), cursor, offset);
        entity.setDeliveryAddress(address);

        return entity;    
    }
    
    /**
     * Loads one Order by primary key together with its four related entities in a single joined
     * query.
     */
    public Order loadDeep(Long key) {
        // Requires the entity to have exactly one primary-key column, since the WHERE clause below
        // binds a single key value.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, qualified with the T alias so it does not clash with the joined
        // tables' _id columns.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key travels as a string selection argument; key 7 becomes "7".
        String[] keyArray = new String[] { key.toString() };
        // Runs on the DAO's database handle from AbstractDao. The cursor is closed in the finally
        // block below.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no order with that key, and the method returns null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // A second row raises IllegalStateException carrying the total row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load runs without any identity-scope lock held
            // around it.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Order objects. */
    public List<Order> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list and the identity scope's reservation.
        int count = cursor.getCount();
        List<Order> list = new ArrayList<Order>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once around the whole loop, so each row loads with lock false
            // instead of locking per row. reserveRoom prepares the scope for count entries.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor yields an empty list. This method leaves the cursor open for its caller.
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor so the cursor is closed even when reading fails.
     */
    protected List<Order> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Order> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the deep SELECT's trailing space, so it must carry its own
        // keyword and qualify Order columns with T, as in queryDeep("WHERE T.\"STATUS\"=?", "2").
        // Each ? takes the next selection argument in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        // The returned list holds one fully joined Order per result row, and the cursor is already
        // closed.
        return loadDeepAllAndCloseCursor(cursor);
    }

}
