/*
 * Checks how the current orders screen moves accepted orders through their next step, all against
 * OrderServer data. setUp adds order 1011 to the server's orders, logs in, and opens the screen
 * from Home's button, using the Intent that Home started. Each test then clicks a row's action and
 * polls both the server and the local store (TestSupport.storedOrder), because the screen updates
 * them asynchronously. The tests cover booking couriers for 1005 and 1011, accepting 1005 without
 * a courier, notifying 1006's customer, row state after an accept, and storing the courier
 * auto-print choice when no printer setting exists.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.util.OrderStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import orderserver.OrderServer;

/**
 * The current orders screen's accepted orders that wait for a step: the delivery waiting for its
 * courier and the pickup whose customer is not yet told, after a login with the stand-in server's
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentOrdersActivityTest {

    private OrderServer server;
    private CurrentOrdersActivity current;

    /**
     * Logs in and opens the current orders from home.
     */
    @Before
    public void setUp() throws Exception {
        // Every test starts from a fresh server, so orders added or changed here do not leak into
        // other tests.
        server = TestSupport.startServerForApp();
        // a delivery of the Postmates restaurant, accepted and waiting for its courier
        server.addOrder("{\"id\":1011,\"restaurantId\":4,\"orderDate\":\"now-20m\",\"orderType\":\"Delivery\",\"status\":1}");
        // logIn returns the Intent that login started for Home, and Home is built from it so it
        // gets the same extras.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, TestSupport.logIn(TestSupport.launcher())).setup();
        ((View) home.get().findViewById(R.id.iv_current_orders).getParent()).performClick();
        // The click is expected to start CurrentOrdersActivity. That Intent is captured before
        // Home is torn down.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Home's lifecycle is ended so that only the current orders screen stays resumed during
        // the test.
        home.pause().stop().destroy();
        assertEquals(CurrentOrdersActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from Home's own Intent, so it opens exactly as Home asked.
        current = Robolectric.buildActivity(CurrentOrdersActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView list(int id) {
        return current.findViewById(id);
    }

    private boolean inProcessListShows(long orderId) {
        // shownOrderIds returns ids as strings, so the numeric id is converted before the lookup.
        return TestSupport.shownOrderIds(list(R.id.rv_orders_inprocess)).contains(String.valueOf(orderId));
    }

    @Test
    public void readyForCourierBooksTheCourierAndTheOrderLeavesTheList() throws Exception {
        // 1005 comes from the server's data and 1011 from setUp. Each one is waited on before the
        // next click, because removing a row changes the list the next row is found in.
        for (long orderId : new long[]{1005, 1011}) {
            TestSupport.row(list(R.id.rv_orders_inprocess), orderId).findViewById(R.id.layout_ready_courier).performClick();
            // As asserted below, 1005 gets doordashDeliveryId DD-1005 and 1011 gets pmDeliveryId
            // PM-1011, so the wait accepts either field being set in the store.
            TestSupport.waitFor("the courier of " + orderId, () -> TestSupport.storedOrder(orderId).getDoordashDeliveryId() != null || TestSupport.storedOrder(orderId).getPmDeliveryId() != null);
            TestSupport.waitFor("the list without order " + orderId, () -> !inProcessListShows(orderId));
        }

        assertEquals("DD-1005", server.order(1005).doordashDeliveryId);
        assertEquals("PM-1011", server.order(1011).pmDeliveryId);
        // the booked delivery can be tracked from its detail
        Intent toDetail = new Intent(current, OrderDetailActivity.class).putExtra("orderId", 1011L);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        // The cancel button becoming visible signals that the detail finished loading the order.
        TestSupport.waitFor("the detail", () -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        assertTrue(detail.findViewById(R.id.btn_pm_order_track).isEnabled());
    }

    @Test
    public void withoutACourierTheOrderIsAcceptedWithoutOneAfterConfirming() throws Exception {
        // With no courier available, ready-for-courier is expected to ask whether to accept
        // without one rather than book.
        server.setCourierAvailable(false);
        TestSupport.row(list(R.id.rv_orders_inprocess), 1005).findViewById(R.id.layout_ready_courier).performClick();
        // This is the androidx AlertDialog, which this file imports, not the platform one.
        TestSupport.waitFor("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(current.getString(R.string.text_dialog_without_postmate),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());

        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server clearing doordashEnabled marks the accept without a courier. Status and
        // delivery id are checked only after that.
        TestSupport.waitFor("the accept without a courier", () -> !server.order(1005).doordashEnabled);

        assertEquals(OrderStatus.ACCEPTED.getValue(), server.order(1005).status);
        assertNull(server.order(1005).doordashDeliveryId);
        // The local store is updated after the server answers, so it is polled separately.
        TestSupport.waitFor("the order stored without a courier", () -> !TestSupport.storedOrder(1005).getDoordashEnabled());
        TestSupport.waitFor("the list without the order", () -> !inProcessListShows(1005));
    }

    @Test
    public void notifyCustomerTellsTheServerAndTheOrderLeavesTheList() throws Exception {
        TestSupport.row(list(R.id.rv_orders_pickup), 1006).findViewById(R.id.layout_notify_customer).performClick();
        TestSupport.waitFor("the notification", () -> TestSupport.storedOrder(1006).getIsCustomerNotified());

        assertTrue(server.order(1006).isCustomerNotified);
        // 1006 is the only pickup row, so an empty list means it left.
        TestSupport.waitFor("the list without the order", () -> TestSupport.shownOrderIds(list(R.id.rv_orders_pickup)).isEmpty());
    }

    @Test
    public void aPendingOrderInTheRowOfAPrintedAndAcceptedOneShowsItsOwnState() throws Exception {
        // 1003, at the top, printed from its detail, then accepted from the list
        Order printed = TestSupport.storedOrder(1003);
        // The order is marked printed directly in the store, as printing from its detail would do.
        printed.setIsPrinted(true);
        printed.setPrintTime(new Date());
        printed.update();
        // refreshList reloads from the store so that the printed state appears on 1003's row.
        current.refreshList();
        RecyclerView pending = list(R.id.rv_orders);
        TestSupport.waitFor("the printed order", () -> TestSupport.row(pending, 1003).findViewById(R.id.tv_print_status).getVisibility() == View.VISIBLE);
        TestSupport.row(pending, 1003).findViewById(R.id.layout_accept).performClick();
        TestSupport.waitFor("the accept", () -> TestSupport.storedOrder(1003).getStatus() == OrderStatus.ACCEPTED.getValue());

        // The list is refreshed again after the accept so that 1003 drops out of the pending list.
        current.refreshList();
        TestSupport.waitFor("the list without the accepted order", () -> !TestSupport.shownOrderIds(pending).contains("1003"));
        // After 1003 leaves, the rows for 1002 and 1001 must show their own unprinted state:
        // accept visible, print and print status hidden. They must not show what a reused row last
        // displayed.
        for (long orderId : new long[]{1002, 1001}) {
            View row = TestSupport.row(pending, orderId);
            assertEquals(View.VISIBLE, row.findViewById(R.id.layout_accept).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.layout_print).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.tv_print_status).getVisibility());
        }
    }

    @Test
    public void autoPrintForCouriersIsStoredBeforeAnyPrinterIsSetUp() throws Exception {
        PrinterSettingHandler printers = new PrinterSettingHandler(TestSupport.app());
        // The stored printer setting is deleted so that no printer is set up.
        printers.deletePrinterSetting(printers.getSinglePrinterSetting());
        // A new screen is built with the same Intent, so it starts without any printer setting.
        CurrentOrdersActivity screen = Robolectric.buildActivity(CurrentOrdersActivity.class, current.getIntent()).setup().get();

        ((CheckBox) screen.findViewById(R.id.cb_auto_print_courier)).performClick();
        // The click still stores a setting with auto-print for couriers on, even though none
        // existed before it.
        assertTrue(TestSupport.storedPrinterSetting().getIsAutoPrintCourier());
    }
}
