/*
 * Drives the sales report. setUp starts a server, logs in, and opens future orders from Home and
 * then the reports screen from that screen's menu, so each test begins on the report form. One
 * test picks restaurant 4, a date, and start and end times taken from two of the server's orders,
 * then checks the summary screen's cash, card, total and order count against those orders' grand
 * totals. The other empties the date and checks that only a message appears and no screen starts.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import orderserver.OrderServer;
import orderserver.ServerData;

@RunWith(RobolectricTestRunner.class)
public class ReportsActivityTest {

    private OrderServer server;
    private ReportsActivity reports;

    /**
     * Logs in, opens the future orders from home and the reports from that screen's menu.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServerForApp();
        Intent homeIntent = TestSupport.logIn(TestSupport.launcher());
        // The click goes to the parent of the future orders icon, the row around it.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        ((View) home.get().findViewById(R.id.iv_future_orders).getParent()).performClick();
        Intent futureIntent = shadowOf(home.get()).getNextStartedActivity();
        // Home is destroyed once the next intent is captured, since the rest of the path needs
        // only the screens after it.
        home.pause().stop().destroy();

        FutureOrdersActivity future = Robolectric.buildActivity(FutureOrdersActivity.class, futureIntent).setup().get();
        // clickMenuItem calls the menu item handler without showing the menu.
        shadowOf(future).clickMenuItem(R.id.action_reports);
        Intent reportsIntent = shadowOf(future).getNextStartedActivity();
        assertEquals(ReportsActivity.class.getName(), reportsIntent.getComponent().getClassName());
        reports = Robolectric.buildActivity(ReportsActivity.class, reportsIntent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedDateAndHoursBringTheRestaurantsSalesToTheSummary() throws Exception {
        // Restaurant 4's accepted orders: 1010 (card) a day ago and 1007 (cash) two hours ago. The
        // range runs from 1010's time on its day to 1007's time (an end before the start is on
        // the next day).
        ServerData.Order first = server.order(1010);
        ServerData.Order last = server.order(1007);
        Spinner restaurants = reports.findViewById(R.id.spn_restaurant_type);
        for (int i = 0; i < restaurants.getCount(); i++) {
            if (((Restaurant) restaurants.getItemAtPosition(i)).getId() == 4) {
                restaurants.setSelection(i);
            }
        }
        // The date sets the day the range starts on; the times set its start and end.
        pickDate(first.orderDate);
        pickTime(R.id.cl_start_time, first.orderDate);
        pickTime(R.id.cl_end_time, last.orderDate);

        // viewWithText finds the button by its label.
        TestSupport.viewWithText(reports, reports.getString(R.string.lbl_get_report)).performClick();
        // The summary starts only after the report request completes, so the test waits for the
        // started intent.
        TestSupport.waitFor("the summary screen", () -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent summaryIntent = shadowOf(reports).getNextStartedActivity();
        assertEquals(SaleReportSummaryActivity.class.getName(), summaryIntent.getComponent().getClassName());

        SaleReportSummaryActivity summary = Robolectric.buildActivity(SaleReportSummaryActivity.class, summaryIntent).setup().get();
        // The expected strings are built with the app's own resources and
        // Utils.getAmountWithCurrency, so they follow its formatting and not a fixed literal.
        assertEquals(summary.getString(R.string.sales_cash, Utils.getAmountWithCurrency(last.grandTotal)), text(summary, R.id.tv_sales_cash));
        assertEquals(summary.getString(R.string.sales_credit, Utils.getAmountWithCurrency(first.grandTotal)), text(summary, R.id.tv_sales_credit));
        // The total is the sum of the two grand totals, and the count of 2 shows that no other
        // orders of restaurant 4 fell in the range.
        assertEquals(summary.getString(R.string.sales_total, Utils.getAmountWithCurrency(first.grandTotal + last.grandTotal)),
                text(summary, R.id.tv_sales_total));
        assertEquals(summary.getString(R.string.sales_orders_total, 2), text(summary, R.id.tv_sales_orders_total));
    }

    @Test
    public void aMissingDateShowsItsMessage() {
        ((TextView) reports.findViewById(R.id.tv_picker_date)).setText("");
        // With the date emptied directly, without the picker, the button reaches the missing date
        // check.
        TestSupport.viewWithText(reports, reports.getString(R.string.lbl_get_report)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = reports.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(reports.getString(R.string.toast_text_select_date), message.getText().toString());
        // getNextStartedActivity returns null here because no screen was started.
        assertNull(shadowOf(reports).getNextStartedActivity());
    }

    /**
     * Taps the date row and answers the date picker it opens.
     */
    private void pickDate(Date date) {
        ((View) reports.findViewById(R.id.tv_picker_date).getParent()).performClick();
        // Calendar months are zero-based, which is also what DatePickerDialog.updateDate takes, so
        // the month needs no adjustment.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog dialog = (DatePickerDialog) shownDialog();
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Taps the time row and answers the time picker it opens.
     */
    private void pickTime(int row, Date time) {
        reports.findViewById(row).performClick();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        TimePickerDialog dialog = (TimePickerDialog) shownDialog();
        // Only the hour and minute are set, so the order time's seconds are dropped from the
        // range.
        dialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Idles the main looper so that the picker opened by the tap is showing before it is returned.
     */
    private static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
