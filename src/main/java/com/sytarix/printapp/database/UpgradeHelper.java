/*
 * Upgrades an existing database in place when greenDAO's open helper reports a newer schema.
 * onUpgrade switches on the stored version and runs that step and every later one in order, so a
 * database at version 20 gets steps 20 through 37. Most steps add columns with ALTER TABLE. Some
 * create tables for new entities. Version 1 is handled by clearing the order-related tables and
 * recreating them. Adding a schema version means adding a case at the end of the switch.
 */
package com.sytarix.printapp.database;

import android.content.Context;
import android.util.Log;

import com.sytarix.printapp.database.models.AddressDao;
import com.sytarix.printapp.database.models.CustomerCCDao;
import com.sytarix.printapp.database.models.CustomerDao;
import com.sytarix.printapp.database.models.CustomerRewardDao;
import com.sytarix.printapp.database.models.DaoMaster;
import com.sytarix.printapp.database.models.DaoSession;
import com.sytarix.printapp.database.models.DashBoardNotificationDao;
import com.sytarix.printapp.database.models.OrderDao;
import com.sytarix.printapp.database.models.RestaurantTextResourceDao;
import com.sytarix.printapp.database.models.VideoLinksDao;

import org.greenrobot.greendao.database.Database;

public class UpgradeHelper extends DaoMaster.OpenHelper {
    /**
     * Used only by the version 1 step, to clear child tables through their DAOs.
     */
    private DaoSession daoSession;

