/*
 * Runs the cancel-order flow. It shows a dialog for a name and a comment, checks that both are
 * filled, posts a cancel request with the order id and the stored user's email, and reports the
 * result through an ApiHandlerCallback. On a success or conflict status the local order is updated
 * and the dialog is closed; other outcomes show a snackbar over the dialog and call onError. The
 * dialog, callback and context are held in fields shared by the dialog listener and the network
 * callback, and they are cleared after success.
 */
package com.sytarix.printapp.businesslogic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.BaseAppCompatActivity;
import com.sytarix.printapp.businesslogic.ordersResponseHandler.OrderDetailHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.listeners.ApiHandlerCallback;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.server.models.CancelOrderRequest;
import com.sytarix.printapp.server.models.CancelOrderResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.OrderStatus;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class CancelOrderHandler {
    /**
     * Set in cancelOrder and nulled after a successful response; the network callbacks return
     * early once apiHandlerCallback is null.
     */
    private AlertDialog alertDialog;
    private ApiHandlerCallback apiHandlerCallback;
    private Context context;
    /**
     * Inflated dialog layout; showSnackBar anchors its snackbars to it, so it must be set before
     * any snackbar is shown.
     */
    private View dialogView;

    public CancelOrderHandler(Context context) {
        this.context = context;
    }

    /**
     * This method opens a dialog asking for two things
     * <p>
     * 1- User name(preferred to put this persons name)
     * 2- Cancellation comment
     * <p>
     * Once done it posts a cancel order request to server
     */
    public void cancelOrder(final Order order, ApiHandlerCallback apiHandlerCallback) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // The context must be a BaseAppCompatActivity; any other context makes this cast throw.
        LayoutInflater inflater = ((BaseAppCompatActivity) context).getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_cancel_order, null);
        final EditText etUserName = dialogView.findViewById(R.id.et_username);
        final EditText etComment = dialogView.findViewById(R.id.et_comment);

        UserHandler userHandler = new UserHandler(context);
        User user = userHandler.getSingleUser();
        // Prefills "first last" from the stored user; with no user stored, the field starts empty
        // and must be typed.
        if (user != null)
            etUserName.setText(String.format("%1$s %2$s", user.getFName(), user.getLName()));

        dialogBuilder
                .setView(dialogView)
                .setTitle(context.getString(R.string.cancel_order))
                .setNegativeButton(R.string.do_not_cancel, null)
                .setPositiveButton(R.string.please_cancel, null);
        alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String userName = etUserName.getText().toString();
                        // The name is checked before the comment, so each tap reports only the
                        // first empty field.
                        if (TextUtils.isEmpty(userName)) {
                            showSnackBar(context.getString(R.string.enter_valid_username), Snackbar.LENGTH_LONG);
                        } else {
                            String comment = etComment.getText().toString();
                            if (TextUtils.isEmpty(comment)) {
                                showSnackBar(context.getString(R.string.enter_valid_comment), Snackbar.LENGTH_LONG);
                            } else {
                                // The request is queued before onProgress is called; the dialog
                                // stays open until a success response dismisses it.
                                requestCancelOrder(order, userName, comment);
                                apiHandlerCallback.onProgress();
                            }
                        }
                    }
                });
            }
        });

        alertDialog.show();

        // Assigned after show; the click listener and the network callbacks read it only later,
        // after a tap.
        this.apiHandlerCallback = apiHandlerCallback;
    }

    private void requestCancelOrder(final Order currentOrder, String userName, String comment) {

        UserHandler userHandler = new UserHandler(context);
        User currentUser = userHandler.getSingleUser();

        // The email comes from the stored user, not from the dialog, and is left out when no user
        // is stored. The name and comment come from the dialog.
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", currentOrder.getId());
        param.put("userName", userName);
        param.put("userEmail", currentUser == null ? null : currentUser.getEmail());
        param.put("comment", comment);

        CancelOrderRequest request = new CancelOrderRequest(param);
        ApiUtils.getAPIService().cancelOrder(request).enqueue(new RetrofitCallBack<CancelOrderResponse>(context) {
            @Override
            public void onResponse(@NonNull Call<CancelOrderResponse> call, @NonNull Response<CancelOrderResponse> response) {
                // A repeated tap sends a second request; its answer is dropped once a success has
                // released this handler.
                if (apiHandlerCallback == null) {
                    return;
                }
                // Retrofit leaves the body null for non-2xx HTTP replies, so those replies land
                // here with the general error message.
                CancelOrderResponse mCancelOrderResponse = response.body();
                if (mCancelOrderResponse == null) {
                    showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                    apiHandlerCallback.onError(context.getString(R.string.text_error_general_msg));
                } else if (mCancelOrderResponse.getStatusCode() == HTTPResponseStatus.SUCCESS || mCancelOrderResponse.getStatusCode() == HTTPResponseStatus.CONFLICT) {
                    onCancelOrderResponse(mCancelOrderResponse, currentOrder);
                } else if (mCancelOrderResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || mCancelOrderResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    showSnackBar(mCancelOrderResponse.getStatusMsg(), Snackbar.LENGTH_LONG);
                    apiHandlerCallback.onError(mCancelOrderResponse.getStatusMsg());
                } else {
                    showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_LONG);
                    apiHandlerCallback.onError(context.getString(R.string.text_error_general_msg));
                }
            }

            @Override
            public void onFailure(@NonNull Call<CancelOrderResponse> call, @NonNull Throwable t) {
                if (apiHandlerCallback == null) {
                    return;
                }
                // onError runs before the base class's failure handling.
                apiHandlerCallback.onError(context.getString(R.string.text_error_general_msg));
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Updates local data, dismisses the dialog and reports success, then drops the dialog,
     * callback and context so later responses for this handler are ignored.
     */
    private void onCancelOrderResponse(CancelOrderResponse response, Order currentOrder) {
        //update current order with new status response. In case new order status not provided within response, updating current order status to cancel.
        if (response.getResponse().getOrders() != null && response.getResponse().getOrders().size() != 0) {
            // Only the first returned order is applied.
            OrderDetailHandler.updateOrderDetail(context, response.getResponse().getOrders().get(0));
        } else {
            currentOrder.setStatus(OrderStatus.CANCELLED.getValue());
            OrdersDaoHandler mOrderDaoHandler = new OrdersDaoHandler(context);
            mOrderDaoHandler.saveOrder(currentOrder);
        }

        // Dismissed before onSuccess, so the callback runs with the dialog closed.
        alertDialog.dismiss();
        apiHandlerCallback.onSuccess(response);
        if (!alertDialog.isShowing())
            alertDialog = null;
        apiHandlerCallback = null;
        context = null;
        alertDialog = null;
    }

    /**
     * Builds the snackbar on the dialog's view so it appears over the dialog. It then posts the
     * styling and the show call to the main looper, which places the snackbar top-centre on a gray
     * background.
     */
    public void showSnackBar(final String msg, final int duration) {

        final Snackbar snackBar = Snackbar.make(dialogView, msg, duration);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View sbView = snackBar.getView();
                FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                sbView.setLayoutParams(mLayoutParams);

                snackBar.setActionTextColor(context.getResources().getColor(android.R.color.white));
                snackBar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.btn_bg_gray));
                snackBar.show();

                TextView mTextView = sbView.findViewById(R.id.snackbar_text);
                mTextView.setMaxLines(5);  // show multiple line
            }
        });
    }
}
