/*
 * Checks Home after a login with the OrderServer's user, and the lists on the screens its buttons
 * open. setUp builds Home from the Intent that logIn returns, and tearDown ends its lifecycle and
 * stops the server. open reads the Intent Home started, checks its target and builds that screen
 * from it, so each screen opens as Home asked. The lists are compared by the order ids their rows
 * show. The logout test checks that the stored user is removed once the logout is confirmed.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.database.models.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import orderserver.OrderServer;

/**
 * The Home screen after a login with the stand-in server's user, and the screens its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private OrderServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        // logIn returns the Intent that login started for Home.
        controller = Robolectric.buildActivity(HomeActivity.class, TestSupport.logIn(TestSupport.launcher())).setup();
        home = controller.get();
    }

    @After
    public void tearDown() {
        // Home's lifecycle is ended before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void currentOrdersShowTheServersPendingCurrentOrders() {
        ((View) home.findViewById(R.id.iv_current_orders).getParent()).performClick();
        // The parent of the icon is clicked, not the icon, so the click reaches the whole button.
        Activity current = open(CurrentOrdersActivity.class);
        RecyclerView pending = current.findViewById(R.id.rv_orders);
        // the screen scrolls as a whole, so its list lays out every row
        assertEquals(3, pending.getChildCount());
        // Pending orders are listed in the order 1003, 1002, 1001.
        assertEquals(Arrays.asList("1003", "1002", "1001"), TestSupport.shownOrderIds(pending));
    }

    @Test
    public void futureOrdersShowTheServersFutureOrder() {
        ((View) home.findViewById(R.id.iv_future_orders).getParent()).performClick();
        Activity future = open(FutureOrdersActivity.class);
        // 1004 is the only pending order due later, so it is the only future row.
        assertEquals(Arrays.asList("1004"), shownOrderIds(future));
    }

    @Test
    public void historyShowsTheServersProcessedOrders() {
        TestSupport.viewWithText(home, home.getString(R.string.lbl_orders_history)).performClick();
        Activity history = open(HistoryActivity.class);
        // newest first; 1005 waits for its courier and 1006 for its customer, so both are still current
        assertEquals(Arrays.asList("1007", "1008", "1009", "1010"), shownOrderIds(history));
    }

    @Test
    public void logoutAfterConfirmingStartsLoginWithoutTheUser() {
        home.findViewById(R.id.btn_logout).performClick();
        // The confirmation dialog is shown through the main looper, which is idled before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is labelled with the logout title, which shows that this dialog is
        // the logout confirmation.
        assertEquals(home.getString(R.string.title_logout), confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout runs on the main looper after the click, so it is idled before the results
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // After logout, no user remains stored, so the next start shows the login screen.
        assertNull(new UserHandler(home).getSingleUser());
    }

    /**
     * Builds the screen that Home started, from the Intent it started it with.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        // Rows are bound through the main looper, which is idled before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static List<String> shownOrderIds(Activity screen) {
        // The future and history screens both use R.id.rv_orders for their list.
        return TestSupport.shownOrderIds((RecyclerView) screen.findViewById(R.id.rv_orders));
    }

    @Test
    public void historyListsAnOrderWithoutAType() {
        // The type is set to null both on the server and in the local store, so history sees no
        // type whichever of the two it reads.
        server.order(1007).orderType = null;
        Order untyped = TestSupport.storedOrder(1007);
        untyped.setOrderType(null);
        untyped.update();
        TestSupport.viewWithText(home, home.getString(R.string.lbl_orders_history)).performClick();
        Activity history = open(HistoryActivity.class);
        // 1007 stays listed, first, even without a type.
        assertEquals(Arrays.asList("1007", "1008", "1009", "1010"), shownOrderIds(history));
    }
}
