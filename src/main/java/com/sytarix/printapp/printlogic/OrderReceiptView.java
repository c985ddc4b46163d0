/*
 * Builds a styled, fixed-width text preview of an order receipt as a SpannableStringBuilder, with
 * widths chosen in the constructor from the printer type and model. createPreview runs a fixed
 * sequence of append methods: header, timing, customer, menu, totals, payment method, notes,
 * declaration and footer. Each method writes into the shared stringBuilder from ReceiptView, with
 * dividers between sections. Column widths and format patterns drive all padding, and bold,
 * italic, relative-size and image spans are laid over character ranges computed from those same
 * widths. On a reprint, the text already built is reused and only a DUPLICATE banner is added at
 * the top.
 */
package com.sytarix.printapp.printlogic;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.sytarix.printapp.R;
import com.sytarix.printapp.database.models.AddOn;
import com.sytarix.printapp.database.models.Address;
import com.sytarix.printapp.database.models.Customer;
import com.sytarix.printapp.database.models.CustomerReward;
import com.sytarix.printapp.database.models.ItemChangerElement;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.OrderItem;
import com.sytarix.printapp.database.models.Refund;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.database.models.RestaurantTextResource;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.OrderUtil;
import com.sytarix.printapp.util.PaymentMethod;
import com.sytarix.printapp.util.PrinterType;
import com.sytarix.printapp.util.RestaurantUtil;
import com.sytarix.printapp.util.Utils;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The type parameter T is not used anywhere in the body; all rendering works on the Order passed
 * to createPreview.
 */
public class OrderReceiptView<T> extends ReceiptView<Order> {

    /**
     * These defaults apply when the printer is neither EPSON nor model 210. The heading widths 4 +
     * 26 + 8 add up to 38 columns, which matches formatFullRow.
     */
    private int lengthCentrePart = 26;
    private int lengthItemQtyTitle = 3;
    private int lengthMenuItemTitle = 17;
    private int lengthStartPart = 4;
    private int lengthEndPart = 8;

    private int lengthOrderInfoSides = 12;
    private int lengthOrderInfoCenter = 8;
    private int iconStartPos = 15;

    /**
     * Each pattern's field widths must match the length fields above, because callers pad parts to
     * those lengths before formatting. A mismatch shifts columns and moves the span ranges off the
     * text they are meant to style.
     */
    private String formatMenuHeading = "%-4s%-26s%8s";
    private String formatMenuItem = "%-3s%-17s%8s";
    private String formatMenuItemModifier = "%-3s%-17s%8s";
    private String formatMenuItemNotes = "%-4s%-26s%8s";
    private String formatPayment = "%29s%9s";
    private String formatFullRow = "%38s";
    private String formatOrderInfo = "%12s%12s";
    private String formatCommentInfo = "%10s%18s%10s";

    /**
     * These initializers run after super() but before the constructor body, so they use whatever
     * totalLength holds at that point. That is why both sizing branches below recompute them after
     * changing totalLength.
     */
    private int specialNotesLengthRatio = (int) (totalLength / 1.23f);
    private int paymentMethodLengthRatio = (int) (totalLength / 1.25f);
    private int dateTimeLengthRatio = (int) (totalLength / 1.2f);

    /**
     * EPSON is checked first and wins over printerModel, so model 210 only matters for non-EPSON
     * printers. Any other combination keeps the field defaults.
     */
    public OrderReceiptView(int printerModel, PrinterType printerType, Resources resources) {
        super(resources);
        // Narrow layout of 30 columns, where the heading is 4 + 18 + 8 = 30.
        if (printerType == PrinterType.EPSON) {
            totalLength = 30;
            lengthCentrePart = 18;
            lengthItemQtyTitle = 3;
            lengthStartPart = 4;
            lengthEndPart = 8;

            lengthOrderInfoSides = 10;
            lengthOrderInfoCenter = 6;
            lengthMenuItemTitle = 12;
            iconStartPos = 10;

            formatMenuHeading = "%-4s%-18s%8s";
            formatMenuItem = "%-2s%-12s%8s";
            formatMenuItemModifier = "%-2s%-12s%8s";
            formatMenuItemNotes = "%-4s%-18s%8s";
            formatPayment = "%21s%9s";
            formatFullRow = "%30s";
            formatOrderInfo = "%10s%10s";
            formatCommentInfo = "%20s%-10s";

            // Worked values: 30 / 1.13 = 26.5, which truncates to 26 for notes and date/time. 30 /
            // 1.17 = 25.6, which truncates to 25 for the payment method.
            specialNotesLengthRatio = (int) (totalLength / 1.13f);
            paymentMethodLengthRatio = (int) (totalLength / 1.17f);
            dateTimeLengthRatio = (int) (totalLength / 1.13f);
        } else if (printerModel == 210) {
            totalLength = 42;
            lengthCentrePart = 30;
            lengthItemQtyTitle = 3;
            lengthStartPart = 4;
            lengthEndPart = 8;

            lengthOrderInfoSides = 14;
            lengthOrderInfoCenter = 9;
            lengthMenuItemTitle = 20;
            iconStartPos = 16;

            formatMenuHeading = "%-4s%-30s%8s";
            formatMenuItem = "%-3s%-20s%8s";
            formatMenuItemModifier = "%-3s%-20s%8s";
            formatMenuItemNotes = "%-4s%-30s%8s";
            formatPayment = "%33s%9s";
            formatFullRow = "%42s";
            formatOrderInfo = "%14s%14s";
            formatCommentInfo = "%30s%-12s";

            // Worked values: 42 / 1.24 gives 33, 42 / 1.26 gives 33, and 42 / 1.21 gives 34 after
            // truncation.
            specialNotesLengthRatio = (int) (totalLength / 1.24f);
            paymentMethodLengthRatio = (int) (totalLength / 1.26f);
            dateTimeLengthRatio = (int) (totalLength / 1.21f);
        }
    }

