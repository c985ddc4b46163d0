/*
 * Lets the user refund a stored order in full or in part and sends the refund to a server. init
 * loads the order named by the "orderId" extra, fills the summary views and adds a watcher that
 * keeps the submit button in step with the partial amount. fullRefundPressed and
 * partialRefundPressed switch the shared isFullRefundSelected flag and the tile layout.
 * submitRefundPressed checks the amount and name, then requestRefund posts the fields through
 * Retrofit to one of two endpoints. handleRefundResponse saves a successful refund locally and
 * shows a dialog that finishes with RESULT_OK and the refund in the result extras.
 */
package com.sytarix.printapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.RefundHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.businesslogic.ordersResponseHandler.OrderDetailHandler;
import com.sytarix.printapp.database.models.Customer;
import com.sytarix.printapp.database.models.CustomerReward;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.Refund;
import com.sytarix.printapp.database.models.Restaurant;
import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.dto.RefundDTO;
import com.sytarix.printapp.listeners.IDialogCallBack;
import com.sytarix.printapp.net.ApiInterface;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.RefundRequest;
import com.sytarix.printapp.server.models.RefundResponse;
import com.sytarix.printapp.util.Constants;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class OrderRefundActivity extends BaseAppCompatActivity {
    private EditText etPartialRefundAmount;
    private EditText etName;
    private EditText etComment;
    private LinearLayout layoutFullRefund, layoutPartialRefund;
    private Button btnSubmit;
    private RelativeLayout layoutRefundAmount;
    private Order currentOrder;
    /**
     * Starts true to match the full-refund tile that init activates. The text watcher,
     * submitRefundPressed, the refundType field in requestRefund and the result bundle all read
     * it.
     */
    private boolean isFullRefundSelected = true;
    private ImageView ivOrderTypeIcon;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_refund);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields the -1 default, so both a missing id and any negative id reach
            // the throw below.
            long orderId = bundle.getLong("orderId", -1L);
            if (orderId <= -1L) {
                throw new IllegalArgumentException(getString(R.string.order_id_null));
            }
            OrdersDaoHandler daoHandler = new OrdersDaoHandler(this);
            currentOrder = daoHandler.getOrderInfoById(orderId);
        }
        etPartialRefundAmount = findViewById(R.id.et_refund_amount);
        etName = findViewById(R.id.et_name);
        etComment = findViewById(R.id.et_comment);
        // initOrderInfo reads currentOrder directly, so the order must already be loaded at this
        // point.
        initOrderInfo();
        layoutRefundAmount = findViewById(R.id.layout_refund_amount);
        layoutFullRefund = findViewById(R.id.layout_full_refund);
        // Full refund is the starting mode, so only its tile is activated and the partial tile is
        // cleared.
        layoutFullRefund.setActivated(true);
        layoutFullRefund.requestFocus();
        layoutPartialRefund = findViewById(R.id.layout_partial_refund);
        layoutPartialRefund.setActivated(false);

        btnSubmit = findViewById(R.id.btn_submit);

        etPartialRefundAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Submit is enabled only in partial mode and only when the text parses as a float
                // above zero. For example, "2.5" enables it, while "" or "abc" disables it. In
                // full mode any text change disables it.
                if (!isFullRefundSelected && !TextUtils.isEmpty(value) && Utils.isFloat(value) && Float.parseFloat(value) > 0.0f) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        TextView tvFullRefundIcon = findViewById(R.id.tv_full_refund_icon);
        TextView tvPartialRefundIcon = findViewById(R.id.tv_partial_refund_icon);

        // Both icon TextViews get the same typeface, loaded from the bundled fontawesome.ttf
        // asset.
        FontManager.markAsIconContainer(tvFullRefundIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        FontManager.markAsIconContainer(tvPartialRefundIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
    }

    private void initOrderInfo() {

        ivOrderTypeIcon = findViewById(R.id.tv_order_type_icon);
        TextView tvOrderType = findViewById(R.id.tv_order_type);
        TextView tvCustomerName = findViewById(R.id.tv_customer_name);
        TextView tvAcceptStatus = findViewById(R.id.tv_accept_status);
        TextView tvAmount = findViewById(R.id.tv_amount);
        TextView tvFullRefundPrice = findViewById(R.id.tv_full_refund_price);
        TextView tvDate = findViewById(R.id.tv_date);

        Customer customer = currentOrder.getCustomer();
        if (null != customer) {
            tvCustomerName.setText(customer.getCustomerFullNameValidated());
        }
        // Every status other than ACCEPTED is shown as pending.
        if (currentOrder.getStatus() == OrderStatus.ACCEPTED.getValue()) {
            tvAcceptStatus.setText(R.string.lbl_accepted);
        } else {
            tvAcceptStatus.setText(R.string.lbl_pending);
        }

        String orderType = currentOrder.getOrderType();
        // A null or empty type leaves the label and the icon as the layout set them. Any non-empty
        // type that is neither pickup nor dine-in gets the delivery icon.
        if (!TextUtils.isEmpty(orderType)) {
            tvOrderType.setText(orderType);
            if (orderType.equalsIgnoreCase(OrderType.PICKUP.getValue())) {
                ivOrderTypeIcon.setImageResource(R.drawable.ic_pickup_white);
            } else if (orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
                ivOrderTypeIcon.setImageResource(R.drawable.ic_dine_in_white);
            } else {
                ivOrderTypeIcon.setImageResource(R.drawable.ic_delivery_white);
            }
        }

        String amountWithCurrency = Utils.getAmountWithCurrency(currentOrder.getGrandTotal());
        tvAmount.setText(amountWithCurrency);
        // The same currency-formatted grand total fills both the amount view and the full-refund
        // label.
        tvFullRefundPrice.setText(String.format(getString(R.string.lbl_refund_grand_total), amountWithCurrency));
        String dateStr = DateUtils.getFormattedDateTime(currentOrder.getOrderDate(), Constants.FORMAT_DATETIME);
        tvDate.setText(dateStr);
    }

    public void fullRefundPressed(View view) {
        layoutRefundAmount.setVisibility(View.GONE);
        layoutRefundAmount.requestFocus();
        isFullRefundSelected = true;
        layoutFullRefund.setActivated(true);
        layoutPartialRefund.setActivated(false);
        // A full refund needs no input, so submit is always enabled in this mode.
        btnSubmit.setEnabled(true);
        // The partial tile shrinks back to a one-row span with weight 1. partialRefundPressed
        // widens it to two rows with weight 2 to make room for the amount field.
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) layoutPartialRefund.getLayoutParams();
        params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
        layoutPartialRefund.setLayoutParams(params);
    }

    public void partialRefundPressed(View view) {
        String value = etPartialRefundAmount.getText().toString();
        // Switching modes does not fire the text watcher, so any text already entered is
        // re-checked here with the watcher's rule.
        if (!TextUtils.isEmpty(value) && Utils.isFloat(value) && Float.parseFloat(value) > 0.0f) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
        layoutRefundAmount.setVisibility(View.VISIBLE);
        isFullRefundSelected = false;
        etPartialRefundAmount.requestFocus();
        layoutFullRefund.setActivated(false);
        layoutPartialRefund.setActivated(true);
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) layoutPartialRefund.getLayoutParams();
        params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 2, 2f);
        layoutPartialRefund.setLayoutParams(params);
    }

    public void cancelPressed(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void submitRefundPressed(View view) {
        // Starts as the order's grand total, which a full refund sends unchanged.
        float amount = currentOrder.getGrandTotal();
        if (!isFullRefundSelected) {
            String value = etPartialRefundAmount.getText().toString();
            // Partial amounts are checked in order: the text must parse, the value must be above
            // zero, and it must not exceed the rounded grand total from
            // Utils.getAmountAfterRoundOff rather than the raw total.
            if (TextUtils.isEmpty(value) || !Utils.isFloat(value)) {
                showSnackBar(getString(R.string.enter_valid_amount_refund), Snackbar.LENGTH_SHORT);
                return;
            }
            amount = Float.parseFloat(value);

            if (!isFullRefundSelected && amount <= 0.0f) {
                showSnackBar(getString(R.string.refund_amount_less), Snackbar.LENGTH_SHORT);
                return;
            }
            if (!isFullRefundSelected && (amount > Utils.getAmountAfterRoundOff(currentOrder.getGrandTotal()))) {
                String grandTotal = Utils.getAmountWithCurrency(currentOrder.getGrandTotal());
                showSnackBar(String.format(getString(R.string.refund_amount_greater), grandTotal), Snackbar.LENGTH_SHORT);
                return;
            }

        } else if (amount < 1.0f) {
            showSnackBar(getString(R.string.more_refund_not_possible), Snackbar.LENGTH_SHORT);
            return;
        }
        String name = etName.getText().toString();
        // A name is required, but the comment may be empty.
        if (TextUtils.isEmpty(name)) {
            showSnackBar(getString(R.string.name_is_required), Snackbar.LENGTH_SHORT);
            return;
        }
        String comment = etComment.getText().toString();
        requestRefund(amount, name, comment);
    }

    private void requestRefund(float amount, String name, String comment) {
        UserHandler userHandler = new UserHandler(context);
        // The single stored user supplies the id and email, and is dereferenced without a null
        // check.
        User user = userHandler.getSingleUser();
        Restaurant restaurant = currentOrder.getRestaurant();
        // The payload keys are sent as-is. refundType is "1" for a full refund and "2" for a
        // partial one, and restId is added only when the order has a restaurant.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("amount", amount);
        dataMap.put("name", name);
        dataMap.put("userId", user.getId());
        if (restaurant != null) {
            dataMap.put("restId", restaurant.getId());
        }
        if (isFullRefundSelected) {
            dataMap.put("refundType", "1");
        } else {
            dataMap.put("refundType", "2");
        }
        // The "orderType" key carries the payment method, not the order type.
        dataMap.put("orderType", currentOrder.getPaymentMethod());
        dataMap.put("userEmail", user.getEmail());
        dataMap.put("orderId", currentOrder.getId());
        dataMap.put("comment", comment);

        // The dialog is shown before the call is enqueued, and every callback path hides it again.
        showProgressDialog(getString(R.string.requesting_refund));

        RefundRequest refundRequest = new RefundRequest(dataMap);
        Call<RefundResponse> call;
        ApiInterface refundService = ApiUtils.getAPIService();
        // getIsSquareOrder decides whether the request goes to refund or to squareRefund.
        if (!currentOrder.getIsSquareOrder()) {//non square order
            call = refundService.refund(refundRequest);
        } else {
            call = refundService.squareRefund(refundRequest);
        }
        //Asynchronous method
        call.enqueue(new RetrofitCallBack<RefundResponse>(context) {
            @Override
            public void onResponse(Call<RefundResponse> call, Response<RefundResponse> response) {

                RefundResponse refundResponse = response.body();

                if (null != refundResponse) {

                    // Success needs both the SUCCESS status and a non-null inner response.
                    // BAD_REQUEST and INTERNAL_SERVER_ERROR show the server's message, while any
                    // other status or an empty body shows the generic error.
                    if ((refundResponse.getStatusCode() == HTTPResponseStatus.SUCCESS)
                            && (refundResponse.getResponse() != null)) {

                        OrderRefundActivity.this.handleRefundResponse(refundResponse);
                    } else if ((refundResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST)
                            || (refundResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR)) {

                        showSnackBar(refundResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                    } else {
                        showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    }
                } else {
                    showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                }
                // Runs after every branch, including success, where handleRefundResponse has
                // already hidden the dialog.
                OrderRefundActivity.this.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<RefundResponse> call, Throwable t) {
                showSnackBar(getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                OrderRefundActivity.this.hideProgressDialog();
                // The base callback still runs after this screen's own error handling.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Any reward returned with the refund is stored first, so currentOrder carries the new reward
     * id.
     */
    private void handleRefundResponse(RefundResponse response) {
        hideProgressDialog();
        RefundDTO refundDto = response.getResponse().getRefund();
        CustomerReward customerRewardPerOrder = response.getResponse().getCustomerRewardPerOrder();
        if (null != customerRewardPerOrder) {
            long customerRewardId = OrderDetailHandler.updateCustomerReward(context, customerRewardPerOrder, currentOrder);
            currentOrder.setCustomerRewardId(customerRewardId);
        }
        if (null != refundDto) {
            // The refund is stamped with this order's id before conversion and saving. The order's
            // cached refund list is then reset after the save.
            refundDto.setOrderId(currentOrder.getId());
            final Refund refund = new Refund(refundDto);

            RefundHandler handler = new RefundHandler(context);
            handler.saveRefund(refund);
            currentOrder.resetRefundList();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConfirmation(refund);
                }
            });

            // Returning here stops the second confirmation, which is meant for a response without
            // a refund. That path still confirms, but with no result extras.
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConfirmation(null);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bitmap, drawable and resource held by the order-type icon when the screen is
        // destroyed.
        ivOrderTypeIcon.setImageBitmap(null);
        ivOrderTypeIcon.setImageDrawable(null);
        ivOrderTypeIcon.setImageResource(0);
    }

    @Override
    String getToolbarTitle() {
        // Formats the loaded order's id into the title string.
        return String.format(getString(R.string.order_id_refund), currentOrder.getId());
    }

    @Override
    public void backPressed(View view) {
        // Back and cancel both end the screen with RESULT_CANCELED and no data.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void showConfirmation(final Refund refund) {
        // Only the dialog's OK path builds the result and finishes. onCancel does nothing, so the
        // screen stays open.
        InfoDialogUtil.showSimpleInfoDialog(context, getString(R.string.refund_request_success), getString(R.string.ok), new IDialogCallBack() {
            @Override
            public void onSuccess() {
                Intent data = new Intent();
                if (null != refund) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("refund", refund);
                    // The refund type travels with the refund so the caller can tell a full refund
                    // from a partial one.
                    bundle.putBoolean("isFullRefundSelected", isFullRefundSelected);
                    data.putExtras(bundle);
                }
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
