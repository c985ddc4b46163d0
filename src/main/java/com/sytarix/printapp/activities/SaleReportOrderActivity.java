/*
 * Shows a table of sales-report orders passed in the intent as a serialized list under
 * "orderDetail". addRows inserts one row per entry, starting after the table's first child.
 * Entries whose payment method is "All" are sub-total rows, and their amounts are summed into a
 * synthesized "Total" row appended at the end. renderTableRow picks each row's label, date format
 * and payment text from that payment method.
 */
package com.sytarix.printapp.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sytarix.printapp.R;
import com.sytarix.printapp.dto.SalesReportOrdersDTO;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.Utils;

import java.util.ArrayList;

public class SaleReportOrderActivity extends BaseAppCompatActivity {

    private TableLayout tableLayout;

    @Override
    void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_report_order);
        Bundle extras = getIntent().getExtras();
        ArrayList<SalesReportOrdersDTO> orders = null;
        if (extras != null) {
            // The list arrives through Java serialization, so it must be an ArrayList of
            // SalesReportOrdersDTO.
            orders = (ArrayList<SalesReportOrdersDTO>) extras.getSerializable("orderDetail");
        }
        tableLayout = findViewById(R.id.tl_sale_orders);
        addRows(orders);
    }

    /**
     * Rows go in at index i + 1 so that index 0 stays the table's existing first child. The total
     * row lands after the last order. Only "All" rows are summed, so separate order rows do not
     * add to the total.
     */
    private void addRows(ArrayList<SalesReportOrdersDTO> orders) {
        SalesReportOrdersDTO total = new SalesReportOrdersDTO();
        total.setPaymentMethod("Total");
        for (int i = 0; i < orders.size(); i++) {
            SalesReportOrdersDTO dto = orders.get(i);
            tableLayout.addView(renderTableRow(dto), i + 1);
            if (dto.getPaymentMethod().equals("All")) {
                calculateTotal(total, dto);
            }
        }
        tableLayout.addView(renderTableRow(total), orders.size() + 1);
    }

    private TableRow renderTableRow(SalesReportOrdersDTO dto) {
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_bottom_blue));

        String pattern;
        String payment;
        // "All" rows are labelled "Sub Total" and use the date-only format. Ordinary orders show
        // their order ID, the date-time format and their payment method. The "Total" row also uses
        // the date-only format. Both summary kinds show "-" as the payment.
        if (dto.getPaymentMethod().equals("All")) {
            row.addView(addColumn("Sub Total"));
            pattern = Constants.FORMAT_DATE_SALEREPORT;
            payment = "-";
        } else if (!dto.getPaymentMethod().equals("Total")) {
            pattern = Constants.FORMAT_DATETIME_SALEREPORT;
            payment = dto.getPaymentMethod();
            row.addView(addColumn(String.valueOf(dto.getOrderID())));
        } else {
            row.addView(addColumn("Total"));
            pattern = Constants.FORMAT_DATE_SALEREPORT;
            payment = "-";
        }
        // A null date shows "-" so that the columns stay aligned.
        if (dto.getDate() != null) {
            row.addView(addColumn(DateUtils.getFormattedDateTime(dto.getDate(), pattern)));
        }else{
            row.addView(addColumn("-"));
        }
        row.addView(addColumn(payment));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getProcessingFee())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getcCfee())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getOrderTotal())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getTaxTotal())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getTip())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getDiscountTotal())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getDeliveryTotal())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getRefundTotal())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getAddonTotal())));
        row.addView(addColumn(Utils.getAmountWithCurrency(dto.getTotal())));
        return row;
    }

    /**
     * Adds each money field of the item onto the running total. For example, after sub-total rows
     * with tips of 5 and 3, the total's tip has grown by 8.
     */
    private void calculateTotal(SalesReportOrdersDTO total, SalesReportOrdersDTO item){
        total.setProcessingFee(total.getProcessingFee() + item.getProcessingFee());
        total.setcCfee(total.getcCfee() + item.getcCfee());
        total.setOrderTotal(total.getOrderTotal() + item.getOrderTotal());
        total.setTaxTotal(total.getTaxTotal() + item.getTaxTotal());
        total.setTip(total.getTip() + item.getTip());
        total.setDiscountTotal(total.getDiscountTotal() + item.getDiscountTotal());
        total.setDeliveryTotal(total.getDeliveryTotal() + item.getDeliveryTotal());
        total.setRefundTotal(total.getRefundTotal() + item.getRefundTotal());
        total.setAddonTotal(total.getAddonTotal() + item.getAddonTotal());
        total.setTotal(total.getTotal() + item.getTotal());
    }


    private TextView addColumn(String text) {
        TextView column = new TextView(this);
        column.setText(text);
        column.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so this spacing does not scale with screen density.
        column.setPadding(5, 5, 5, 5);
        return column;
    }


    /**
     * Returning false keeps the options menu from being shown on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.title_sale_order);
    }

    @Override
    void backPressed(View view) {
        finish();
    }
}