    /**
     * name is the database file name. newVersion in onUpgrade is the schema version of the
     * generated DaoMaster.
     */
    public UpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The session is built on the database being upgraded, so the deleteAll calls below act on
        // that same connection.
        daoSession = new DaoMaster(db).newSession();
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrating all tables data");
        // Each case falls through so every later migration step runs as well
        switch (oldVersion) {
            // Data in ORDER, CUSTOMER, CUSTOMER_CC and ADDRESS is lost, because these tables are
            // dropped and recreated from the current generated definitions.
            case 1:
                // Item, modifier, add-on and refund rows are deleted first, because the orders
                // they belong to are dropped next.
                daoSession.getOrderItemDao().deleteAll();
                daoSession.getItemChangerElementDao().deleteAll();
                daoSession.getAddOnDao().deleteAll();
                daoSession.getRefundDao().deleteAll();
                // The true flag adds IF EXISTS, so a table that is already missing does not stop
                // the upgrade.
                OrderDao.dropTable(db, true);
                CustomerDao.dropTable(db, true);
                CustomerCCDao.dropTable(db, true);
                AddressDao.dropTable(db, true);
                // The true flag here adds IF NOT EXISTS.
                AddressDao.createTable(db, true);
                CustomerCCDao.createTable(db, true);
                CustomerDao.createTable(db, true);
                OrderDao.createTable(db, true);
            case 2:
                // In SQLite, ADD COLUMN with a DEFAULT gives every existing row that value.
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'NO_OF_COPIES' INTEGER DEFAULT 0;");
            case 3:
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'EMULATION' INTEGER DEFAULT 0;");
            case 4:
                // This column has no declared type, so SQLite gives it no type affinity and stores
                // values as they are given.
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'PRINTER_SERIES';");
            case 5:
                // ORDER is an SQL keyword, so the table name must stay quoted in every statement
                // that uses it.
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'STRIPE_CARD_ID' TEXT;");
            case 6:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'DELIVERY_ESTIMATE' TEXT DEFAULT '0';");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'PICKUP_ESTIMATE' TEXT DEFAULT '0';");
            case 7:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'IS_PAUSE_ORDER' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'ORDER_PAUSE_FROM' INTEGER;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'ORDER_PAUSE_TO' INTEGER;");
            case 8:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'SYSTEM_CURRENT_TIME' INTEGER;");
            case 9:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'PAUSE_ORDER_LAST_SYNC_TIME' INTEGER;");
            case 10:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'CUSTOMER_NAME' TEXT;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'RESTAURANT_NAME' TEXT;");
            case 11:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'ORDER_STATE' INTEGER DEFAULT -1;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'POSTMATES_ENABLED' INTEGER DEFAULT 0;");
            // Version 12 has no step of its own and goes straight into the version 13 change.
            case 12:
            case 13:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'TIME_ZONE' TEXT;");
            case 14:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'POSTMATES_ENABLED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'IS_MOVED_TO_CURRENT' INTEGER DEFAULT 0;");
            case 15:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'APPLIED_DISCOUNT_PROMO_CODE' TEXT;");
            case 16:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'IS_PRINTED' INTEGER DEFAULT 0;");
            case 17:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'PRINT_TIME' INTEGER;");
            case 18:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'MIN_CATERING_TIME' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'IS_CATERING' INTEGER DEFAULT 0;");
            case 19:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'PM_ORDER_TRACKING_URL' TEXT;");
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'IS_AUTO_PRINT_FUTURE_ORDER' INTEGER DEFAULT 0;");
            case 20:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'IS_VIEWED' INTEGER DEFAULT 0;");
            case 21:
                // The reward table is created before ORDER gets the column that refers to rewards.
                CustomerRewardDao.createTable(db, true);
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'CUSTOMER_REWARD_ID' REAL DEFAULT 0;");
                db.execSQL("ALTER TABLE CUSTOMER ADD COLUMN 'TOTAL_ACCUMULATED_BALANCE' REAL DEFAULT 0;");
            case 22:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'DOORDASH_ORDER_STATE' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'DOORDASH_ORDER_TRACKING_URL' TEXT;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'DOORDASH_ENABLED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'DOORDASH_ENABLED' INTEGER DEFAULT 0;");
            case 23:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'PM_DELIVERY_ID' TEXT;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'DOORDASH_DELIVERY_ID' TEXT;");
            case 24:
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'IS_AUTO_PRINT_COURIER' INTEGER DEFAULT 0;");
            case 25:
                db.execSQL("ALTER TABLE REFUND ADD COLUMN 'USER_EMAIL' TEXT;");
            case 26:
                db.execSQL("ALTER TABLE ADD_ON ADD COLUMN 'USER_EMAIL' TEXT;");
            case 27:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'TABLE_NUMBER' INTEGER DEFAULT 0;");
            case 28:
                VideoLinksDao.createTable(db, true);
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'SMS_CONFIGURE_ENABLED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'IS_CUSTOMER_NOTIFIED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'SMS_CONFIGURE_ENABLED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'MESSAGE' TEXT;");
            case 29:
                // SQLite has no ALTER COLUMN; its INTEGER TABLE_NUMBER column already holds text
                // values.
            case 30:
                // The text resource table is created before RESTAURANT gets the column that points
                // to it.
                RestaurantTextResourceDao.createTable(db, true);
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'RESTAURANT_TEXT_RESOURCE_ID' REAL DEFAULT 0;");
            case 31:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'AUTO_ACCEPT_PRINTED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'AUTO_ACCEPTED' INTEGER DEFAULT 0;");
            case 32:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'DD_AUTO_COURIER_CALLED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'PM_AUTO_COURIER_CALLED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'AUTO_COURIER_PRINTED' INTEGER DEFAULT 0;");
            case 33:
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'IS_SQUARE_ORDER' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE CUSTOMER_CC ADD COLUMN 'SQUARE_CUSTOMER_ID' TEXT;");
                db.execSQL("ALTER TABLE \"ORDER\" ADD COLUMN 'SQUARE_CARD_ID' TEXT;");
            case 34:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'RB_CUSTOM_NAME' TEXT;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'DINE_IN_CUSTOM_TABLE_NUMBER_LABEL' TEXT;");
            case 35:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'IS_AUTO_ACCEPT_ORDER' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'SQUARE_ENABLED' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'IS_SQUARE_ORDER_AUTO_ACCEPT' INTEGER DEFAULT 0;");
            case 36:
                // The true flag means an existing notification table is left unchanged.
                DashBoardNotificationDao.createTable(db, true);
            case 37:
                // This is the last step, so every upgrade path ends here.
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'SMS_ALERT_ORDER_TYPE' INTEGER DEFAULT 0;");
        }
    }
}
