/*
 * Builds the printable text of a sales summary report from the first SalesResponseBean in the
 * list. createPreview resets the inherited stringBuilder and writes the sections in a fixed order:
 * the title, the report date and time range, sales by payment method, order counts by payment
 * method, counts by order type, single-row totals for taxes, tips, discounts, delivery fees,
 * refunds and add-ons, and then one row per order. Each section helper sums its figures from the
 * summary or order DTOs and returns text rows built by appendRow. appendRow places a key and a
 * value in two centered columns split by a bar. The constructor sets the column widths and the
 * line length for the printer type and paper width, and every row depends on those values.
 */
package com.sytarix.printapp.printlogic;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.sytarix.printapp.R;
import com.sytarix.printapp.beans.SalesResponseBean;
import com.sytarix.printapp.dto.SalesReportOrdersDTO;
import com.sytarix.printapp.dto.SalesReportSummaryDTO;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.Utils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SalesSummaryReceiptView<T> extends ReceiptView<List<SalesResponseBean>> {

    /**
     * Default row layout is a 19-wide first column, the 1-wide bar and an 18-wide second column,
     * 38 characters in all. The constructor replaces this together with the column widths so the
     * three stay in step.
     */
    private String formatSingleRow = "%19s%1s%18s";
    private int   firstColLength   = 19;
    private int   secondColLength  = 18;
    private int   thirdColLength   = 12;

    /**
     * Chooses the layout once. An EPSON printer gets a 30-character line with 15- and 14-wide
     * columns (15+1+14 = 30). Any other printer at paper width 210 gets a 42-character line with
     * 21- and 20-wide columns (21+1+20 = 42). Every other case keeps the 19/18 field defaults and
     * whatever totalLength ReceiptView sets. EPSON is checked first, so paperWidth never matters
     * for it.
     */
    public SalesSummaryReceiptView(int paperWidth, PrinterType printerType, Resources resources) {
        super(resources);
        if (printerType == PrinterType.EPSON) {
            totalLength = 30;
            formatSingleRow = "%15s%1s%14s";
            firstColLength = 15;
            secondColLength = 14;
        } else {
            if (paperWidth == 210) {
                totalLength = 42;
                formatSingleRow = "%21s%1s%20s";
                firstColLength = 21;
                secondColLength = 20;
            }
        }
    }

    /**
     * Writes two bold lines, the report date and the From/To range, each shaped to totalLength by
     * wrapTextToString before the bold span is laid over characters 0 to totalLength. The span end
     * assumes the wrapped text reaches that length. The second line ends with an extra newline,
     * which leaves a blank line before the first section.
     */
    private void appendReportDate(String reportDate, String startTime, String endTime) {
        String reportDateStr = "Report Date: " + reportDate;
        reportDateStr = wrapTextToString(reportDateStr, totalLength, PAD_RIGHT);
        Spannable str = createBoldSpannedString(reportDateStr, 0, totalLength);
        stringBuilder.append(str).append("\n");

        String fromToTime = "From " + startTime + " To " + endTime;
        fromToTime = wrapTextToString(fromToTime, totalLength, PAD_RIGHT);
        str = createBoldSpannedString(fromToTime, 0, totalLength);
        stringBuilder.append(str).append("\n\n");
    }

    private void appendHeader() {
        String summary = wrapTextToString("Sales Summary", totalLength, PAD_CENTER);
        Spannable str = createBoldSpannedString(summary, 0, totalLength);
        stringBuilder.append(str).append("\n");
    }

    private void appendHeading(String headingText) {
        String heading      = wrapTextToString(headingText, totalLength, PAD_RIGHT);
        Spannable spannable = createBoldSpannedString(heading, 0, totalLength);
        stringBuilder.append(spannable).append("\n");
    }

    /**
     * Same as appendHeading but without the bold span.
     */
    private void appendSubHeading(String headingText) {
        String heading = wrapTextToString(headingText, totalLength, PAD_RIGHT);
        stringBuilder.append(heading).append("\n");
    }

    /**
     * Emits one row per summary entry, in list order, with the payment method against its
     * formatted total, and then a Total row. The running sum lives in a new SalesReportSummaryDTO
     * that is used only as an accumulator. An empty list gives only the Total row.
     */
    private String createSales(List<SalesReportSummaryDTO> salesReportSummaries) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        SalesReportSummaryDTO salesReportSummaryDTO = new SalesReportSummaryDTO();
        for (int i = 0; i < salesReportSummaries.size(); i++) {
            SalesReportSummaryDTO summary = salesReportSummaries.get(i);
            salesReportSummaryDTO.setTotal(salesReportSummaryDTO.getTotal() + summary.getTotal());
            SpannableString spannableString = appendRow(summary.getPaymentMethod(), formatAmount(summary.getTotal()));
            salesSpannableStringBuilder.append(spannableString);
            salesSpannableStringBuilder.append("\n");
        }
        SpannableString totalString = appendRow("Total", formatAmount(salesReportSummaryDTO.getTotal()));
        salesSpannableStringBuilder.append(totalString);
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    /**
     * Same shape as createSales, but it uses each entry's order count instead of its amount,
     * summed into the last row. That label carries a leading space, which StringUtils.center keeps
     * as part of the text it centers.
     */
    private String createPaymentType(List<SalesReportSummaryDTO> salesReportSummaries) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        SalesReportSummaryDTO salesReportSummaryDTO = new SalesReportSummaryDTO();
        for (int i = 0; i < salesReportSummaries.size(); i++) {
            SalesReportSummaryDTO summary = salesReportSummaries.get(i);
            salesReportSummaryDTO.setTotalOrders(salesReportSummaryDTO.getTotalOrders() + summary.getTotalOrders());
            SpannableString spannableString = appendRow(summary.getPaymentMethod(), String.valueOf(summary.getTotalOrders()));
            salesSpannableStringBuilder.append(spannableString);
            salesSpannableStringBuilder.append("\n");
        }
        SpannableString totalString = appendRow(" Total", String.valueOf(salesReportSummaryDTO.getTotalOrders()));
        salesSpannableStringBuilder.append(totalString);
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    /**
     * Counts orders by type, matching getOrderType case-insensitively against the three OrderType
     * values. Any other type is counted nowhere, and a null type throws NullPointerException from
     * equalsIgnoreCase. The three rows always print, even at zero, in the order delivery, pickup,
     * dine-in. For example, two orders with the pickup value in any letter case and one with the
     * delivery value give the rows 1, 2 and 0.
     */
    private String createOrderType(List<SalesReportOrdersDTO> salesReportOrders) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        int pickupTotal = 0;
        int deliveryTotal = 0;
        int dineInTotal = 0;
        for (int i = 0; i < salesReportOrders.size(); i++) {
            String orderType = salesReportOrders.get(i).getOrderType();
            if(orderType.equalsIgnoreCase(OrderType.PICKUP.getValue())){
                pickupTotal += 1;
            } else if(orderType.equalsIgnoreCase(OrderType.DELIVERY.getValue())) {
                deliveryTotal += 1;
            } else if(orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
                dineInTotal += 1;
            }
        }

        SpannableString deliveryString = appendRow(OrderType.DELIVERY.getValue(), String.valueOf(deliveryTotal));
        salesSpannableStringBuilder.append(deliveryString);
        salesSpannableStringBuilder.append("\n");

        SpannableString pickupString = appendRow(OrderType.PICKUP.getValue(), String.valueOf(pickupTotal));
        salesSpannableStringBuilder.append(pickupString);
        salesSpannableStringBuilder.append("\n");

        SpannableString dineInString = appendRow(OrderType.DINE_IN.getValue(), String.valueOf(dineInTotal));
        salesSpannableStringBuilder.append(dineInString);
        salesSpannableStringBuilder.append("\n");

        // An extra blank line closes this section before the divider that createPreview appends.
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    /**
     * Sums getTaxTotal over all entries and prints one row with no per-entry lines. The label is
     * shaped to firstColLength with PAD_RIGHT before it reaches appendRow, so at that width
     * StringUtils.center leaves it unchanged. String.valueOf on the bold Spannable keeps only its
     * characters. createTips, createDiscounts, createDeliveryFees, createRefunds and createAddon
     * repeat this pattern for their own fields.
     */
    private String createTaxes(List<SalesReportSummaryDTO> salesReportSummaries) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        SalesReportSummaryDTO salesReportSummaryDTO = new SalesReportSummaryDTO();
        for( int i = 0; i < salesReportSummaries.size(); i++) {
            SalesReportSummaryDTO summary = salesReportSummaries.get(i);
            salesReportSummaryDTO.setTaxTotal(salesReportSummaryDTO.getTaxTotal() + summary.getTaxTotal());
        }
        SpannableString totalString = appendRow(String.valueOf(createBoldSpannedString(wrapTextToString("Taxes", firstColLength, PAD_RIGHT), 0, firstColLength)), formatAmount(salesReportSummaryDTO.getTaxTotal()));
        salesSpannableStringBuilder.append(totalString);
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    private String createTips(List<SalesReportSummaryDTO> salesReportSummaries) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        SalesReportSummaryDTO salesReportSummaryDTO = new SalesReportSummaryDTO();
        for( int i = 0; i < salesReportSummaries.size(); i++) {
            SalesReportSummaryDTO summary = salesReportSummaries.get(i);
            salesReportSummaryDTO.setTip(salesReportSummaryDTO.getTip() + summary.getTip());
        }
        SpannableString totalString = appendRow(String.valueOf(createBoldSpannedString(wrapTextToString("Tips", firstColLength, PAD_RIGHT), 0, firstColLength)), formatAmount(salesReportSummaryDTO.getTip()));
        salesSpannableStringBuilder.append(totalString);
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    private String createDiscounts(List<SalesReportSummaryDTO> salesReportSummaries) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        SalesReportSummaryDTO salesReportSummaryDTO = new SalesReportSummaryDTO();
        for( int i = 0; i < salesReportSummaries.size(); i++) {
            SalesReportSummaryDTO summary = salesReportSummaries.get(i);
            salesReportSummaryDTO.setDiscountTotal(salesReportSummaryDTO.getDiscountTotal() + summary.getDiscountTotal());
        }
        SpannableString totalString = appendRow(String.valueOf(createBoldSpannedString(wrapTextToString("Discounts", firstColLength, PAD_RIGHT), 0, firstColLength)), formatAmount(salesReportSummaryDTO.getDiscountTotal()));
        salesSpannableStringBuilder.append(totalString);
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    private String createDeliveryFees(List<SalesReportSummaryDTO> salesReportSummaries) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        SalesReportSummaryDTO salesReportSummaryDTO = new SalesReportSummaryDTO();
        for( int i = 0; i < salesReportSummaries.size(); i++) {
            SalesReportSummaryDTO summary = salesReportSummaries.get(i);
            salesReportSummaryDTO.setDeliveryTotal(salesReportSummaryDTO.getDeliveryTotal() + summary.getDeliveryTotal());
        }
        SpannableString totalString = appendRow(String.valueOf(createBoldSpannedString(wrapTextToString("Delivery Fees", firstColLength, PAD_RIGHT), 0, firstColLength)), formatAmount(salesReportSummaryDTO.getDeliveryTotal()));
        salesSpannableStringBuilder.append(totalString);
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    private String createRefunds(List<SalesReportSummaryDTO> salesReportSummaries) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        SalesReportSummaryDTO salesReportSummaryDTO = new SalesReportSummaryDTO();
        for( int i = 0; i < salesReportSummaries.size(); i++) {
            SalesReportSummaryDTO summary = salesReportSummaries.get(i);
            salesReportSummaryDTO.setRefundTotal(salesReportSummaryDTO.getRefundTotal() + summary.getRefundTotal());
        }
        SpannableString totalString = appendRow(String.valueOf(createBoldSpannedString(wrapTextToString("Refunds", firstColLength, PAD_RIGHT), 0, firstColLength)), formatAmount(salesReportSummaryDTO.getRefundTotal()));
        salesSpannableStringBuilder.append(totalString);
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    private String createAddon(List<SalesReportSummaryDTO> salesReportSummaries) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        SalesReportSummaryDTO salesReportSummaryDTO = new SalesReportSummaryDTO();
        for( int i = 0; i < salesReportSummaries.size(); i++) {
            SalesReportSummaryDTO summary = salesReportSummaries.get(i);
            salesReportSummaryDTO.setAddonTotal(salesReportSummaryDTO.getAddonTotal() + summary.getAddonTotal());
        }
        SpannableString totalString = appendRow(String.valueOf(createBoldSpannedString(wrapTextToString("Add-Ons", firstColLength, PAD_RIGHT), 0, firstColLength)), formatAmount(salesReportSummaryDTO.getAddonTotal()));
        salesSpannableStringBuilder.append(totalString);
        salesSpannableStringBuilder.append("\n");

        return salesSpannableStringBuilder.toString();
    }

    /**
     * Lists every order except those whose payment method is exactly "All" (a case-sensitive
     * equals). Each row holds the order ID and the order total plus its processing fee. For
     * example, a total of 20.00 and a fee of 0.50 show as 20.50 in the format of
     * Utils.getAmountWithCurrency. A null payment method throws NullPointerException.
     */
    private String createOrdersList(List<SalesReportOrdersDTO> salesReportOrders) {
        SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < salesReportOrders.size(); i++) {
            SalesReportOrdersDTO ordersDTO = salesReportOrders.get(i);
            if(!ordersDTO.getPaymentMethod().equals("All")) {
                SpannableString spannableString = appendRow(String.valueOf(ordersDTO.getOrderID()), formatAmount(ordersDTO.getTotal() + ordersDTO.getProcessingFee()));
                salesSpannableStringBuilder.append(spannableString);
                salesSpannableStringBuilder.append("\n");
            }
        }
        return salesSpannableStringBuilder.toString();
    }

    /**
     * StringUtils.center first centers each text in its column width, then the %Ns specifiers
     * right-align it, which changes nothing once it has that width. In the default 19/18 layout,
     * "Cash" becomes 7 spaces, Cash and 8 spaces, because center puts the odd extra space on the
     * right. Neither center nor %s cuts text that is longer than its column, so that row runs past
     * the line length.
     */
    private SpannableString appendRow(String key, String value) {
        return new SpannableString(String.format(formatSingleRow,
                StringUtils.center(key, firstColLength),
                "|",
                StringUtils.center(value, secondColLength)));
    }

    private SpannableString appendRow(String key, String value, String value2) {
        return new SpannableString(String.format(formatSingleRow,
                StringUtils.center(key, firstColLength),
                "|",
                StringUtils.center(value, secondColLength),
                "|",
                StringUtils.center(value2, thirdColLength)));
    }

    /**
     * All money on this receipt passes through here, so Utils.getAmountWithCurrency alone decides
     * its format.
     */
    private String formatAmount(float amount) {
        return Utils.getAmountWithCurrency(amount);
    }

    /**
     * Returns the kept builder untouched when reusePreview is set and a non-empty preview exists;
     * otherwise it rebuilds from scratch. Only data.get(0) is read, so an empty list throws
     * IndexOutOfBoundsException and any later beans are ignored. The caller receives the same
     * builder instance this view keeps, so changes to it change the kept preview.
     */
    @Override
    public SpannableStringBuilder createPreview(List<SalesResponseBean> data, boolean reusePreview) {

        if (stringBuilder != null && stringBuilder.length() > 0 && reusePreview)
            return stringBuilder;

        List<SalesReportSummaryDTO> salesReportSummaries = data.get(0).getOrderSummary();
        List<SalesReportOrdersDTO> salesReportOrders = data.get(0).getOrderDetail();

        String reportDate = data.get(0).getDate();
        String startTime = data.get(0).getStartTime();
        String endTime = data.get(0).getEndTime();

        // A new builder is needed because every append helper writes into this shared field.
        // Reusing the old one would stack a second report onto the first.
        stringBuilder = new SpannableStringBuilder();

        appendHeader();
        stringBuilder.append("\n\n");
        appendReportDate(reportDate, startTime, endTime);

        appendHeading("Sales");
        appendLineDivider();
        stringBuilder.append(createSales(salesReportSummaries));
        appendLineDivider();

        appendHeading("Payment Type");
        appendLineDivider();
        stringBuilder.append(createPaymentType(salesReportSummaries));
        appendLineDivider();

        appendHeading("Order Type");
        appendLineDivider();
        stringBuilder.append(createOrderType(salesReportOrders));
        appendLineDivider();

        // The six single-total sections have no heading; each label sits inside its own row.
        stringBuilder.append(createTaxes(salesReportSummaries));
        appendLineDivider();

        stringBuilder.append(createTips(salesReportSummaries));
        appendLineDivider();

        stringBuilder.append(createDiscounts(salesReportSummaries));
        appendLineDivider();

        stringBuilder.append(createDeliveryFees(salesReportSummaries));
        appendLineDivider();

        stringBuilder.append(createRefunds(salesReportSummaries));
        appendLineDivider();

        stringBuilder.append(createAddon(salesReportSummaries));
        appendLineDivider();

        appendHeading("Orders");
        appendLineDivider();
        // Column header for the order list. It uses the same row format so its labels line up with
        // the ID and amount columns below.
        stringBuilder.append(appendRow(resources.getString(R.string.label_order_id), resources.getString(R.string.label_order_amount)));
        stringBuilder.append("\n");
        appendLineDivider();
        stringBuilder.append(createOrdersList(salesReportOrders));

        return stringBuilder;
    }
}
