/*
 * Holds one DAO per entity type for a single session. The constructor takes the DaoConfig map
 * built by DaoMaster and clones each config, so this session gets its own identity scope of the
 * requested type. It then builds each DAO on its clone with the session itself, and finally
 * registers each entity class with its DAO so AbstractDaoSession's generic calls taking an entity
 * or class can find the right DAO. clear() empties the identity scopes of all eighteen configs,
 * and the getters hand out the DAOs created in the constructor.
 */
package com.sytarix.printapp.database.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of DaoMaster's configs; each carries this session's identity scope, which
     * clear() empties.
     */
    private final DaoConfig applicationVariableDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig customerCCDaoConfig;
    private final DaoConfig orderItemDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig customerRewardDaoConfig;
    private final DaoConfig orderItemModifierDaoConfig;
    private final DaoConfig restaurantTextResourceDaoConfig;
    private final DaoConfig refundDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig exceptionRecordDaoConfig;
    private final DaoConfig addressDaoConfig;
    private final DaoConfig printerSettingDaoConfig;
    private final DaoConfig videoLinksDaoConfig;
    private final DaoConfig restaurantDaoConfig;
    private final DaoConfig itemChangerElementDaoConfig;
    private final DaoConfig addOnDaoConfig;
    private final DaoConfig dashBoardNotificationDaoConfig;

    /**
     * Created once in the constructor and returned by the getters below for the life of the
     * session.
     */
    private final ApplicationVariableDao applicationVariableDao;
    private final OrderDao orderDao;
    private final CustomerCCDao customerCCDao;
    private final OrderItemDao orderItemDao;
    private final CustomerDao customerDao;
    private final CustomerRewardDao customerRewardDao;
    private final OrderItemModifierDao orderItemModifierDao;
    private final RestaurantTextResourceDao restaurantTextResourceDao;
    private final RefundDao refundDao;
    private final UserDao userDao;
    private final ExceptionRecordDao exceptionRecordDao;
    private final AddressDao addressDao;
    private final PrinterSettingDao printerSettingDao;
    private final VideoLinksDao videoLinksDao;
    private final RestaurantDao restaurantDao;
    private final ItemChangerElementDao itemChangerElementDao;
    private final AddOnDao addOnDao;
    private final DashBoardNotificationDao dashBoardNotificationDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used below. A missing entry makes get
     * return null, and the clone call then throws a NullPointerException. DaoMaster's constructor
     * registers each of these classes, so a map from DaoMaster meets this.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next private to this session, so the config held
        // by DaoMaster and those of other sessions are not affected.
        applicationVariableDaoConfig = daoConfigMap.get(ApplicationVariableDao.class).clone();
        // type decides caching: Session keeps loaded entities by key, while None sets up no cache.
        applicationVariableDaoConfig.initIdentityScope(type);

        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        customerCCDaoConfig = daoConfigMap.get(CustomerCCDao.class).clone();
        customerCCDaoConfig.initIdentityScope(type);

        orderItemDaoConfig = daoConfigMap.get(OrderItemDao.class).clone();
        orderItemDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        customerRewardDaoConfig = daoConfigMap.get(CustomerRewardDao.class).clone();
        customerRewardDaoConfig.initIdentityScope(type);

        orderItemModifierDaoConfig = daoConfigMap.get(OrderItemModifierDao.class).clone();
        orderItemModifierDaoConfig.initIdentityScope(type);

        restaurantTextResourceDaoConfig = daoConfigMap.get(RestaurantTextResourceDao.class).clone();
        restaurantTextResourceDaoConfig.initIdentityScope(type);

        refundDaoConfig = daoConfigMap.get(RefundDao.class).clone();
        refundDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        exceptionRecordDaoConfig = daoConfigMap.get(ExceptionRecordDao.class).clone();
        exceptionRecordDaoConfig.initIdentityScope(type);

        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        printerSettingDaoConfig = daoConfigMap.get(PrinterSettingDao.class).clone();
        printerSettingDaoConfig.initIdentityScope(type);

        videoLinksDaoConfig = daoConfigMap.get(VideoLinksDao.class).clone();
        videoLinksDaoConfig.initIdentityScope(type);

        restaurantDaoConfig = daoConfigMap.get(RestaurantDao.class).clone();
        restaurantDaoConfig.initIdentityScope(type);

        itemChangerElementDaoConfig = daoConfigMap.get(ItemChangerElementDao.class).clone();
        itemChangerElementDaoConfig.initIdentityScope(type);

        addOnDaoConfig = daoConfigMap.get(AddOnDao.class).clone();
        addOnDaoConfig.initIdentityScope(type);

        dashBoardNotificationDaoConfig = daoConfigMap.get(DashBoardNotificationDao.class).clone();
        // The last config set up; all eighteen now share the same identity scope type.
        dashBoardNotificationDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is cloned and scoped, and each receives this
        // session so it is tied to it.
        applicationVariableDao = new ApplicationVariableDao(applicationVariableDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);
        customerCCDao = new CustomerCCDao(customerCCDaoConfig, this);
        orderItemDao = new OrderItemDao(orderItemDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        customerRewardDao = new CustomerRewardDao(customerRewardDaoConfig, this);
        orderItemModifierDao = new OrderItemModifierDao(orderItemModifierDaoConfig, this);
        restaurantTextResourceDao = new RestaurantTextResourceDao(restaurantTextResourceDaoConfig, this);
        refundDao = new RefundDao(refundDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        exceptionRecordDao = new ExceptionRecordDao(exceptionRecordDaoConfig, this);
        addressDao = new AddressDao(addressDaoConfig, this);
        printerSettingDao = new PrinterSettingDao(printerSettingDaoConfig, this);
        videoLinksDao = new VideoLinksDao(videoLinksDaoConfig, this);
        restaurantDao = new RestaurantDao(restaurantDaoConfig, this);
        itemChangerElementDao = new ItemChangerElementDao(itemChangerElementDaoConfig, this);
        addOnDao = new AddOnDao(addOnDaoConfig, this);
        dashBoardNotificationDao = new DashBoardNotificationDao(dashBoardNotificationDaoConfig, this);

        // Maps the entity class to its DAO. Without this, generic session calls given a
        // CustomerReward or other entity could not tell which DAO to use.
        registerDao(ApplicationVariable.class, applicationVariableDao);
        registerDao(Order.class, orderDao);
        registerDao(CustomerCC.class, customerCCDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(Customer.class, customerDao);
        registerDao(CustomerReward.class, customerRewardDao);
        registerDao(OrderItemModifier.class, orderItemModifierDao);
        registerDao(RestaurantTextResource.class, restaurantTextResourceDao);
        registerDao(Refund.class, refundDao);
        registerDao(User.class, userDao);
        registerDao(ExceptionRecord.class, exceptionRecordDao);
        registerDao(Address.class, addressDao);
        registerDao(PrinterSetting.class, printerSettingDao);
        registerDao(VideoLinks.class, videoLinksDao);
        registerDao(Restaurant.class, restaurantDao);
        registerDao(ItemChangerElement.class, itemChangerElementDao);
        registerDao(AddOn.class, addOnDao);
        registerDao(DashBoardNotification.class, dashBoardNotificationDao);
    }
    
    /**
     * Empties every identity scope, so later loads read rows again and create new objects instead
     * of returning cached ones; objects callers already hold are not changed.
     */
    public void clear() {
        applicationVariableDaoConfig.clearIdentityScope();
        orderDaoConfig.clearIdentityScope();
        customerCCDaoConfig.clearIdentityScope();
        orderItemDaoConfig.clearIdentityScope();
        customerDaoConfig.clearIdentityScope();
        customerRewardDaoConfig.clearIdentityScope();
        orderItemModifierDaoConfig.clearIdentityScope();
        restaurantTextResourceDaoConfig.clearIdentityScope();
        refundDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        exceptionRecordDaoConfig.clearIdentityScope();
        addressDaoConfig.clearIdentityScope();
        printerSettingDaoConfig.clearIdentityScope();
        videoLinksDaoConfig.clearIdentityScope();
        restaurantDaoConfig.clearIdentityScope();
        itemChangerElementDaoConfig.clearIdentityScope();
        addOnDaoConfig.clearIdentityScope();
        // Each config cleared here matches one cloned in the constructor; a config left out would
        // keep returning cached entities after clear().
        dashBoardNotificationDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance on every call, bound to this session's identity
     * scope.
     */
    public ApplicationVariableDao getApplicationVariableDao() {
        return applicationVariableDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public CustomerCCDao getCustomerCCDao() {
        return customerCCDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    /**
     * The CustomerRewardDao built with this session, which reads and writes CUSTOMER_REWARD rows
     * as CustomerReward objects.
     */
    public CustomerRewardDao getCustomerRewardDao() {
        return customerRewardDao;
    }

    public OrderItemModifierDao getOrderItemModifierDao() {
        return orderItemModifierDao;
    }

    public RestaurantTextResourceDao getRestaurantTextResourceDao() {
        return restaurantTextResourceDao;
    }

    public RefundDao getRefundDao() {
        return refundDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ExceptionRecordDao getExceptionRecordDao() {
        return exceptionRecordDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public PrinterSettingDao getPrinterSettingDao() {
        return printerSettingDao;
    }

    public VideoLinksDao getVideoLinksDao() {
        return videoLinksDao;
    }

    public RestaurantDao getRestaurantDao() {
        return restaurantDao;
    }

    public ItemChangerElementDao getItemChangerElementDao() {
        return itemChangerElementDao;
    }

    public AddOnDao getAddOnDao() {
        return addOnDao;
    }

    /**
     * Last of the eighteen getters. A DAO added to the session needs a field, a config clone, a
     * constructor call, a registration, a clear() call and a getter like this one.
     */
    public DashBoardNotificationDao getDashBoardNotificationDao() {
        return dashBoardNotificationDao;
    }

}
