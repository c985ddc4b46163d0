/*
 * Lists the printers found by a search and lets the user pick one and test its connection. init
 * gets a printer implementation from PrinterFactory for the printer-type extra and starts a
 * search. The activity is its own search callback, so results are appended to the shared list
 * behind the adapter. Tapping a row passes that setting to the printer object, dialog results are
 * forwarded to it, and it is destroyed with the activity. The connection test uses the stored
 * printer setting and shows the returned status as a toast on the main thread.
 */
package com.sytarix.printapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.adapters.PrintersListAdapter;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.fragments.CommonAlertDialogFragment;
import com.sytarix.printapp.printlogic.IPrinter;
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.printlogic.IPrinterSearchCallBack;
import com.sytarix.printapp.printlogic.PrinterFactory;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.ReceiptType;

import java.util.ArrayList;
import java.util.List;

public class PrinterSettingActivity extends BaseAppCompatActivity implements IPrinterSearchCallBack, CommonAlertDialogFragment.Callback {

    private PrintersListAdapter rvAdapter;
    private List<PrinterSetting> listPR;
    /**
     * Set to null in onDestroy, which is why onDialogResult checks it before use.
     */
    private IPrinter<Order> printer;
    private String printerType = PrinterType.STAR.getValue();
    private Button btnTestConnection;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_printer_setting);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, or with a bundle without "printerType", the STAR value is used.
            printerType = bundle.getString(Constants.KEY_PRINTER_TYPE, PrinterType.STAR.getValue());
        }
        PrinterFactory<Order> factory = new PrinterFactory<>();
        printer = factory.getPrinter(printerType, context, ReceiptType.ORDERDETAIL);
        ImageButton btnReload = findViewById(R.id.btn_reload);
        btnTestConnection = findViewById(R.id.btn_test_connection);
        btnReload.setVisibility(View.VISIBLE);

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePrinterList();
            }
        });
        listPR = new ArrayList<>();
        RecyclerView rvPrinters = findViewById(R.id.rv_printers);
        // The adapter wraps listPR itself, so each clear or addAll is followed by
        // notifyDataSetChanged.
        rvAdapter = new PrintersListAdapter(listPR, new PrintersListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PrinterSetting item) {
                printer.onPrinterSelected(item);
            }
        });
        rvPrinters.setLayoutManager(new LinearLayoutManager(context));
        rvPrinters.setAdapter(rvAdapter);

        updatePrinterList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != printer) {
            printer.destroy();
            printer = null;
        }
    }

    public void testPrinterConnection(View view) {
        PrinterSettingHandler psHandler = new PrinterSettingHandler(context);
        PrinterSetting printerSetting = psHandler.getSinglePrinterSetting();
        // The test is silently skipped when there is no stored setting or its printer type is
        // empty.
        if (printerSetting != null) {
            if (!TextUtils.isEmpty(printerSetting.getPrinterType())) {
                printer.testPrinterConnection(printerSetting, new IPrinterPrintCallBack<Order>() {
                    @Override
                    public void printStatus(final String statusMsg, final boolean status, List<Order> failedOrders) {
                        // A Handler on the main looper ensures the toast is shown on the UI
                        // thread, whichever thread the callback arrives on.
                        final Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(statusMsg, Toast.LENGTH_LONG);
                            }
                        });
                    }
                });
            }
        }
    }

    private void updatePrinterList() {
        // Old rows are cleared before each search so that a reload does not duplicate entries.
        listPR.clear();
        rvAdapter.notifyDataSetChanged();
        printer.search(this);
        // The progress dialog is shown only for STAR printers. valueOf throws
        // IllegalArgumentException if the upper-cased type matches no constant.
        if (PrinterType.valueOf(printerType.toUpperCase()) == PrinterType.STAR) {
            showProgressDialog(getString(R.string.getting_printers));
        }
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_printer_setting);
    }

    @Override
    public void onDialogResult(String tag, Intent data) {
        if (null != printer) {
            printer.onDialogResult(tag, data);
        }
    }

    @Override
    void backPressed(View view) {
        finish();
    }

    @Override
    public void onSearchResults(List<PrinterSetting> printersList) {
        // Results are appended to the list, and the first batch hides the progress dialog.
        listPR.addAll(printersList);
        rvAdapter.notifyDataSetChanged();
        hideProgressDialog();
    }

    @Override
    public void onSearchCompleted() {
        // Completion only shows a toast and leaves the list unchanged.
        showToast(getString(R.string.printer_setup_completed), Toast.LENGTH_LONG);
    }

    @Override
    public void onSearchCanceled(String failReason) {
        // An empty reason shows no toast, but the progress dialog is still hidden.
        if (!TextUtils.isEmpty(failReason)) {
            showToast(failReason, Toast.LENGTH_LONG);
        }
        hideProgressDialog();
    }
}
