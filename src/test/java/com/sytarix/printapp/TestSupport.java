package com.sytarix.printapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.sytarix.printapp.application.SystemVariables;
import com.sytarix.printapp.application.SytaRixApplication;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import orderserver.OrderServer;

/**
 * What the tests share: the stand-in order server, the app pointed at it, and waiting for the
 * server's answers, which arrive on the main looper.
 */
public final class TestSupport {

    public static final String EMAIL = "owner@example.com";
    public static final String PASSWORD = "printer123";

    private TestSupport() {
    }

    public static SytaRixApplication app() {
        return (SytaRixApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in server on a free port of this machine and stores its URL as the app's
     * URL setting, as the configuration dialog would; grants the permissions the app asks for
     * and lets the alert sounds play.
     */
    public static OrderServer startServerForApp() throws Exception {
        SystemVariables.getInstance().removeAll();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        OrderServer server = OrderServer.start(0);
        new ApplicationVariableHandler(app()).saveApplicationSetting(VariableKeys.URL, server.baseUrl());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for up to 15 seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }
}
