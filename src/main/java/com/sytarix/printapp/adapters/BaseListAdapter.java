/*
 * Base RecyclerView adapter that gives subclasses shared UI helpers and two server-backed order
 * actions, cancelling and printing. Cancelling runs from onCancelOrder to a confirmation dialog,
 * then requestCancelOrder, the cancel API and onCancelOrderResponse, which saves the order as
 * cancelled locally and asks the subclass to refreshList. Printing starts in sendPrintRequest,
 * which reads the stored printer setting and builds one printer per adapter on first use. When the
 * local order lacks items or a customer, it first fetches the order detail from the server and
 * prints the reloaded copy. One progressDialog field is shared by both flows, and isLoading reads
 * it to block a second cancel while any request is showing.
 */
package com.sytarix.printapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.BaseAppCompatActivity;
import com.sytarix.printapp.activities.OrderDetailActivity;
import com.sytarix.printapp.businesslogic.OrdersDaoHandler;
import com.sytarix.printapp.businesslogic.PrinterSettingHandler;
import com.sytarix.printapp.businesslogic.UserHandler;
import com.sytarix.printapp.businesslogic.ordersResponseHandler.OrderDetailHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.listeners.IDialogCallBack;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.printlogic.IPrinter;
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.printlogic.PrinterFactory;
import com.sytarix.printapp.server.models.CancelOrderRequest;
import com.sytarix.printapp.server.models.CancelOrderResponse;
import com.sytarix.printapp.server.models.OrderDetailRequest;
import com.sytarix.printapp.server.models.OrderDetailResponse;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.ReceiptType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * T is the row type bound by subclasses; the context passed in is cast to AppCompatActivity and
 * BaseAppCompatActivity without checks, so it must be such an activity.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * Kept as the caller's list reference; getItemCount returns its size, so a null list would
     * throw there.
     */
    protected List<T> dataList;
    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog; non-null
     * and showing means a request is in progress.
     */
    ProgressDialog progressDialog;
    /**
     * Created only while null, so the printer type in the setting at the first print is used for
     * the rest of this adapter's life.
     */
    protected IPrinter<Order> printer;

    //Constructor
    protected BaseListAdapter(List<T> orderList, Context context) {
        this.dataList = orderList;
        this.context = context;
    }

    /**
     * This method will show order detail activity for an order
     */
    protected void moveToDetail(long orderId) {
        // The order id travels in the extras under the key "orderId".
        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Show a progress dialog for showing loading states.
     */
    protected void showProgressDialog(String text) {
        // Showing a dialog on a finishing or destroyed activity window fails, so the call is
        // skipped then.
        if (!((AppCompatActivity) context).isDestroyed() && !((AppCompatActivity) context).isFinishing()) {
            // An existing dialog is reused, so repeated calls only change its message and at most
            // one dialog exists per adapter.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(true);
            }
            progressDialog.setMessage(text);
            progressDialog.show();
            // With cancelable false the back button cannot close it, so only hideProgressDialog
            // does.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Hide progress dialog.
     */
    protected void hideProgressDialog() {
        // Posted to the main looper so it can be called from network callbacks; the dismissal runs
        // later, not inside this call.
        new Handler(context.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        if (!((AppCompatActivity) context).isFinishing() && !((AppCompatActivity) context).isDestroyed()
                                && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.hide();
                            progressDialog.dismiss();
                            // Clearing the field makes isLoading false and lets the next
                            // showProgressDialog build a new dialog.
                            progressDialog = null;
                        }
                    }
                });
    }

    /**
     * @return True when the progress dialog is visible.
     */
    boolean isLoading() {
        // Used by requestCancelOrder as a busy guard, so a print request in progress also blocks a
        // cancel.
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * This method will show a toast message
     *
     * @param message  Message which we have to show.
     * @param duration Toast's duration, can be Toast.LENGTH_LONG or Toast.LENGTH_SHORT.
     */
    public void showToast(String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * This method will show a snack bar message
     *
     * @param message  Message which we have to show.
     * @param duration Snack bars's duration, can be Snackbar.LENGTH_LONG,Snackbar.LENGTH_INDEFINITE or Snackbar.LENGTH_SHORT.
     */
    public void showSnackBar(final String message, final int duration) {
        // The snack bar is built on the calling thread against the activity's content view, then
        // styled and shown on the main thread.
        final Snackbar snackBar = Snackbar.make(((BaseAppCompatActivity) context).findViewById(android.R.id.content), message, duration);
        new Handler(context.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        View snackBarView = snackBar.getView();
                        // Setting TOP gravity on the existing layout params moves the bar from the
                        // bottom to the top of the screen.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
                        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        snackBarView.setLayoutParams(params);
                        snackBar.setActionTextColor(context.getResources().getColor(android.R.color.white));
                        snackBar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.btn_bg_gray));
                        snackBar.show();
                        TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                        // Raising the line limit to 5 lets longer server messages show in full
                        // instead of being cut off.
                        tv.setMaxLines(5);
                    }
                });
    }

    /**
     * This method will show a dialog for confirmation before cancelling order.
     */
    void onCancelOrder(final Order order) {
        // Only the positive button leads to requestCancelOrder; the negative one does nothing.
        InfoDialogUtil.showSimpleInfoDialog(context, context.getString(R.string.confirm),
                context.getString(R.string.confirm_cancel_order), context.getString(R.string.please_cancel),
                context.getString(R.string.do_not_cancel),
                new IDialogCallBack() {
                    @Override
                    public void onSuccess() {
                        requestCancelOrder(order);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * This method will send API request to cancel an order.
     */
    private void requestCancelOrder(final Order currentOrder) {
        // Returns silently while any progress dialog is showing, so double taps send one request.
        if (isLoading()) {
            return;
        }
        // Null orders and orders whose status is already CANCELLED are ignored without any
        // message.
        if (currentOrder != null && currentOrder.getStatus() != OrderStatus.CANCELLED.getValue()) {
            showProgressDialog(context.getString(R.string.order_cancel_request));

            // User name and email come from the locally stored user and are sent with the cancel
            // request.
            User user = new UserHandler(context).getSingleUser();

            HashMap<String, Object> params = new HashMap<>();
            params.put("orderId", currentOrder.getId());
            params.put("userName", user.getFName());
            params.put("userEmail", user.getEmail());
            CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(params);
            ApiUtils.getAPIService().cancelOrder(cancelOrderRequest).enqueue(new RetrofitCallBack<CancelOrderResponse>(context) {
                @Override
                public void onResponse(Call<CancelOrderResponse> call, Response<CancelOrderResponse> response) {
                    // Retrofit gives a null body for non-2xx replies or an empty body, which gets
                    // the generic error text.
                    CancelOrderResponse cancelOrderResponse = response.body();
                    if (cancelOrderResponse == null) {
                        hideProgressDialog();
                        showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                        return;
                    } else if (cancelOrderResponse.getStatusCode() == HTTPResponseStatus.SUCCESS || cancelOrderResponse.getStatusCode() == HTTPResponseStatus.CONFLICT) {
                        onCancelOrderResponse(cancelOrderResponse, currentOrder);
                    } else if (cancelOrderResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || cancelOrderResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                        hideProgressDialog();
                        showSnackBar(cancelOrderResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                    } else {
                        hideProgressDialog();
                        showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(Call<CancelOrderResponse> call, Throwable t) {
                    // The snack bar is shown, the dialog is hidden, and then the base callback's
                    // own failure handling runs.
                    showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    hideProgressDialog();
                    super.onFailure(call, t);
                }
            });
        }
    }

    /**
     * This method will handle cancel order API response
     */
    private void onCancelOrderResponse(CancelOrderResponse cancelOrderResponse, Order currentOrder) {
        // If the server returned the order, it is saved and reloaded from the database so related
        // objects are current; otherwise only the status is changed locally.
        if (cancelOrderResponse.getResponse().getOrders() != null && cancelOrderResponse.getResponse().getOrders().size() != 0) {
            OrderDetailHandler.updateOrderDetail(context, cancelOrderResponse.getResponse().getOrders().get(0));//save order to database
            currentOrder = new OrdersDaoHandler(context).getOrderInfoById(currentOrder.getId());//retrieving order again from database, as its related objects get refreshed.
        } else {
            //No order data returned, so locally setting its status = cancelled and updating it in database.
            currentOrder.setStatus(OrderStatus.CANCELLED.getValue());
            new OrdersDaoHandler(context).saveOrder(currentOrder);
        }
        showSnackBar(cancelOrderResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
        // Status is set and saved again in both branches, so the stored order is CANCELLED even if
        // the returned order carried another status.
        currentOrder.setStatus(OrderStatus.CANCELLED.getValue());
        new OrdersDaoHandler(context).saveOrder(currentOrder);
        hideProgressDialog();
        // Runs after the save, so the subclass rebuilds its rows from the updated data.
        refreshList();
    }

    /**
     * Gives no result itself; print results reach singleOrderPrintCallBack through printer.print.
     * On the print path the progress dialog shown here is not hidden by this class.
     */
    protected void sendPrintRequest(final Order order, int noOfCopies, IPrinterPrintCallBack<Order> singleOrderPrintCallBack) {
        PrinterSetting printerSetting = new PrinterSettingHandler(context).getSinglePrinterSetting();
        // An empty printer model means no printer is set up, which shows a dialog whose OK button
        // opens the order detail screen.
        if (!TextUtils.isEmpty(printerSetting.getPrinterModel())) {//printer setup

            if (printer == null) {
                PrinterFactory<Order> printerFactory = new PrinterFactory<>();
                printer = printerFactory.getPrinter(printerSetting.getPrinterType(), context, ReceiptType.ORDERDETAIL);
            }

            // An order with zero items, or with items but a null customer, is not fully saved yet,
            // so its detail is fetched before printing.
            if (order.getOrderItems() == null || order.getOrderItems().size() <= 0 || order.getCustomer() == null) {//if order is not completely saved in database.
                requestOrderDetail(order, noOfCopies, singleOrderPrintCallBack);//prepare order item to print it.
            } else {
                showProgressDialog(context.getString(R.string.sending_print_request));
                // The printer takes a list, so the single order is wrapped in one.
                printer.print(Arrays.asList(order), noOfCopies, printerSetting, singleOrderPrintCallBack);
            }
        } else {//printer not setup
            // Hides any dialog a caller may have left open before showing the setup message.
            hideProgressDialog();
            InfoDialogUtil.showSimpleInfoDialog(context, context.getString(R.string.printer_not_setup), context.getString(R.string.ok), new IDialogCallBack() {
                @Override
                public void onSuccess() {
                    moveToDetail(order.getId());//open order detail screen.
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * This method will be used to get order detail of a order and save to database, So that it can be used further to print receipt.
     *
     * @param singleOrderPrintCallBack call back after printing single order.
     */
    private void requestOrderDetail(final Order order, final int noOfCopies, final IPrinterPrintCallBack<Order> singleOrderPrintCallBack) {
        // The request carries only the order id; the dialog stays up until the print is sent or an
        // error is shown.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", order.getId());
        showProgressDialog(context.getString(R.string.order_detail_request));
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest(params);
        ApiUtils.getAPIService().getOrderDetail(orderDetailRequest).enqueue(new RetrofitCallBack<OrderDetailResponse>(context) {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                // Each branch sets these two values, and the single check at the end decides
                // whether to hide the dialog and report an error.
                String errorMessage = "";
                boolean isPrintRequestSent = false;
                OrderDetailResponse orderDetailResponse = response.body();

                if (orderDetailResponse == null) {
                    errorMessage = context.getString(R.string.text_error_general_msg);
                } else if (orderDetailResponse.getStatusCode() == HTTPResponseStatus.SUCCESS && orderDetailResponse.getResponse() != null) {

                    // A success reply with no orders, or an empty list, falls to the no-detail
                    // error below.
                    if (orderDetailResponse.getResponse() != null && orderDetailResponse.getResponse().getOrders() != null && orderDetailResponse.getResponse().getOrders().size() > 0) {

                        OrderDetailHandler.updateOrderDetail(context, orderDetailResponse.getResponse().getOrders().get(0));//save order detail into database.

                        // Reloaded from the database so the printed object includes the items and
                        // customer saved by updateOrderDetail.
                        final Order currentOrder = new OrdersDaoHandler(context).getOrderInfoById(order.getId());//retrieving order object from database, that was refreshed by API.

                        // If items or customer are still missing after the refresh, an error is
                        // shown instead of printing.
                        if (currentOrder.getOrderItems() == null || currentOrder.getOrderItems().size() <= 0 || currentOrder.getCustomer() == null) {//incase no items exists.
                            errorMessage = context.getString(R.string.text_error_no_order_detail);
                        } else {
                            // The print runs later on the main thread, after onResponse has
                            // returned.
                            new Handler(context.getMainLooper())
                                    .post(new Runnable() {
                                        public void run() {
                                            PrinterSetting printerSetting = new PrinterSettingHandler(context).getSinglePrinterSetting();
                                            showProgressDialog(context.getString(R.string.sending_print_request));
                                            printer.print(Arrays.asList(currentOrder), noOfCopies, printerSetting, singleOrderPrintCallBack);//sending the refreshed order object
                                        }
                                    });
                            // Because the flag is set, the dialog is left open with the sending
                            // message and no error dialog is shown.
                            isPrintRequestSent = true;//so that hides progress dialog will not be called.
                            errorMessage = "";
                        }

                    } else {
                        errorMessage = context.getString(R.string.text_error_no_order_detail);//no order returned.
                    }
                } else if (orderDetailResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || orderDetailResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    errorMessage = orderDetailResponse.getStatusMsg();
                } else {
                    errorMessage = context.getString(R.string.text_error_general_msg);
                }

                // Every path that did not start a print ends here with the dialog hidden and one
                // error dialog.
                if (!isPrintRequestSent) {//if print request not sent through callback then close progress dialog and notify error.
                    hideProgressDialog();
                    notifyErrorAndFinish(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
                // A network failure hides the dialog and shows the generic error before the base
                // callback's handling runs.
                hideProgressDialog();
                notifyErrorAndFinish(context.getString(R.string.text_error_general_msg));
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Shows the error in a dialog and nothing else; pressing OK adds a short toast that the order
     * will not be printed.
     */
    private void notifyErrorAndFinish(String errorMessage) {
        InfoDialogUtil.showSimpleInfoDialog(context, errorMessage, context.getString(R.string.ok), new IDialogCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, context.getString(R.string.text_error_no_order_detail_no_print), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Called after a cancel is saved locally so the subclass can reload its rows from the updated
     * data.
     */
    protected abstract void refreshList();//To be implemented by child classes in order to refresh list.
}
