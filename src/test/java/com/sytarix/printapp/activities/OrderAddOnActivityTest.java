/*
 * Drives the add-on flow under Robolectric against its own OrderServer. Before each test a server
 * is started and the app logged in. The test opens order 1005's detail from the in-process list
 * and then its add-on screen, fills the form, and checks that the server recorded the add-on. It
 * then hands the add-on screen's result back to the detail by hand, so the detail's refreshed
 * add-on row and total can be checked.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.database.models.CustomerCC;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import orderserver.OrderServer;

/**
 * Charging an add-on to order 1005 from its detail screen, opened from the current orders'
 * in-process list after a login with the stand-in server's user.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAddOnActivityTest {

    /**
     * Queried directly to see what the app sent; each test gets a new one, and tearDown stops it
     * so the next test starts from the same orders.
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
    public void anAddOnIsChargedToTheOrdersCardOnTheServerAndAddedToTheDetail() throws Exception {
        // 1005 is paid with the customer's second card
        OrderDetailActivity detail = TestSupport.openDetail(Robolectric.buildActivity(CurrentOrdersActivity.class).setup().get(), R.id.rv_orders_inprocess, 1005);
        // The total before the add-on, used below to check the sum after it.
        assertEquals("$29.01", text(detail, R.id.tv_gross_total_val));
        OrderAddOnActivity addOn = TestSupport.openFromDetail(detail, R.id.layout_order_add_on, OrderAddOnActivity.class, 1005);
        // The customer name serves as the sign that loading has finished, so the spinner is read
        // only after it has its items.
        TestSupport.waitFor("the cards", () -> !text(addOn, R.id.tv_customer_name).isEmpty());
        // The selection is read as a CustomerCC and compared by its card id, so the preselected
        // card must be the one on the order, not just any card.
        assertEquals("card_bob_mc", ((CustomerCC) ((Spinner) addOn.findViewById(R.id.spn_cc)).getSelectedItem()).getStripeCCID());
        EditText amount = addOn.findViewById(R.id.et_amount);
        // an amount that is not a number keeps submit disabled
        amount.setText("4,50");
        // Checked right after setText, with no looper idling in between.
        assertFalse(addOn.findViewById(R.id.btn_submit).isEnabled());
        amount.setText("4.50");
        ((EditText) addOn.findViewById(R.id.et_name)).setText("Dana");
        ((EditText) addOn.findViewById(R.id.et_comment)).setText("Extra napkins");
        // With an amount, name and comment filled in, the click sends the charge.
        addOn.findViewById(R.id.btn_submit).performClick();
        // The confirmation comes only after the request returns, so waitFor polls until it is the
        // latest dialog instead of asserting at once.
        TestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The server is checked before the dialog is dismissed, so the recorded add-on does not
        // depend on what the positive button does.
        assertEquals(1, server.order(1005).addOnList.size());
        assertEquals(4.5f, server.order(1005).addOnList.get(0).amount, 0.001f);
        assertEquals("Extra napkins", server.order(1005).addOnList.get(0).comment);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the click before the result code is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(addOn).getResultCode());
        // Robolectric does not pass results between activities built separately, so the add-on
        // screen's result intent is delivered to the detail by hand, as onActivityResult would
        // receive it.
        shadowOf(detail).receiveResult(addOn.getIntent(), Activity.RESULT_OK, shadowOf(addOn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup addOns = detail.findViewById(R.id.layout_addon);
        // The first child of the add-on layout is the new add-on; its heading holds the kind, the
        // comment and the account's email.
        assertEquals("Add-on Extra napkins owner@example.com", ((TextView) addOns.getChildAt(0).findViewById(R.id.tv_heading)).getText().toString());
        // The gross total grows by the add-on: $29.01 + $4.50 = $33.51.
        assertEquals("$33.51", text(detail, R.id.tv_gross_total_val));
    }

    /**
     * Reads a TextView's text by id from a whole screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