    @Override
    public SpannableStringBuilder createPreview(Order order, boolean isReprint) {
        // A reprint only reuses earlier output when this instance already built non-empty text.
        // Each such call inserts one more DUPLICATE line at the front of the same builder. A first
        // call with isReprint set still builds the full receipt.
        if (stringBuilder != null && stringBuilder.length() > 0 && isReprint) {
            appendDuplicateStatus();
            return stringBuilder;
        }
        // A fresh builder is needed because every append method writes to this shared field. The
        // section order below is the printed order.
        stringBuilder = new SpannableStringBuilder();
        appendHeader(order);
        appendDeliveryPickUpInfo(order);
        appendLineDivider();
        appendCustomerInfo(order);
        appendLineDivider();
        appendMenu(order);
        appendLineDivider();
        appendPaymentInfo(order);
        appendLineDivider();
        appendPaymentMethodInfo(order);
        appendSpecialNotes(order);
        appendLineDivider();
        appendPaymentDeclaration();
        appendFooter();
        return stringBuilder;
    }

    private void appendHeader(Order order) {
        String orderIdDisplay = "Order: #" + order.getId();
        // The text is centred once here. Later the bold span starts at the '#' character, so only
        // the number and the characters after it are bold.
        orderIdDisplay = StringUtils.center(orderIdDisplay, totalLength);

        Restaurant restaurant = order.getRestaurant();
        String restaurantPhoneNumber = "";
        // Phone1 is used first and phone2 is the fallback. If both are empty, an empty string is
        // centred, which prints as a blank padded line.
        if (!TextUtils.isEmpty(restaurant.getPhone1())) {
            restaurantPhoneNumber = restaurant.getPhone1();
        } else if (!TextUtils.isEmpty(restaurant.getPhone2())) {
            restaurantPhoneNumber = restaurant.getPhone2();
        }

        // if duplicate print, we create a separate identifier at the top
        if (order.getIsPrinted()) {
            // show duplicate print text along with date/time when last printed
            String duplicateText = "Duplicate";
            if (order.getPrintTime() != null) {
                duplicateText += "-This order was ";
                String printedDate = DateUtils.getFormattedDate(order.getPrintTime());
                String printedTime = DateUtils.getFormattedTime(order.getPrintTime());
                duplicateText += String.format(resources.getString(R.string.print_info), printedDate, printedTime);
            }
            // The text is right-padded to the full width, but only the original duplicate text is
            // bold. The 1.54× size then covers the whole padded line.
            SpannableString duplicateString = createBoldSpannedString(StringUtils.rightPad(duplicateText, totalLength), 0, duplicateText.length());
            duplicateString.setSpan(new RelativeSizeSpan(1.54f), 0, duplicateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(duplicateString).append("\n\n");
        }

        // The restaurant name is wrapped and centred to the receipt width. Bold is applied across
        // the first totalLength characters.
        stringBuilder.append(createBoldSpannedString(wrapTextToString(restaurant.getName(), totalLength, PAD_CENTER), 0, totalLength)).append("\n");
        stringBuilder.append(StringUtils.center(restaurantPhoneNumber, totalLength)).append("\n\n");
        // The order ID line is printed after the name and phone; the blank line from the phone
        // line separates them.
        stringBuilder.append(createBoldSpannedString(orderIdDisplay, orderIdDisplay.indexOf("#"), totalLength)).append("\n");

        // pm delivery id display
        if (!TextUtils.isEmpty(order.getPmDeliveryId())) {
            // A non-empty pm delivery ID takes precedence. When it is present, none of the dd
            // lines are printed, even if dd is enabled.
            stringBuilder.append(createBoldSpannedString(wrapTextToString(resources.getString(R.string.pm_delivery_id_receipt), totalLength, PAD_CENTER), 0, totalLength)).append("\n");
            stringBuilder.append(createBoldSpannedString(wrapTextToString(order.getPmDeliveryId(), totalLength, PAD_CENTER), 0, totalLength)).append("\n");
        } else if (order.getDoordashEnabled()) {
            // dd delivery id display
            if (!TextUtils.isEmpty(order.getDoordashDeliveryId())) {
                // The dd ID lines appear only when the ID is non-empty. The customer-service lines
                // that follow are printed whenever dd is enabled, with or without an ID.
                stringBuilder.append(createBoldSpannedString(wrapTextToString(resources.getString(R.string.dd_delivery_id_receipt), totalLength, PAD_CENTER), 0, totalLength)).append("\n");
                stringBuilder.append(createBoldSpannedString(wrapTextToString(order.getDoordashDeliveryId(), totalLength, PAD_CENTER), 0, totalLength)).append("\n");
            }
            // dd customer service
            stringBuilder.append(createBoldSpannedString(wrapTextToString(resources.getString(R.string.dd_customer_service_receipt), totalLength, PAD_CENTER), 0, totalLength)).append("\n");
            stringBuilder.append(createBoldSpannedString(wrapTextToString(resources.getString(R.string.dd_customer_service_number), totalLength, PAD_CENTER), 0, totalLength)).append("\n");
        }

        // The ordered-at line is skipped when the order date is null. The text comes from the
        // print_info-style ordered_at resource, filled with the formatted date and time.
        Date orderDate = order.getOrderDate();
        if (orderDate != null) {
            String formattedDate = DateUtils.getFormattedDateTime(orderDate, "MMM dd, yyyy");
            String formattedTime = DateUtils.getFormattedDateTime(orderDate, "hh:mm a");
            String orderedAt = String.format(resources.getString(R.string.ordered_at), formattedDate, formattedTime);
            stringBuilder.append(StringUtils.center(orderedAt, totalLength)).append("\n\n");
        }
    }

    private void appendPaymentDeclaration() {
        // StringUtils.center returns a string longer than the target size unchanged. So this
        // sentence is appended as one unpadded line, not as wrapped, centred rows.
        String servicesFeeDeclaration = "Actual order totals may differ from what is displayed on this receipt " +
                "for reasons such as food add-ons, partial refunds, or any applicable service fees.";
        stringBuilder.append("\n\n");
        stringBuilder.append(StringUtils.center(servicesFeeDeclaration, totalLength)).append("\n");
    }

    private void appendFooter() {
        stringBuilder.append("\n\n\n");
        // The footer is always printed after three blank lines, centred and bold across the full
        // width.
        stringBuilder.append(createBoldSpannedString(StringUtils.center("9FOLD FOR RESTAURANTS", totalLength), 0, totalLength)).append("\n");
    }

    private void appendSpecialNotes(Order order) {
        // The notes must be non-null here, because indexOf is called before the empty check.
        String orderNotes = order.getNotes();
        // keep only the plain text before any markup span and line break
        int spanIndex = orderNotes.indexOf("<span");
        // The cut at "<span" runs before the cut at "<br/>". For example, "Ring bell<br/>Leave at
        // door" keeps only "Ring bell".
        if (spanIndex >= 0) {
            orderNotes = orderNotes.substring(0, spanIndex);
        }
        int newLineIndex = orderNotes.indexOf("<br/>");
        if (newLineIndex >= 0) {
            orderNotes = orderNotes.substring(0, newLineIndex);
        }

        // If the notes are empty after trimming, the whole section is skipped, heading included.
        if (!TextUtils.isEmpty(orderNotes)) {
            String customerNotesHeading = "Customer Notes: ";
            customerNotesHeading = StringUtils.rightPad(customerNotesHeading, paymentMethodLengthRatio);
            // 16 is the length of "Customer Notes: ", so only the label is bold. The padding up to
            // paymentMethodLengthRatio still gets the 1.3× size.
            SpannableString notesHeadingString = createBoldSpannedString(customerNotesHeading, 0, 16);
            notesHeadingString.setSpan(new RelativeSizeSpan(1.3f), 0, notesHeadingString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(notesHeadingString).append("\n");

            // Notes wrap to specialNotesLengthRatio: 26 columns on EPSON and 33 on model 210.
            String[] lines = wrapTextToString(orderNotes, specialNotesLengthRatio, PAD_RIGHT).split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                line = StringUtils.rightPad(line, specialNotesLengthRatio);
                // Bold covers the first lengthStartPart + lengthMenuItemTitle characters: 21 by
                // default, 16 on EPSON and 24 on model 210. The 1.3× size stops eight columns
                // short of totalLength, or at the end of the line if that comes first.
                SpannableString notesString = createBoldSpannedString(line, 0, lengthStartPart + lengthMenuItemTitle);
                notesString.setSpan(new RelativeSizeSpan(1.3f), 0, Math.min(totalLength - 8, notesString.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(notesString).append("\n");
            }
        }
    }

    private void appendPaymentMethodInfo(Order order) {
        // The match on the cash value ignores case. Any other payment method gets the "Do not
        // charge" line, so the payment method must be non-null.
        String paymentMethodTitleStr = order.getPaymentMethod().equalsIgnoreCase(PaymentMethod.CASH.getValue()) ? "Please Collect Payment" : "Do not charge";
        String paymentMethod = order.getPaymentMethod().toUpperCase();
        paymentMethod = StringUtils.rightPad(paymentMethod, paymentMethodLengthRatio);

        // The text is uppercased and padded, but bold covers only the original method name's
        // length. The 1.3× size covers the padded width.
        SpannableString paymentMethodString = createBoldSpannedString(paymentMethod, 0, order.getPaymentMethod().length());
        paymentMethodString.setSpan(new RelativeSizeSpan(1.3f), 0, paymentMethodString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append(paymentMethodString).append("\n");
        stringBuilder.append(StringUtils.rightPad(paymentMethodTitleStr, totalLength)).append("\n");
    }

    private void appendDuplicateStatus() {
        String duplicate = "DUPLICATE";
        // Worked example with totalLength 30: center adds 21 spaces, putting 10 on the left and 11
        // on the right. The word then starts at index 10 and bold spans 10 to 19.
        duplicate = StringUtils.center(duplicate, totalLength);
        int start = duplicate.indexOf("DUPLICATE");
        duplicate = duplicate.concat("\n");
        // The banner is inserted at index 0 rather than appended, so it lands above everything
        // already built. The start + 9 end matches the nine letters of DUPLICATE.
        stringBuilder.insert(0, createBoldSpannedString(duplicate, start, start + 9));
    }

    private void appendDeliveryPickUpInfo(Order order) {
        String futureOrder = "";
        // The order is treated as future whenever the delivery time and order date differ by even
        // one millisecond. Both dates must be non-null here. A future order adds an icon line and
        // the FUTURE tag.
        if (order.getDeliveryTime().getTime() != order.getOrderDate().getTime()) {
            stringBuilder.append(createOrderTypeIcon(R.drawable.ic_future)).append("\n");
            futureOrder = "Future";
        }

        String orderTypeStr = order.getOrderType();
        orderTypeStr = orderTypeStr.toUpperCase();
        futureOrder = futureOrder.toUpperCase();

        // The order type is left-aligned and FUTURE is right-aligned, each padded to
        // lengthOrderInfoSides. On EPSON, a delivery order gives "DELIVERY  " followed by "
        // FUTURE", 20 columns in total.
        String orderType = StringUtils.rightPad(orderTypeStr, lengthOrderInfoSides);
        futureOrder = StringUtils.leftPad(futureOrder, lengthOrderInfoSides);
        SpannableString orderInfoHeadingSpan = new SpannableString(String.format(formatOrderInfo, orderType, futureOrder));
        orderInfoHeadingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, orderInfoHeadingSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderInfoHeadingSpan.setSpan(new RelativeSizeSpan(1.54f), 0, orderInfoHeadingSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(orderInfoHeadingSpan).append("\n");

        // Delivery is the fallback label. Any order type that is neither pickup nor dine-in reads
        // "Deliver to door by:".
        String orderedByStr = "Deliver to door by:\n";
        if (order.getOrderType().equalsIgnoreCase(OrderType.PICKUP.getValue())) {
            orderedByStr = "Pickup by:\n";
        } else if (order.getOrderType().equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
            orderedByStr = "Dine-In by:\n";
        }
        // The trailing newline in the label, plus the append below, leaves a blank line before the
        // date.
        orderedByStr = wrapTextToString(orderedByStr, dateTimeLengthRatio, PAD_RIGHT);
        SpannableString orderInfoReadyStr = new SpannableString(orderedByStr);
        orderInfoReadyStr.setSpan(new StyleSpan(Typeface.BOLD), 0, orderInfoReadyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderInfoReadyStr.setSpan(new RelativeSizeSpan(1.2f), 0, orderInfoReadyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(orderInfoReadyStr).append("\n");

        Date deliveryPickupDate = order.getDeliveryTime();
        // For now orders, the estimate in minutes from RestaurantUtil is added to the delivery
        // time. For example, a time of 6:00 PM plus an estimate of 45 prints 06:45 PM. Other
        // orders print the delivery time as stored.
        if (OrderUtil.isNowOrder(order)) {
            int deliveryPickupEst = RestaurantUtil.getParsedRestroDeliveryPickupEstimate(order);
            deliveryPickupDate = DateUtils.addMinutesToDate(order.getDeliveryTime(), deliveryPickupEst);
        }

        String dateStr = DateUtils.getFormattedDateTime(deliveryPickupDate, "MMM dd, yyyy");
        String timeStr = DateUtils.getFormattedDateTime(deliveryPickupDate, "hh:mm a");
        String dateAndTime = dateStr + " at " + timeStr;
        dateAndTime = wrapTextToString(dateAndTime, dateTimeLengthRatio, PAD_RIGHT);
        // Each wrapped date line gets its own bold, 1.2× span, so styling does not cover the
        // newlines between the lines.
        String[] lines = dateAndTime.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String readyDateStr = lines[i];
            SpannableString orderInfoReadyDate = new SpannableString(readyDateStr);
            orderInfoReadyDate.setSpan(new StyleSpan(Typeface.BOLD), 0, orderInfoReadyDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderInfoReadyDate.setSpan(new RelativeSizeSpan(1.2f), 0, orderInfoReadyDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(orderInfoReadyDate).append("\n");
        }

        // The table line is printed only for dine-in orders. An empty custom label falls back to
        // the default table label resource.
        if (order.getOrderType().equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
            String tableLabel = order.getRestaurant().getDineInCustomTableNumberLabel();
            if (StringUtils.isEmpty(tableLabel)) {
                tableLabel = resources.getString(R.string.text_table_no_default);
            }

            String tableNo = resources.getString(R.string.text_table_no, tableLabel, order.getTableNumber());
            tableNo = wrapTextToString(tableNo, dateTimeLengthRatio, PAD_RIGHT);
            SpannableString orderInfoTableNo = new SpannableString(tableNo);
            orderInfoTableNo.setSpan(new StyleSpan(Typeface.BOLD), 0, orderInfoTableNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderInfoTableNo.setSpan(new RelativeSizeSpan(1.2f), 0, orderInfoTableNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(orderInfoTableNo).append("\n");
        }
    }

    private void appendCustomerInfo(Order order) {
        String customerInfoHeading = "Deliver To:";
        if (order.getOrderType().equalsIgnoreCase(OrderType.PICKUP.getValue())) {
            customerInfoHeading = "Pickup By:";
        } else if (order.getOrderType().equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
            customerInfoHeading = "Dine-In By:";
        }
        // The heading is padded to the full width, but only the label characters are bold.
        stringBuilder.append(createBoldSpannedString(StringUtils.rightPad(customerInfoHeading, totalLength), 0, customerInfoHeading.length())).append("\n");

        Customer customer = order.getCustomer();
        // The phone line is built here but appended at the end of the method, so it prints after
        // the address and any cross-street and org-name lines.
        SpannableString customerPhoneString = null;
        if (customer != null) {
            stringBuilder.append(StringUtils.rightPad(customer.getCustomerFullNameValidated(), totalLength)).append("\n");
            // The phone is padded to totalLength / 1.3 and then enlarged 1.3×. That gives 23
            // columns on EPSON (30 / 1.3 = 23.07) and 32 on model 210.
            customerPhoneString = new SpannableString(StringUtils.rightPad(customer.getPhone(), (int) (totalLength / 1.3f)));
            customerPhoneString.setSpan(new RelativeSizeSpan(1.3f), 0, customerPhoneString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Address deliveryAddress = order.getDeliveryAddress();
        if (deliveryAddress != null) {
            String streetAddress = "";
            // Only the text before the first comma is printed. "12 Main St, Springfield, IL"
            // prints as "12 Main St", and city, state and zip are printed from their own fields
            // below.
            streetAddress += deliveryAddress.getAddressDetail().split(",")[0];
            stringBuilder.append(wrapTextToString(streetAddress, totalLength, PAD_RIGHT)).append("\n");
            if (!TextUtils.isEmpty(deliveryAddress.getApt())) {
                stringBuilder.append(wrapTextToString("" + deliveryAddress.getApt(), totalLength, PAD_RIGHT)).append("\n");
            }

            // For example, city "Austin", state "TX" and zip "78701" give "Austin, TX 78701". The
            // comma is added only when a city is present. The zip always gets a space in front of
            // it, so a zip with no city or state starts with a space.
            String cityPartialAddress = "";
            if (!TextUtils.isEmpty(deliveryAddress.getCity())) {
                cityPartialAddress += deliveryAddress.getCity();
            }
            if (!TextUtils.isEmpty(deliveryAddress.getState())) {
                if (!cityPartialAddress.isEmpty()) {
                    cityPartialAddress += ", ";
                }
                cityPartialAddress += deliveryAddress.getState();
            }
            if (!TextUtils.isEmpty(deliveryAddress.getZipCode())) {
                cityPartialAddress += " ";
                cityPartialAddress += deliveryAddress.getZipCode();
            }

            // The wrapped lines are rejoined with newlines and only one trailing newline is added.
            // This avoids a blank row if the wrapped text ends with a newline.
            String[] lines = wrapTextToString(cityPartialAddress, totalLength, PAD_RIGHT).split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (i > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(line);
            }
            stringBuilder.append("\n");

            // cross-street
            if (!TextUtils.isEmpty(deliveryAddress.getCrossStreet())) {
                String crossStreetStr = wrapTextToString("Cross Street: " + deliveryAddress.getCrossStreet(), totalLength, PAD_RIGHT);
                // 13 is the length of "Cross Street:", so only the label is bold.
                stringBuilder.append(createBoldSpannedString(crossStreetStr, 0, 13)).append("\n");
            }

            // org name
            if (!TextUtils.isEmpty(order.getOrganizationName())) {
                // 9 is the length of "Org Name:". The org-name line only prints inside the
                // delivery-address block, so orders without an address never show it.
                String orgNameStr = wrapTextToString("Org Name: " + order.getOrganizationName(), totalLength, PAD_RIGHT);
                stringBuilder.append(createBoldSpannedString(orgNameStr, 0, 9)).append("\n");
            }
        }
        if (customerPhoneString != null) {
            stringBuilder.append(customerPhoneString).append("\n");
        }
    }

    private void appendPaymentInfo(Order order) {
        // An empty tip becomes "0.0" so it formats as a zero amount. A value that is not a float
        // is printed as the raw string.
        String paymentTip = order.getTips();
        if (TextUtils.isEmpty(paymentTip)) {
            paymentTip = "0.0";
        }
        if (Utils.isFloat(paymentTip)) {
            float tips = Float.parseFloat(paymentTip);
            paymentTip = Utils.getAmountWithCurrency(tips);
        }

        SpannableString subtotalSpan = createPaymentRow("Subtotal:", Utils.getAmountWithCurrency(order.getSubTotal()));
        stringBuilder.append(subtotalSpan).append("\n");
        // The discount row appears only for a positive amount, whereas the subtotal always prints.
        if (order.getDiscount() > 0) {
            SpannableString discountSpan = createPaymentRow("Discount:", Utils.getAmountWithCurrency(order.getDiscount()));
            stringBuilder.append(discountSpan).append("\n");
        }
        // The promo-code text is wrapped with PAD_LEFT and each line is right-aligned in a
        // full-width field.
        if (!TextUtils.isEmpty(order.getAppliedDiscountPromoCode())) {
            String discountCodeStr = String.format(resources.getString(R.string.discount_code), order.getAppliedDiscountPromoCode());
            discountCodeStr = wrapTextToString(discountCodeStr, totalLength, PAD_LEFT);
            String[] discountCodeLines = discountCodeStr.split("\n");
            for (String line : discountCodeLines) {
                stringBuilder.append(String.format(formatFullRow, line)).append("\n");
            }
        }
        // The delivery-fee row prints only when the order type matches the delivery value,
        // ignoring case.
        if (order.getOrderType().equalsIgnoreCase(OrderType.DELIVERY.getValue())) {
            SpannableString deliveryFeeSpan = createPaymentRow("Delivery Fee:", Utils.getAmountWithCurrency(order.getDelivery()));
            stringBuilder.append(deliveryFeeSpan).append("\n");
        }

        // cc_fee customization based on each merchant
        Restaurant restaurant = order.getRestaurant();
        // The restaurant's custom text resource, with a colon added, becomes the fee label.
        // Without a resource, the label is "CC Fee:". In both cases the row is skipped when the
        // fee is not positive.
        RestaurantTextResource restaurantTextResource = restaurant.getRestaurantTextResource();
        if (restaurantTextResource != null) {
            setCcResourceText(order, restaurantTextResource.getValue() + ":");
        } else {
            setCcResourceText(order, "CC Fee:");
        }

        SpannableString taxSpan = createPaymentRow("Tax:", Utils.getAmountWithCurrency(order.getTax()));
        stringBuilder.append(taxSpan).append("\n");
        SpannableString tipsSpan = createPaymentRow("Tip:", paymentTip);
        stringBuilder.append(tipsSpan).append("\n");

        // rocketbucks rows
        String rocketBuckString;
        // A custom reward name overrides the default label resource. The name is inserted into
        // both the availed and refunded reward labels.
        if (restaurant != null && restaurant.getRbCustomName() != null) {
            rocketBuckString = restaurant.getRbCustomName();
        } else {
            rocketBuckString = resources.getString(R.string.lbl_rocketbucks_default);
        }
        CustomerReward customerReward = order.getCustomerReward();
        if (customerReward != null) {
            float totalAvailedAmount = customerReward.getAvailedAmount();
            // The refund row is checked only inside the positive-availed branch. So a reward
            // refund prints only when some reward amount was used.
            if (totalAvailedAmount > 0) {
                SpannableString rbSpan = createPaymentRow(resources.getString(R.string.lbl_rocketbucks, rocketBuckString),
                        Utils.getAmountWithCurrency(totalAvailedAmount));
                stringBuilder.append(rbSpan).append("\n");

                float refundRBAmount = OrderUtil.getRocketBucksRefund(customerReward);
                if (refundRBAmount > 0) {
                    rbSpan = createPaymentRow(resources.getString(R.string.lbl_refunded_rocketbucks, rocketBuckString),
                            Utils.getAmountWithCurrency(refundRBAmount));
                    stringBuilder.append(rbSpan).append("\n");
                }
            }
        }

        // add-on rows
        List<AddOn> addOnList = order.getAddOnList();
        // The add-on and refund lists must be non-null. Each entry prints an amount row and, if it
        // has a comment or a user email, a comment block formed by joining the comment and email
        // with a pipe.
        for (AddOn addOn : addOnList) {
            SpannableString addOnSpan = createPaymentRow("AddOn:", Utils.getAmountWithCurrency(addOn.getAmount()));
            stringBuilder.append(addOnSpan).append("\n");
            if (!TextUtils.isEmpty(addOn.getComment()) || !TextUtils.isEmpty(addOn.getUserEmail())) {
                String addOnComment = addOn.getComment() + "|" + addOn.getUserEmail();
                createCommentRow(addOnComment);
            }
        }
        // refund rows
        List<Refund> refundList = order.getRefundList();
        for (Refund refund : refundList) {
            SpannableString refundSpan = createPaymentRow("Refund:", Utils.getAmountWithCurrency(refund.getAmount()));
            stringBuilder.append(refundSpan).append("\n");
            if (!TextUtils.isEmpty(refund.getComment()) || !TextUtils.isEmpty(refund.getUserEmail())) {
                // refund comments
                String refundComment = refund.getComment() + "|" + refund.getUserEmail();
                createCommentRow(refundComment);
            }
        }

        // This divider separates the adjustment rows from the grand total. The total comes from
        // OrderUtil, not from summing the rows printed above.
        appendLineDivider();

        // Grand Total
        float grandTotal = OrderUtil.getGrandFinalTotal(order);
        SpannableString grandTotalSpan = createPaymentRow("Grand Total:", Utils.getAmountWithCurrency(grandTotal));
        stringBuilder.append(grandTotalSpan).append("\n");
    }

    private void setCcResourceText(Order order, String resourceText) {
        // Only a positive fee produces a row. Zero or negative fees leave no line, not even a zero
        // line.
        if (order.getCcFee() > 0) {
            SpannableString ccFeeSpan = createPaymentRow(resourceText, Utils.getAmountWithCurrency(order.getCcFee()));
            stringBuilder.append(ccFeeSpan).append("\n");
        }
    }

    private void appendMenu(Order order) {
        // The heading pads "Qty", "Description" and "Price" to the same widths the item rows use,
        // so the columns line up underneath.
        stringBuilder.append(String.format(formatMenuHeading, StringUtils.rightPad("Qty", lengthStartPart), StringUtils.rightPad("Description", lengthCentrePart), StringUtils.leftPad("Price", lengthEndPart))).append("\n");
        appendLineDivider();

        // For each item, the order of output is name and price, modifiers, notes, then
        // ordered-for. A blank line follows each item.
        for (OrderItem item : order.getOrderItems()) {
            appendMenuItem(item);
            appendItemAttributes(item);
            appendItemSpecialNotes(item);
            appendItemOrderFor(item);
            stringBuilder.append("\n");
        }
    }

    private void appendMenuItem(OrderItem item) {
        String itemName = wrapTextToString(item.getName(), lengthMenuItemTitle, PAD_RIGHT);
        String[] itemNames = itemName.split("\n");
        // The printed price is the item total multiplied by its quantity. For example, a total of
        // 4.50 with quantity 3 prints 13.50.
        float itemPrice = item.getTotal() * item.getQuantity();
        for (int itemIndex = 0; itemIndex < itemNames.length; itemIndex++) {
            SpannableString menuItemInfo;
            // Only the first wrapped name line carries the quantity and price. Continuation lines
            // put single spaces in those columns, so long names stay under the description column.
            if (itemIndex == 0) {
                menuItemInfo = createBoldSpannedString(String.format(formatMenuItem,
                        StringUtils.rightPad(item.getQuantity() + "", lengthItemQtyTitle),
                        StringUtils.rightPad(itemNames[itemIndex], lengthMenuItemTitle),
                        StringUtils.leftPad(Utils.getAmountWithCurrency(itemPrice), lengthEndPart)), 0, lengthItemQtyTitle + lengthMenuItemTitle);

                menuItemInfo.setSpan(new StyleSpan(Typeface.BOLD), 0, lengthItemQtyTitle + lengthMenuItemTitle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                menuItemInfo = createBoldSpannedString(String.format(formatMenuItem, " ",
                        StringUtils.rightPad(itemNames[itemIndex], lengthMenuItemTitle), " "), 0, lengthItemQtyTitle + lengthMenuItemTitle);
            }
            // The 1.5× size covers the quantity and name columns on every line, but not the price
            // column.
            menuItemInfo.setSpan(new RelativeSizeSpan(1.5f), 0, lengthItemQtyTitle + lengthMenuItemTitle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(menuItemInfo).append("\n");
        }
    }

    private void appendItemAttributes(OrderItem item) {
        List<ItemChangerElement> itemChangerElementList = item.getItemChangerElement();
        for (ItemChangerElement itemAttribute : itemChangerElementList) {
            // Each modifier title wraps to the name-column width. Only its first line gets a
            // leading "-", so continuation lines sit one character to the left of the first.
            String menuItemModifiers = itemAttribute.getTitle();
            menuItemModifiers = wrapTextToString(menuItemModifiers, lengthMenuItemTitle, PAD_RIGHT);
            String[] displayItems = menuItemModifiers.split("\n");
            for (int i = 0; i < displayItems.length; i++) {
                String formattedItemAttribute = displayItems[i];
                SpannableString menuItemAttribute;
                if (i == 0) {
                    formattedItemAttribute = "-" + formattedItemAttribute;
                    menuItemAttribute = new SpannableString(String.format(formatMenuItemModifier, "",
                            StringUtils.rightPad(formattedItemAttribute, lengthMenuItemTitle), " "));
                } else {
                    menuItemAttribute = new SpannableString(String.format(formatMenuItemModifier, "",
                            StringUtils.rightPad(formattedItemAttribute, lengthMenuItemTitle), " "));
                }
                // The 1.4× size starts at lengthStartPart and spans one name column's width.
                // Quantity and price columns stay at normal size.
                menuItemAttribute.setSpan(new RelativeSizeSpan(1.4f), lengthStartPart, lengthStartPart + lengthMenuItemTitle, 0);
                stringBuilder.append(menuItemAttribute).append("\n");
            }
        }
    }

    private void appendItemSpecialNotes(OrderItem item) {
        if (!TextUtils.isEmpty(item.getNotes())) {
            String itemNotesString = item.getNotes();
            // Item notes wrap to the wider centre width, not the name-column width, and sit in the
            // 4-column indented notes layout.
            itemNotesString = wrapTextToString(itemNotesString, lengthCentrePart, PAD_RIGHT);
            String[] noteLines = itemNotesString.split("\n");
            for (String noteLine : noteLines) {
                String formattedItemNotes = String.format(formatMenuItemNotes, " ", StringUtils.rightPad(noteLine, lengthCentrePart), " ");
                // The italic span runs from index 0 for lengthCentrePart characters, so it begins
                // with the indent columns.
                SpannableString itemNotesItalic = createItalicSpannedString(formattedItemNotes, 0, lengthCentrePart);
                stringBuilder.append(itemNotesItalic).append("\n");
            }
        }
    }

    private void appendItemOrderFor(OrderItem item) {
        if (!TextUtils.isEmpty(item.getOrderedFor())) {
            // The "Ordered For: " prefix is counted in the wrap width. Lines are appended as plain
            // text, without bold or size spans.
            String itemOrderForString = "Ordered For: " + item.getOrderedFor();
            String wrappedText = wrapTextToString(itemOrderForString, lengthCentrePart, PAD_RIGHT);
            for (String orderForWrapped : wrappedText.split("\n")) {
                // The same notes layout is used, with an empty first field, so ordered-for lines
                // share the 4-column indent of item notes.
                String formattedOrderFor = String.format(formatMenuItemNotes, "", StringUtils.rightPad(orderForWrapped, lengthCentrePart), " ");
                stringBuilder.append(formattedOrderFor).append("\n");
            }
        }
    }

    private SpannableString createPaymentRow(String title, String value) {
        // The title is right-aligned to lengthCentrePart + 1 and the value to lengthEndPart + 1.
        // By default that is 27 and 9, set inside "%29s%9s", which right-aligns the title in 29
        // columns. A value longer than 9 characters widens the row.
        title = StringUtils.leftPad(title, lengthCentrePart + 1);
        value = StringUtils.leftPad(value, lengthEndPart + 1);
        // Bold covers the first lengthCentrePart + 1 characters of the formatted row, which holds
        // the title area.
        SpannableString rowSpan = createBoldSpannedString(String.format(formatPayment, title, value), 0, lengthCentrePart + 1);
        rowSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, lengthCentrePart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return rowSpan;
    }

    private void createCommentRow(String comment) {
        // Comments wrap to the centre width. Each line is then right-aligned into the title column
        // of the payment layout with a blank amount, so it sits directly under its row's label.
        comment = wrapTextToString(comment, lengthCentrePart, PAD_RIGHT);
        for (String line : comment.split("\n")) {
            line = StringUtils.leftPad(line, lengthCentrePart);
            // Italic covers the first lengthCentrePart characters of each comment line.
            SpannableString commentItalic = createItalicSpannedString(String.format(formatPayment, line, " "), 0, lengthCentrePart);
            stringBuilder.append(commentItalic).append("\n");
        }
    }

    private SpannableString createOrderTypeIcon(int drawableRes) {
        // The line is totalLength spaces, so the image has plain characters to replace and the
        // line keeps the receipt width.
        String spaces = StringUtils.leftPad("", totalLength);
        Drawable drawable = resources.getDrawable(drawableRes);
        // The drawable is given fixed bounds of 110 by 110 pixels; ImageSpan uses these bounds to
        // size the image.
        drawable.setBounds(0, 0, 110, 110);
        SpannableString iconLine = new SpannableString(spaces);
        ImageSpan icon = new ImageSpan(drawable);
        // The image replaces ten spaces starting at iconStartPos: columns 10 to 20 on EPSON, 16 to
        // 26 on model 210 and 15 to 25 by default. iconStartPos + 10 must stay within totalLength.
        iconLine.setSpan(icon, iconStartPos, iconStartPos + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return iconLine;
    }
}
