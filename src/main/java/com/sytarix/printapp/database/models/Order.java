/*
 * Holds one order row: its scalar columns, the foreign-key ids of its restaurant, customer,
 * delivery address and customer reward, and caches for the objects those ids and this order's id
 * point to. Related objects come from a DaoSession that must first be attached with
 * __setDaoSession; until then each relation getter that has to load throws DaoException, as do
 * refresh and update. A to-one getter compares the key it last resolved with the current id field
 * and reloads on mismatch, while a to-many getter queries once and keeps its list until the
 * matching reset method clears it. refresh and update hand this object to OrderDao.
 */
package com.sytarix.printapp.database.models;

import com.sytarix.printapp.util.DoordashOrderStatus;
import com.sytarix.printapp.util.PMOrderState;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ORDER".
 */
public class Order {

    /**
     * Boxed so an unsaved order can hold null; the to-many getters pass it as the order id for
     * their lookups.
     */
    private Long id;
    /**
     * Primitive, so it always holds a number (0 before being set), and it is the key getRestaurant
     * loads.
     */
    private long restaurantId;
    private Date orderDate;
    private Date deliveryTime;
    private String orderType;
    private String paymentMethod;
    private float discount;
    private String appliedDiscountPromoCode;
    private float delivery;
    private float tax;
    private String tips;
    private float ccFee;
    private long ccid;
    private String notes;
    private String organizationName;
    private int status;
    /**
     * Nullable key behind getCustomer; setCustomer(null) sets it back to null.
     */
    private Long customerId;
    /**
     * Nullable key behind getDeliveryAddress; setDeliveryAddress(null) sets it back to null.
     */
    private Long addressId;
    private float subTotal;
    private float netTotal;
    private float total;
    private float grandTotal;
    private String stripeCardId;
    private String customerName;
    private String restaurantName;
    private PMOrderState orderState;
    private boolean postmatesEnabled;
    private boolean isMovedToCurrent;
    private boolean isPrinted;
    private Date printTime;
    private String pmOrderTrackingUrl;
    private boolean isViewed;
    /**
     * Primitive key behind getCustomerReward; setCustomerReward rejects null because this field
     * cannot hold it.
     */
    private long customerRewardId;
    private DoordashOrderStatus doordashOrderState;
    private String doordashOrderTrackingUrl;
    private boolean doordashEnabled;
    private String pmDeliveryId;
    private String doordashDeliveryId;
    private String tableNumber;
    private boolean smsConfigureEnabled;
    private boolean isCustomerNotified;
    private boolean autoAcceptPrinted;
    private boolean autoAccepted;
    private boolean ddAutoCourierCalled;
    private boolean pmAutoCourierCalled;
    private boolean autoCourierPrinted;
    private boolean isSquareOrder;
    private String squareCardId;

    /**
     * Cached to-one target, used only while customerReward__resolvedKey equals customerRewardId;
     * otherwise getCustomerReward loads again.
     */
    private CustomerReward customerReward;
    private Restaurant restaurant;
    private Customer customer;
    private Address deliveryAddress;
    /**
     * Null means not yet loaded; the to-many getters fill these lists and the reset methods set
     * them back to null.
     */
    private List<OrderItem> orderItems;
    private List<AddOn> addOnList;
    private List<Refund> refundList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderDao myDao;

    /**
     * Key the cached customerReward was loaded or set for; null means nothing has been resolved
     * yet, so the first getCustomerReward call always loads.
     */
    private transient Long customerReward__resolvedKey;

    /**
     * Same role as customerReward__resolvedKey, for restaurant and restaurantId.
     */
    private transient Long restaurant__resolvedKey;

    /**
     * Same role, for customer and customerId.
     */
    private transient Long customer__resolvedKey;

    /**
     * Same role, for deliveryAddress and addressId.
     */
    private transient Long deliveryAddress__resolvedKey;

    /**
     * Leaves the session detached and every primitive field at 0 or false, so a relation getter
     * that needs to load throws until __setDaoSession is called.
     */
    public Order() {
    }

