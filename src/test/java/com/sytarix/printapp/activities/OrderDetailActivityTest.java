/*
 * Checks that an order's detail opens from two lists and shows what the server holds: order 1001
 * from the current orders screen, and order 1008 from the history screen with its one refund and
 * one add-on. TestSupport.openDetail is given the list screen and the order number and returns the
 * opened detail. Each test runs against its own server, started along with a login in setUp and
 * stopped in tearDown.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import orderserver.OrderServer;

/**
 * An order's detail, opened from a row of the orders lists, and the refund and add-on screens it
 * opens, after a login with the stand-in server's user.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * One per test, so every test sees the server's starting orders.
     */
    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        TestSupport.logIn(TestSupport.launcher());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPendingOrdersRowOpensItsDetail() throws Exception {
        // This openDetail call takes no list id, unlike the add-on test's call, which names
        // R.id.rv_orders_inprocess.
        OrderDetailActivity detail = TestSupport.openDetail(Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get(), 1001);
        assertEquals("Main Street Grill", text(detail, R.id.tv_restaurant_name));
        // The adapter count is the number of item rows the detail built; 2 is expected for order
        // 1001.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_order_items)).getAdapter().getItemCount());
    }

    @Test
    public void aHistoryRowOpensItsDetailWithItsRefundAndAddOn() throws Exception {
        OrderDetailActivity detail = TestSupport.openDetail(Robolectric.buildActivity(HistoryActivity.class).setup().get(), 1008);
        ViewGroup refunds = detail.findViewById(R.id.layout_refund);
        ViewGroup addOns = detail.findViewById(R.id.layout_addon);
        // One child per layout is expected here, and each child's heading joins the kind, the
        // comment and the account's email.
        assertEquals(1, refunds.getChildCount());
        assertEquals("Refund Cold fries owner@example.com", text(refunds.getChildAt(0), R.id.tv_heading));
        assertEquals(1, addOns.getChildCount());
        assertEquals("Add-on Extra sauce owner@example.com", text(addOns.getChildAt(0), R.id.tv_heading));
    }

    /**
     * Two text helpers: this one looks the id up in a whole screen, and the one below looks inside
     * a single row view, such as a refund child.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
