/*
 * Checks under Robolectric that the application's start leaves its database at
 * DaoMaster.SCHEMA_VERSION in two cases. The first case is a fresh install, where the expected
 * tables must exist. The second is an upgrade from a file stamped as version 16, where the rows
 * already in it must be kept. That file is built by hand: the test creates today's tables, inserts
 * one row each into ORDER, RESTAURANT and PRINTER_SETTING, and drops the columns in
 * COLUMNS_ADDED_SINCE_16 and four whole tables. It then sets user_version to 16 and calls onCreate
 * again, so the application reopens the file and upgrades it.
 */
package com.sytarix.printapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sytarix.printapp.database.models.DaoMaster;
import com.sytarix.printapp.database.models.DaoSession;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.Restaurant;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SytaRixApplicationTest {

    /** Each table with the columns that upgrade steps 16 to 37 add to it. */
    private static final String[][] COLUMNS_ADDED_SINCE_16 = {
            {"\"ORDER\"", "IS_PRINTED", "PRINT_TIME", "PM_ORDER_TRACKING_URL", "IS_VIEWED", "CUSTOMER_REWARD_ID",
                    "DOORDASH_ORDER_STATE", "DOORDASH_ORDER_TRACKING_URL", "DOORDASH_ENABLED", "PM_DELIVERY_ID",
                    "DOORDASH_DELIVERY_ID", "TABLE_NUMBER", "SMS_CONFIGURE_ENABLED", "IS_CUSTOMER_NOTIFIED",
                    "AUTO_ACCEPT_PRINTED", "AUTO_ACCEPTED", "DD_AUTO_COURIER_CALLED", "PM_AUTO_COURIER_CALLED",
                    "AUTO_COURIER_PRINTED", "IS_SQUARE_ORDER", "SQUARE_CARD_ID"},
            {"RESTAURANT", "MIN_CATERING_TIME", "IS_CATERING", "DOORDASH_ENABLED", "SMS_CONFIGURE_ENABLED", "MESSAGE",
                    "RESTAURANT_TEXT_RESOURCE_ID", "RB_CUSTOM_NAME", "DINE_IN_CUSTOM_TABLE_NUMBER_LABEL",
                    "IS_AUTO_ACCEPT_ORDER", "SQUARE_ENABLED", "IS_SQUARE_ORDER_AUTO_ACCEPT", "SMS_ALERT_ORDER_TYPE"},
            {"PRINTER_SETTING", "IS_AUTO_PRINT_FUTURE_ORDER", "IS_AUTO_PRINT_COURIER"},
            {"CUSTOMER", "TOTAL_ACCUMULATED_BALANCE"}, {"REFUND", "USER_EMAIL"}, {"ADD_ON", "USER_EMAIL"},
            {"CUSTOMER_CC", "SQUARE_CUSTOMER_ID"}};

    @Test
    public void appStartCreatesTheDatabaseAtTheSchemaVersion() {
        SytaRixApplication app = (SytaRixApplication) RuntimeEnvironment.getApplication();
        DaoSession session = app.getDaoSession();
        Database db = session.getDatabase();

        // SQLite keeps the schema version in the user_version header field, which Android's open
        // helper reads to decide whether to upgrade. Matching SCHEMA_VERSION means no upgrade is
        // left pending.
        Cursor version = db.rawQuery("PRAGMA user_version", null);
        assertTrue(version.moveToFirst());
        assertEquals(DaoMaster.SCHEMA_VERSION, version.getInt(0));
        version.close();

        Set<String> tables = new HashSet<>();
        // sqlite_master holds the stored names, so ORDER comes back here without quotes. That is
        // why it is listed bare below.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : new String[]{"ORDER", "RESTAURANT", "CUSTOMER", "ADDRESS", "ORDER_ITEM", "PRINTER_SETTING",
                "APPLICATION_VARIABLE", "USER", "CUSTOMER_REWARD", "VIDEO_LINKS", "DASH_BOARD_NOTIFICATION"}) {
            // The message includes the whole set of names, so a failure shows which tables do
            // exist.
            assertTrue(table + " in " + tables, tables.contains(table));
        }
    }

    @Test
    public void appStartUpgradesAVersion16DatabaseKeepingItsRows() {
        SytaRixApplication app = (SytaRixApplication) RuntimeEnvironment.getApplication();
        // The database the application opened at start is closed before its file is deleted and
        // rebuilt under the same name.
        app.getDaoSession().getDatabase().close();
        app.deleteDatabase("sytarix-db");
        // The file an app at schema version 16 left: today's tables less what steps 16 to 37 add.
        Database old = new StandardDatabase(app.openOrCreateDatabase("sytarix-db", 0, null));
        // The file was just deleted, so the tables are created without the IF NOT EXISTS guard.
        DaoMaster.createAllTables(old, false);
        DaoSession oldSession = new DaoMaster(old).newSession();
        // The rows are inserted while every current column still exists, so the DAO inserts
        // succeed. Dropping columns afterwards keeps the rows. The insert also fills order's id,
        // which is compared after the upgrade.
        Order order = new Order();
        order.setRestaurantId(7);
        oldSession.getOrderDao().insert(order);
        Restaurant restaurant = new Restaurant();
        restaurant.setName("Corner Kitchen");
        oldSession.getRestaurantDao().insert(restaurant);
        PrinterSetting printerSetting = new PrinterSetting();
        printerSetting.setNoOfCopies(2);
        oldSession.getPrinterSettingDao().insert(printerSetting);
        for (String[] columns : COLUMNS_ADDED_SINCE_16) {
            for (int i = 1; i < columns.length; i++) {
                // SQLite's DROP COLUMN takes one column per statement, hence one ALTER per listed
                // column.
                old.execSQL("ALTER TABLE " + columns[0] + " DROP COLUMN " + columns[i]);
            }
        }
        // These tables did not exist at version 16, so each one is dropped whole rather than
        // column by column.
        for (String table : new String[]{"CUSTOMER_REWARD", "VIDEO_LINKS", "RESTAURANT_TEXT_RESOURCE", "DASH_BOARD_NOTIFICATION"}) {
            old.execSQL("DROP TABLE " + table);
        }
        // Stamping the file as version 16 makes the next open see an older version and run every
        // upgrade step from 16 on.
        old.execSQL("PRAGMA user_version = 16");
        old.close();

        // Running onCreate again repeats the application's start on the replaced file. This is the
        // open that must perform the upgrade.
        app.onCreate();

        DaoSession session = app.getDaoSession();
        Cursor version = session.getDatabase().rawQuery("PRAGMA user_version", null);
        assertTrue(version.moveToFirst());
        assertEquals(DaoMaster.SCHEMA_VERSION, version.getInt(0));
        version.close();
        // Clearing the session's entity cache makes loadAll read the upgraded rows from the file
        // instead of returning cached objects.
        session.clear();
        // All three tables held exactly one row, so get(0) is the row inserted before the upgrade.
        assertEquals(order.getId(), session.getOrderDao().loadAll().get(0).getId());
        assertEquals("Corner Kitchen", session.getRestaurantDao().loadAll().get(0).getName());
        assertEquals(2, session.getPrinterSettingDao().loadAll().get(0).getNoOfCopies());
    }
}
