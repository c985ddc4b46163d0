/*
 * Holds one restaurant's settings row as plain fields and reaches the database through the DAO
 * session it is attached to. Instances come from three places: the DAO's cursor reader through the
 * all-field constructor, a RestaurantDTO through the copy constructor, or the no-argument
 * constructor. Once RestaurantDao attaches an instance, __setDaoSession stores the session and
 * this table's DAO. getRestaurantTextResource then loads the linked text resource by
 * restaurantTextResourceId and caches it with the key it was loaded for, and refresh reloads every
 * column of this row in place. A detached instance throws DaoException from both.
 */
package com.sytarix.printapp.database.models;

import com.sytarix.printapp.dto.RestaurantDTO;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RESTAURANT".
 */
public class Restaurant {

    /**
     * Primary key. It is null until the row is inserted, after which
     * RestaurantDao.updateKeyAfterInsert writes the new row id here; RestaurantDao.hasKey treats
     * null as not yet stored.
     */
    private Long id;
    private String name;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String country;
    private String zip;
    private String phone1;
    private String phone2;
    private String email;
    private Long userID;
    private String timeZone;
    private Date creationDate;
    private String paymentType;
    /**
     * Primitive int, so it defaults to 0 and maps to a NOT NULL column; unlike the reference
     * fields it can never be stored as NULL.
     */
    private int paymentGateway;
    private String deliveryEstimate;
    private String pickupEstimate;
    /**
     * Each boolean field is stored as 1 or 0 in a NOT NULL integer column, and any nonzero value
     * read back becomes true.
     */
    private boolean isPauseOrder;
    private boolean postmatesEnabled;
    /**
     * Date fields are stored as epoch milliseconds from Date.getTime; a null Date is stored as
     * NULL and read back as null.
     */
    private Date orderPauseFrom;
    private Date orderPauseTo;
    private Date systemCurrentTime;
    private Date pauseOrderLastSyncTime;
    private int minCateringTime;
    private boolean isCatering;
    private boolean doordashEnabled;
    private boolean smsConfigureEnabled;
    private String message;
    /**
     * Foreign key of the linked text resource; getRestaurantTextResource loads by this value, and
     * changing it makes the next call reload.
     */
    private Long restaurantTextResourceId;
    private String rbCustomName;
    private String dineInCustomTableNumberLabel;
    private boolean isAutoAcceptOrder;
    private boolean squareEnabled;
    private boolean isSquareOrderAutoAccept;
    private int smsAlertOrderType;

    /**
     * Cached linked object; it matches restaurantTextResourceId only while
     * restaurantTextResource__resolvedKey equals that id.
     */
    private RestaurantTextResource restaurantTextResource;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RestaurantDao myDao;

    /**
     * Key the cached object was loaded for; null means nothing has been resolved yet, which sends
     * the next getter call into the load path.
     */
    private transient Long restaurantTextResource__resolvedKey;

    /**
     * Leaves every reference null, booleans false and ints 0; the fields are then filled through
     * the setters.
     */
    public Restaurant() {
    }

    /**
     * Parameters follow the table's column order, index 0 through 35, which
     * RestaurantDao.readEntity relies on when it passes cursor values by position; adding or
     * reordering a parameter needs the same change there. The relation cache and the session stay
     * unset.
     */
    public Restaurant(Long id, String name, String address1, String address2, String city, String state,
            String country, String zip, String phone1, String phone2, String email, Long userID,
            String timeZone, Date creationDate, String paymentType, int paymentGateway,
            String deliveryEstimate, String pickupEstimate, boolean isPauseOrder, boolean postmatesEnabled,
            Date orderPauseFrom, Date orderPauseTo, Date systemCurrentTime, Date pauseOrderLastSyncTime,
            int minCateringTime, boolean isCatering, boolean doordashEnabled, boolean smsConfigureEnabled,
            String message, Long restaurantTextResourceId, String rbCustomName,
            String dineInCustomTableNumberLabel, boolean isAutoAcceptOrder, boolean squareEnabled,
            boolean isSquareOrderAutoAccept, int smsAlertOrderType) {
        this.id = id;
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.country = country;
        this.zip = zip;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.email = email;
        this.userID = userID;
        this.timeZone = timeZone;
        this.creationDate = creationDate;
        this.paymentType = paymentType;
        this.paymentGateway = paymentGateway;
        this.deliveryEstimate = deliveryEstimate;
        this.pickupEstimate = pickupEstimate;
        this.isPauseOrder = isPauseOrder;
        this.postmatesEnabled = postmatesEnabled;
        this.orderPauseFrom = orderPauseFrom;
        this.orderPauseTo = orderPauseTo;
        this.systemCurrentTime = systemCurrentTime;
        this.pauseOrderLastSyncTime = pauseOrderLastSyncTime;
        this.minCateringTime = minCateringTime;
        this.isCatering = isCatering;
        this.doordashEnabled = doordashEnabled;
        this.smsConfigureEnabled = smsConfigureEnabled;
        this.message = message;
        this.restaurantTextResourceId = restaurantTextResourceId;
        this.rbCustomName = rbCustomName;
        this.dineInCustomTableNumberLabel = dineInCustomTableNumberLabel;
        this.isAutoAcceptOrder = isAutoAcceptOrder;
        this.squareEnabled = squareEnabled;
        this.isSquareOrderAutoAccept = isSquareOrderAutoAccept;
        this.smsAlertOrderType = smsAlertOrderType;
    }

