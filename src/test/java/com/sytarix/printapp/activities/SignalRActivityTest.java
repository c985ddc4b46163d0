/*
 * Starts SignalRActivity, lets Robolectric bind the real service it names, and checks that the
 * service connects to the server's hub. The connection must carry the user, restaurants and device
 * id as headers, relay a new order's id as a local broadcast, and connect again after the screen
 * comes back from stopped. setUp logs in, saves the hub URL, sets the Android id and sets the
 * binding property before any activity is built; tearDown clears the property again. Connections
 * are counted from the service's log lines and polled for, since they complete asynchronously.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;
import com.sytarix.printapp.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class SignalRActivityTest {

    /**
     * Makes Robolectric create the service a bindService names and call its onBind.
     */
    private static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";

    /**
     * The device's id; Robolectric's telephony service has none, so the app falls back to this.
     */
    private static final String DEVICE_ID = "5e1f0c2a9b7d4e36";

    private OrderServer server;

    /**
     * Logs in (the service reads the user and the restaurants) and points the SignalR setting at
     * the server, as the configuration dialog saves it.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        TestSupport.logIn(TestSupport.launcher());
        // Saved before the activity exists, so the service reads this URL when it connects.
        new ApplicationVariableHandler(TestSupport.app()).saveApplicationSetting(VariableKeys.URL_SIGNALR, server.baseUrl());
        Settings.Secure.putString(TestSupport.app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        System.setProperty(BIND_REAL_SERVICES, "true");
    }

    @After
    public void tearDown() {
        System.clearProperty(BIND_REAL_SERVICES);
        server.stop();
    }

    @Test
    public void theBoundServiceHandsOnTheHubsNewOrders() throws Exception {
        final List<Intent> received = new ArrayList<>();
        // Registered before the activity is built, so no broadcast is missed.
        LocalBroadcastManager.getInstance(TestSupport.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(Constants.SIGNALR_BROADCAST));

        ActivityController<SignalRActivity> signalR = Robolectric.buildActivity(SignalRActivity.class).setup();
        // Waits until exactly one connection has been logged.
        TestSupport.waitFor("the hub connection", () -> hubConnections() == 1);
        assertEquals(1, server.hubClients().size());
        Map<String, String> headers = server.hubClients().get(0);
        // Restaurant ids are joined with a comma, and the user id is 7, as set up by the login.
        assertEquals("3,4", headers.get(Constants.SIGNALR_HEADER_KEY_RESIDS));
        assertEquals("7", headers.get(Constants.SIGNALR_HEADER_KEY_USERID));
        assertEquals(DEVICE_ID, headers.get(Constants.SIGNALR_HEADER_KEY_IMEI));

        // Adding an order on the server should make the hub push it; its id is expected as the
        // broadcast's "message" extra.
        long orderId = server.addOrder().id;
        TestSupport.waitFor("the order broadcast", () -> !received.isEmpty());
        assertEquals(String.valueOf(orderId), received.get(0).getStringExtra("message"));
        // Destroying the screen ends its binding.
        signalR.pause().stop().destroy();
    }

    /**
     * How many times the service has connected to the hub.
     */
    private static int hubConnections() {
        // Counts entries under the "SignalRService" tag whose message starts with "Connected";
        // Robolectric resets ShadowLog between tests, so the count covers this test only.
        int connections = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SignalRService")) {
            if (item.msg.startsWith("Connected")) {
                connections++;
            }
        }
        return connections;
    }

    @Test
    public void comingBackToTheScreenBindsTheServiceAgain() throws Exception {
        ActivityController<SignalRActivity> signalR = Robolectric.buildActivity(SignalRActivity.class).setup();
        TestSupport.waitFor("the hub connection", () -> hubConnections() == 1);
        // Stopping the screen releases its binding, so no connections remain.
        signalR.pause().stop();
        assertTrue(shadowOf(TestSupport.app()).getBoundServiceConnections().isEmpty());

        // Restarting and resuming binds once more, and a second "Connected" log shows that a new
        // hub connection was made.
        signalR.restart().resume();
        assertEquals(1, shadowOf(TestSupport.app()).getBoundServiceConnections().size());
        TestSupport.waitFor("the second hub connection", () -> hubConnections() == 2);
        signalR.pause().stop().destroy();
    }
}
