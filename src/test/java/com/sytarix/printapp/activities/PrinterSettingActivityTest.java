/*
 * Covers choosing a printer from Settings. setUp sets three system properties, for the two printer
 * types' search results and an output folder, then starts a server, logs in, and opens Settings
 * from Home's settings button. choosePrinterType selects a type in the spinner and builds the
 * printer list that Settings starts, and selectFoundPrinter waits for the single search result and
 * taps it. Each test then reads the saved setting back through PrinterSettingHandler and checks
 * the completion toast, a model dialog, or the connection status. tearDown clears the properties,
 * which would otherwise outlive the test.
 */
package com.sytarix.printapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.TestSupport;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.PrinterSetting;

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
import org.robolectric.shadows.ShadowToast;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PrinterSettingActivityTest {

    /**
     * A new folder for each test, removed by JUnit afterwards; its path is passed on through
     * printer.stub.out.
     */
    @Rule
    public TemporaryFolder printerOut = new TemporaryFolder();

    private OrderServer server;
    private SettingActivity settings;

    /**
     * One stand-in printer of each kind, then logs in and opens the settings from home.
     */
    @Before
    public void setUp() throws Exception {
        // Each value has three parts split by "|". The tests expect the first part back as the
        // saved port and the other two as the MAC address and model.
        System.setProperty("printer.stub.star", "TCP:star-printer|00:11:62:00:00:01|SP742");
        // Here the model comes second and the MAC address last, the reverse of the property above,
        // as the Epson test's assertions show.
        System.setProperty("printer.stub.epson", "TCP:epson-printer|TM-m30|00:26:AB:00:00:02");
        System.setProperty("printer.stub.out", printerOut.getRoot().getPath());
        server = TestSupport.startServerForApp();
        Intent homeIntent = TestSupport.logIn(TestSupport.launcher());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        home.get().findViewById(R.id.btn_setting).performClick();
        Intent settingsIntent = shadowOf(home.get()).getNextStartedActivity();
        // Home is destroyed once the settings intent is captured, so only Settings stays live for
        // the tests.
        home.pause().stop().destroy();
        settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Each setUp sets these again, so clearing them keeps one test's values, such as an
        // override, out of the next.
        System.clearProperty("printer.stub.star");
        System.clearProperty("printer.stub.epson");
        System.clearProperty("printer.stub.out");
    }

    /**
     * Chooses the printer type in the settings' spinner and opens the printer list it starts.
     */
    private PrinterSettingActivity choosePrinterType(String type) throws Exception {
        Spinner types = settings.findViewById(R.id.spn_printer_type);
        for (int i = 0; i < types.getCount(); i++) {
            // Items are compared as strings, so the spinner's entries must be the type names.
            if (type.equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
        // The printer list starts from the selection callback and not at once, so the test waits
        // for a started intent.
        TestSupport.waitFor("the printer list", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrinterSettingActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent Settings sent, so the list gets the chosen type from it.
        return Robolectric.buildActivity(PrinterSettingActivity.class, next).setup().get();
    }

    /**
     * Waits for the search to list the stand-in printer and selects it.
     */
    private void selectFoundPrinter(PrinterSettingActivity printers, String model) throws Exception {
        RecyclerView list = printers.findViewById(R.id.rv_printers);
        // Results arrive asynchronously; the main looper is then idled so the RecyclerView lays
        // out the row before it is fetched by position.
        TestSupport.waitFor("the found printer", () -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Exactly one result is expected, since each property lists one printer.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(model, ((TextView) row.itemView.findViewById(R.id.tv_model_name)).getText().toString());
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PrinterSetting savedSetting() {
        return new PrinterSettingHandler(TestSupport.app()).getSinglePrinterSetting();
    }

    @Test
    public void choosingStarListsTheStarPrinterAndSelectingItSavesIt() throws Exception {
        PrinterSettingActivity printers = choosePrinterType("Star");
        selectFoundPrinter(printers, "SP742");

        PrinterSetting saved = savedSetting();
        assertEquals("Star", saved.getPrinterType());
        assertEquals("SP742", saved.getPrinterModel());
        assertEquals("TCP:star-printer", saved.getPrinterPort());
        assertEquals("00:11:62:00:00:01", saved.getMacAddress());
        assertEquals(printers.getString(R.string.printer_setup_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownStarModelIsAskedForAndSavedWithTheChosenModel() throws Exception {
        // Overrides setUp's value before the list starts, giving a model name this test treats as
        // unknown.
        System.setProperty("printer.stub.star", "TCP:star-printer|00:11:62:00:00:01|Star Printer X");
        PrinterSettingActivity printers = choosePrinterType("Star");
        selectFoundPrinter(printers, "Star Printer X");

        AlertDialog models = (AlertDialog) ShadowDialog.getLatestDialog();
        // The model dialog lists the series in a fixed order, and positions 1 and 16 are checked
        // against their resources.
        assertEquals(printers.getString(R.string.starrseries_mc_print3), models.getListView().getItemAtPosition(1).toString());
        assertEquals(printers.getString(R.string.starrseries_bsc10), models.getListView().getItemAtPosition(16).toString());
        // Clicking position 16 picks that series, and the saved model keeps the found name.
        shadowOf(models.getListView()).performItemClick(16);
        shadowOf(Looper.getMainLooper()).idle();

        PrinterSetting saved = savedSetting();
        assertEquals("Star", saved.getPrinterType());
        assertEquals("Star Printer X", saved.getPrinterModel());
        assertEquals("TCP:star-printer", saved.getPrinterPort());
        // a BSC10 is a desktop ESC/POS printer, opened with no port setting (an SM-L300 is "Portable")
        assertEquals("", saved.getPrinterSetting());
        assertEquals(printers.getString(R.string.printer_setup_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingEpsonListsTheEpsonPrinterAndItsModelChoiceSavesIt() throws Exception {
        PrinterSettingActivity printers = choosePrinterType("Epson");
        selectFoundPrinter(printers, "TM-m30");

        AlertDialog models = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(printers.getString(R.string.printerseries_m30), models.getListView().getItemAtPosition(1).toString());
        // Position 1 is the series whose resource was checked just above.
        shadowOf(models.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        PrinterSetting saved = savedSetting();
        assertEquals("Epson", saved.getPrinterType());
        assertEquals("TM-m30", saved.getPrinterModel());
        assertEquals("TCP:epson-printer", saved.getPrinterPort());
        assertEquals("00:26:AB:00:00:02", saved.getMacAddress());
        // The saved series matches the position clicked, 1.
        assertEquals("1", saved.getPrinterSeries());
        assertEquals(printers.getString(R.string.printer_setup_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theConnectionTestReportsTheSavedPrintersStatus() throws Exception {
        PrinterSettingActivity printers = choosePrinterType("Star");
        selectFoundPrinter(printers, "SP742");

        printers.findViewById(R.id.btn_test_connection).performClick();
        String connected = printers.getString(R.string.printer_connected);
        // The status arrives asynchronously, so the test polls the latest toast until it reads the
        // connected text.
        TestSupport.waitFor("the connection status", () -> connected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openedWithoutAPrinterTypeItListsTheStarPrinters() throws Exception {
        // Built with no intent, the list still searches and finds the printer named by the first
        // property, which shows the type it falls back to.
        PrinterSettingActivity printers = Robolectric.buildActivity(PrinterSettingActivity.class).setup().get();
        selectFoundPrinter(printers, "SP742");
        assertEquals("SP742", savedSetting().getPrinterModel());
    }
}
