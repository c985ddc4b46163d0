/*
 * Drives Star printers through IPrinter: it finds them on TCP, Bluetooth and USB, saves the chosen
 * one as the stored printer setting, tests the connection and prints receipts. search sets the
 * callback that registerPrinter reports to, so search must run before onPrinterSelected or
 * onDialogResult. print stores the orders and the callback in fields that the shared Communication
 * callback reads when the job ends. When the model name is unknown, a model dialog is shown and
 * its answer arrives in onDialogResult.
 */
package com.sytarix.printapp.printlogic;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sytarix.printapp.R;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.ReceiptType;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.starioextension.StarIoExt;

import java.util.ArrayList;
import java.util.List;

public class StarPrinter<T> implements IPrinter<T> {

    private String                      portName;
    private String                      portSettings;
    private StarIoExt.Emulation         emulation;
    private List<T>                     ordersToPrint;
    private Context                     context;
    private IPrinterPrintCallBack<T>    printCallBack;
    private IPrinterSearchCallBack      searchCallBack;
    private String                      printerType;
    private String                      modelName;
    private String                      macAddress;
    private ReceiptType                 receiptType;
    /**
     * Shared by every print job of this instance. It reads printCallBack and ordersToPrint only
     * when a result arrives, so the values from the latest print call are used. If destroy ran
     * first, the order list passed on is null.
     */
    private Communication.SendCallback callback = new Communication.SendCallback() {
        @Override
        public void onStatus(boolean result, Communication.Result communicateResult) {

            String msg = PrinterErrorUtils.getCommunicationResultText(communicateResult, context);
            printCallBack.printStatus(
                    msg,
                    result, ordersToPrint);
        }
    };

    StarPrinter(Context context, ReceiptType receiptType) {
        this.receiptType = receiptType;
        this.context = context;
        printerType = PrinterType.STAR.getValue();
    }

    /**
     * Starts one SearchTask per interface, so onSearchResults is called up to three times, each
     * time with only that interface's printers.
     */
    @Override
    public void search(IPrinterSearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
        String[] interfaces = {"TCP:", "BT:", "USB:"};
        for (String anInterface : interfaces) {
            new SearchTask().execute(anInterface);
        }
    }

    /**
     * A model of -1 means ModelCapability did not recognize the name. The user then picks a model
     * in a dialog, which needs context to be a FragmentActivity, and nothing is saved until
     * onDialogResult. A known model is saved right away.
     */
    @Override
    public void onPrinterSelected(PrinterSetting printerSetting) {
        modelName = printerSetting.getPrinterModel();
        int model = ModelCapability.getModel(modelName);

        portName = printerSetting.getPrinterPort();
        macAddress = printerSetting.getMacAddress();
        // Strips one pair of surrounding parentheses, so "(X)" becomes "X".
        if (null != macAddress && macAddress.startsWith("(") && macAddress.endsWith(")")) {
            macAddress = macAddress.substring(1, macAddress.length() - 1);
        }

        if (model == -1) {
            CommonModelSelectDialogFragment f = CommonModelSelectDialogFragment.newInstance("ModelSelectDialog0", printerType);
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            f.show(fm);
        } else {
            portSettings = ModelCapability.getPortSettings(model);
            emulation = ModelCapability.getEmulation(model);
            registerPrinter();
        }
    }

    @Override
    public void print(List<T> data, int noOfCopies, PrinterSetting printerSetting, IPrinterPrintCallBack<T> printCallBack) {
        this.printCallBack = printCallBack;
        this.ordersToPrint = data;
        sendPrintRequest(noOfCopies, printerSetting);
    }

    /**
     * Opens the port with a 1-second timeout and passes the status text to the callback on the
     * worker thread, not the main thread. The success flag is true in every branch, so the outcome
     * is carried only by the message. The list passed is always empty, and the port is released
     * even if retreiveStatus threw.
     */
    @Override
    public void testPrinterConnection(final PrinterSetting printerSetting, final IPrinterPrintCallBack<T> printCallBack) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                StarIOPort port = null;
                try {
                    int timeout = 1000;

                    port = StarIOPort.getPort(printerSetting.getPrinterPort(), printerSetting.getPrinterSetting(), timeout, context);

                    if (port == null) {
                        printCallBack.printStatus(context.getResources().getString(R.string.printer_not_connected), true, new ArrayList<T>());
                        return;
                    }

                    String msg = PrinterErrorUtils.getPrinterStatusText(port.retreiveStatus(), context);
                    printCallBack.printStatus(msg, true, new ArrayList<T>());
                } catch (StarIOPortException e) {
                    printCallBack.printStatus(e.getLocalizedMessage(), true, new ArrayList<T>());
                    e.printStackTrace();
                }