    /**
     * Takes every column value in field order; relation caches and resolved keys stay null, so
     * each related object is loaded on first access once a session is attached.
     */
    public Order(Long id, long restaurantId, Date orderDate, Date deliveryTime, String orderType,
            String paymentMethod, float discount, String appliedDiscountPromoCode, float delivery, float tax,
            String tips, float ccFee, long ccid, String notes, String organizationName, int status,
            Long customerId, Long addressId, float subTotal, float netTotal, float total, float grandTotal,
            String stripeCardId, String customerName, String restaurantName, PMOrderState orderState,
            boolean postmatesEnabled, boolean isMovedToCurrent, boolean isPrinted, Date printTime,
            String pmOrderTrackingUrl, boolean isViewed, long customerRewardId,
            DoordashOrderStatus doordashOrderState, String doordashOrderTrackingUrl, boolean doordashEnabled,
            String pmDeliveryId, String doordashDeliveryId, String tableNumber, boolean smsConfigureEnabled,
            boolean isCustomerNotified, boolean autoAcceptPrinted, boolean autoAccepted,
            boolean ddAutoCourierCalled, boolean pmAutoCourierCalled, boolean autoCourierPrinted,
            boolean isSquareOrder, String squareCardId) {
        this.id = id;
        this.restaurantId = restaurantId;
        this.orderDate = orderDate;
        this.deliveryTime = deliveryTime;
        this.orderType = orderType;
        this.paymentMethod = paymentMethod;
        this.discount = discount;
        this.appliedDiscountPromoCode = appliedDiscountPromoCode;
        this.delivery = delivery;
        this.tax = tax;
        this.tips = tips;
        this.ccFee = ccFee;
        this.ccid = ccid;
        this.notes = notes;
        this.organizationName = organizationName;
        this.status = status;
        this.customerId = customerId;
        this.addressId = addressId;
        this.subTotal = subTotal;
        this.netTotal = netTotal;
        this.total = total;
        this.grandTotal = grandTotal;
        this.stripeCardId = stripeCardId;
        this.customerName = customerName;
        this.restaurantName = restaurantName;
        this.orderState = orderState;
        this.postmatesEnabled = postmatesEnabled;
        this.isMovedToCurrent = isMovedToCurrent;
        this.isPrinted = isPrinted;
        this.printTime = printTime;
        this.pmOrderTrackingUrl = pmOrderTrackingUrl;
        this.isViewed = isViewed;
        this.customerRewardId = customerRewardId;
        this.doordashOrderState = doordashOrderState;
        this.doordashOrderTrackingUrl = doordashOrderTrackingUrl;
        this.doordashEnabled = doordashEnabled;
        this.pmDeliveryId = pmDeliveryId;
        this.doordashDeliveryId = doordashDeliveryId;
        this.tableNumber = tableNumber;
        this.smsConfigureEnabled = smsConfigureEnabled;
        this.isCustomerNotified = isCustomerNotified;
        this.autoAcceptPrinted = autoAcceptPrinted;
        this.autoAccepted = autoAccepted;
        this.ddAutoCourierCalled = ddAutoCourierCalled;
        this.pmAutoCourierCalled = pmAutoCourierCalled;
        this.autoCourierPrinted = autoCourierPrinted;
        this.isSquareOrder = isSquareOrder;
        this.squareCardId = squareCardId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the order: daoSession and myDao both become null.
        myDao = daoSession != null ? daoSession.getOrderDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Changing the id does not clear lists already loaded by getOrderItems, getAddOnList or
     * getRefundList; they keep the rows found for the old id until reset.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getRestaurantId() {
        return this.restaurantId;
    }

    /**
     * A new value no longer matches restaurant__resolvedKey, so the next getRestaurant reloads.
     */
    public void setRestaurantId(long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Date getOrderDate() {
        return this.orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public Date getDeliveryTime() {
        return this.deliveryTime;
    }

    public void setDeliveryTime(Date deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPaymentMethod() {
        return this.paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public float getDiscount() {
        return this.discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getAppliedDiscountPromoCode() {
        return this.appliedDiscountPromoCode;
    }

    public void setAppliedDiscountPromoCode(String appliedDiscountPromoCode) {
        this.appliedDiscountPromoCode = appliedDiscountPromoCode;
    }

    public float getDelivery() {
        return this.delivery;
    }

    public void setDelivery(float delivery) {
        this.delivery = delivery;
    }

    public float getTax() {
        return this.tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public String getTips() {
        return this.tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public float getCcFee() {
        return this.ccFee;
    }

    public void setCcFee(float ccFee) {
        this.ccFee = ccFee;
    }

    public long getCcid() {
        return this.ccid;
    }

    public void setCcid(long ccid) {
        this.ccid = ccid;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getCustomerId() {
        return this.customerId;
    }

    /**
     * For example, with customer 5 cached, setCustomerId(7) makes the next getCustomer see that 5
     * differs from 7 and load customer 7.
     */
    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getAddressId() {
        return this.addressId;
    }

    /**
     * The next getDeliveryAddress reloads when the new value differs from the resolved key.
     */
    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public float getSubTotal() {
        return this.subTotal;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    public float getNetTotal() {
        return this.netTotal;
    }

    public void setNetTotal(float netTotal) {
        this.netTotal = netTotal;
    }

    public float getTotal() {
        return this.total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getGrandTotal() {
        return this.grandTotal;
    }

    public void setGrandTotal(float grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getStripeCardId() {
        return this.stripeCardId;
    }

    public void setStripeCardId(String stripeCardId) {
        this.stripeCardId = stripeCardId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRestaurantName() {
        return this.restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public PMOrderState getOrderState() {
        return this.orderState;
    }

    public void setOrderState(PMOrderState orderState) {
        this.orderState = orderState;
    }

    public boolean getPostmatesEnabled() {
        return this.postmatesEnabled;
    }

    public void setPostmatesEnabled(boolean postmatesEnabled) {
        this.postmatesEnabled = postmatesEnabled;
    }

    public boolean getIsMovedToCurrent() {
        return this.isMovedToCurrent;
    }

    public void setIsMovedToCurrent(boolean isMovedToCurrent) {
        this.isMovedToCurrent = isMovedToCurrent;
    }

    public boolean getIsPrinted() {
        return this.isPrinted;
    }

    public void setIsPrinted(boolean isPrinted) {
        this.isPrinted = isPrinted;
    }

    public Date getPrintTime() {
        return this.printTime;
    }

    public void setPrintTime(Date printTime) {
        this.printTime = printTime;
    }

    public String getPmOrderTrackingUrl() {
        return this.pmOrderTrackingUrl;
    }

    public void setPmOrderTrackingUrl(String pmOrderTrackingUrl) {
        this.pmOrderTrackingUrl = pmOrderTrackingUrl;
    }

    public boolean getIsViewed() {
        return this.isViewed;
    }

    public void setIsViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }

    public long getCustomerRewardId() {
        return this.customerRewardId;
    }

    /**
     * The next getCustomerReward reloads when the new value differs from the resolved key.
     */
    public void setCustomerRewardId(long customerRewardId) {
        this.customerRewardId = customerRewardId;
    }

    public DoordashOrderStatus getDoordashOrderState() {
        return this.doordashOrderState;
    }

    public void setDoordashOrderState(DoordashOrderStatus doordashOrderState) {
        this.doordashOrderState = doordashOrderState;
    }

    public String getDoordashOrderTrackingUrl() {
        return this.doordashOrderTrackingUrl;
    }

    public void setDoordashOrderTrackingUrl(String doordashOrderTrackingUrl) {
        this.doordashOrderTrackingUrl = doordashOrderTrackingUrl;
    }

    public boolean getDoordashEnabled() {
        return this.doordashEnabled;
    }

    public void setDoordashEnabled(boolean doordashEnabled) {
        this.doordashEnabled = doordashEnabled;
    }

    public String getPmDeliveryId() {
        return this.pmDeliveryId;
    }

    public void setPmDeliveryId(String pmDeliveryId) {
        this.pmDeliveryId = pmDeliveryId;
    }

    public String getDoordashDeliveryId() {
        return this.doordashDeliveryId;
    }

    public void setDoordashDeliveryId(String doordashDeliveryId) {
        this.doordashDeliveryId = doordashDeliveryId;
    }

    public String getTableNumber() {
        return this.tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public boolean getSmsConfigureEnabled() {
        return this.smsConfigureEnabled;
    }

    public void setSmsConfigureEnabled(boolean smsConfigureEnabled) {
        this.smsConfigureEnabled = smsConfigureEnabled;
    }

    public boolean getIsCustomerNotified() {
        return this.isCustomerNotified;
    }

    public void setIsCustomerNotified(boolean isCustomerNotified) {
        this.isCustomerNotified = isCustomerNotified;
    }

    public boolean getAutoAcceptPrinted() {
        return this.autoAcceptPrinted;
    }

    public void setAutoAcceptPrinted(boolean autoAcceptPrinted) {
        this.autoAcceptPrinted = autoAcceptPrinted;
    }

    public boolean getAutoAccepted() {
        return this.autoAccepted;
    }

    public void setAutoAccepted(boolean autoAccepted) {
        this.autoAccepted = autoAccepted;
    }

    public boolean getDdAutoCourierCalled() {
        return this.ddAutoCourierCalled;
    }

    public void setDdAutoCourierCalled(boolean ddAutoCourierCalled) {
        this.ddAutoCourierCalled = ddAutoCourierCalled;
    }

    public boolean getPmAutoCourierCalled() {
        return this.pmAutoCourierCalled;
    }

    public void setPmAutoCourierCalled(boolean pmAutoCourierCalled) {
        this.pmAutoCourierCalled = pmAutoCourierCalled;
    }

    public boolean getAutoCourierPrinted() {
        return this.autoCourierPrinted;
    }

    public void setAutoCourierPrinted(boolean autoCourierPrinted) {
        this.autoCourierPrinted = autoCourierPrinted;
    }

    public boolean getIsSquareOrder() {
        return this.isSquareOrder;
    }

    public void setIsSquareOrder(boolean isSquareOrder) {
        this.isSquareOrder = isSquareOrder;
    }

    public String getSquareCardId() {
        return this.squareCardId;
    }

    public void setSquareCardId(String squareCardId) {
        this.squareCardId = squareCardId;
    }

    /** To-one relationship, resolved on first access. */
    public CustomerReward getCustomerReward() {
        // The key is read once, so the comparison, the load and the stored resolved key all use
        // the same value.
        long __key = this.customerRewardId;
        // Loads when nothing is cached yet or the id field has changed since the last load or set;
        // the primitive key is boxed for equals.
        if (customerReward__resolvedKey == null || !customerReward__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerRewardDao targetDao = daoSession.getCustomerRewardDao();
            // The load runs outside the lock; only the pair of assignments below is locked, so the
            // object and its key change together.
            CustomerReward customerRewardNew = targetDao.load(__key);
            synchronized (this) {
                customerReward = customerRewardNew;
                customerReward__resolvedKey = __key;
            }
        }
        return customerReward;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCustomerReward(CustomerReward customerReward) {
        // Null is refused because customerRewardId is a primitive long with no value for a missing
        // reward.
        if (customerReward == null) {
            throw new DaoException(
                    "To-one property 'customerRewardId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.customerReward = customerReward;
            // Updating the id and the resolved key together makes the next getCustomerReward
            // return this object without a load.
            customerRewardId = customerReward.getId();
            customerReward__resolvedKey = customerRewardId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Restaurant getRestaurant() {
        // Same load-on-mismatch scheme as getCustomerReward, keyed by restaurantId.
        long __key = this.restaurantId;
        if (restaurant__resolvedKey == null || !restaurant__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RestaurantDao targetDao = daoSession.getRestaurantDao();
            Restaurant restaurantNew = targetDao.load(__key);
            synchronized (this) {
                restaurant = restaurantNew;
                restaurant__resolvedKey = __key;
            }
        }
        return restaurant;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setRestaurant(Restaurant restaurant) {
        // Refused for the same reason as in setCustomerReward: restaurantId is a primitive long.
        if (restaurant == null) {
            throw new DaoException(
                    "To-one property 'restaurantId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.restaurant = restaurant;
            restaurantId = restaurant.getId();
            restaurant__resolvedKey = restaurantId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Customer getCustomer() {
        // Boxed key, so a null customerId is compared and passed to load as null.
        Long __key = this.customerId;
        if (customer__resolvedKey == null || !customer__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer customerNew = targetDao.load(__key);
            synchronized (this) {
                customer = customerNew;
                customer__resolvedKey = __key;
            }
        }
        return customer;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCustomer(Customer customer) {
        // Unlike the setters for primitive keys, this accepts null and then clears customerId as
        // well as the cached object.
        synchronized (this) {
            this.customer = customer;
            customerId = customer == null ? null : customer.getId();
            customer__resolvedKey = customerId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Address getDeliveryAddress() {
        // Keyed by addressId, which may be null, with the same reload rule as getCustomer.
        Long __key = this.addressId;
        if (deliveryAddress__resolvedKey == null || !deliveryAddress__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressDao targetDao = daoSession.getAddressDao();
            Address deliveryAddressNew = targetDao.load(__key);
            synchronized (this) {
                deliveryAddress = deliveryAddressNew;
                deliveryAddress__resolvedKey = __key;
            }
        }
        return deliveryAddress;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDeliveryAddress(Address deliveryAddress) {
        // Accepts null like setCustomer; addressId and the resolved key follow the given object.
        synchronized (this) {
            this.deliveryAddress = deliveryAddress;
            addressId = deliveryAddress == null ? null : deliveryAddress.getId();
            deliveryAddress__resolvedKey = addressId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OrderItem> getOrderItems() {
        // The check is unlocked; once a list is cached, later calls return it without using the
        // session.
        if (orderItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemDao targetDao = daoSession.getOrderItemDao();
            // Asks OrderItemDao for the items that belong to this order's id.
            List<OrderItem> orderItemsNew = targetDao._queryOrder_OrderItems(id);
            synchronized (this) {
                // Re-checked under the lock: if another thread stored a list meanwhile, that list
                // is kept and this query result is dropped.
                if (orderItems == null) {
                    orderItems = orderItemsNew;
                }
            }
        }
        return orderItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOrderItems() {
        // Synchronized so the reset cannot land between the locked re-check and store in
        // getOrderItems.
        orderItems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AddOn> getAddOnList() {
        // Same lazy, once-per-reset loading as getOrderItems, through AddOnDao and this order's
        // id.
        if (addOnList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddOnDao targetDao = daoSession.getAddOnDao();
            List<AddOn> addOnListNew = targetDao._queryOrder_AddOnList(id);
            synchronized (this) {
                // Keeps a list that another thread stored first.
                if (addOnList == null) {
                    addOnList = addOnListNew;
                }
            }
        }
        return addOnList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAddOnList() {
        // Synchronized to match the locked store in getAddOnList.
        addOnList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Refund> getRefundList() {
        // Same lazy loading as getOrderItems, through RefundDao and this order's id.
        if (refundList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RefundDao targetDao = daoSession.getRefundDao();
            List<Refund> refundListNew = targetDao._queryOrder_RefundList(id);
            synchronized (this) {
                // Keeps a list that another thread stored first.
                if (refundList == null) {
                    refundList = refundListNew;
                }
            }
        }
        return refundList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRefundList() {
        // Synchronized to match the locked store in getRefundList.
        refundList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // myDao is non-null only after __setDaoSession was given a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Re-reads the row for this order's key into this same object; if the reread foreign-key
        // ids differ from the resolved keys, the to-one getters load again.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Requires an attached session, for the same reason as refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values of this order to the row with its id.
        myDao.update(this);
    }

}
