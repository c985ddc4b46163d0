/*
 * Drives printing end to end through the app's activities under Robolectric. setUp uses the
 * printer.stub system properties to name a Star and an Epson printer with their ports, plus a
 * folder where each print job is written as a file. It then starts the order server and logs in,
 * keeping the Intent that opens the home screen. Each test saves a printer setting and opens a
 * screen from home. It clicks print, accept or the report tile, waits for a job file such as
 * star-1.bin, and checks its text. It also checks the order row's printed columns, which are read
 * with raw SQL. Dialogs, snackbars and started activities confirm what the user is shown.
 */
package com.sytarix.printapp.printlogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.activities.CurrentOrdersActivity;
import com.sytarix.printapp.activities.FutureOrdersActivity;
import com.sytarix.printapp.activities.HomeActivity;
import com.sytarix.printapp.activities.OrderDetailActivity;
import com.sytarix.printapp.activities.ReportsActivity;
import com.sytarix.printapp.activities.SaleReportSummaryActivity;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.OrderDao;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.PrinterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import orderserver.OrderServer;
import orderserver.ServerData;

/**
 * Printing orders and the sales summary on the stand-in printers, through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    /**
     * These ports match the printer.stub properties. useStarPrinter also accepts a port that
     * matches neither, which the unreachable-printer test relies on.
     */
    private static final String STAR_PORT = "TCP:star-printer";
    private static final String EPSON_PORT = "TCP:epson-printer";

    @Rule
    public TemporaryFolder printerOut = new TemporaryFolder();

    private OrderServer server;
    private Intent homeIntent;

    @Before
    public void setUp() throws Exception {
        // Each value is a pipe-separated list, in the order written here. printer.stub.out points
        // at the TemporaryFolder, so every test starts with an empty job folder and job numbering
        // begins at 1.
        System.setProperty("printer.stub.star", STAR_PORT + "|00:11:62:00:00:01|SP742");
        System.setProperty("printer.stub.epson", EPSON_PORT + "|TM-m30|00:26:AB:00:00:02");
        System.setProperty("printer.stub.out", printerOut.getRoot().getPath());
        // The server starts before logging in, and the Intent returned for the home screen is
        // reused by every test.
        server = TestSupport.startServerForApp();
        homeIntent = TestSupport.logIn(TestSupport.launcher());
    }

    @After
    public void tearDown() {
        // Clearing the properties keeps these printers from affecting other test classes in the
        // same JVM.
        server.stop();
        System.clearProperty("printer.stub.star");
        System.clearProperty("printer.stub.epson");
        System.clearProperty("printer.stub.out");
    }

    /**
     * Saves the stand-in SP742 (an SP700, printing text) at the port as the printer, as
     * selecting it in the printer list does.
     */
    private static void useStarPrinter(String port) {
        PrinterSettingHandler handler = new PrinterSettingHandler(TestSupport.app());
        PrinterSetting setting = handler.getSinglePrinterSetting();
        setting.setPrinterType(PrinterType.STAR.getValue());
        setting.setPrinterModel("SP742");
        setting.setPrinterPort(port);
        // The port settings and emulation both come from ModelCapability's SP700 entry, so the
        // SP742 is set up as that model.
        setting.setPrinterSetting(ModelCapability.getPortSettings(ModelCapability.SP700));
        setting.setEmulation(new PrinterUtils(TestSupport.app()).getEmulationInt(ModelCapability.getEmulation(ModelCapability.SP700)));
        handler.savePrinterSetting(setting);
    }

    /**
     * Saves the stand-in TM-m30 as the printer, as choosing its model in the model dialog does.
     */
    private static void useEpsonPrinter() {
        PrinterSettingHandler handler = new PrinterSettingHandler(TestSupport.app());
        PrinterSetting setting = handler.getSinglePrinterSetting();
        setting.setPrinterType(PrinterType.EPSON.getValue());
        setting.setPrinterModel("TM-m30");
        setting.setPrinterPort(EPSON_PORT);
        setting.setPrinterSeries("1");
        setting.setPrinterSetting("0");
        handler.savePrinterSetting(setting);
    }

    private CurrentOrdersActivity openCurrentOrders() {
        // The home activity is fully set up so its tiles exist. Its next started activity is the
        // one the current-orders tile launches.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        ((View) home.get().findViewById(R.id.iv_current_orders).getParent()).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Home is torn down before the next screen is built from the Intent it started.
        home.pause().stop().destroy();
        return Robolectric.buildActivity(CurrentOrdersActivity.class, next).setup().get();
    }

    /**
     * Opens the order from the current orders list and waits for its details.
     */
    private OrderDetailActivity openDetail(long orderId) throws Exception {
        CurrentOrdersActivity orders = openCurrentOrders();
        TestSupport.row(orders.findViewById(R.id.rv_orders), orderId).findViewById(R.id.layout_view).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The details load after the screen is created, and the cancel button turning visible is
        // taken as the sign they have arrived.
        TestSupport.waitFor("the order's details", () -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void pressPrint(OrderDetailActivity detail) {
        ((View) detail.findViewById(R.id.tv_order_print_icon).getParent()).performClick();
    }

    private File job(String name) {
        return new File(printerOut.getRoot(), name);
    }

    private String waitForJob(String name) throws Exception {
        // The job file appears once the printer has written it, and only then is it read as UTF-8
        // text.
        TestSupport.waitFor(name, () -> job(name).exists());
        return new String(Files.readAllBytes(job(name).toPath()), StandardCharsets.UTF_8);
    }

    private static Cursor orderRow(long orderId) {
        // Reads the database directly rather than through greenDAO's cache. Column names come from
        // OrderDao.Properties, and ORDER is quoted because it is an SQL keyword. Column 0 is
        // IS_PRINTED, 1 is PRINT_TIME and 2 is AUTO_ACCEPT_PRINTED.
        Cursor row = TestSupport.app().getDaoSession().getDatabase().rawQuery(
                "SELECT " + OrderDao.Properties.IsPrinted.columnName + ", " + OrderDao.Properties.PrintTime.columnName
                        + ", " + OrderDao.Properties.AutoAcceptPrinted.columnName + " FROM \"" + OrderDao.TABLENAME
                        + "\" WHERE " + OrderDao.Properties.Id.columnName + " = ?",
                new String[]{String.valueOf(orderId)});
        // A missing row fails here with the order id. Callers close the returned cursor.
        assertTrue("order " + orderId + " is stored", row.moveToFirst());
        return row;
    }

    /**
     * Whether the local database holds the order as printed (is_printed with a print time).
     */
    private static boolean storedAsPrinted(long orderId) {
        try (Cursor row = orderRow(orderId)) {
            // Both conditions must hold. A flag set without a print time does not count as
            // printed.
            return row.getInt(0) == 1 && !row.isNull(1);
        }
    }

    private static long storedPrintTime(long orderId) {
        try (Cursor row = orderRow(orderId)) {
            return row.getLong(1);
        }
    }

    /**
     * Waits for the detail screen's dialog with the printer's answer, a newer one than before.
     */
    private static void waitForPrintResult(Dialog before, String message) throws Exception {
        TestSupport.waitFor("the printer's answer: " + message, () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // `latest != before` ignores the previous answer, which may carry the same message.
            // Passing null as `before` accepts any new dialog.
            return latest != before && latest instanceof AlertDialog && latest.isShowing()
                    && message.equals(((TextView) latest.findViewById(android.R.id.message)).getText().toString());
        });
    }

    @Test
    public void anOrderPrintedFromItsDetailScreenIsItsReceiptAndIsMarkedPrinted() throws Exception {
        useStarPrinter(STAR_PORT);
        OrderDetailActivity detail = openDetail(1001);

        pressPrint(detail);
        String receipt = waitForJob("star-1.bin");
        // The order is marked printed after the job is written, so this needs its own wait.
        TestSupport.waitFor("the order marked printed", () -> storedAsPrinted(1001));
        assertTrue(receipt, receipt.contains("Order: #1001"));
        assertTrue(receipt, receipt.contains("Bob Ray"));
        assertTrue(receipt, receipt.contains("Burger"));
        // A first print must not carry the duplicate label.
        assertFalse(receipt, receipt.contains("Duplicate"));
    }

    @Test
    public void aReprintSaysDuplicateAndKeepsTheFirstPrintTime() throws Exception {
        useStarPrinter(STAR_PORT);
        OrderDetailActivity detail = openDetail(1001);
        pressPrint(detail);
        waitForJob("star-1.bin");
        TestSupport.waitFor("the order marked printed", () -> storedAsPrinted(1001));
        // Runs any work queued on the main thread after the first print, so the print time and
        // latest dialog are read after it settles.
        shadowOf(Looper.getMainLooper()).idle();
        long firstPrint = storedPrintTime(1001);

        // The first print's answer is kept so the wait below only accepts the reprint's dialog.
        Dialog firstAnswer = ShadowDialog.getLatestDialog();
        pressPrint(detail);
        // Job files are numbered in sequence, so the reprint is star-2.bin.
        String reprint = waitForJob("star-2.bin");
        waitForPrintResult(firstAnswer, PrinterErrorUtils.getCommunicationResultText(Communication.Result.Success, detail));
        assertTrue(reprint, reprint.contains("Duplicate"));
        assertTrue(reprint, reprint.contains("Order: #1001"));
        // A reprint leaves PRINT_TIME at the first print's value.
        assertEquals(firstPrint, storedPrintTime(1001));
    }

    @Test
    public void aPrinterThatCannotBeReachedPrintsNothingAndLeavesTheOrderUnprinted() throws Exception {
        useStarPrinter("TCP:switched-off-printer");
        OrderDetailActivity detail = openDetail(1001);

        pressPrint(detail);
        // The port matches no configured printer, so opening it fails and the ErrorOpenPort text
        // is expected.
        waitForPrintResult(null, PrinterErrorUtils.getCommunicationResultText(Communication.Result.ErrorOpenPort, detail));
        assertFalse(storedAsPrinted(1001));
        // An empty job folder proves nothing was sent to any printer.
        assertEquals(0, printerOut.getRoot().list().length);
    }

    @Test
    public void withNoPrinterSetUpPrintingSaysSo() throws Exception {
        // No printer setting is saved in this test, so the default one is used.
        OrderDetailActivity detail = openDetail(1001);

        pressPrint(detail);
        // Lets the snackbar be shown before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = detail.findViewById(R.id.snackbar_text);
        assertEquals(detail.getString(R.string.printer_not_setup), snackbar.getText().toString());
        assertFalse(storedAsPrinted(1001));
        assertEquals(0, printerOut.getRoot().list().length);
    }

    @Test
    public void thePendingListsPrintTilePrintsTheOrderAndOpensIt() throws Exception {
        useStarPrinter(STAR_PORT);
        CurrentOrdersActivity orders = openCurrentOrders();

        // the row's print tile, which the row shows once its order is accepted
        TestSupport.row(orders.findViewById(R.id.rv_orders), 1002).findViewById(R.id.layout_print).performClick();
        String receipt = waitForJob("star-1.bin");
        // peek leaves the Intent in place so it can be taken and checked below.
        TestSupport.waitFor("the order's detail screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        assertTrue(receipt, receipt.contains("Order: #1002"));
        assertTrue(receipt, receipt.contains("Alice Moreno"));
        assertTrue(storedAsPrinted(1002));
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the order through the "orderId" extra, with -1 returned when
        // the extra is absent.
        assertEquals(1002L, next.getLongExtra("orderId", -1));
    }

    @Test
    public void aFutureOrderPrintedFromItsListShowsItsPrintTimeOnItsRowOnly() throws Exception {
        useStarPrinter(STAR_PORT);
        // 1001 moved to three days ahead, after 1004
        Order later = TestSupport.storedOrder(1001);
        // 3 * 24 * 3600 * 1000 = 259,200,000 ms, computed in long because of the L suffix.
        later.setDeliveryTime(new Date(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L));
        later.update();
        FutureOrdersActivity future = Robolectric.buildActivity(FutureOrdersActivity.class).setup().get();
        RecyclerView list = future.findViewById(R.id.rv_orders);
        // Future orders are listed soonest due first, so 1004 now comes before 1001.
        assertEquals(Arrays.asList("1004", "1001"), TestSupport.shownOrderIds(list));

        TestSupport.row(list, 1004).findViewById(R.id.layout_print).performClick();
        assertTrue(waitForJob("star-1.bin").contains("Order: #1004"));
        TestSupport.waitFor("the order marked printed", () -> storedAsPrinted(1004));
        // The list is rebuilt so the row can show the print time that was just stored.
        future.refreshList();
        TestSupport.waitFor("the print time on its row", () -> TestSupport.row(list, 1004).findViewById(R.id.tv_print_status).getVisibility() == View.VISIBLE);

        // 1004 accepted elsewhere: 1001 takes its row
        Order accepted = TestSupport.storedOrder(1004);
        accepted.setStatus(OrderStatus.ACCEPTED.getValue());
        accepted.update();
        future.refreshList();
        TestSupport.waitFor("the list without 1004", () -> TestSupport.shownOrderIds(list).equals(Collections.singletonList("1001")));
        // RecyclerView reuses row views, so this checks that the row now showing 1001 does not
        // keep 1004's print time.
        assertEquals(View.GONE, TestSupport.row(list, 1001).findViewById(R.id.tv_print_status).getVisibility());
    }

    @Test
    public void acceptingFromThePendingListAutoPrintsTheOrderImage() throws Exception {
        useEpsonPrinter();
        CurrentOrdersActivity orders = openCurrentOrders();

        // Accepting the order also prints it, and the server records the acceptance.
        TestSupport.row(orders.findViewById(R.id.rv_orders), 1001).findViewById(R.id.layout_accept).performClick();
        String job = waitForJob("epson-1.bin");
        TestSupport.waitFor("the order marked printed", () -> storedAsPrinted(1001));
        assertEquals(OrderStatus.ACCEPTED.getValue(), server.order(1001).status);
        // the receipt goes to the printer as one image the paper's width, as tall as its text
        Matcher image = Pattern.compile("\\[image (\\d+)x(\\d+)]").matcher(job);
        assertTrue(job, image.find());
        // The image is 450 pixels wide. Its height only needs to exceed 100, since it depends on
        // the receipt's text.
        assertEquals(450, Integer.parseInt(image.group(1)));
        assertTrue(job, Integer.parseInt(image.group(2)) > 100);
        // A second find failing means the job holds exactly one image.
        assertFalse(job, image.find());
    }

    @Test
    public void theSalesSummaryPrints() throws Exception {
        useStarPrinter(STAR_PORT);
        // an order accepted now, so that today's report has sales at any time of day
        server.restaurant(3).isAutoAcceptOrder = true;
        server.addOrder();
        CurrentOrdersActivity orders = openCurrentOrders();
        shadowOf(orders).clickMenuItem(R.id.action_reports);
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        Spinner restaurants = reports.findViewById(R.id.spn_restaurant_type);
        // Selects the restaurant whose id is 3, wherever it sits in the spinner.
        for (int i = 0; i < restaurants.getCount(); i++) {
            if (((Restaurant) restaurants.getItemAtPosition(i)).getId() == 3) {
                restaurants.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The expected date is read from the screen, so the test works whatever date the picker
        // defaults to.
        String reportDate = ((TextView) reports.findViewById(R.id.tv_picker_date)).getText().toString();
        TestSupport.viewWithText(reports, reports.getString(R.string.lbl_get_report)).performClick();
        TestSupport.waitFor("the sales summary", () -> shadowOf(reports).peekNextStartedActivity() != null);
        SaleReportSummaryActivity summary = Robolectric.buildActivity(SaleReportSummaryActivity.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();

        summary.findViewById(R.id.layout_print).performClick();
        String receipt = waitForJob("star-1.bin");
        assertTrue(receipt, receipt.contains("Sales Summary"));
        assertTrue(receipt, receipt.contains("Report Date: " + reportDate));
    }

    @Test
    public void homesAcceptedOrdersPollPrintsANewAutoAcceptedOrderAndItsNoticeOpensIt() throws Exception {
        useStarPrinter(STAR_PORT);
        server.restaurant(3).isAutoAcceptOrder = true;
        ServerData.Order added = server.addOrder();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();

        // Runs the home screen's scheduled polling, whose acceptance of the added order triggers
        // the print.
        TestSupport.runHomeScheduler(home, 90);
        String receipt = waitForJob("star-1.bin");
        TestSupport.waitFor("the order marked as auto-accept printed", () -> {
            // Column 2 is AUTO_ACCEPT_PRINTED, which the poll sets after printing.
            try (Cursor row = orderRow(added.id)) {
                return row.getInt(2) == 1;
            }
        });
        assertTrue(receipt, receipt.contains("Order: #" + added.id));
        assertTrue(receipt, receipt.contains("Bob Ray"));
        assertTrue(receipt, receipt.contains("555-0100"));
        assertTrue(storedAsPrinted(added.id));
        // only the new order is printed, not the accepted orders the login brought
        assertEquals(receipt, receipt.indexOf("Order: #"), receipt.lastIndexOf("Order: #"));

        // The latest dialog is the new-order notice, and clicking its image's parent opens the
        // order.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ((View) notice.findViewById(R.id.iv_gif_new_order).getParent()).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The notice opens the order it announced, passing its id in the "orderId" extra.
        assertEquals(added.id, next.getLongExtra("orderId", -1));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        TestSupport.waitFor("the order's details", () -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        assertEquals("Bob Ray", ((TextView) detail.findViewById(R.id.tv_customer_name)).getText().toString());
    }
}
