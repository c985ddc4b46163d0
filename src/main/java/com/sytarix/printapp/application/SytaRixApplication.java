/*
 * Application subclass that, on start, opens the "sytarix-db" database through UpgradeHelper,
 * builds the greenDAO session that handlers fetch through getDaoSession, initializes Fresco, and
 * registers lifecycle callbacks that track the foreground activity. The session is created once in
 * onCreate and reused for the life of the process.
 */
package com.sytarix.printapp.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sytarix.printapp.database.UpgradeHelper;
import com.sytarix.printapp.database.models.DaoMaster;
import com.sytarix.printapp.database.models.DaoSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.greenrobot.greendao.database.Database;

public class SytaRixApplication extends Application {

    private static final boolean ENCRYPTED = false;
    private DaoSession daoSession;
    private Activity activeActivity;

    @Override
    public void onCreate() {
        super.onCreate();

        // Creating Dao Session
        UpgradeHelper upgradeHelper = new UpgradeHelper(this, "sytarix-db");
        Database db = upgradeHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // Handlers read this session in their constructors, so it must exist before any handler is
        // built; Application.onCreate runs before any activity or service is created.
        daoSession = daoMaster.newSession();

        //Fresco initialization
        Fresco.initialize(this);

        setupActivityListener();
    }

    private void setupActivityListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the resumed activity is kept, and it is cleared on pause, so
                // getActiveActivity returns null between one activity pausing and the next one
                // resuming.
                activeActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activeActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    /**
     * Copies the database file byte for byte from the app's data directory to the root of external
     * storage under the same name, then shows a toast.
     */
    private void exportDB() {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        // getDataDirectory is /data, so this resolves to
        // /data/data/com.sytarix.printapp/databases/sytarix-db; the file name matches the one
        // passed in onCreate.
        String currentDBPath = "/data/com.sytarix.printapp/databases/sytarix-db";
        String backupDBPath = "sytarix-db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
            Toast.makeText(this, "DB Exported!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