    /**
     * Copies each field from the DTO one to one; a null DTO throws NullPointerException. The
     * result has no session, so getRestaurantTextResource and refresh throw DaoException until the
     * DAO attaches it.
     */
    public Restaurant(RestaurantDTO restaurantDTO) {
        this.id = restaurantDTO.getId();
        this.name = restaurantDTO.getName();
        this.address1 = restaurantDTO.getAddress1();
        this.address2 = restaurantDTO.getAddress2();
        this.city = restaurantDTO.getCity();
        this.state = restaurantDTO.getState();
        this.country = restaurantDTO.getCountry();
        this.zip = restaurantDTO.getZip();
        this.phone1 = restaurantDTO.getPhone1();
        this.phone2 = restaurantDTO.getPhone2();
        this.email = restaurantDTO.getEmail();
        this.userID = restaurantDTO.getUserID();
        this.timeZone = restaurantDTO.getTimeZone();
        this.creationDate = restaurantDTO.getCreationDate();
        this.paymentType = restaurantDTO.getPaymentType();
        this.paymentGateway = restaurantDTO.getPaymentGateway();
        this.deliveryEstimate = restaurantDTO.getDeliveryEstimate();
        this.pickupEstimate = restaurantDTO.getPickupEstimate();
        this.isPauseOrder = restaurantDTO.isPauseOrder();
        this.postmatesEnabled = restaurantDTO.isPostmatesEnabled();
        this.orderPauseFrom = restaurantDTO.getOrderPauseFrom();
        this.orderPauseTo = restaurantDTO.getOrderPauseTo();
        this.systemCurrentTime = restaurantDTO.getSystemCurrentTime();
        this.pauseOrderLastSyncTime = restaurantDTO.getPauseOrderLastSyncTime();
        this.minCateringTime = restaurantDTO.getMinCateringTime();
        this.isCatering = restaurantDTO.isCatering();
        this.doordashEnabled = restaurantDTO.isDoordashEnabled();
        this.smsConfigureEnabled = restaurantDTO.isSmsConfigureEnabled();
        this.message = restaurantDTO.getMessage();
        this.restaurantTextResourceId = restaurantDTO.getRestaurantTextResourceId();
        this.rbCustomName = restaurantDTO.getRbCustomName();
        this.dineInCustomTableNumberLabel = restaurantDTO.getDineInCustomTableNumberLabel();
        this.isAutoAcceptOrder = restaurantDTO.isAutoAcceptOrder();
        this.squareEnabled = restaurantDTO.isSquareEnabled();
        this.isSquareOrderAutoAccept = restaurantDTO.isSquareOrderAutoAccept();
        this.smsAlertOrderType = restaurantDTO.getSmsAlertOrderType();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both the session and myDao become null, so refresh and
        // an unresolved relation lookup then throw DaoException.
        myDao = daoSession != null ? daoSession.getRestaurantDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress1() {
        return this.address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return this.zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone1() {
        return this.phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return this.phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getUserID() {
        return this.userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getPaymentType() {
        return this.paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public int getPaymentGateway() {
        return this.paymentGateway;
    }

    public void setPaymentGateway(int paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public String getDeliveryEstimate() {
        return this.deliveryEstimate;
    }

    public void setDeliveryEstimate(String deliveryEstimate) {
        this.deliveryEstimate = deliveryEstimate;
    }

    public String getPickupEstimate() {
        return this.pickupEstimate;
    }

    public void setPickupEstimate(String pickupEstimate) {
        this.pickupEstimate = pickupEstimate;
    }

    /**
     * Boolean getters use the get prefix with the field name as written, and RestaurantDao calls
     * these exact names when binding.
     */
    public boolean getIsPauseOrder() {
        return this.isPauseOrder;
    }

    public void setIsPauseOrder(boolean isPauseOrder) {
        this.isPauseOrder = isPauseOrder;
    }

    public boolean getPostmatesEnabled() {
        return this.postmatesEnabled;
    }

    public void setPostmatesEnabled(boolean postmatesEnabled) {
        this.postmatesEnabled = postmatesEnabled;
    }

    public Date getOrderPauseFrom() {
        return this.orderPauseFrom;
    }

    public void setOrderPauseFrom(Date orderPauseFrom) {
        this.orderPauseFrom = orderPauseFrom;
    }

    public Date getOrderPauseTo() {
        return this.orderPauseTo;
    }

    public void setOrderPauseTo(Date orderPauseTo) {
        this.orderPauseTo = orderPauseTo;
    }

    public Date getSystemCurrentTime() {
        return this.systemCurrentTime;
    }

    public void setSystemCurrentTime(Date systemCurrentTime) {
        this.systemCurrentTime = systemCurrentTime;
    }

    public Date getPauseOrderLastSyncTime() {
        return this.pauseOrderLastSyncTime;
    }

    public void setPauseOrderLastSyncTime(Date pauseOrderLastSyncTime) {
        this.pauseOrderLastSyncTime = pauseOrderLastSyncTime;
    }

    public int getMinCateringTime() {
        return this.minCateringTime;
    }

    public void setMinCateringTime(int minCateringTime) {
        this.minCateringTime = minCateringTime;
    }

    public boolean getIsCatering() {
        return this.isCatering;
    }

    public void setIsCatering(boolean isCatering) {
        this.isCatering = isCatering;
    }

    public boolean getDoordashEnabled() {
        return this.doordashEnabled;
    }

    public void setDoordashEnabled(boolean doordashEnabled) {
        this.doordashEnabled = doordashEnabled;
    }

    public boolean getSmsConfigureEnabled() {
        return this.smsConfigureEnabled;
    }

    public void setSmsConfigureEnabled(boolean smsConfigureEnabled) {
        this.smsConfigureEnabled = smsConfigureEnabled;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getRestaurantTextResourceId() {
        return this.restaurantTextResourceId;
    }

    public void setRestaurantTextResourceId(Long restaurantTextResourceId) {
        this.restaurantTextResourceId = restaurantTextResourceId;
    }

    public String getRbCustomName() {
        return this.rbCustomName;
    }

    public void setRbCustomName(String rbCustomName) {
        this.rbCustomName = rbCustomName;
    }

    public String getDineInCustomTableNumberLabel() {
        return this.dineInCustomTableNumberLabel;
    }

    public void setDineInCustomTableNumberLabel(String dineInCustomTableNumberLabel) {
        this.dineInCustomTableNumberLabel = dineInCustomTableNumberLabel;
    }

    public boolean getIsAutoAcceptOrder() {
        return this.isAutoAcceptOrder;
    }

    public void setIsAutoAcceptOrder(boolean isAutoAcceptOrder) {
        this.isAutoAcceptOrder = isAutoAcceptOrder;
    }

    public boolean getSquareEnabled() {
        return this.squareEnabled;
    }

    public void setSquareEnabled(boolean squareEnabled) {
        this.squareEnabled = squareEnabled;
    }

    public boolean getIsSquareOrderAutoAccept() {
        return this.isSquareOrderAutoAccept;
    }

    public void setIsSquareOrderAutoAccept(boolean isSquareOrderAutoAccept) {
        this.isSquareOrderAutoAccept = isSquareOrderAutoAccept;
    }

    public int getSmsAlertOrderType() {
        return this.smsAlertOrderType;
    }

    public void setSmsAlertOrderType(int smsAlertOrderType) {
        this.smsAlertOrderType = smsAlertOrderType;
    }

    /** To-one relationship, resolved on first access. */
    public RestaurantTextResource getRestaurantTextResource() {
        // Reads the key once so the comparison, the load and the stored key all use the same value
        // even if the field changes meanwhile.
        Long __key = this.restaurantTextResourceId;
        // Loads when nothing has been resolved or when the id differs from the one last loaded.
        // Long.equals compares values, so a resolved 5 against an id of 7 reloads, while 5 against
        // 5 returns the cache without touching the database.
        if (restaurantTextResource__resolvedKey == null || !restaurantTextResource__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Only the session is needed here, not myDao, because the target row lives in another
            // table with its own DAO.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RestaurantTextResourceDao targetDao = daoSession.getRestaurantTextResourceDao();
            // When no row has this id the result is null, and that null is cached with the key, so
            // later calls return null without querying until the id changes.
            RestaurantTextResource restaurantTextResourceNew = targetDao.load(__key);
            // Object and key are swapped under one lock so another thread never sees a new object
            // paired with an old key; the load itself runs outside the lock.
            synchronized (this) {
                restaurantTextResource = restaurantTextResourceNew;
                restaurantTextResource__resolvedKey = __key;
            }
        }
        return restaurantTextResource;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setRestaurantTextResource(RestaurantTextResource restaurantTextResource) {
        synchronized (this) {
            this.restaurantTextResource = restaurantTextResource;
            // Keeps the foreign key in step with the object. Passing a resource with id 12 sets
            // both the id and the resolved key to 12, so the getter returns it without a load;
            // passing null clears the id.
            restaurantTextResourceId = restaurantTextResource == null ? null : restaurantTextResource.getId();
            restaurantTextResource__resolvedKey = restaurantTextResourceId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // myDao is null until __setDaoSession runs with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Re-reads this row by its id and overwrites the fields in place. Setting
        // restaurantTextResourceId does not touch the cached relation, but the getter compares
        // keys, so it reloads on the next call only if the id changed.
        myDao.refresh(this);
    }

    /**
     * The restaurant spinners show the name.
     */
    @Override
    public String toString() {
        // Returns null when the name is null.
        return name;
    }

}
