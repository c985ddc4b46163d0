package com.sytarix.printapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sytarix.printapp.database.models.DaoMaster;
import com.sytarix.printapp.database.models.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SytaRixApplicationTest {

    @Test
    public void appStartCreatesTheDatabaseAtTheSchemaVersion() {
        SytaRixApplication app = (SytaRixApplication) RuntimeEnvironment.getApplication();
        DaoSession session = app.getDaoSession();
        Database db = session.getDatabase();

        Cursor version = db.rawQuery("PRAGMA user_version", null);
        assertTrue(version.moveToFirst());
        assertEquals(DaoMaster.SCHEMA_VERSION, version.getInt(0));
        version.close();

        Set<String> tables = new HashSet<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : new String[]{"ORDER", "RESTAURANT", "CUSTOMER", "ADDRESS", "ORDER_ITEM", "PRINTER_SETTING",
                "APPLICATION_VARIABLE", "USER", "CUSTOMER_REWARD", "VIDEO_LINKS", "DASH_BOARD_NOTIFICATION"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
    }
}
