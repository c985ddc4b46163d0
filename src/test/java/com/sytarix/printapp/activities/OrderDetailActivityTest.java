package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.database.models.CustomerCC;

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
        OrderDetailActivity detail = openDetail(Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get(), 1001);
        assertEquals("Main Street Grill", text(detail, R.id.tv_restaurant_name));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_order_items)).getAdapter().getItemCount());
    }

    @Test
    public void aHistoryRowOpensItsDetailWithItsRefundAndAddOn() throws Exception {
        OrderDetailActivity detail = openDetail(Robolectric.buildActivity(HistoryActivity.class).setup().get(), 1008);
        ViewGroup refunds = detail.findViewById(R.id.layout_refund);
        ViewGroup addOns = detail.findViewById(R.id.layout_addon);
        assertEquals(1, refunds.getChildCount());
        assertEquals("Refund Cold fries owner@example.com", text(refunds.getChildAt(0), R.id.tv_heading));
        assertEquals(1, addOns.getChildCount());
        assertEquals("Add-on Extra sauce owner@example.com", text(addOns.getChildAt(0), R.id.tv_heading));
    }

    @Test
    public void refundOpensFromTheDetail() throws Exception {
        OrderDetailActivity detail = openDetail(Robolectric.buildActivity(HistoryActivity.class).setup().get(), 1008);
        Activity refund = openFromDetail(detail, R.id.layout_order_refund, OrderRefundActivity.class, 1008);
        assertEquals("Bob Ray", text(refund, R.id.tv_customer_name));
        assertEquals(refund.getString(R.string.lbl_accepted), text(refund, R.id.tv_accept_status));
    }

    @Test
    public void addOnOpensFromTheDetailWithTheCustomersCards() throws Exception {
        OrderDetailActivity detail = openDetail(Robolectric.buildActivity(HistoryActivity.class).setup().get(), 1008);
        Activity addOn = openFromDetail(detail, R.id.layout_order_add_on, OrderAddOnActivity.class, 1008);
        TestSupport.waitFor("the cards", () -> !text(addOn, R.id.tv_customer_name).isEmpty());
        assertEquals("Bob Ray", text(addOn, R.id.tv_customer_name));
        Spinner cards = addOn.findViewById(R.id.spn_cc);
        assertEquals(2, cards.getCount());
        assertEquals("card_bob_visa", ((CustomerCC) cards.getSelectedItem()).getStripeCCID());
    }

    /**
     * Presses the view button of the order's row in the list and builds the detail from the
     * Intent it starts, once the detail has come from the server.
     */
    private OrderDetailActivity openDetail(Activity list, long orderId) throws Exception {
        TestSupport.row(list.findViewById(R.id.rv_orders), orderId).findViewById(R.id.layout_view).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getLongExtra("orderId", -1));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        TestSupport.waitFor("the detail", () -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Presses one of the detail's actions, which must be enabled for the order, and builds the
     * screen it starts for a result.
     */
    private <T extends Activity> T openFromDetail(OrderDetailActivity detail, int action, Class<T> type, long orderId) {
        View button = detail.findViewById(action);
        assertTrue(button.isEnabled());
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getLongExtra("orderId", -1));
        T screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
