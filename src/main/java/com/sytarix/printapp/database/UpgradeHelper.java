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

import java.util.Date;

import org.greenrobot.greendao.database.Database;

/**
 * Upgrades an existing database in place. It runs every schema step from the stored version up to
 * the current one.
 */
public class UpgradeHelper extends DaoMaster.OpenHelper {
    private final DaoSession daoSession;

    public UpgradeHelper(Context context, String name) {
        super(context, name);
        daoSession = DaoMaster.newDevSession(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrating all tables data");
        // Each case falls through so every later migration step runs as well
        switch (oldVersion) {
            // Version 1 clears the child tables through the DAOs, then drops and recreates order,
            // customer, card and address tables empty. All their earlier data is lost.
            case 1:
                daoSession.getOrderItemDao().deleteAll();
                daoSession.getItemChangerElementDao().deleteAll();
                daoSession.getAddOnDao().deleteAll();
                daoSession.getRefundDao().deleteAll();
                OrderDao.dropTable(db, true);
                CustomerDao.dropTable(db, true);
                CustomerCCDao.dropTable(db, true);
                AddressDao.dropTable(db, true);
                AddressDao.createTable(db, true);
                CustomerCCDao.createTable(db, true);
                CustomerDao.createTable(db, true);
                OrderDao.createTable(db, true);
            case 2:
                // A column added with a DEFAULT takes that value in rows that already exist.
                // Columns without a DEFAULT are null there.
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'noOfCopies' INTEGER DEFAULT 0;");
            case 3:
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'emulation' INTEGER DEFAULT 0;");
            case 4:
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'printerSeries';");
            case 5:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'stripeCardId' TEXT;");
            case 6:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'deliveryEstimate' TEXT DEFAULT '0';");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'pickupEstimate' TEXT DEFAULT '0';");
            case 7:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'isPauseOrder' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'orderPauseFrom' INTEGER;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'orderPauseTo' INTEGER;");
            case 8:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'systemCurrentTime' INTEGER;");
            case 9:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'pauseOrderLastSyncTime' INTEGER;");
            case 10:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'customerName' TEXT;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'restaurantName' TEXT;");
            case 11:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'orderState' INTEGER DEFAULT -1;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'postmatesEnabled' INTEGER DEFAULT 0;");
            case 13:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'timeZone' TEXT;");
            case 14:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'postmatesEnabled' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'isMovedToCurrent' INTEGER DEFAULT 0;");
            case 15:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'appliedDiscountPromoCode' TEXT;");
            case 16:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'isPrinted' INTEGER DEFAULT 0;");
            case 17:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'printTime' " + Date.class + ";");
            case 18:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'minCateringTime' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'isCatering' INTEGER DEFAULT 0;");
            case 19:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'pmOrderTrackingUrl' TEXT;");
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'isAutoPrintFutureOrder' INTEGER DEFAULT 0;");
            case 20:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'isViewed' INTEGER DEFAULT 0;");
            case 21:
                // The true flag creates the table only if it does not already exist.
                CustomerRewardDao.createTable(db, true);
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'customerRewardId' REAL DEFAULT 0;");
                db.execSQL("ALTER TABLE CUSTOMER ADD COLUMN 'totalAccumulatedBalance' REAL DEFAULT 0;");
            case 22:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'doordashOrderState' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'doordashOrderTrackingUrl' TEXT;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'doordashEnabled' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'doordashEnabled' INTEGER DEFAULT 0;");
            case 23:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'pmDeliveryId' TEXT;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'doordashDeliveryId' TEXT;");
            case 24:
                db.execSQL("ALTER TABLE PRINTER_SETTING ADD COLUMN 'isAutoPrintCourier' INTEGER DEFAULT 0;");
            case 25:
                db.execSQL("ALTER TABLE REFUND ADD COLUMN 'userEmail' TEXT;");
            case 26:
                db.execSQL("ALTER TABLE ADD_ON ADD COLUMN 'userEmail' TEXT;");
            case 27:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'tableNumber' INTEGER DEFAULT 0;");
            case 28:
                // The true flag creates the table only if it does not already exist.
                VideoLinksDao.createTable(db, true);
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'smsConfigureEnabled' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'isCustomerNotified' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'smsConfigureEnabled' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'message' TEXT;");
            case 29:
                db.execSQL("ALTER TABLE ORDER ALTER COLUMN 'tableNumber' TEXT;");
            case 30:
                RestaurantTextResourceDao.createTable(db, true);
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'restaurantTextResourceId' REAL DEFAULT 0;");
            case 31:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'autoAcceptPrinted' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'autoAccepted' INTEGER DEFAULT 0;");
            case 32:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'ddAutoCourierCalled' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'pmAutoCourierCalled' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'autoCourierPrinted' INTEGER DEFAULT 0;");
            case 33:
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'isSquareOrder' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE CUSTOMER_CC ADD COLUMN 'squareCustomerID' TEXT;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'squareCardId' TEXT;");
            case 34:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'rbCustomName' TEXT;");
                db.execSQL("ALTER TABLE ORDER ADD COLUMN 'dineInCustomTableNumberLabel' TEXT;");
            case 35:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'isAutoAcceptOrder' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'squareEnabled' INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'isSquareOrderAutoAccept' INTEGER DEFAULT 0;");
            case 36:
                // The true flag creates the table only if it does not already exist.
                DashBoardNotificationDao.createTable(db, true);
            case 37:
                db.execSQL("ALTER TABLE RESTAURANT ADD COLUMN 'smsAlertOrderType' INTEGER DEFAULT 0;");
        }
    }
}
