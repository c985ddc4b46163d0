/*
 * Checks the search screen against the OrderServer's orders after a login. setUp builds the screen
 * and keeps its results list. searchFor fills both fields, presses the form's button and waits for
 * the loading dialog to close. Tests search by customer name and by order id, open a result's
 * detail, press search with empty fields, and search for an order whose type the server sends as
 * null.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import orderserver.OrderServer;

/**
 * Searching the server's orders on the search screen (which BaseAppCompatActivityTest opens from
 * the options menu), after a login with the stand-in server's user.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterScreenActivityTest {

    private OrderServer server;
    private FilterScreenActivity search;
    private RecyclerView results;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        TestSupport.logIn(TestSupport.launcher());
        // The screen needs no Intent extras; it is built once the login has stored the user.
        search = Robolectric.buildActivity(FilterScreenActivity.class).setup().get();
        results = search.findViewById(R.id.rv_orders);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCustomerNameAndThenAnOrderIdListTheServersMatches() throws Exception {
        // An empty order id and the name "bob" match 1001, 1005 and 1008.
        searchFor("", "bob");
        // newest first
        assertEquals(Arrays.asList("1001", "1005", "1008"), TestSupport.shownOrderIds(results));

        // a new search replaces the earlier results
        searchFor("1003", "");
        // Only 1003 remains, so the earlier three rows did not stay in the list.
        assertEquals(Collections.singletonList("1003"), TestSupport.shownOrderIds(results));
    }

    @Test
    public void aResultsRowOpensItsDetail() throws Exception {
        searchFor("1009", "");
        OrderDetailActivity detail = TestSupport.openDetail(search, 1009);
        // The detail of the cancelled order 1009 shows the cancelled label where the accept label
        // would be.
        assertEquals(detail.getString(R.string.lbl_btn_cancelled), ((TextView) detail.findViewById(R.id.tv_order_accept)).getText().toString());
    }

    @Test
    public void noCriteriaShowsItsMessage() throws Exception {
        pressSearch();
        // The snackbar's text view exists only once the snackbar is shown, so the test waits for
        // it before reading it.
        TestSupport.waitFor("the message", () -> search.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(search.getString(R.string.text_snack_msg_filters),
                ((TextView) search.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // With no criteria the screen also shows its no-orders label.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_order).getVisibility());
    }

    /**
     * Types the order id and customer name, presses search and waits for the server's answer.
     */
    private void searchFor(String orderId, String customerName) throws Exception {
        ((EditText) search.findViewById(R.id.et_order_id)).setText(orderId);
        ((EditText) search.findViewById(R.id.et_customer_name)).setText(customerName);
        pressSearch();
        // The loading dialog is captured right after pressing, and its dismissal marks the end of
        // the search.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor("the results", () -> !loading.isShowing());
    }

    /**
     * Presses the search button, the form's only button.
     */
    private void pressSearch() {
        // The form is found as the parent of the order id field, and every Button directly inside
        // it is clicked.
        ViewGroup form = (ViewGroup) search.findViewById(R.id.et_order_id).getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof Button) {
                form.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void aMatchWithoutAnOrderTypeIsListed() throws Exception {
        // The server's order is changed before the search, so the answer carries a null order
        // type.
        server.order(1003).orderType = null;
        searchFor("1003", "");
        assertEquals(Collections.singletonList("1003"), TestSupport.shownOrderIds(results));
    }
}
