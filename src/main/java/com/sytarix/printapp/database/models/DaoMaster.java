/*
 * Entry point to the schema. It opens the database through an open helper bound to SCHEMA_VERSION
 * and registers the eighteen DAO classes, so the base class holds one DaoConfig per class. It then
 * creates DaoSession objects from those configs. OpenHelper creates every table when a database is
 * first created; DevOpenHelper also handles a version change by dropping every table and
 * recreating it, which discards all stored rows. DaoSession looks up each config it needs in
 * daoConfigMap, so every DAO it uses has to be registered in the constructor here, as well as
 * listed in createAllTables and dropAllTables.
 */
package com.sytarix.printapp.database.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 38): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and to AbstractDaoMaster. Raising it sends an existing database
     * with a lower stored version through onUpgrade, which with DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 38;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ApplicationVariableDao.createTable(db, ifNotExists);
        OrderDao.createTable(db, ifNotExists);
        CustomerCCDao.createTable(db, ifNotExists);
        OrderItemDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        CustomerRewardDao.createTable(db, ifNotExists);
        OrderItemModifierDao.createTable(db, ifNotExists);
        RestaurantTextResourceDao.createTable(db, ifNotExists);
        RefundDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ExceptionRecordDao.createTable(db, ifNotExists);
        AddressDao.createTable(db, ifNotExists);
        PrinterSettingDao.createTable(db, ifNotExists);
        VideoLinksDao.createTable(db, ifNotExists);
        RestaurantDao.createTable(db, ifNotExists);
        ItemChangerElementDao.createTable(db, ifNotExists);
        AddOnDao.createTable(db, ifNotExists);
        DashBoardNotificationDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Called with ifExists true from onUpgrade, so a table missing from the old schema does
        // not make the DROP fail.
        ApplicationVariableDao.dropTable(db, ifExists);
        OrderDao.dropTable(db, ifExists);
        CustomerCCDao.dropTable(db, ifExists);
        OrderItemDao.dropTable(db, ifExists);
        CustomerDao.dropTable(db, ifExists);
        CustomerRewardDao.dropTable(db, ifExists);
        OrderItemModifierDao.dropTable(db, ifExists);
        RestaurantTextResourceDao.dropTable(db, ifExists);
        RefundDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ExceptionRecordDao.dropTable(db, ifExists);
        AddressDao.dropTable(db, ifExists);
        PrinterSettingDao.dropTable(db, ifExists);
        VideoLinksDao.dropTable(db, ifExists);
        RestaurantDao.dropTable(db, ifExists);
        ItemChangerElementDao.dropTable(db, ifExists);
        AddOnDao.dropTable(db, ifExists);
        DashBoardNotificationDao.dropTable(db, ifExists);
    }
    
    /**
     * Only supplies table creation; what happens on a version change is left to a subclass such as
     * DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs for a new database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped before onCreate recreates them, so the upgrade keeps no rows;
            // oldVersion and newVersion are only logged.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Opens a writable database through a new DevOpenHelper, registers the DAOs, and returns a
     * session with the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw SQLiteDatabase in greenDAO's StandardDatabase, so the rest of the class works
     * only with the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that class to daoConfigMap, which newSession
        // hands to DaoSession.
        registerDaoClass(ApplicationVariableDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(CustomerCCDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(CustomerRewardDao.class);
        registerDaoClass(OrderItemModifierDao.class);
        registerDaoClass(RestaurantTextResourceDao.class);
        registerDaoClass(RefundDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ExceptionRecordDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(PrinterSettingDao.class);
        registerDaoClass(VideoLinksDao.class);
        registerDaoClass(RestaurantDao.class);
        registerDaoClass(ItemChangerElementDao.class);
        registerDaoClass(AddOnDao.class);
        registerDaoClass(DashBoardNotificationDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key gives back the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
