package com.sytarix.printapp.printlogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.sytarix.printapp.R;
import com.sytarix.printapp.businesslogic.ExceptionRecordHandler;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.ReceiptType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of an Epson printer that implements the IPrinter interface. Acts as the entry point into the Epson printers and provides printing functionality.
 */

public class EpsonPrinter<T> implements IPrinter<T>, ReceiveListener {

    private Context context;
    /**
     * Replaced on every initializeObject and set to null by finalizeObject. Every use checks it
     * for null first.
     */
    private Printer printer = null;
    private List<T> ordersToPrint;
    private IPrinterPrintCallBack<T> printCallBack;
    private IPrinterSearchCallBack searchCallBack;
    private String portName;
    private String printerSeries;
    /**
     * Always the EPSON value. It picks the Epson list in the model dialog and is stored with the
     * saved setting.
     */
    private String printerType;
    private String modelName;
    private String macAddress;
    private String portSetting;
    private ReceiptType receiptType;
    private ExceptionRecordHandler exceptionRecordHandler;


    // region Constructors.
    EpsonPrinter(Context context, ReceiptType receiptType) {
        this.context = context;
        this.receiptType = receiptType;
        printerType = PrinterType.EPSON.getValue();
        exceptionRecordHandler = new ExceptionRecordHandler(context);
    }

    // endregion

    // region Interface implementation methods.

    /**
     * Provides the functionality to complete printer discovery based on the selected printer discovered in the search method.
     *
     * @param selectedPrinter the selected printer represented as a {@link PrinterSetting}.
     */
    @Override
    public void onPrinterSelected(PrinterSetting selectedPrinter) {
        modelName = selectedPrinter.getPrinterModel();
        portName = selectedPrinter.getPrinterPort();
        macAddress = selectedPrinter.getMacAddress();

        // The tag must match the check in onDialogResult. The context must be a FragmentActivity.
        // Model, port and address wait in fields until the dialog answers and registerPrinter
        // saves them.
        CommonModelSelectDialogFragment commonModelSelectDialogFragment = CommonModelSelectDialogFragment.newInstance("ModelSelectDialog0", printerType);
        commonModelSelectDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Sets up the printer's discovery method and begins searching for printer.
     *
     * @param searchCallBack the printer search call back that will be notified of any update triggered by the discovery module.
     */
    @Override
    public void search(IPrinterSearchCallBack searchCallBack) {

        this.searchCallBack = searchCallBack;
        // Stops any discovery still running before a new one starts. It also clears ordersToPrint.
        destroy();
        try {
            FilterOption eposFilterOption = new FilterOption();
            eposFilterOption.setDeviceType(0);
            eposFilterOption.setEpsonFilter(0);
            Discovery.start(context, eposFilterOption, discoveryListener);
        } catch (Exception exception) {
            exceptionRecordHandler.insertException(exception);
            this.searchCallBack.onSearchCanceled(exception.getLocalizedMessage());
        }

    }

    private DiscoveryListener discoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo printerInfo) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    PrinterSetting printerSetting = new PrinterSetting();
                    printerSetting.setPrinterModel(printerInfo.getDeviceName());
                    printerSetting.setPrinterPort(printerInfo.getTarget());
                    // Address preference is MAC, then Bluetooth, then IP, all stored in the MAC
                    // field. If all three are empty, the field stays unset.
                    if (!TextUtils.isEmpty(printerInfo.getMacAddress())) {
                        printerSetting.setMacAddress(printerInfo.getMacAddress());
                    } else if (!TextUtils.isEmpty(printerInfo.getBdAddress())) {
                        printerSetting.setMacAddress(printerInfo.getBdAddress());
                    } else if (!TextUtils.isEmpty(printerInfo.getIpAddress())) {
                        printerSetting.setMacAddress(printerInfo.getIpAddress());
                    }

                    // Each device is reported on its own as a one-element list, one callback per
                    // device.
                    ArrayList<PrinterSetting> printers = new ArrayList<>();
                    printers.add(printerSetting);

