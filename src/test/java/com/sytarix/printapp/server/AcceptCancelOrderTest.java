/*
 * Checks that the order detail screen accepts and cancels a pending order, both on the order
 * server and in the app's stored copy. Each test starts a server and logs in first, and tearDown
 * stops that server. detail opens OrderDetailActivity for an order id and waits for it to load.
 * cancelDialog presses cancel and fills in the comment. Each test then waits for the stored status
 * to change before it reads the server's record of the order.
 */
package com.sytarix.printapp.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.activities.OrderDetailActivity;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.util.OrderStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import orderserver.OrderServer;

/**
 * Accepting and cancelling a pending order from its detail screen, after a login with the
 * stand-in server's user: the server's order changes, and so does the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptCancelOrderTest {

    /**
     * One server per test, started in setUp and stopped in tearDown.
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

    /**
     * The detail screen as the order lists start it, once the order has come from the server.
     */
    private OrderDetailActivity detail(long orderId) throws Exception {
        // The id goes in as a long extra under "orderId", so the activity has to read it as a
        // long.
        Intent intent = new Intent(TestSupport.app(), OrderDetailActivity.class).putExtra("orderId", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The cancel button turning visible is the sign that the order has loaded; waitFor polls
        // this condition.
        TestSupport.waitFor("the detail", () -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        return detail;
    }

    private int storedStatus(long orderId) {
        // Gives the stored status as an int, so it can be compared with OrderStatus values.
        return TestSupport.storedOrder(orderId).getStatus();
    }

    @Test
    public void acceptAcceptsTheOrderOnTheServerAndHere() throws Exception {
        // Accepting starts from the layout's click, not from a button.
        detail(1001).findViewById(R.id.layout_order_accept).performClick();
        // The test waits on the stored status first, so the server's record is only read after the
        // app has handled the answer.
        TestSupport.waitFor("the accept", () -> storedStatus(1001) == OrderStatus.ACCEPTED.getValue());

        assertEquals(OrderStatus.ACCEPTED.getValue(), server.order(1001).status);
    }

    @Test
    public void cancelWithACommentCancelsTheOrderOnTheServerAndHere() throws Exception {
        AlertDialog dialog = cancelDialog(1002);
        // The name field is filled in from the logged-in user.
        assertEquals("Dana Reyes", ((EditText) dialog.findViewById(R.id.et_username)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the cancel", () -> storedStatus(1002) == OrderStatus.CANCELLED.getValue());

        assertEquals(OrderStatus.CANCELLED.getValue(), server.order(1002).status);
        // A cancel sets both the status and the isCancelled flag on the server's order.
        assertTrue(server.order(1002).isCancelled);
    }

    /**
     * Fills in the detail's cancel dialog with the comment.
     */
    private AlertDialog cancelDialog(long orderId) throws Exception {
        detail(orderId).findViewById(R.id.btn_cancel).performClick();
        // Idling the main looper runs the work that the click posted, so the dialog exists before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel dialog is the last one shown, so it is the latest alert dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("The customer called to cancel");
        // The dialog is returned unconfirmed, so each test chooses the name and when to press OK.
        return dialog;
    }

    @Test
    public void withNoStoredUserTheTypedNameCancels() throws Exception {
        // With every stored user deleted, the name comes only from what the test types next.
        new UserHandler(TestSupport.app()).deleteAllUser();
        AlertDialog dialog = cancelDialog(1002);
        ((EditText) dialog.findViewById(R.id.et_username)).setText("Dana Reyes");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the cancel", () -> storedStatus(1002) == OrderStatus.CANCELLED.getValue());

        assertTrue(server.order(1002).isCancelled);
    }

    @Test
    public void aSecondTapWhileTheCancelIsSentIsAnsweredWithoutHarm() throws Exception {
        AlertDialog dialog = cancelDialog(1002);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second press comes at once, while the first request may still be under way.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the cancel", () -> storedStatus(1002) == OrderStatus.CANCELLED.getValue());
        // the second request's answer
        long later = System.currentTimeMillis() + 1000;
        // Waits one more second of wall time so the second request's answer can be handled before
        // the assert and tearDown.
        TestSupport.waitFor("the second answer", () -> System.currentTimeMillis() > later);

        assertTrue(server.order(1002).isCancelled);
    }
}