                if (port != null) {
                    try {
                        StarIOPort.releasePort(port);
                    } catch (StarIOPortException e) {
                    }
                }

            }
        });
    }

    private void sendPrintRequest(final int noOfCopies, final PrinterSetting printerSetting) {
        PrinterUtils printerUtils = new PrinterUtils(context);
        final StarIoExt.Emulation printerEmulation = printerUtils.getEmulationFromInt(printerSetting.getEmulation());
        // A dot-impact emulation gets 210, the same width SalesSummaryReceiptView checks for;
        // every other emulation gets 576.
        int paperWidth = printerEmulation == StarIoExt.Emulation.StarDotImpact ? 210 : 576;

        // Built on the calling thread with the current order list; only getReceipt runs later on
        // the worker.
        final ILocalizeReceipts localizeReceipts = new StarReceipts<>(paperWidth, ordersToPrint, context.getResources(),receiptType);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The receipt bytes are built on the worker thread. The result arrives through the
                // callback field above. Every job locks on the class, so jobs reach printers one
                // at a time.
                Communication.sendCommands(StarPrinter.class, localizeReceipts.getReceipt(noOfCopies, printerEmulation),
                        printerSetting.getPrinterPort(), printerSetting.getPrinterSetting(), 10000, context, callback);
            }
        });
    }

    @Override
    public void destroy() {
        ordersToPrint = null;
    }

    /**
     * Only the model dialog key is handled. The negative extra is checked first, so a cancel shows
     * a toast and saves nothing. A missing model extra falls back to -1.
     */
    @Override
    public void onDialogResult(String dialogKey, Intent intent) {
        switch (dialogKey) {
            case "ModelSelectDialog0":
                int modelSelection = intent.getIntExtra("bundle_selected_model", -1);
                if (intent.hasExtra("bundle_label_negative")) {
                    Toast.makeText(context, context.getString(R.string.printer_setup_canceled), Toast.LENGTH_LONG).show();
                    return;
                }
                portSettings = ModelCapability.getPortSettings(modelSelection);
                emulation = ModelCapability.getEmulation(modelSelection);
                registerPrinter();
                break;
        }
    }

    /**
     * Overwrites the single stored setting with the chosen model, port, MAC, port settings,
     * emulation and type, then signals the end of setup.
     */
    private void registerPrinter() {
        PrinterSettingHandler settingHandler = new PrinterSettingHandler(context);
        PrinterSetting printerSetting = settingHandler.getSinglePrinterSetting();
        printerSetting.setPrinterModel(modelName);
        printerSetting.setPrinterPort(portName);
        printerSetting.setMacAddress(macAddress);
        printerSetting.setPrinterSetting(portSettings);
        PrinterUtils printerUtils = new PrinterUtils(context);
        printerSetting.setEmulation(printerUtils.getEmulationInt(emulation));
        printerSetting.setPrinterType(printerType);
        settingHandler.savePrinterSetting(printerSetting);
        searchCallBack.onSearchCompleted();
    }

    private class SearchTask extends AsyncTask<String, Void, Void> {

        private List<PrinterSetting> printersList = new ArrayList<>();

        @Override
        protected Void doInBackground(String... params) {
            try {
                List<PortInfo> portList = StarIOPort.searchPrinter(params[0], context);
                for (PortInfo port : portList) {
                    PrinterSetting printerSetting = new PrinterSetting();
                    printerSetting.setPrinterType(PrinterType.STAR.getValue());
                    printerSetting.setPrinterModel(port.getModelName());
                    printerSetting.setPrinterPort(port.getPortName());
                    printerSetting.setMacAddress(port.getMacAddress());
                    printersList.add(printerSetting);
                }
            } catch (StarIOPortException e) {
                // A failure on this interface discards any partial results and reports an empty
                // list.
                printersList = new ArrayList<>();
            }
            return null;
        }

        /**
         * Runs on the main thread, so search results are delivered there.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            searchCallBack.onSearchResults(printersList);
        }
    }
}
