/*
 * Shows a sales summary report handed over in the launching intent and lets the user print it.
 * init reads a serialized SalesResponseBean and copies its per-payment-method summary rows. It
 * then fills the totals section with populateSalesInfo and the per-order list with
 * populateOrdersInfo, and wires the print button. populateSalesInfo builds the grand totals by
 * feeding each row to calculateTotal, which adds into a newly constructed DTO. Printing reads the
 * stored printer setting, builds a printer through PrinterFactory on first use and keeps it in a
 * field, and a callback reports the result.
 */
package com.sytarix.printapp.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.beans.SalesResponseBean;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.dto.SalesReportOrdersDTO;
import com.sytarix.printapp.dto.SalesReportSummaryDTO;
import com.sytarix.printapp.printlogic.IPrinter;
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.printlogic.PrinterFactory;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.PaymentMethod;
import com.sytarix.printapp.util.ReceiptType;
import com.sytarix.printapp.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SaleReportSummaryActivity - Print sales summary
 */
public class SaleReportSummaryActivity extends BaseAppCompatActivity {
    /**
     * Per-payment-method summary rows copied from the bean; init replaces a missing list with an
     * empty one, so later loops see an empty list rather than null.
     */
    private ArrayList<SalesReportSummaryDTO> orderSummary;
    /**
     * Whole report received under the "orderSummary" extra; it is assigned only when the intent
     * carries extras.
     */
    private SalesResponseBean salesResponse;
    /**
     * Printer built on the first successful print request and reused by every later tap, so it
     * keeps the type read from the setting at that time.
     */
    private IPrinter<SalesResponseBean> printer;
    /**
     * Runs when a print job reports back: it closes the progress dialog opened in sendPrintRequest
     * and shows the returned message with an OK button, whatever the status.
     */
    IPrinterPrintCallBack singleOrderPrintCallBack = new IPrinterPrintCallBack<SalesResponseBean>() {
        @Override
        public void printStatus(String message, boolean status, List<SalesResponseBean> data) {
            super.printStatus(message, status, data);
            hideProgressDialog();
            InfoDialogUtil.showSimpleInfoDialog(context, message, context.getString(R.string.ok));
        }
    };

