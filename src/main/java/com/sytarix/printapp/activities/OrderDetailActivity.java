/*
 * Shows one order's full details and lets staff accept, cancel, print, add to or refund it. The
 * order id comes from the launching intent; the locally stored order is read first, then a detail
 * request to the server stores the returned order through OrderDetailHandler, reloads it from the
 * local store and builds every section on the main thread. currentOrder, orderRestaurant and
 * rocketBucksTitle are shared state, refreshed together after each server change or child-activity
 * result and before views are rebuilt. Several views are looked up only while the detail is being
 * built, so action handlers rely on that build having run first.
 */
package com.sytarix.printapp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.adapters.OrdersItemListAdapter;
import com.sytarix.printapp.businesslogic.CancelOrderHandler;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.businesslogic.RestaurantHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.businesslogic.ordersResponseHandler.OrderDetailHandler;
import com.sytarix.printapp.database.models.AddOn;
import com.sytarix.printapp.database.models.Address;
import com.sytarix.printapp.database.models.Customer;
import com.sytarix.printapp.database.models.CustomerReward;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.OrderItem;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.Refund;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.database.models.RestaurantTextResource;
import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.listeners.ApiHandlerCallback;
import com.sytarix.printapp.listeners.IDialogCallBack;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.printlogic.IPrinter;
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.printlogic.PrinterFactory;
import com.sytarix.printapp.server.models.AcceptOrderRequest;
import com.sytarix.printapp.server.models.AcceptOrderResponse;
import com.sytarix.printapp.server.models.BaseResponse;
import com.sytarix.printapp.server.models.CancelOrderRequest;
import com.sytarix.printapp.server.models.CancelOrderResponse;
import com.sytarix.printapp.server.models.OrderDetailRequest;
import com.sytarix.printapp.server.models.OrderDetailResponse;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.OrderUtil;
import com.sytarix.printapp.util.PaymentGateway;
import com.sytarix.printapp.util.PaymentMethod;
import com.sytarix.printapp.util.ReceiptType;
import com.sytarix.printapp.util.RestaurantUtil;
import com.sytarix.printapp.util.Utils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailActivity extends BaseAppCompatActivity {

    /**
     * Container that receives one inflated row per refund from addNewRefund; it is looked up again
     * in onResume and loadRefundAddOn, and cleared before rows are rebuilt after a cancellation.
     */
    private LinearLayout layoutRefundList;
    /**
     * Assigned only in loadRefundAddOn, so addNewAddOn and the cancel refresh need the detail
     * build to have run first.
     */
    private LinearLayout layoutAddOnList;
    /**
     * Looked up in setUpActions; validateAcceptButton enables or disables it, so it must be called
     * after that lookup.
     */
    private LinearLayout layoutAcceptOrder;
    /**
     * Set in initOrderInfo and rewritten after a successful accept to show accepted or pending.
     */
    private TextView tvAcceptStatus;

    private OrdersDaoHandler ordersDaoHandler;
    /**
     * Key used for the local lookup, the server requests and the extras passed to the add-on and
     * refund screens.
     */
    private long orderId;
    /**
     * Replaced by a fresh copy from the local store after each server update; most UI methods read
     * it without a null check, so they run only once it is loaded.
     */
    private Order currentOrder;
    /**
     * Created lazily on the first print request, reused for later prints and released in
     * onDestroy.
     */
    private IPrinter<Order> printer;
    /**
     * Found in loadDetail before setUpActions, because validateAcceptButton disables it for
     * cancelled orders.
     */
    private Button btnCancel;
    /**
     * Request code that routes the refund screen's result to the refund branch of
     * onActivityResult.
     */
    private final int REQUEST_REFUND = 999;
    /**
     * Request code that routes the add-on screen's result to the add-on branch of
     * onActivityResult.
     */
    private final int REQUEST_ADDON = 888;
    /**
     * Shows OrderUtil.getGrandFinalTotal; assigned in initPaymentInfo, which loadDetail runs
     * before loadRefundAddOn writes to it.
     */
    private TextView tvGrossTotal;
    /**
     * Restaurant of the current order; a null value makes initRocketBucksTitle fall back to the
     * default label.
     */
    private Restaurant orderRestaurant;
    /**
     * Label inserted into every reward string; recomputed by initRocketBucksTitle each time
     * orderRestaurant changes.
     */
    private String rocketBucksTitle;

    /**
     * Runs at creation: shows a progress dialog, validates the intent extras, reads the cached
     * order and starts the detail request. Missing extras, or an order id of -1 or below, throw
     * IllegalArgumentException, so the screen cannot open without a usable id.
     */
    @Override
    protected void init(Bundle bundle) {
        setContentView(R.layout.activity_order_detail);
        ordersDaoHandler = new OrdersDaoHandler(context);

        showProgressDialog(getString(R.string.loading));
        //get order id
        Bundle data = getIntent().getExtras();
        if (data == null) {
            throw new IllegalArgumentException(getString(R.string.order_id_null));
        }

        // The default -1 stands for an absent key; 0 and any positive id pass the check below,
        // while -1 and lower values throw.
        orderId = data.getLong("orderId", -1L);
        if (orderId <= -1L) {
            throw new IllegalArgumentException(getString(R.string.order_id_null));
        }

        // The cached order may be missing at this point; then orderRestaurant stays null and the
        // reward title uses the default string until the server detail arrives.
        currentOrder = ordersDaoHandler.getOrderInfoById(orderId);
        if (currentOrder != null) {
            orderRestaurant = currentOrder.getRestaurant();
        }
        initRocketBucksTitle();

        //load details
        requestOrderDetail();
    }

    /**
     * Builds every section after the detail request succeeds. The order of steps matters:
     * initPaymentInfo assigns tvGrossTotal before loadRefundAddOn writes the total, and
     * setUpActions runs last because validateAcceptButton needs btnCancel and layoutAcceptOrder to
     * be found already.
     */
    private void loadDetail(){
        btnCancel = findViewById(R.id.btn_cancel);
        // The cancel button becomes visible only once the details have loaded, so it cannot be
        // pressed against a half-built screen.
        btnCancel.setVisibility(View.VISIBLE);
        initOrderInfo();
        initOrderItems();
        initPaymentInfo();
        initCustomerInfo();
        loadRefundAddOn();
        setUpActions();
    }

    /**
     * Uses the restaurant's custom reward name when the restaurant and that name are both
     * non-null; only null is checked, so an empty custom name is still used. Otherwise the default
     * label resource is used.
     */
    private void initRocketBucksTitle() {
        if (orderRestaurant != null && orderRestaurant.getRbCustomName() != null) {
            rocketBucksTitle = orderRestaurant.getRbCustomName();
        } else {
            rocketBucksTitle = getString(R.string.lbl_rocketbucks_default);
        }
    }

    /**
     * Recreates the DAO handler if needed, re-finds the refund container and scrolls the detail to
     * the top on every resume, including the return from the add-on or refund screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ordersDaoHandler == null) {
            ordersDaoHandler = new OrdersDaoHandler(context);
        }
        final ScrollView scrollView = findViewById(R.id.sv_detail);
        layoutRefundList = findViewById(R.id.layout_refund);
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Applies the icon font to the four action icons, then sets which actions are enabled from the
     * order's payment state and status.
     */
    private void setUpActions() {
        TextView iconAccept = findViewById(R.id.tv_order_accept_icon);
        TextView iconPrint = findViewById(R.id.tv_order_print_icon);
        TextView iconAddOn = findViewById(R.id.tv_order_add_on_icon);
        TextView iconRefund = findViewById(R.id.tv_order_refund_icon);
        layoutAcceptOrder = findViewById(R.id.layout_order_accept);

        FontManager.markAsIconContainer(iconAccept, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        FontManager.markAsIconContainer(iconPrint, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        FontManager.markAsIconContainer(iconAddOn, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        FontManager.markAsIconContainer(iconRefund, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));

        validateAddOnRefundActions();
        validateAcceptButton(currentOrder.getStatus());
    }

    /**
     * Disables add-on and refund first, then re-enables them only for an order that is not
     * cancelled, has a grand final total above zero, and either belongs to a restaurant whose
     * gateway equals the STRIPE value or is flagged by getIsSquareOrder. Add-on also needs a
     * non-cash payment. Example: a credit order of 25.00 on that gateway enables both; the same
     * order paid in cash enables refund only; a cancelled order leaves both disabled.
     */
    private void validateAddOnRefundActions() {
        Restaurant currentRestaurant = currentOrder.getRestaurant();

        LinearLayout layoutAddOn = findViewById(R.id.layout_order_add_on);
        LinearLayout layoutRefund = findViewById(R.id.layout_order_refund);
        layoutAddOn.setEnabled(false);
        layoutRefund.setEnabled(false);

        // Reads the restaurant attached to currentOrder, which the detail request sets from the
        // local restaurant store.
        boolean isSquareOrStripe = currentRestaurant.getPaymentGateway() == PaymentGateway.STRIPE.getValue() || currentOrder.getIsSquareOrder();
        if (currentOrder.getStatus() != OrderStatus.CANCELLED.getValue() && OrderUtil.getGrandFinalTotal(currentOrder) > 0 && isSquareOrStripe) {
            layoutAddOn.setEnabled(!currentOrder.getPaymentMethod().equalsIgnoreCase(PaymentMethod.CASH.getValue()));
            layoutRefund.setEnabled(true);
        }
    }

    /**
     * Accepted orders get a disabled accept action with the accepted label; cancelled orders get
     * the cancelled label with accept and cancel disabled; any other future order has accept
     * disabled. No branch re-enables anything, so a pending now-order keeps its current enabled
     * state.
     */
    private void validateAcceptButton(int status) {
        TextView textAccept = findViewById(R.id.tv_order_accept);

        if (status == OrderStatus.ACCEPTED.getValue()) {
            layoutAcceptOrder.setEnabled(false);
            textAccept.setText(R.string.lbl_btn_accepted);
        } else if (status == OrderStatus.CANCELLED.getValue()) {
            textAccept.setText(R.string.lbl_btn_cancelled);
            layoutAcceptOrder.setEnabled(false);
            btnCancel.setEnabled(false);
        } else if (OrderUtil.isFutureOrder(currentOrder)) {
            layoutAcceptOrder.setEnabled(false);
        }
    }

    /**
     * Lists the order items in a vertical RecyclerView through OrdersItemListAdapter, separated by
     * a custom divider.
     */
    private void initOrderItems() {
        List<OrderItem> orderItems = currentOrder.getOrderItems();
        OrdersItemListAdapter mAdapter = new OrdersItemListAdapter(OrderDetailActivity.this, orderItems);

        //rv for order items
        RecyclerView recyclerView = findViewById(R.id.rv_order_items);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        //set divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable orderItemDivider = ContextCompat.getDrawable(this, R.drawable.shape_pdf_rv_divider);
        // getDrawable can return null; the decoration then keeps its default divider.
        if (orderItemDivider != null) {
            itemDecoration.setDrawable(orderItemDivider);
        }
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header: restaurant, delivery ids, tracking button, accept status, order time, type
     * and due time, table number, organization, special notes and the now or future marker.
     */
    private void initOrderInfo() {
        TextView tv_order_type = findViewById(R.id.tv_order_type);
        tvAcceptStatus = findViewById(R.id.tv_accept_status);
        TextView lbl_delivery_date = findViewById(R.id.tv_delivery_datetime);
        TextView tvTableNo = findViewById(R.id.tv_table_no);
        TextView lbl_special_notes = findViewById(R.id.tv_special_notes);
        TextView lbl_now_future = findViewById(R.id.tv_now_future);
        ImageView iv_now_future_icon = findViewById(R.id.iv_now_future_icon);
        TextView tv_org_name = findViewById(R.id.tv_org_name);
        TextView tvOrderDatetime = findViewById(R.id.tv_order_datetime);
        Button btnPmOrderTrack = findViewById(R.id.btn_pm_order_track);
        TextView tvPmDeliveryId = findViewById(R.id.tv_order_delivery_id);
        TextView tvDdCustomerNumber = findViewById(R.id.tv_dd_customer_number);
        TextView tvRestaurantName = findViewById(R.id.tv_restaurant_name);

        // A non-empty getPmDeliveryId wins. Otherwise, with getDoordashEnabled true, the customer
        // number line is always shown and the id text is set, but the id line is made visible only
        // when getDoordashDeliveryId is non-empty.
        if (!TextUtils.isEmpty(currentOrder.getPmDeliveryId())) {
            tvPmDeliveryId.setVisibility(View.VISIBLE);
            tvPmDeliveryId.setText(String.format(getString(R.string.pm_delivery_id), currentOrder.getPmDeliveryId()));
        } else if (currentOrder.getDoordashEnabled()) {
            if (!TextUtils.isEmpty(currentOrder.getDoordashDeliveryId())){
                tvPmDeliveryId.setVisibility(View.VISIBLE);
                tvDdCustomerNumber.setText(getString(R.string.dd_customer_service_number_order));
            }
            tvDdCustomerNumber.setVisibility(View.VISIBLE);
            tvPmDeliveryId.setText(String.format(getString(R.string.dd_delivery_id), currentOrder.getDoordashDeliveryId()));
        }

        if (orderRestaurant != null) {
            tvRestaurantName.setText(orderRestaurant.getName());
        }
        // The tracking button is shown only for delivery orders; its enabled state is set below
        // for every type.
        if (currentOrder.getOrderType().equalsIgnoreCase(OrderType.DELIVERY.getValue())) {
            btnPmOrderTrack.setVisibility(View.VISIBLE);
        }
        // Enabled unconditionally when both pm flags and the doordash flag are true; otherwise
        // enabled only when at least one tracking URL is non-empty, which onPMTrackPressed then
        // opens.
        if (currentOrder.getPostmatesEnabled() && currentOrder.getRestaurant().getPostmatesEnabled() && currentOrder.getDoordashEnabled()) {
            btnPmOrderTrack.setEnabled(true);
        } else {
            btnPmOrderTrack.setEnabled(!TextUtils.isEmpty(currentOrder.getPmOrderTrackingUrl()) || !TextUtils.isEmpty(currentOrder.getDoordashOrderTrackingUrl()));
        }

        if (currentOrder.getStatus() == OrderStatus.ACCEPTED.getValue()) {
            tvAcceptStatus.setText(R.string.lbl_accepted);
        } else {
            tvAcceptStatus.setText(R.string.lbl_pending);
        }

        // The ordered-at line appears only when the order has a date; it stays hidden otherwise.
        Date orderTime = currentOrder.getOrderDate();
        if (orderTime != null) {
            String orderDate = DateUtils.getFormattedDateTime(orderTime, Constants.FORMAT_DATE_FULL_MONTH);
            String orderTimeStr = DateUtils.getFormattedDateTime(orderTime, Constants.FORMAT_TIME);
            tvOrderDatetime.setVisibility(View.VISIBLE);
            tvOrderDatetime.setText(String.format(getString(R.string.ordered_at), orderDate, orderTimeStr));
        }

        String orderType = currentOrder.getOrderType();
        if (!TextUtils.isEmpty(orderType)) {
            tv_order_type.setText(orderType);

            //parse delivery time of order
            Date deliveryTime = currentOrder.getDeliveryTime();

            // For a now order the displayed time is the delivery time plus the restaurant's parsed
            // estimate; a future order shows the stored delivery time. Example: a delivery time of
            // 12:00 with an estimate of 30 gives 12:30.
            if (OrderUtil.isNowOrder(currentOrder)) {
                int deliveryPickupEstimateMins = RestaurantUtil.getParsedRestroDeliveryPickupEstimate(currentOrder);
                deliveryTime = DateUtils.addMinutesToDate(currentOrder.getDeliveryTime(), deliveryPickupEstimateMins);
            }

            String dateTimeInfo = DateUtils.getFormattedDateTime(deliveryTime, Constants.FORMAT_TIMEDATE);

            //Deliver by <Human-Readable Time>
            String labelOrderType = String.format(getString(R.string.deliver_by_time), dateTimeInfo);

            if (currentOrder.getOrderType().equalsIgnoreCase(OrderType.PICKUP.getValue())) {
                labelOrderType = String.format(getString(R.string.pickup_by_time), dateTimeInfo);
            }
            else if (currentOrder.getOrderType().equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
                labelOrderType = String.format(getString(R.string.dine_in_by_time), dateTimeInfo);
                tvTableNo.setVisibility(View.VISIBLE);
                Log.e("TABLE NO: ", String.valueOf(currentOrder.getTableNumber()));
                // Dine-in uses the restaurant's custom table label when it is non-empty, else the
                // default label; orderRestaurant must be set here.
                String customTableNumberText = orderRestaurant.getDineInCustomTableNumberLabel();
                customTableNumberText = StringUtils.isEmpty(customTableNumberText) ?
                        getString(R.string.text_table_no_default) : customTableNumberText;
                tvTableNo.setText(getString(R.string.text_table_no,
                        customTableNumberText,
                        currentOrder.getTableNumber()));
            }

            lbl_delivery_date.setText(Html.fromHtml(labelOrderType));
        }

        if (!TextUtils.isEmpty(currentOrder.getOrganizationName())) {
            tv_org_name.setVisibility(View.VISIBLE);
            tv_org_name.setText(String.format(getString(R.string.lbl_org_name), currentOrder.getOrganizationName()));
        }

        // Null notes become empty so the markup trimming below can run without a null check.
        String notes = currentOrder.getNotes();
        String specialNote = notes != null ? notes : "";

        //keep only the text before any appended markup
        int spanIndex = specialNote.indexOf("<span");
        if (spanIndex >= 0) {
            specialNote = specialNote.substring(0, spanIndex);
        }

        int index;
        if ((index = specialNote.indexOf("<br/>")) >= 0) {
            specialNote = specialNote.substring(0, index);
        }

        // The notes line is shown only when text remains after trimming; notes that begin with
        // "<br/>" leave nothing, so the line stays hidden.
        if (!TextUtils.isEmpty(specialNote)) {
            lbl_special_notes.setVisibility(View.VISIBLE);
            lbl_special_notes.setText(String.format(getString(R.string.lbl_delivery_notes), Html.fromHtml(specialNote)));
        }

        // Chooses the label and icon from OrderUtil.isNowOrder, the same test used above to add
        // the estimate to the due time.
        if (OrderUtil.isNowOrder(currentOrder)) {
            lbl_now_future.setText(R.string.now);
            iv_now_future_icon.setImageResource(R.drawable.ic_now);
        } else {
            lbl_now_future.setText(R.string.future);
            iv_now_future_icon.setImageResource(R.drawable.ic_future);
        }
    }

    /**
     * Fills the money section: subtotal, discount with promo code, delivery fee, cc fee, tax, net
     * total, tips, rewards and payment method.
     */
    private void initPaymentInfo() {
        TextView lbl_payment_method = findViewById(R.id.tv_payment_method);
        TextView lbl_payment_method_subtitle = findViewById(R.id.tv_payment_method_subtitle);
        TextView tv_subtotal_val = findViewById(R.id.tv_subtotal_val);
        LinearLayout layout_discount = findViewById(R.id.layout_discount);
        LinearLayout layoutDeliveryFee = findViewById(R.id.layout_delivery_fee);
        TextView tv_discount_val = findViewById(R.id.tv_discount_val);
        TextView tv_discount = findViewById(R.id.tv_discount);
        TextView tv_delivery_fee_val = findViewById(R.id.tv_delivery_fee_val);
        TextView tvCcFeeValue = findViewById(R.id.tv_cc_fee_val);
        TextView tv_tax_val = findViewById(R.id.tv_tax_val);
        TextView tv_net_total_val = findViewById(R.id.tv_net_total_val);
        TextView tv_tip_val = findViewById(R.id.tv_tip_val);
        LinearLayout layoutCcFee = findViewById(R.id.layout_ccfee);
        TextView tvCcFee = findViewById(R.id.tv_cc_fee);
        tvGrossTotal = findViewById(R.id.tv_gross_total_val);

        tv_subtotal_val.setText(Utils.getAmountWithCurrency(currentOrder.getSubTotal()));
        // The discount row is shown only for a positive discount; zero leaves it at its layout
        // visibility.
        if (currentOrder.getDiscount() > 0) {
            layout_discount.setVisibility(View.VISIBLE);
            tv_discount_val.setText(Utils.getAmountWithCurrency(currentOrder.getDiscount()));
        }

        String orderType = currentOrder.getOrderType();
        // Pickup and dine-in hide the delivery fee row, though its value is still written below.
        if (orderType.equalsIgnoreCase(OrderType.PICKUP.getValue()) ||
                orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
            layoutDeliveryFee.setVisibility(View.GONE);
        }

        // The promo code fragment goes into the discount label, and is empty when no code was
        // applied.
        String discountCode = !TextUtils.isEmpty(currentOrder.getAppliedDiscountPromoCode()) ? String.format(getString(R.string.discount_code), currentOrder.getAppliedDiscountPromoCode()) : "";
        tv_discount.setText(String.format(getString(R.string.lbl_discount), discountCode));

        tv_delivery_fee_val.setText(Utils.getAmountWithCurrency(currentOrder.getDelivery()));

        long restaurantId = currentOrder.getRestaurantId();
        // Reads the restaurant again from the local store by id to take its text resource as the
        // cc fee label; a null resource leaves the label as laid out, and an empty value clears
        // it.
        Restaurant restaurant = new RestaurantHandler(context).getRestaurantInfoById(restaurantId);
        RestaurantTextResource restaurantTextResource = restaurant.getRestaurantTextResource();
        if(restaurantTextResource!=null){
            tvCcFee.setText(
                    StringUtils.isNotEmpty(restaurantTextResource.getValue())
                            ?  restaurantTextResource.getValue()
                            : ""
            );
        }

        // The cc fee row is shown only when the fee is positive.
        if (currentOrder.getCcFee() > 0) {
            tvCcFeeValue.setText(Utils.getAmountWithCurrency(currentOrder.getCcFee()));
            layoutCcFee.setVisibility(View.VISIBLE);
        }

        tv_tax_val.setText(Utils.getAmountWithCurrency(currentOrder.getTax()));
        tv_net_total_val.setText(Utils.getAmountWithCurrency(currentOrder.getNetTotal()));

        // Null or empty tips become "0.0". "cash" in any case is shown verbatim, a parseable float
        // is shown as currency, and anything else shows N/A. Example: "3.5" shows as currency 3.5;
        // "abc" shows N/A.
        String tips = currentOrder.getTips();
        tips = !TextUtils.isEmpty(tips) ? tips : "0.0";

        if (tips.equalsIgnoreCase("cash")) {
            tv_tip_val.setText(tips);
        }
        //check if tips / tip is a number, show it
        else if (Utils.isFloat(tips)) {
            tv_tip_val.setText(Utils.getAmountWithCurrency(Float.parseFloat(tips)));
        }
        //not a number show N/A
        else {
            tv_tip_val.setText("N/A");
        }

        //init rocket bucks rewards
        initRocketBucksInfo();

        // Starts as credit with the do-not-charge subtitle; a cash payment switches both to cash
        // and the collect-payment prompt.
        String paymentSubtitle = getString(R.string.do_not_charge);
        lbl_payment_method.setText(PaymentMethod.CREDIT.toString());
        if (currentOrder.getPaymentMethod().equalsIgnoreCase(PaymentMethod.CASH.getValue())) {
            lbl_payment_method.setText(PaymentMethod.CASH.toString());
            paymentSubtitle = getString(R.string.lbl_please_collect_payment);
        }
        lbl_payment_method_subtitle.setText(paymentSubtitle);
    }

    /**
     * Shows reward figures only when the order has a customer reward. The awarded line always
     * shows then; the applied row shows only when the availed amount is above zero; the refunded
     * row is nested inside, so it needs both a positive availed amount and a positive refund. It
     * is rerun after refunds and only makes rows visible, never hides them.
     */
    @SuppressLint("StringFormatMatches")
    private void initRocketBucksInfo() {
        CustomerReward customerReward = currentOrder.getCustomerReward();

        if (customerReward != null) {
            //reward awarded
            TextView tvRewardAwarded = findViewById(R.id.tv_rocketbucks_awarded);
            tvRewardAwarded.setVisibility(View.VISIBLE);
            tvRewardAwarded.setText(getString(R.string.lbl_rocketbucks_award, rocketBucksTitle,
                    Utils.getAmountWithCurrency(customerReward.getRewardAmount())));

            //rocketbucks used
            float availed = customerReward.getAvailedAmount();
            if (availed > 0f) {
                //appl to rocketbucks
                LinearLayout llApplRocketBucks = findViewById(R.id.layout_appl_rocketbucks);
                llApplRocketBucks.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_appl_rocketbucks_val)).setText(Utils.getAmountWithCurrency(availed));
                ((TextView) findViewById(R.id.tv_appl_rocketbucks)).setText(getString(R.string.lbl_rocketbucks, rocketBucksTitle));

                //refunded rocketbuck
                float refund = OrderUtil.getRocketBucksRefund(customerReward);
                if (refund > 0f) {
                    LinearLayout llRefundedRocketBucks = findViewById(R.id.layout_refunded_rocketbucks);
                    llRefundedRocketBucks.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_refunded_rocketbucks_val)).setText(Utils.getAmountWithCurrency(refund));
                    ((TextView) findViewById(R.id.tv_refunded_rocketbucks)).setText(getString(R.string.lbl_refunded_rocketbucks, rocketBucksTitle));
                }
            }
        }
    }

    /**
     * Puts the customer name, reward balance and order count in their views, and joins the phone
     * and address parts into one multi-line text. Rerun after an accept, it rebuilds that text
     * from scratch because fullInfo starts empty each time.
     */
    private void initCustomerInfo() {
        TextView tv_customer_name = findViewById(R.id.tv_customer_name);
        TextView tv_customer_info = findViewById(R.id.tv_customer_info);
        TextView tv_rocketbucks_balance = findViewById(R.id.tv_rocketbucks_balance);
        TextView tv_orders_count = findViewById(R.id.tv_orders_count);

        // Holds the phone first; each address part is appended after a newline, so an order with
        // no phone but an address produces text that starts with a line break.
        String fullInfo = "";
        Customer customer = currentOrder.getCustomer();
        if (customer != null) {
            tv_rocketbucks_balance.setText(getString(R.string.lbl_rocketbucks_balance, rocketBucksTitle, Utils.getAmountWithCurrency(customer.getTotalAccumulatedBalance())));
            tv_customer_name.setText(customer.getCustomerFullNameValidated());

            if (!TextUtils.isEmpty(customer.getPhone())) {
                fullInfo = customer.getPhone();
            }

            tv_orders_count.setText(String.format(getString(R.string.lbl_customer_orders), customer.getNumberOfOrders()));
        } else {
            // Without a customer, the name and order count are hidden, while the balance view
            // keeps its layout text.
            tv_customer_name.setVisibility(View.GONE);
            tv_orders_count.setVisibility(View.GONE);
        }

        //address info
        Address addressInfo = currentOrder.getDeliveryAddress();
        // The address detail line is always added for a present address; apartment, city, state,
        // zip and cross street are added only when non-empty.
        if (addressInfo != null) {
            fullInfo += "\n" + String.format(getString(R.string.lbl_deliv_address), addressInfo.getAddressDetail());

            if (!TextUtils.isEmpty(addressInfo.getApt())) {
                fullInfo += "\n" + String.format(getString(R.string.lbl_deliv_apt_flr), addressInfo.getApt());
            }

            if (!TextUtils.isEmpty(addressInfo.getCity())) {
                fullInfo += "\n" + String.format(getString(R.string.lbl_deliv_city), addressInfo.getCity());
            }

            if (!TextUtils.isEmpty(addressInfo.getState())) {
                fullInfo += "\n" + String.format(getString(R.string.lbl_deliv_state), addressInfo.getState());
            }

            if (!TextUtils.isEmpty(addressInfo.getZipCode())) {
                fullInfo += "\n" + String.format(getString(R.string.lbl_deliv_zip), addressInfo.getZipCode());
            }

            if (!TextUtils.isEmpty(addressInfo.getCrossStreet())) {
                fullInfo += "\n" + String.format(getString(R.string.lbl_deliv_cross_street), addressInfo.getCrossStreet());
            }
        }

        // The info view is shown only when a phone or an address was collected.
        if (!TextUtils.isEmpty(fullInfo)) {
            tv_customer_info.setVisibility(View.VISIBLE);
            tv_customer_info.setText(fullInfo);
        }
    }

    /**
     * Appends one row per refund and per add-on and then writes the gross total. It never clears
     * the containers, so callers that rebuild must call removeAllViews first to avoid duplicate
     * rows.
     */
    private void loadRefundAddOn() {
        //init refund list
        layoutRefundList = findViewById(R.id.layout_refund);
        layoutAddOnList = findViewById(R.id.layout_addon);

        LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);
        //init refund
        List<Refund> refunds = currentOrder.getRefundList();
        for (Refund refund : refunds) {
            addNewRefund(refund, inflater);
        }

        //init add ons
        List<AddOn> addOns = currentOrder.getAddOnList();
        for (AddOn addOn : addOns) {
            addNewAddOn(addOn, inflater);
        }
        tvGrossTotal.setText(Utils.getAmountWithCurrency(OrderUtil.getGrandFinalTotal(currentOrder)));
    }

    /**
     * Toolbar title formatted from orderId, which is known before the detail loads.
     */
    @Override
    String getToolbarTitle() {
        return String.format(getString(R.string.order_id), orderId);
    }

    @Override
    public void backPressed(View v) {
        finish();
    }

    public void onAcceptButtonPressed(View v) {
        requestAcceptOrder();
    }

    /**
     * Ignores the tap while any progress dialog is showing, so a second request cannot start on
     * top of a running one, and shows a toast for a missing or already cancelled order. Otherwise
     * CancelOrderHandler runs the request and reports through onProgress, onSuccess and onError.
     */
    public void onCancelButtonPressed(View v) {
        // A task has already been started, return
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        // No order or already cancelled
        if (currentOrder == null || currentOrder.getStatus() == OrderStatus.CANCELLED.getValue()) {
            showToast(getResources().getString(R.string.already_cancelled), Toast.LENGTH_SHORT);
            return;
        }

        new CancelOrderHandler(context).cancelOrder(currentOrder, new ApiHandlerCallback() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                CancelOrderResponse response = (CancelOrderResponse) baseResponse;
                // Refresh current order object
                currentOrder = ordersDaoHandler.getOrderInfoById(orderId);
                orderRestaurant = currentOrder.getRestaurant();
                initRocketBucksTitle();
                showSnackBar(response.getStatusMsg(), Snackbar.LENGTH_SHORT);
                // Posted to the main looper so the view changes run on the UI thread whatever
                // thread delivered the callback.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Both containers are cleared before loadRefundAddOn, which only appends,
                        // so existing rows are not shown twice.
                        layoutAddOnList.removeAllViews();
                        layoutRefundList.removeAllViews();
                        loadRefundAddOn();
                        validateAddOnRefundActions();
                        validateAcceptButton(currentOrder.getStatus());
                    }
                });
                hideProgressDialog();
            }

            @Override
            public void onProgress() {
                showProgressDialog(context.getString(R.string.order_cancel_request));
            }

            @Override
            public void onError(String errorMsg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * A manual print always sends one copy, unlike the auto print after accept, which uses the
     * configured number of copies.
     */
    public void onPrintButtonPressed(View v) {
        //send print request
        sendPrintRequest(1);
    }

    /**
     * Opens the add-on screen for this order; its result comes back through onActivityResult under
     * REQUEST_ADDON.
     */
    public void onAddOnButtonPressed(View v) {
        Intent i = new Intent(OrderDetailActivity.this, OrderAddOnActivity.class);
        Bundle data = new Bundle();
        data.putLong("orderId", orderId);
        i.putExtras(data);
        startActivityForResult(i, REQUEST_ADDON);
    }

    /**
     * Opens the refund screen for this order; its result comes back through onActivityResult under
     * REQUEST_REFUND.
     */
    public void onRefundButtonPressed(View v) {
        Intent i = new Intent(OrderDetailActivity.this, OrderRefundActivity.class);
        Bundle data = new Bundle();
        data.putLong("orderId", orderId);
        i.putExtras(data);
        startActivityForResult(i, REQUEST_REFUND);
    }

    /**
     * Opens the pm tracking URL when present, else the doordash one; with both empty nothing
     * happens.
     */
    public void onPMTrackPressed(View view) {
        String url = currentOrder.getPmOrderTrackingUrl();
        String urlDoordash = currentOrder.getDoordashOrderTrackingUrl();
        if (!TextUtils.isEmpty(url)) {
            openIntentUrl(url);
        } else if (!TextUtils.isEmpty(urlDoordash)) {
            openIntentUrl(urlDoordash);
        }
    }

    /**
     * Starts a view intent only when some activity can resolve it; otherwise an info dialog shows
     * the URL so it can be opened by hand.
     */
    private void openIntentUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        else {
            // No application can handle this request, tell the user
            String message = "Could not open url. Please open browser and visit " + url;
            InfoDialogUtil.showSimpleInfoDialog(context, message, getString(R.string.cancel));
        }
    }

    /**
     * Results marked RESULT_CANCELED are ignored. Any other result refreshes currentOrder from the
     * store and recomputes the reward title before the add-on or refund is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            return;
        }

        currentOrder.refresh();
        orderRestaurant = currentOrder.getRestaurant();
        initRocketBucksTitle();
        switch (requestCode) {
            // Appends the returned add-on row, adds its amount to the grand total, persists the
            // order and updates the gross total. Example: a grand total of 20.00 plus an add-on of
            // 5.00 stores 25.00.
            case REQUEST_ADDON:
                //init add on
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.getSerializable("addOn") != null) {
                    AddOn addOn = (AddOn) bundle.getSerializable("addOn");
                    if (addOn != null) {
                        LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);
                        addNewAddOn(addOn, inflater);

                        float grandTotal = currentOrder.getGrandTotal() + addOn.getAmount();
                        currentOrder.setGrandTotal(grandTotal);
                        currentOrder.update();
                        ordersDaoHandler.saveOrder(currentOrder);
                        tvGrossTotal.setText(Utils.getAmountWithCurrency(OrderUtil.getGrandFinalTotal(currentOrder)));
                    }
                }
                break;

            // Appends the returned refund row and lowers the stored grand total by its amount, or
            // sets it to 0 for a full refund. Example: 30.00 with a 12.50 refund stores 17.50.
            case REQUEST_REFUND:
                //init refund if any
                bundle = data.getExtras();
                if (bundle != null && bundle.getSerializable("refund") != null) {
                    Refund refund = (Refund) bundle.getSerializable("refund");
                    boolean refundFull = bundle.getBoolean("isFullRefundSelected");

                    // A full refund marks the order cancelled before the total is written, so the
                    // action checks here and in setGrandTotalAfterRefund disable add-on, refund,
                    // accept and cancel.
                    if (refundFull) {
                        currentOrder.setStatus(OrderStatus.CANCELLED.getValue());
                        currentOrder.update();
                        validateAddOnRefundActions();
                        validateAcceptButton(currentOrder.getStatus());
                    }

                    if (refund != null) {
                        LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);
                        addNewRefund(refund, inflater);
                        //set grand total
                        float grandTotal = currentOrder.getGrandTotal();
                        setGrandTotalAfterRefund(refundFull ? 0 : grandTotal - refund.getAmount(), refund);
                    }
                    // Refreshes the gross total and reward rows so the refunded reward amount can
                    // appear.
                    tvGrossTotal.setText(Utils.getAmountWithCurrency(OrderUtil.getGrandFinalTotal(currentOrder)));
                    //reinit rocketbucks
                    initRocketBucksInfo();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Stores the new grand total both through update and through the DAO handler, then re-checks
     * add-on and refund so their enabled state follows the new total.
     */
    private void setGrandTotalAfterRefund(float grandTotal, Refund refund) {
        currentOrder.setGrandTotal(grandTotal);
        currentOrder.update();
        ordersDaoHandler.saveOrder(currentOrder);
        validateAddOnRefundActions();
    }

    /**
     * Inflates the shared refund/add-on row with no parent and fills the amount and heading. When
     * the comment and the user email are both empty, the heading format gets two empty strings;
     * otherwise it gets the stored values.
     */
    private void addNewAddOn(AddOn newAddOn, LayoutInflater inflater) {
        LinearLayout layoutRowItem = (LinearLayout) inflater.inflate(R.layout.layout_refund_addon_item, null);
        TextView lbl_heading = layoutRowItem.findViewById(R.id.tv_heading);
        TextView lbl_amount = layoutRowItem.findViewById(R.id.tv_amount);
        lbl_amount.setText(Utils.getAmountWithCurrency(newAddOn.getAmount()));

        if (TextUtils.isEmpty(newAddOn.getComment()) && TextUtils.isEmpty(newAddOn.getUserEmail())) {
            lbl_heading.setText(String.format(getString(R.string.lbl_addon), "", ""));
        } else {
            lbl_heading.setText(String.format(getString(R.string.lbl_addon), newAddOn.getComment(), newAddOn.getUserEmail()));
        }

        // The row is added to layoutAddOnList, which loadRefundAddOn must have assigned.
        layoutAddOnList.addView(layoutRowItem);
    }

    /**
     * Same row layout as add-ons, filled from the refund; the container is looked up lazily when
     * it is still null.
     */
    private void addNewRefund(Refund newRefund, LayoutInflater inflater) {
        if (layoutRefundList == null) {
            layoutRefundList = findViewById(R.id.layout_refund);
        }

        LinearLayout layoutRowRefund = (LinearLayout) inflater.inflate(R.layout.layout_refund_addon_item, null);
        TextView lbl_heading_refund = layoutRowRefund.findViewById(R.id.tv_heading);
        TextView lbl_amount_refund = layoutRowRefund.findViewById(R.id.tv_amount);
        lbl_amount_refund.setText(Utils.getAmountWithCurrency(newRefund.getAmount()));

        if (TextUtils.isEmpty(newRefund.getComment()) && TextUtils.isEmpty(newRefund.getUserEmail())) {
            lbl_heading_refund.setText(String.format(getString(R.string.lbl_refund), "", ""));
        } else {
            lbl_heading_refund.setText(String.format(getString(R.string.lbl_refund), newRefund.getComment(), newRefund.getUserEmail()));
        }

        layoutRefundList.addView(layoutRowRefund);
    }

    /**
     * Shared by every print request: hides the progress dialog and shows the printer's status
     * message in a dialog, for success and for error alike.
     */
    IPrinterPrintCallBack<Order> singleOrderPrintCallBack = new IPrinterPrintCallBack<Order>() {
        @Override
        public void printStatus(String message, boolean isError, List<Order> printedOrders) {
            super.printStatus(message, isError, printedOrders);
            hideProgressDialog();
            InfoDialogUtil.showSimpleInfoDialog(context, message, context.getString(R.string.ok));
        }
    };

    // REST Calls
    private void requestOrderDetail() {
        //request params
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        showProgressDialog(getString(R.string.order_detail_request));
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest(params);
        ApiUtils.getAPIService().getOrderDetail(orderDetailRequest).enqueue(new RetrofitCallBack<OrderDetailResponse>(context) {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                OrderDetailResponse orderDetailResponse = response.body();
                String errorMessage = "";
                boolean isLoaded = false;
                if (orderDetailResponse == null) {
                    errorMessage = getString(R.string.text_error_general_msg);
                } else {
                    if (orderDetailResponse.getStatusCode() == HTTPResponseStatus.SUCCESS && orderDetailResponse.getResponse() != null) {
                        if (orderDetailResponse.getResponse() != null && orderDetailResponse.getResponse().getOrders() != null && orderDetailResponse.getResponse().getOrders().size() > 0) {

                            //handle order response
                            OrderDTO orderDTO = orderDetailResponse.getResponse().getOrders().get(0);
                            OrderDetailHandler.updateOrderDetail(context, orderDTO);
                            currentOrder = ordersDaoHandler.getOrderInfoById(orderId);
                            //set order restaurant
                            long restaurantId = currentOrder.getRestaurantId();
                            RestaurantHandler restaurantHandler = new RestaurantHandler(context);
                            Restaurant restaurant = restaurantHandler.getRestaurantInfoById(restaurantId);
                            // The restaurant comes from the local store by id and is set on
                            // currentOrder, where the later steps read it.
                            currentOrder.setRestaurant(restaurant);
                            orderRestaurant = currentOrder.getRestaurant();
                            initRocketBucksTitle();
                            isLoaded = true;

                            // loadDetail touches views, so it is posted to the main looper.
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    loadDetail();
                                }
                            });

                        } else {
                            errorMessage = getString(R.string.text_error_no_order_detail);
                        }

                    } else if (orderDetailResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || orderDetailResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                        errorMessage = orderDetailResponse.getStatusMsg();
                    } else {
                        errorMessage = getString(R.string.text_error_general_msg);
                    }
                }

                // The progress dialog is hidden on every response path, before any error dialog is
                // shown.
                hideProgressDialog();
                if (!isLoaded) {
                    notifyErrorAndFinish(errorMessage);
                }
            }

            // A transport failure shows the general error and finishes the activity when
            // confirmed.
            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
                hideProgressDialog();
                notifyErrorAndFinish(getString(R.string.text_error_general_msg));
                super.onFailure(call, t);
            }
        });
    }

    /**
     * The dialog's confirm callback finishes the activity by casting context, so context must be
     * this activity; dismissing through the cancel callback leaves the screen open.
     */
    private void notifyErrorAndFinish(String errorMessage) {
        InfoDialogUtil.showSimpleInfoDialog(context, errorMessage, context.getString(R.string.ok), new IDialogCallBack() {
            @Override
            public void onSuccess() {
                ((OrderDetailActivity) context).finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends the accept request for orderId. A usable success goes to handleAcceptOrderResponse
     * with the progress dialog still open; every other path hides it and shows a snackbar with
     * either the server message or the general error.
     */
    private void requestAcceptOrder() {
        //request params
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        showProgressDialog(getString(R.string.accept_order_request));
        AcceptOrderRequest acceptOrderRequest = new AcceptOrderRequest(params);
        ApiUtils.getAPIService().acceptOrder(acceptOrderRequest).enqueue(new RetrofitCallBack<AcceptOrderResponse>(context) {
            @Override
            public void onResponse(Call<AcceptOrderResponse> call, Response<AcceptOrderResponse> response) {
                AcceptOrderResponse acceptOrderResponse = response.body();
                if (acceptOrderResponse == null) {
                    //show snackbar
                    hideProgressDialog();
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);

                } else {
                    // The dialog stays up here; showConfirmation or the print callback hides it
                    // later.
                    if (acceptOrderResponse.getStatusCode() == HTTPResponseStatus.SUCCESS && acceptOrderResponse.getResponse() != null) {
                        //handle accept order response
                        handleAcceptOrderResponse(acceptOrderResponse);

                    } else if (acceptOrderResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || acceptOrderResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                        hideProgressDialog();
                        showSnackBar(acceptOrderResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);

                    } else {
                        hideProgressDialog();
                        showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<AcceptOrderResponse> call, Throwable t) {
                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Stores the first returned order, reloads and refreshes it, then on the main thread updates
     * the accept button, customer info and accept status before showConfirmation decides whether
     * to print. An empty order list hides the dialog and shows the server message instead.
     */
    private void handleAcceptOrderResponse(AcceptOrderResponse acceptOrderResponse) {
        if (acceptOrderResponse.getResponse().getOrders() != null && acceptOrderResponse.getResponse().getOrders().size() != 0) {
            OrderDTO orderDTO = acceptOrderResponse.getResponse().getOrders().get(0);
            OrderDetailHandler.updateOrderDetail(context, orderDTO);
            currentOrder = ordersDaoHandler.getOrderInfoById(orderId);
            currentOrder.refresh();
            orderRestaurant = currentOrder.getRestaurant();
            initRocketBucksTitle();
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    validateAcceptButton(currentOrder.getStatus());
                    // Rerun so the customer texts reflect the order just reloaded after
                    // acceptance.
                    initCustomerInfo();
                    if (currentOrder.getStatus() == OrderStatus.ACCEPTED.getValue()) {
                        tvAcceptStatus.setText(R.string.lbl_accepted);
                    } else {
                        tvAcceptStatus.setText(R.string.lbl_pending);
                    }
                    showConfirmation();
                }
            });
        } else {
            hideProgressDialog();
            showSnackBar(acceptOrderResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
        }
    }

    private void requestCancelOrder() {
        // A task has already been started, return
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (currentOrder == null || currentOrder.getStatus() == OrderStatus.CANCELLED.getValue()) {
            showToast(getResources().getString(R.string.already_cancelled), Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog(context.getString(R.string.order_cancel_request));
        UserHandler userHandler = new UserHandler(context);
        User user = userHandler.getSingleUser();

        //request params
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userName", user.getFName());
        params.put("userEmail", user.getEmail());

        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(params);
        ApiUtils.getAPIService().cancelOrder(cancelOrderRequest).enqueue(new RetrofitCallBack<CancelOrderResponse>(context) {
            @Override
            public void onResponse(Call<CancelOrderResponse> call, Response<CancelOrderResponse> response) {
                CancelOrderResponse cancelOrderResponse = response.body();
                if (cancelOrderResponse == null) {
                    //show snackbar
                    hideProgressDialog();
                    showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);

                } else {
                    if (cancelOrderResponse.getStatusCode() == HTTPResponseStatus.SUCCESS || cancelOrderResponse.getStatusCode() == HTTPResponseStatus.CONFLICT) {
                        //handle cancel order response
                        handleCancelOrderResponse(cancelOrderResponse);

                    } else if (cancelOrderResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || cancelOrderResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                        hideProgressDialog();
                        showSnackBar(cancelOrderResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);

                    } else {
                        hideProgressDialog();
                        showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<CancelOrderResponse> call, Throwable t) {
                showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    private void handleCancelOrderResponse(CancelOrderResponse cancelOrderResponse) {
        if (cancelOrderResponse.getResponse().getOrders() != null && cancelOrderResponse.getResponse().getOrders().size() != 0) {
            OrderDTO orderDTO = cancelOrderResponse.getResponse().getOrders().get(0);
            //update order details
            OrderDetailHandler.updateOrderDetail(context, orderDTO);
            currentOrder = ordersDaoHandler.getOrderInfoById(orderId);
            orderRestaurant = currentOrder.getRestaurant();
            initRocketBucksTitle();
        } else {
            //manually cancel the order
            currentOrder.setStatus(OrderStatus.CANCELLED.getValue());
            ordersDaoHandler.saveOrder(currentOrder);
        }

        showSnackBar(cancelOrderResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                layoutAddOnList.removeAllViews();
                layoutRefundList.removeAllViews();
                loadRefundAddOn();
                validateAddOnRefundActions();
                validateAcceptButton(currentOrder.getStatus());
            }
        });
        hideProgressDialog();
    }

    /**
     * If Auto printing is setup, send request to print
     */
    private void showConfirmation() {
        // When auto print is on, the progress dialog stays open through printing and
        // singleOrderPrintCallBack hides it; otherwise it is hidden here.
        PrinterSetting printerSetting = new PrinterSettingHandler(context).getSinglePrinterSetting();
        if (printerSetting.getIsAutoPrint()) {
            //print
            sendPrintRequest(printerSetting.getNoOfCopies());
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Get printer and print the order
     */
    private void sendPrintRequest(int noOfCopies) {
        PrinterSetting printerSetting = new PrinterSettingHandler(context).getSinglePrinterSetting();
        // An empty printer model means no printer is configured, so a long snackbar is shown
        // instead of printing. The printer object is built from the configured type on the first
        // request and reused for later ones; a null result from the factory skips printing.
        if (!TextUtils.isEmpty(printerSetting.getPrinterModel())) {
            //instantiate printer according to printer type
            if (printer == null) {
                PrinterFactory<Order> factory = new PrinterFactory<>();
                printer = factory.getPrinter(printerSetting.getPrinterType(), context, ReceiptType.ORDERDETAIL);
            }

            if (printer != null) {
                // The current order is printed as a one-element list with the requested number of
                // copies, and the result comes back through singleOrderPrintCallBack.
                showProgressDialog(context.getString(R.string.sending_print_request));
                //send print
                printer.print(Arrays.asList(currentOrder), noOfCopies, printerSetting, singleOrderPrintCallBack);
            }

        } else {
            hideProgressDialog();
            showSnackBar(getString(R.string.printer_not_setup), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Releases the printer if one was created and drops the reference, so no printer outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (printer != null) {
            printer.destroy();
        }
        printer = null;
    }
}
