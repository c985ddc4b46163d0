/*
 * Shows a list of orders as RecyclerView rows and lets the user open an order or ask the server to
 * notify its customer. Each row shows the customer, restaurant, accept state, order type with an
 * icon, the total and a due time. A tap on the row goes to moveToDetail. A tap on the notify
 * button sends a NotifyCustomerRequest through Retrofit while a progress dialog is shown. On a
 * success or conflict reply, the first returned order is stored with OrderDetailHandler and the
 * list is refreshed. A refresh goes through the hosting CurrentOrdersActivity when the context is
 * one; otherwise it redraws the adapter on the main thread.
 */
package com.sytarix.printapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.BaseAppCompatActivity;
import com.sytarix.printapp.activities.CurrentOrdersActivity;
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
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.server.models.NotifyCustomerRequest;
import com.sytarix.printapp.server.models.NotifyCustomerResponse;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.OrderUtil;
import com.sytarix.printapp.util.PMOrderState;
import com.sytarix.printapp.util.RestaurantUtil;
import com.sytarix.printapp.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CustomerPickUpOrdersListAdapter extends BaseListAdapter<Order> {

    /**
     * Icon bitmaps are decoded once per adapter and shared by every row. They are recycled and
     * nulled in onDetachedFromRecyclerView.
     */
    private Bitmap bmFutureIcon;
    private Bitmap bmNowIcon;
    private Bitmap bmDeliveryIcon;
    private Bitmap bmPickUpIcon;
    private Bitmap bmDineInIcon;

    /**
     * Decoding all five icons here means binding a row never decodes a resource.
     */
    public CustomerPickUpOrdersListAdapter(@NonNull Context context, List<Order> dataList) {
        super(dataList, context);
        this.bmFutureIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_future_white);
        this.bmNowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_now_white);
        this.bmDeliveryIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_delivery_white);
        this.bmPickUpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pickup_white);
        this.bmDineInIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dine_in_white);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder.
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        final Order order = dataList.get(position);
        final long orderId = order.getId();
        orderViewHolder.tvCustomerName.setText(order.getCustomerName());
        orderViewHolder.tvRestaurantName.setText(order.getRestaurantName());
        // Any status other than ACCEPTED shows the pending label.
        if (order.getStatus() == OrderStatus.ACCEPTED.getValue()) {
            orderViewHolder.tvAcceptStatus.setText(context.getString(R.string.lbl_accepted));
        } else {
            orderViewHolder.tvAcceptStatus.setText(context.getString(R.string.lbl_pending));
        }

        final String orderType = order.getOrderType();
        // When the order type is null or empty, neither the label nor the icon is set, so a reused
        // row keeps whatever it showed last.
        if (!TextUtils.isEmpty(orderType)) {
            // Matching is case-insensitive. Any non-empty type that is neither pickup nor dine-in
            // is shown as delivery.
            if (orderType.equalsIgnoreCase(OrderType.PICKUP.toString())) {
                orderViewHolder.tvOrderTypeLabel.setText(R.string.lbl_pickup);
                orderViewHolder.ivPickUpDeliveryIcon.setImageBitmap(bmPickUpIcon);
            } else if(orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue())){
                orderViewHolder.tvOrderTypeLabel.setText(R.string.lbl_dine_in);
                orderViewHolder.ivPickUpDeliveryIcon.setImageBitmap(bmDineInIcon);
            } else {
                orderViewHolder.tvOrderTypeLabel.setText(R.string.lbl_delivery);
                orderViewHolder.ivPickUpDeliveryIcon.setImageBitmap(bmDeliveryIcon);
            }
        }

        orderViewHolder.tvAmount.setText(Utils.getAmountWithCurrency(order.getTotal()));

        // For a "now" order, the shown time is the stored delivery time plus the restaurant's
        // parsed estimate in minutes. For example, a stored 12:00 with an estimate of 30 shows
        // 12:30 PM. Other orders show the stored time as is.
        Date date = order.getDeliveryTime();
        if (OrderUtil.isNowOrder(order)) {
            int deliveryTimeRange = RestaurantUtil.getParsedRestroDeliveryPickupEstimate(order);
            date = DateUtils.addMinutesToDate(order.getDeliveryTime(),deliveryTimeRange);
        }
        // The pattern gives the 12-hour time with an AM/PM marker, followed by month/day/year.
        String dateTime = DateUtils.getFormattedDateTime(date,"hh:mm a MM/dd/yyyy");
        // The wording starts as deliver-by, and pickup and dine-in replace it. A null order type
        // keeps the deliver-by wording.
        String delivery = String.format(this.context.getString(R.string.deliver_by_time), dateTime);
        if (OrderType.PICKUP.getValue().equalsIgnoreCase(order.getOrderType())) {
            delivery = String.format(this.context.getString(R.string.pickup_by_time), dateTime);
        } else if (OrderType.DINE_IN.getValue().equalsIgnoreCase(order.getOrderType())) {
            delivery = String.format(this.context.getString(R.string.dine_in_by_time), dateTime);
        }
        orderViewHolder.tvDate.setText(delivery);

        // The notify button is enabled only while the order state is NOT_CREATED. The equals call
        // needs a non-null state; notifyCustomer checks the state again before sending.
        if (!order.getOrderState().equals(PMOrderState.NOT_CREATED)) {
            orderViewHolder.layoutNotifyCustomer.setEnabled(false);
        } else {
            orderViewHolder.layoutNotifyCustomer.setEnabled(true);
        }
        // These tags let the click handlers read the position and order id from the latest bind.
        // Each bind also replaces both listeners.
        orderViewHolder.layoutNotifyCustomer.setTag(position);
        orderViewHolder.layoutView.setTag(orderId);
        orderViewHolder.tvOrderId.setText(String.valueOf(order.getId()));
        Typeface iconFont = FontManager.getTypeface(context, "fonts/fontawesome.ttf");
        FontManager.markAsIconContainer(orderViewHolder.tvViewIcon, iconFont);

        orderViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captured the position at bind time, so this check skips the tap if
                // the list has shrunk below that position since.
                if (position < dataList.size()) {
                    // The tag holds the boxed long set during binding. The captured id is used
                    // only if the tag is missing.
                    long mOrderId = (view.getTag() != null) ? (long) view.getTag() : orderId;
                    moveToDetail(mOrderId);
                }
            }
        });

        orderViewHolder.layoutNotifyCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < dataList.size()) {
                    // The tag holds the int position set during binding, and that position picks
                    // the order to notify.
                    int pos = (view.getTag() != null) ? (int) view.getTag() : position;
                    notifyCustomer(dataList.get(pos));
                }
            }
        });

    }


    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_customer_pickup_orders_list, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count reads dataList directly, so whoever changes the list must also notify the
        // adapter.
        return dataList.size();
    }

    /**
     * Frees the shared icon bitmaps when the RecyclerView lets go of the adapter. Every icon field
     * is null afterwards.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        bmPickUpIcon.recycle();
        bmPickUpIcon = null;

        bmDeliveryIcon.recycle();
        bmDeliveryIcon = null;

        bmDineInIcon.recycle();
        bmDineInIcon = null;

        bmFutureIcon.recycle();
        bmFutureIcon = null;

        bmNowIcon.recycle();
        bmNowIcon = null;
    }

    /**
     * Sends a notify-customer request for one order. A tap while a progress dialog is showing is
     * dropped, so a second tap during a request does nothing. A null order, or one whose state is
     * not NOT_CREATED, is also ignored.
     */
    private void notifyCustomer(Order currentOrder) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (currentOrder != null && currentOrder.getOrderState() == PMOrderState.NOT_CREATED) {
            showProgressDialog(context.getString(R.string.notify_customer_request));
            UserHandler userHandler = new UserHandler(context);
            // The request carries the order id plus the first name and email of the single locally
            // stored user.
            User user = userHandler.getSingleUser();

            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("orderId", currentOrder.getId());
            paramMap.put("userName", user.getFName());
            paramMap.put("userEmail", user.getEmail());

            NotifyCustomerRequest notifyCustomerRequest = new NotifyCustomerRequest(paramMap);
            Call<NotifyCustomerResponse> call = ApiUtils.getAPIService().notifyCustomer(notifyCustomerRequest);
            // Retrofit on Android runs these callbacks on the main thread, so they can touch views
            // directly.
            call.enqueue(new RetrofitCallBack<NotifyCustomerResponse>(context) {
                @Override
                public void onResponse(Call<NotifyCustomerResponse> call, Response<NotifyCustomerResponse> response) {
                    NotifyCustomerResponse notifyCustomerResponse = response.body();
                    // There are four outcomes. A null body shows the generic error. SUCCESS or
                    // CONFLICT with a payload goes to handleServerResponse. BAD_REQUEST or
                    // INTERNAL_SERVER_ERROR shows the server's own message. Any other code shows
                    // the generic error. Every branch hides the progress dialog, either directly
                    // or inside handleServerResponse.
                    if (notifyCustomerResponse == null) {
                        hideProgressDialog();
                        showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    } else if ((notifyCustomerResponse.getStatusCode() == HTTPResponseStatus.SUCCESS || notifyCustomerResponse.getStatusCode() == HTTPResponseStatus.CONFLICT) &&
                            notifyCustomerResponse.getResponse() != null) {
                        handleServerResponse(notifyCustomerResponse, currentOrder);
                    } else if (notifyCustomerResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST
                            || notifyCustomerResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR){
                        hideProgressDialog();
                        showSnackBar(notifyCustomerResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                    } else {
                        hideProgressDialog();
                        showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    }
                }

                // On a network failure, the generic error is shown through the hosting activity,
                // which means the context must be a BaseAppCompatActivity. The error is then
                // passed on to RetrofitCallBack's own handling.
                @Override
                public void onFailure(Call<NotifyCustomerResponse> call, Throwable error) {
                    ((BaseAppCompatActivity) context).showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    hideProgressDialog();
                    super.onFailure(call, error);
                }
            });
        }
    }

    /**
     * Shows the server's message and closes the dialog. Only the first returned order is written
     * to local storage before the refresh. A null or empty order list leaves local data and the
     * rows unchanged.
     */
    private void handleServerResponse(NotifyCustomerResponse notifyCustomerResponse, Order currentOrder) {
        showSnackBar(notifyCustomerResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
        hideProgressDialog();
        if (notifyCustomerResponse.getResponse().getOrders() == null || notifyCustomerResponse.getResponse().getOrders().size() == 0) {
            return;
        }
        OrderDetailHandler.updateOrderDetail(context, notifyCustomerResponse.getResponse().getOrders().get(0));
        refreshList();
    }

    /**
     * If courier auto-print is on, this prints the order with the configured number of copies, and
     * singleOrderPrintCallBack then opens its detail. Otherwise it only refreshes the list.
     */
    private void validatePrint(Order data) {
        PrinterSettingHandler handler = new PrinterSettingHandler(context);
        PrinterSetting printerSetting = handler.getSinglePrinterSetting();
        if (printerSetting.getIsAutoPrintCourier()) {
            sendPrintRequest(data, printerSetting.getNoOfCopies(), singleOrderPrintCallBack);
        } else {
            refreshList();
        }
    }


    /**
     * Reloads the order by id from the local database and opens its detail only if it is still
     * stored. The isSuccess flag is not consulted.
     */
    private void onPrintRequestCompleted(long orderId, boolean isSuccess) {
        OrdersDaoHandler daoHandler = new OrdersDaoHandler(context);
        Order order = daoHandler.getOrderInfoById(orderId);
        if (order != null) {
            moveToDetail(orderId);
        }
    }

    /**
     * Handles the print result for a single order, read from the first element of printData. On
     * success it opens the detail straight away. On failure it first shows the printer's message,
     * and opens the detail only after OK; cancelling does nothing more.
     */
    private IPrinterPrintCallBack singleOrderPrintCallBack = new IPrinterPrintCallBack<Order>() {
        @Override
        public void printStatus(String message, boolean isSuccess, List<Order> printData) {
            final Order order = printData.get(0);
            super.printStatus(message, isSuccess, printData);
            hideProgressDialog();
            if (isSuccess) {
                onPrintRequestCompleted(order.getId(), isSuccess);
            } else {
                InfoDialogUtil.showSimpleInfoDialog(context, message,
                        context.getString(R.string.ok), new IDialogCallBack() {
                            @Override
                            public void onSuccess() {
                                onPrintRequestCompleted(order.getId(), isSuccess);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

        }
    };


    private void updateList() {
        // Posting to the main looper lets updateList be called from any thread, since
        // notifyDataSetChanged must run on the UI thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void refreshList() {
        // When hosted by CurrentOrdersActivity, that activity reloads the data itself. Any other
        // host just redraws the current rows.
        if (context instanceof CurrentOrdersActivity) {
            CurrentOrdersActivity activity = (CurrentOrdersActivity) this.context;
            activity.refreshList();
        } else {
            updateList();
        }
    }

    /**
     * Looks up each row's child views once, when the holder is created, so binding only sets their
     * contents.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPickUpDeliveryIcon;
        private final TextView tvViewIcon, tvOrderTypeLabel, tvCustomerName, tvRestaurantName, tvAcceptStatus, tvAmount, tvDate;
        private final LinearLayout layoutNotifyCustomer, layoutView;
        private final TextView tvOrderId;


        OrderViewHolder(View v) {
            super(v);
            ivPickUpDeliveryIcon = v.findViewById(R.id.tv_order_type_icon);
            tvViewIcon = v.findViewById(R.id.tv_view_icon);
            tvOrderTypeLabel = v.findViewById(R.id.tv_order_type);
            tvCustomerName = v.findViewById(R.id.tv_customer_name);
            tvRestaurantName = v.findViewById(R.id.tv_restaurant_name);
            tvAcceptStatus = v.findViewById(R.id.tv_accept_status);
            tvAmount = v.findViewById(R.id.tv_amount);
            tvDate = v.findViewById(R.id.tv_date);
            layoutNotifyCustomer = v.findViewById(R.id.layout_notify_customer);
            layoutView = v.findViewById(R.id.layout_view);
            tvOrderId = v.findViewById(R.id.tv_order_id);
        }
    }


}
