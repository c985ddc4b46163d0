/*
 * Tests HomeActivity's polling against the order server. setUp starts a server, records every
 * MediaPlayer the app creates and starts HomeActivity from the login's intent.
 * runHomeScheduler(home, n) runs the scheduler for n seconds, so each test picks the interval of
 * the job it checks. Settings are changed between runs, and waitFor polls the stored data for the
 * result. tearDown takes the activity through pause, stop and destroy before it stops the server.
 */
package com.sytarix.printapp.server.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.activities.HomeActivity;
import com.sytarix.printapp.application.VariableKeys;
import com.sytarix.printapp.businesslogic.ApplicationVariableHandler;
import com.sytarix.printapp.businesslogic.ExceptionRecordHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.util.OrderAlertStatus;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.PollingStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import orderserver.OrderServer;
import orderserver.ServerData;

/**
 * Polling as HomeActivity runs it after a login with the stand-in server's user: its scheduler
 * runs the pending orders every 20 seconds, the accepted orders every 90 and the error reports
 * every 120, while polling is enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTaskTest {

    private OrderServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Filled by the create listener. The first test clears it between its two phases, so a sound
     * check sees only the later players.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        // The listener is set before the activity is built, so players created during setup are
        // caught too.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> sounds.add(shadow));
        controller = Robolectric.buildActivity(HomeActivity.class, TestSupport.logIn(TestSupport.launcher())).setup();
        home = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void setting(VariableKeys key, String value) {
        // Saves to the app's settings store. The tests expect the scheduler's next run to act on
        // the new value.
        new ApplicationVariableHandler(TestSupport.app()).saveApplicationSetting(key, value);
    }

    private boolean newOrderSoundStarted() {
        for (ShadowMediaPlayer sound : sounds) {
            // Both must hold: a new-order player that was created but never started does not
            // count.
            if (sound.getSourceResId() == R.raw.new_order_latest && sound.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewOrderIsStoredByThePendingPollWithItsSoundAndWithTheAlertOnItsDialog() throws Exception {
        // The dialog left by the login is kept as a baseline for telling whether a new dialog
        // appeared.
        Dialog loginsLast = ShadowDialog.getLatestDialog();
        setting(VariableKeys.ORDER_ALERT_STATUS, OrderAlertStatus.DISABLED.getValue());
        ServerData.Order unannounced = server.addOrder();
        TestSupport.runHomeScheduler(home, 20);
        TestSupport.waitFor("the first new order", () -> TestSupport.storedOrder(unannounced.id) != null);
        assertTrue(newOrderSoundStarted());
        assertSame(loginsLast, ShadowDialog.getLatestDialog());

        sounds.clear();
        setting(VariableKeys.ORDER_ALERT_STATUS, OrderAlertStatus.ENABLED.getValue());
        ServerData.Order announced = server.addOrder();
        TestSupport.runHomeScheduler(home, 20);
        // A dialog other than the login's can only come from the new order.
        TestSupport.waitFor("the new order's dialog", () -> ShadowDialog.getLatestDialog() != loginsLast);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(TestSupport.storedOrder(announced.id) != null);
        assertTrue(newOrderSoundStarted());

        // closing the alert shows the current orders
        alert.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the alert starts CurrentOrdersActivity, read from the shadow's next started
        // activity.
        assertEquals("com.sytarix.printapp.activities.CurrentOrdersActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingIsPolledWhilePollingIsDisabled() throws Exception {
        setting(VariableKeys.ORDERS_POLLING_STATUS, PollingStatus.DISABLED.getValue());
        ServerData.Order added = server.addOrder();
        // Forty seconds covers two pending intervals, and nothing may be fetched in either.
        TestSupport.runHomeScheduler(home, 40);
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled for a whole second, so any result that was posted would be
            // stored before the null check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(TestSupport.storedOrder(added.id));

        setting(VariableKeys.ORDERS_POLLING_STATUS, PollingStatus.ENABLED.getValue());
        // After polling is re-enabled, one pending run fetches the same order, so the earlier null
        // came from the setting.
        TestSupport.runHomeScheduler(home, 20);
        TestSupport.waitFor("the new order", () -> TestSupport.storedOrder(added.id) != null);
    }

    @Test
    public void theAcceptedPollStoresAnOrderCancelledOnTheServer() throws Exception {
        // Order 1005 is already stored as accepted after the login.
        assertEquals(OrderStatus.ACCEPTED.getValue(), TestSupport.storedOrder(1005).getStatus());
        server.order(1005).status = OrderStatus.CANCELLED.getValue();
        // Both the status and the flag change on the server, as a real cancel would.
        server.order(1005).isCancelled = true;

        // Ninety seconds is the accepted-orders interval.
        TestSupport.runHomeScheduler(home, 90);
        TestSupport.waitFor("the cancellation", () -> TestSupport.storedOrder(1005).getStatus() == OrderStatus.CANCELLED.getValue());
        // The order also leaves the in-process accepted list; orderIds gives Longs, hence 1005L.
        assertFalse(TestSupport.orderIds(new OrdersDaoHandler(TestSupport.app()).getInProcessAcceptedOrders()).contains(1005L));
    }

    @Test
    public void eachStoredErrorIsReportedAndDeleted() throws Exception {
        ExceptionRecordHandler exceptionRecordHandler = new ExceptionRecordHandler(TestSupport.app());
        exceptionRecordHandler.insertException("Timeout", "The printer did not answer");
        TestSupport.runHomeScheduler(home, 120);
        // A count of zero shows that the record was both sent and deleted.
        TestSupport.waitFor("the error report", () -> exceptionRecordHandler.getExceptionRecordCount() == 0);

        // Only the last report is checked, since the server's list may hold earlier ones.
        ServerData.ErrorReport report = server.errorReports().get(server.errorReports().size() - 1);
        assertEquals(7L, report.userId);
        // The error text is passed as the failure message, so a failing run shows the whole
        // report; the type is prefixed with "Type: ".
        assertTrue(report.error, report.error.contains("Type: Timeout"));
        assertTrue(report.error.contains("The printer did not answer"));
    }
}
