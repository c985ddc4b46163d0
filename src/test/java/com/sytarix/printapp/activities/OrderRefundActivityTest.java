/*
 * Covers the refund screen for order 1008. setUp starts a server, logs in, and opens the screen
 * from the order's detail in the history list, so each test begins on the refund form. The full
 * refund test checks the server, where the order is cancelled and a second refund is recorded, and
 * then the detail, after handing it the refund screen's result. The partial refund test asks for
 * more than the allowed total and checks that only a message appears and the server's refund list
 * is unchanged.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.util.OrderStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import orderserver.OrderServer;

/**
 * Refunding order 1008 from its detail screen, opened from the history list after a login with
 * the stand-in server's user.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundActivityTest {

    private OrderServer server;
    /**
     * Kept alive for the whole test so the refund screen's result can be delivered back to it.
     */
    private OrderDetailActivity detail;
    /**
     * Opened anew in setUp for every test, from the detail's refund row.
     */
    private OrderRefundActivity refund;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        TestSupport.logIn(TestSupport.launcher());
        detail = TestSupport.openDetail(Robolectric.buildActivity(HistoryActivity.class).setup().get(), 1008);
        refund = TestSupport.openFromDetail(detail, R.id.layout_order_refund, OrderRefundActivity.class, 1008);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFullRefundCancelsTheOrderOnTheServerAndOnTheDetail() throws Exception {
        // Read before the refund, because the full refund's amount is expected to equal it.
        float grandTotal = server.order(1008).grandTotal;
        refund.findViewById(R.id.layout_full_refund).performClick();
        ((EditText) refund.findViewById(R.id.et_name)).setText("Dana");
        ((EditText) refund.findViewById(R.id.et_comment)).setText("Wrong order");
        refund.findViewById(R.id.btn_submit).performClick();
        // The confirmation shows only after the request completes, so waitFor polls until an
        // AlertDialog is the latest dialog.
        TestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compared with the string resource instead of literal text, so the check follows the
        // resource's wording.
        assertEquals(refund.getString(R.string.refund_request_success), text(confirmation.findViewById(android.R.id.message)));

        // Order 1008 already holds one refund, so the new one is at index 1 and the list size is
        // 2.
        assertEquals(2, server.order(1008).refundList.size());
        assertEquals(grandTotal, server.order(1008).refundList.get(1).amount, 0.001f);
        // A full refund moves the order to the cancelled status on the server, not only in the
        // app.
        assertEquals(OrderStatus.CANCELLED.getValue(), server.order(1008).status);

        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        // Robolectric does not pass results between separately built activities, so the result
        // intent is handed to the detail by hand.
        shadowOf(detail).receiveResult(refund.getIntent(), Activity.RESULT_OK, shadowOf(refund).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(detail.getString(R.string.lbl_btn_cancelled), text(detail.findViewById(R.id.tv_order_accept)));
        assertFalse(detail.findViewById(R.id.btn_cancel).isEnabled());
        assertFalse(detail.findViewById(R.id.layout_order_refund).isEnabled());
        // Once cancelled, the detail shows a gross total of $0.00.
        assertEquals("$0.00", text(detail.findViewById(R.id.tv_gross_total_val)));
        ViewGroup refunds = detail.findViewById(R.id.layout_refund);
        // The new refund is the second child, after the refund the order already had.
        assertEquals("Refund Wrong order owner@example.com", text(refunds.getChildAt(1).findViewById(R.id.tv_heading)));
    }

    @Test
    public void aPartialRefundAboveTheGrandTotalShowsItsMessageAndSendsNothing() throws Exception {
        // Choosing a partial refund is what brings the amount field into use.
        refund.findViewById(R.id.layout_partial_refund).performClick();
        EditText amount = refund.findViewById(R.id.et_refund_amount);
        View submit = refund.findViewById(R.id.btn_submit);
        // An amount of 0 keeps submit disabled, so no request can start.
        amount.setText("0");
        assertFalse(submit.isEnabled());

        // 100 is a valid number and enables submit, but it is above the $21.45 limit that the
        // message names.
        amount.setText("100");
        ((EditText) refund.findViewById(R.id.et_name)).setText("Dana");
        submit.performClick();
        // The snackbar's text view can be found only once the snackbar is shown, so a non-null
        // lookup marks its arrival.
        TestSupport.waitFor("the message", () -> refund.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        assertEquals("The refund cannot be more than $21.45.", text(refund.findViewById(com.google.android.material.R.id.snackbar_text)));
        // Still one refund: the limit check stops the request before anything reaches the server.
        assertEquals(1, server.order(1008).refundList.size());
    }

    /**
     * Reads the text of a view already known to be a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