    @Override
    void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_report_summary);
        Bundle bundle = getIntent().getExtras();
        orderSummary = null;
        if (bundle != null) {
            // The extra key says "orderSummary" but it holds the full SalesResponseBean, including
            // the date, times and order details used below.
            salesResponse = (SalesResponseBean) bundle.getSerializable("orderSummary");
        }
        if (salesResponse != null && salesResponse.getOrderSummary() != null) {
            // Copying into a new ArrayList keeps this screen's list separate from the bean's own
            // list object.
            orderSummary = new ArrayList<>(salesResponse.getOrderSummary());
        } else {
            orderSummary = new ArrayList<>();
        }
        if (orderSummary != null) {
            // Summary totals must be filled before the order rows; both read salesResponse
            // directly.
            populateSalesInfo();
            populateOrdersInfo();
        }

        // Print Button
        FontManager.markAsIconContainer(findViewById(R.id.tv_print_icon), FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        LinearLayout layoutPrint = findViewById(R.id.layout_print);
        // With no summary rows there is nothing to print, so the print container is disabled.
        if (orderSummary == null || orderSummary.size() == 0) {
            layoutPrint.setEnabled(false);
        }
        layoutPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; the progress dialog is closed again by
                // singleOrderPrintCallBack.
                sendPrintRequest();
            }
        });
    }

    private void populateSalesInfo() {
        String date = salesResponse.getDate();
        String startTime = salesResponse.getStartTime();
        String endTime = salesResponse.getEndTime();
        TextView tvSaleReportDate = findViewById(R.id.tv_report_date);
        TextView tvSalesCash = findViewById(R.id.tv_sales_cash);
        TextView tvSalesCredit = findViewById(R.id.tv_sales_credit);
        TextView tvSalesTotal = findViewById(R.id.tv_sales_total);
        TextView tvCashOrder = findViewById(R.id.tv_sales_orders_cash);
        TextView tvCreditOrder = findViewById(R.id.tv_sales_orders_credit);
        TextView tvTotalOrders = findViewById(R.id.tv_sales_orders_total);
        TextView tvSalesTax = findViewById(R.id.tv_sales_tax);
        TextView tvSalesTip = findViewById(R.id.tv_sales_tip);
        TextView tvSalesDiscount = findViewById(R.id.tv_sales_discount);
        TextView tvSalesDeliveryFee = findViewById(R.id.tv_sales_delivery_fee);
        TextView tvSalesRefund = findViewById(R.id.tv_sales_refund);
        TextView tvSalesAddOns = findViewById(R.id.tv_sales_addons);
        TextView tvProcessingFee = findViewById(R.id.tv_processing_fee);
        TextView tvDDfee = findViewById(R.id.tv_dd_fee);
        TextView tvMeteredRate = findViewById(R.id.tv_metered_rate);
        TextView tvSquareFee = findViewById(R.id.tv_square_fee);

        // Cash and credit start as "$0" and zero orders so they still read correctly when no row
        // matches that payment method.
        tvSalesCash.setText(getString(R.string.sales_cash, "$0"));
        tvSalesCredit.setText(getString(R.string.sales_credit, "$0"));
        tvCashOrder.setText(getString(R.string.sales_orders_cash, 0));
        tvCreditOrder.setText(getString(R.string.sales_orders_credit, 0));
        tvSaleReportDate.setText(getString(R.string.sales_report_date, date, startTime, endTime));


        SalesReportSummaryDTO totalSummary = new SalesReportSummaryDTO();

        // Each row overwrites the cash or credit labels when its method matches
        // case-insensitively, so if two rows share a method the later one wins there.
        // calculateTotal still adds every row, including rows of other methods.
        for (SalesReportSummaryDTO salesReportSummaryDTO : orderSummary) {
            if (salesReportSummaryDTO.getPaymentMethod().equalsIgnoreCase(PaymentMethod.CASH.getValue())) {
                tvSalesCash.setText(getString(R.string.sales_cash, Utils.getAmountWithCurrency(salesReportSummaryDTO.getTotal())));
                tvCashOrder.setText(getString(R.string.sales_orders_cash, salesReportSummaryDTO.getTotalOrders()));
            } else if (salesReportSummaryDTO.getPaymentMethod().equalsIgnoreCase(PaymentMethod.CREDIT.getValue())) {
                tvSalesCredit.setText(getString(R.string.sales_credit, Utils.getAmountWithCurrency(salesReportSummaryDTO.getTotal())));
                tvCreditOrder.setText(getString(R.string.sales_orders_credit, salesReportSummaryDTO.getTotalOrders()));
            }

            // Example: a cash row with total 40 over 3 orders and a credit row with total 60 over
            // 2 orders leave totalSummary at total 100 and 5 orders. These are shown below through
            // Utils.getAmountWithCurrency.
            calculateTotal(totalSummary, salesReportSummaryDTO);
        }

        tvSalesTotal.setText(getString(R.string.sales_total, Utils.getAmountWithCurrency(totalSummary.getTotal())));
        tvTotalOrders.setText(getString(R.string.sales_orders_total, totalSummary.getTotalOrders()));
        tvSalesTax.setText(getString(R.string.sales_taxes, Utils.getAmountWithCurrency(totalSummary.getTaxTotal())));
        tvSalesTip.setText(getString(R.string.sales_tips, Utils.getAmountWithCurrency(totalSummary.getTip())));
        tvSalesDiscount.setText(getString(R.string.sales_discount, Utils.getAmountWithCurrency(totalSummary.getDiscountTotal())));
        tvSalesDeliveryFee.setText(getString(R.string.sales_deliveryfee, Utils.getAmountWithCurrency(totalSummary.getDeliveryTotal())));
        tvSalesRefund.setText(getString(R.string.sales_refund, Utils.getAmountWithCurrency(totalSummary.getRefundTotal())));
        tvSalesAddOns.setText(getString(R.string.sales_addons, Utils.getAmountWithCurrency(totalSummary.getAddonTotal())));
        tvDDfee.setText(getString(R.string.sales_dd_fee, Utils.getAmountWithCurrency(totalSummary.getDdFee())));

        tvProcessingFee.setText(getString(R.string.sales_processing_fee, Utils.getAmountWithCurrency(totalSummary.getProcessingFee())));
        tvMeteredRate.setText(getString(R.string.sales_metered_rate, Utils.getAmountWithCurrency(totalSummary.getMeteredRate())));
        // The Square fee line appears only when the summed fee is positive. It is hidden with
        // GONE, so it takes no space, while processing fee and metered rate always show.
        if (totalSummary.getSquareFee() > 0) {
            tvSquareFee.setText(getString(R.string.sales_square_fee, Utils.getAmountWithCurrency(totalSummary.getSquareFee())));
        } else {
            tvSquareFee.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one id and amount row per order to layout_orders and counts orders by type for the
     * delivery, pickup and dine-in labels.
     */
    private void populateOrdersInfo() {
        TextView tvSalesDelivery = findViewById(R.id.tv_sales_orders_delivery);
        TextView tvSalesPickup = findViewById(R.id.tv_sales_orders_pickup);
        TextView tvSalesDineIn = findViewById(R.id.tv_sales_orders_dinein);
        LinearLayout layoutOrders = findViewById(R.id.layout_orders);
        int deliveryCount = 0, pickupCount = 0, dineInCount = 0;
        LinearLayout orderDetail;
        TextView orderId;
        TextView orderTotal;

        for (SalesReportOrdersDTO salesReportOrdersDTO : salesResponse.getOrderDetail()) {
            // Rows whose payment method is exactly "All" are skipped. The test is case-sensitive,
            // unlike the other comparisons here, and the skipped rows add neither a count nor a
            // list row.
            if (salesReportOrdersDTO.getPaymentMethod().equals("All"))
                continue;
            String orderType = salesReportOrdersDTO.getOrderType();
            // Order types are matched ignoring case; a type outside the three counted ones still
            // gets a list row but adds to no counter.
            if (orderType.equalsIgnoreCase(OrderType.PICKUP.getValue()))
                pickupCount++;
            else if (orderType.equalsIgnoreCase(OrderType.DELIVERY.getValue()))
                deliveryCount++;
            else if (orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue()))
                dineInCount++;

            orderDetail = new LinearLayout(context);
            orderDetail.setOrientation(LinearLayout.HORIZONTAL);
            // A weight sum of 2 with weight 1 on each child splits the row evenly between the
            // order id and the amount.
            orderDetail.setWeightSum(2);

            orderId = new TextView(context);
            orderId.setText(String.valueOf(salesReportOrdersDTO.getOrderID()));
            LinearLayout.LayoutParams idParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            orderId.setLayoutParams(idParam);
            orderId.setGravity(Gravity.START);
            orderDetail.addView(orderId);

            orderTotal = new TextView(context);
            LinearLayout.LayoutParams amntParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            orderTotal.setLayoutParams(amntParam);
            orderTotal.setGravity(Gravity.START);
            orderTotal.setText(Utils.getAmountWithCurrency(salesReportOrdersDTO.getTotal()));
            orderDetail.addView(orderTotal);

            layoutOrders.addView(orderDetail);
        }
        // Counts are put into the string resources with String.format, so each resource needs one
        // integer placeholder.
        tvSalesDelivery.setText(String.format(getString(R.string.sales_orders_delivery), deliveryCount));
        tvSalesPickup.setText(String.format(getString(R.string.sales_orders_pickup), pickupCount));
        tvSalesDineIn.setText(String.format(getString(R.string.sales_orders_dinein), dineInCount));
    }

    /**
     * Builds one bordered table row of 12 centered columns in a fixed order: payment method, order
     * count, processing fee, card fee, order total, tax, tip, discount, delivery, refund, add-ons,
     * total.
     */
    private TableRow renderTableRow(SalesReportSummaryDTO item) {
        TableRow tableRow = new TableRow(context);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
        tableRow.setLayoutParams(lp);

        tableRow.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_bottom_blue));

        tableRow.addView(addColumn(item.getPaymentMethod()));
        tableRow.addView(addColumn(String.valueOf(item.getTotalOrders())));

        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getProcessingFee())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getcCfee())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getOrderTotal())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getTaxTotal())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getTip())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getDiscountTotal())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getDeliveryTotal())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getRefundTotal())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getAddonTotal())));
        tableRow.addView(addColumn(Utils.getAmountWithCurrency(item.getTotal())));
        return tableRow;
    }

    /**
     * Adds every numeric field of item into totalSummary in place, so calling it once per row
     * leaves totalSummary holding column sums. Fields such as card fee and order total are summed
     * even though populateSalesInfo does not display them.
     */
    private void calculateTotal(SalesReportSummaryDTO totalSummary, SalesReportSummaryDTO item) {
        totalSummary.setTotalOrders(totalSummary.getTotalOrders() + item.getTotalOrders());
        totalSummary.setProcessingFee(totalSummary.getProcessingFee() + item.getProcessingFee());
        totalSummary.setcCfee(totalSummary.getcCfee() + item.getcCfee());
        totalSummary.setOrderTotal(totalSummary.getOrderTotal() + item.getOrderTotal());
        totalSummary.setTaxTotal(totalSummary.getTaxTotal() + item.getTaxTotal());
        totalSummary.setTip(totalSummary.getTip() + item.getTip());
        totalSummary.setDiscountTotal(totalSummary.getDiscountTotal() + item.getDiscountTotal());
        totalSummary.setDeliveryTotal(totalSummary.getDeliveryTotal() + item.getDeliveryTotal());
        totalSummary.setRefundTotal(totalSummary.getRefundTotal() + item.getRefundTotal());
        totalSummary.setAddonTotal(totalSummary.getAddonTotal() + item.getAddonTotal());
        totalSummary.setTotal(totalSummary.getTotal() + item.getTotal());
        totalSummary.setDdFee(totalSummary.getDdFee() + item.getDdFee());
        totalSummary.setMeteredRate(totalSummary.getMeteredRate() + item.getMeteredRate());
        totalSummary.setSquareFee(totalSummary.getSquareFee() + item.getSquareFee());
    }

    private TextView addColumn(String text) {
        // Padding of 5 is given in pixels, so the spacing does not scale with screen density.
        TextView tvColumn = new TextView(this);
        tvColumn.setText(text);
        tvColumn.setGravity(Gravity.CENTER);
        tvColumn.setPadding(5, 5, 5, 5);
        return tvColumn;
    }

    @Override
    String getToolbarTitle() {
        // Title shown in the toolbar managed by BaseAppCompatActivity.
        return getString(R.string.title_sale_summary);
    }

    @Override
    void backPressed(View view) {
        // Toolbar back action simply closes this screen and returns to the previous one.
        finish();
    }

    /**
     * Prints only when the stored setting names a printer model; an empty or null model shows a
     * "printer not set up" snackbar instead.
     */
    private void sendPrintRequest() {
        PrinterSettingHandler printerSettingHandler = new PrinterSettingHandler(context);
        PrinterSetting printerSetting = printerSettingHandler.getSinglePrinterSetting();
        if (!TextUtils.isEmpty(printerSetting.getPrinterModel())) {
            if (printer == null) {
                PrinterFactory<SalesResponseBean> printerFactory = new PrinterFactory<>();
                // The printer is made from the setting's printer type with the SALESSUMMARY
                // receipt type, which selects how the sales report is laid out.
                printer = printerFactory.getPrinter(printerSetting.getPrinterType(), context, ReceiptType.SALESSUMMARY);
            }
            // If the factory returns no printer, nothing is sent and no dialog or message appears.
            if (printer != null) {
                showProgressDialog(context.getString(R.string.sending_print_request));
                // The whole report is sent as a one-element list, matching the list-based print
                // call; the result comes back through singleOrderPrintCallBack.
                printer.print(Collections.singletonList(salesResponse), 1, printerSetting, singleOrderPrintCallBack);
            }
        } else {
            hideProgressDialog();
            showSnackBar(getString(R.string.printer_not_setup), Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps Android from showing an options menu for this screen.
        return false;
    }

}