                    searchCallBack.onSearchResults(printers);
                }
            });
        }
    };

    /**
     * Terminates any ongoing discovery operation initialized by the search method as well as cleaning up any remaining data.
     */
    @Override
    public void destroy() {
        // Retries only while stop fails with error status 6. Success or any other error ends the
        // loop, and that error is dropped.
        while (true) {
            try {
                Discovery.stop();
                break;
            } catch (Epos2Exception e) {
                if (e.getErrorStatus() == 6) {
                    // Discovery is still processing; retry stopping it.
                    continue;
                }
                break;
            }
        }
        ordersToPrint = null;
    }

    /**
     * A method used to trigger printing of the supplied list of orders.
     *
     * @param ordersToPrint   the list of orders to be printed out to the printer.
     * @param numberOfCopies  the number of copies to be printed for the supplied list of orders.
     * @param savedPrinter    the printer to be used for the print job.
     * @param printCallBack   the callback required for communicating any information regarding the status of the print.
     */
    @Override
    public void print(List<T> ordersToPrint, final int numberOfCopies, final PrinterSetting savedPrinter, IPrinterPrintCallBack<T> printCallBack) {

        this.printCallBack = printCallBack;
        this.ordersToPrint = ordersToPrint;

        // Only schedules the work. The final result arrives later through onPtrReceive.
        sendPrintRequest(numberOfCopies, savedPrinter);
    }

    /**
     * Method for testing if a printer connection can be established.
     *
     * @param printerSettings the printer settings used to connect.
     * @param printCallBack   The callback required for communicating any information regarding the status of the communication task to the client class.
     */
    @Override
    public void testPrinterConnection(PrinterSetting printerSettings, IPrinterPrintCallBack<T> printCallBack) {
        this.printCallBack = printCallBack;

        // initializeObject and connectPrinter report their own failures through the callback, so a
        // failure here just returns.
        if (!initializeObject(printerSettings)) {
            return;
        }

        if (!connectPrinter(printerSettings)) {
            return;
        }

        PrinterStatusInfo status = printer.getStatus();

        if (!isPrintable(status)) {
            sendCallBackStatus(PrinterErrorUtils.getEpsonPrinterStatusErrorText(status, context), false);
            try {
                printer.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            sendCallBackStatus(context.getString(R.string.printer_connected), false);
        }

        // Ends the transaction, disconnects and drops the printer object on both branches.
        disconnectPrinter();
    }

    // endregion

    // region Private methods.

    /**
     * The base stage of connecting and printing. Initializes the printer object, converts data and prints out order(s).
     *
     * @param numberOfCopies the amount of copies to print.
     * @param printerSetting the printer that will be used for printing.
     */

    private void sendPrintRequest(final int numberOfCopies, final PrinterSetting printerSetting) {
        // Creates a fresh Printer, discarding any previous one together with its buffered
        // commands.
        if (!initializeObject(printerSetting)) {
            return;
        }

        if (printer == null) {
            sendCallBackStatus(context.getString(R.string.printer_problem_reconnect), false);
            return;
        }

        // The receipt works on its own copy of the order list.
        final ILocalizeReceipts localizeReceipts = new EpsonReceipt<>(ordersToPrint, context.getResources(), receiptType);

        // Receipt building and sending run on AsyncTask's shared serial executor, off the caller's
        // thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The series is stored as a string. A non-numeric value throws
                    // NumberFormatException, which is caught and reported here.
                    localizeReceipts.getReceipt(numberOfCopies, printer, Integer.parseInt(printerSetting.getPrinterSeries()));
                } catch (Exception e) {
                    exceptionRecordHandler.insertExceptionWithSetting(e, printerSetting);
                    sendCallBackStatus(PrinterErrorUtils.getEpsonPrinterExceptionText(e, context), false);
                    return;
                }
                printData(printerSetting);
            }
        });
    }

    /**
     * Triggers the push of the final data constructed in the previous step towards the printer.
     *
     * @param printerSetting the printer that the orders will be printed to.
     */
    private void printData(PrinterSetting printerSetting) {
        // The steps run in a fixed order: buffer the commands, connect, check the status, then
        // send.
        if (printer == null) {
            sendCallBackStatus(context.getString(R.string.printer_not_connected), false);
            return;
        }

        if (!connectPrinter(printerSetting)) {
            return;
        }
        PrinterStatusInfo status = printer.getStatus();

        if (!isPrintable(status)) {
            sendCallBackStatus(PrinterErrorUtils.getEpsonPrinterStatusErrorText(status, context), false);
            try {
                printer.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // On success nothing is reported here. The outcome comes through onPtrReceive, which
            // also disconnects.
            printer.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception exception) {
            // On failure the connection is closed, but the printer object stays until the next
            // initializeObject.
            exceptionRecordHandler.insertExceptionWithSetting(exception, printerSetting);
            sendCallBackStatus(PrinterErrorUtils.getEpsonPrinterExceptionText(exception, context), false);
            try {
                printer.disconnect();
            } catch (Exception e) {
                return;
            }
        }

    }

    /**
     * Initializes the actual printer object using the given printer settings.
     *
     * @param printerSetting the selected physical printer.
     * @return a boolean value that indicates the status of the object initialization process.
     */
    private boolean initializeObject(PrinterSetting printerSetting) {
        // Any previous printer is disconnected (errors ignored) and finalized first. Both setting
        // strings must parse as ints. On a false return, printer may be null.
        try {
            if (printer != null) {
                try {
                    printer.disconnect();
                } catch (Exception e) {
                }
                finalizeObject();
            }

            printer = new Printer(Integer.parseInt(printerSetting.getPrinterSeries()), Integer.parseInt(printerSetting.getPrinterSetting()), context);
        } catch (Exception e) {
            sendCallBackStatus(PrinterErrorUtils.getEpsonPrinterExceptionText(e, context), false);
            exceptionRecordHandler.insertExceptionWithSetting(e, printerSetting);
            return false;
        }

        // Routes print results to onPtrReceive. finalizeObject removes this listener again.
        printer.setReceiveEventListener(this);
        return true;
    }

    /**
     * Finalizes the actual printer object.
     */
    private void finalizeObject() {
        if (printer == null) {
            return;
        }

        // Clears leftover commands and the listener, so a dropped object no longer calls back.
        printer.clearCommandBuffer();
        printer.setReceiveEventListener(null);
        printer = null;
    }

    /**
     * Utilizes the instantiated printer object in order to connect to the actual printer.
     *
     * @param printerSetting the selected physical printer.
     * @return a boolean value that indicates the status of the connection initialization process.
     */

    private boolean connectPrinter(PrinterSetting printerSetting) {
        // Stays false unless beginTransaction succeeds. When it stays false, the connection is
        // closed below.
        boolean isBeginTransaction = false;

        if (printer == null) {
            return false;
        }

        try {
            printer.connect(printerSetting.getPrinterPort(), Printer.PARAM_DEFAULT);
        } catch (Epos2Exception e) {
            exceptionRecordHandler.insertExceptionWithSetting(e, printerSetting);
            sendCallBackStatus(PrinterErrorUtils.getEpsonPrinterExceptionText(e, context), false);
            return false;
        }

        try {
            printer.beginTransaction();
            isBeginTransaction = true;
        } catch (Exception e) {
            exceptionRecordHandler.insertExceptionWithSetting(e, printerSetting);
            sendCallBackStatus(PrinterErrorUtils.getEpsonPrinterExceptionText(e, context), false);
        }

        if (!isBeginTransaction) {
            try {
                printer.disconnect();
            } catch (Epos2Exception e) {
                return false;
            }
            return false;
        }

        return true;
    }

    /**
     * Handles the disconnection process of the printer object.
     */
    private void disconnectPrinter() {
        if (printer == null) {
            return;
        }

        try {
            // endTransaction errors are only recorded. Disconnect and finalize still run, so the
            // object is always released.
            printer.endTransaction();
        } catch (final Exception e) {
            exceptionRecordHandler.insertException(e);
        }

        try {
            printer.disconnect();
        } catch (Exception e) {
        }

        finalizeObject();
    }

    /**
     * Sends a callback to the print callback indicating the result of the last operation.
     *
     * @param message       the result of the operation.
     * @param isPrintResult the indicator of the validation required for executing a print.
     */

    private void sendCallBackStatus(String message, boolean isPrintResult) {
        // printCallBack must be set first, which print and testPrinterConnection do. ordersToPrint
        // may be null after destroy or during a connection test.
        printCallBack.printStatus(message, isPrintResult, ordersToPrint);
    }

    /**
     * Validates if the conditions are met in order to continue the print or calibration operations. The conditions
     * are met when the printer's connection is established and also the printer is online.
     *
     * @param status the current status of the printer represented in {@link PrinterStatusInfo}.
     * @return a boolean value that indicates the status of the print ability of the printer.
     */
    private boolean isPrintable(PrinterStatusInfo status) {
        // Printable means connected and online. A null status counts as not printable, and no
        // other status fields are checked.
        boolean isPrintable = false;

        if (status == null) {
            return false;
        }

        if (status.getConnection() == Printer.FALSE) {
            isPrintable = false;
        } else if (status.getOnline() == Printer.FALSE) {
            isPrintable = false;
        } else {
            isPrintable = true;
        }

        return isPrintable;
    }

    // endregion

    // region Printer modal interface implementation methods.

    /**
     * Handles the DialogFragment result triggered by the printer model selection dialog.
     *
     * @param tag    the tag of the DialogFragment that has publishes the result.
     * @param result contains the data obtained from the selected model.
     */
    @Override
    public void onDialogResult(String tag, Intent result) {
        // Results from any other dialog are ignored.
        if (!tag.equals("ModelSelectDialog0")) {
            return;
        }

        // Nothing is saved in this branch; only a toast is shown.
        if (result.hasExtra("bundle_label_negative")) {
            Toast.makeText(context, context.getString(R.string.printer_not_setup), Toast.LENGTH_LONG).show();
        } else {
            // The model constant becomes the series string, so 15 becomes "15". A missing extra
            // gives "0". The port setting is always "0", parsed later as the second Printer
            // argument.
            printerSeries = String.valueOf(result.getIntExtra("bundle_selected_model", 0));
            portSetting = String.valueOf(0);
            registerPrinter();
        }
    }

    // endregion

    // region Epson printer event receiver.

    /**
     * Handles all print status update callbacks.
     *
     * @param printer    the printer currently being used to print the orders.
     * @param code       the status code of the print job.
     * @param status     the printer status of the operating printer.
     * @param printJobId the print job ID of the current print job.
     */
    @Override
    public void onPtrReceive(Printer printer, final int code, final PrinterStatusInfo status, final String printJobId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
                final boolean result;
                // Only CODE_SUCCESS counts as success. The message joins the code text and the
                // status text with a newline.
                if (code == Epos2CallbackCode.CODE_SUCCESS) {
                    result = true;
                } else {
                    result = false;
                }

                sendCallBackStatus(PrinterErrorUtils.getEpsonPrinterStateErrorText(code, context) + "\n" + PrinterErrorUtils.getEpsonPrinterStatusErrorText(status, context), result);

                // Runs after every print result, success or not.
                disconnectPrinter();
            }
        });

    }

    // endregion

    private void registerPrinter() {
        // Overwrites the single stored setting with the selection. This needs searchCallBack,
        // which only search sets.
        PrinterSettingHandler printerSettingHandler = new PrinterSettingHandler(context);
        PrinterSetting foundPrinter = printerSettingHandler.getSinglePrinterSetting();
        foundPrinter.setPrinterModel(modelName);
        foundPrinter.setPrinterSeries(printerSeries);
        foundPrinter.setPrinterPort(portName);
        foundPrinter.setMacAddress(macAddress);
        foundPrinter.setPrinterSetting(portSetting);
        foundPrinter.setPrinterType(printerType);
        printerSettingHandler.savePrinterSetting(foundPrinter);
        searchCallBack.onSearchCompleted();
    }
}
