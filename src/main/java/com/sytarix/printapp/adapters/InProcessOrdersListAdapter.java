/*
 * Shows the in-process orders as list rows and runs each row's "ready for courier" flow. Tapping a
 * row opens the order's detail screen. Tapping the courier area sends a courier request, and a
 * NOT_ACCEPTABLE answer lets the user accept the order through a fallback request instead. Both
 * requests end in updateOrderDetailInfo, which stores the returned order detail and then prints
 * the order or refreshes the list. The inherited progress dialog is shared state: a courier
 * request is ignored while it is showing, and every way a request can finish hides it.
 */
package com.sytarix.printapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.sytarix.printapp.server.models.OrderAcceptFallbackRequest;
import com.sytarix.printapp.server.models.OrderAcceptFallbackResponse;
import com.sytarix.printapp.server.models.ReadyToCourierRequest;
import com.sytarix.printapp.server.models.ReadyToCourierResponse;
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

/**
 * @purpose Orders list adapter
 */
public class InProcessOrdersListAdapter extends BaseListAdapter<Order> {
    /**
     * The icons are decoded once in the constructor and shared by every bound row, so binding
     * never decodes a bitmap; onDetachedFromRecyclerView recycles and nulls them.
     */
    private Bitmap bmFutureIcon;
    private Bitmap bmNowIcon;

    private Bitmap bmDeliveryIcon;
    private Bitmap bmPickUpIcon;
    private Bitmap bmDineInIcon;

    /**
     * Passed to sendPrintRequest by validatePrint. It reads only the first order of the list,
     * hides the progress dialog, then opens the order's detail. On success this happens at once;
     * on failure it happens only after the user presses OK on the message dialog, and cancelling
     * that dialog does nothing.
     */
    private IPrinterPrintCallBack singleOrderPrintCallBack = new IPrinterPrintCallBack<Order>() {
        @Override
        public void printStatus(final String message, final boolean status, final List<Order> orders) {

            final Order order = orders.get(0);
            super.printStatus(message, status, orders);

            hideProgressDialog();

            if (status) {
                onPrintRequestCompleted(order.getId(), status);
            } else {
                InfoDialogUtil.showSimpleInfoDialog(context, message, context.getString(R.string.ok), new IDialogCallBack() {
                    @Override
                    public void onSuccess() {
                        onPrintRequestCompleted(order.getId(), status);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    };


    /**
     * @param context   Activity context
     * @param dataItems Data items list
     */
    public InProcessOrdersListAdapter(@NonNull final Context context, final List<Order> dataItems) {
        // The inherited context and dataList are used by every method below, so this call must run
        // before the icons are decoded from the context's resources.
        super(dataItems, context);

        bmFutureIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_future_white);
        bmNowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_now_white);

        bmDeliveryIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_delivery_white);
        bmPickUpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pickup_white);
        bmDineInIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dine_in_white);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {

        final OrderViewHolder holder = (OrderViewHolder) viewHolder;
        // The id is captured here so the row-tap listener still has a value when the view carries
        // no tag.
        final Order order = dataList.get(position);
        final long orderId = order.getId();

        holder.tvCustomerName.setText(order.getCustomerName());
        holder.tvRestaurantName.setText(order.getRestaurantName());

        // Only ACCEPTED shows the accepted label; every other status value shows pending.
        if (order.getStatus() == OrderStatus.ACCEPTED.getValue()) {
            holder.tvAcceptStatus.setText(context.getString(R.string.lbl_accepted));
        } else {
            holder.tvAcceptStatus.setText(context.getString(R.string.lbl_pending));
        }

        final String orderType = order.getOrderType();
        if (!TextUtils.isEmpty(orderType)) {

            // An order type that is neither pickup nor dine-in is shown with the delivery label
            // and icon.
            if (orderType.equalsIgnoreCase(OrderType.PICKUP.toString())) {
                holder.tvOrderTypeLabel.setText(R.string.lbl_pickup);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmPickUpIcon);
            } else if (orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
                holder.tvOrderTypeLabel.setText(R.string.lbl_dine_in);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmDineInIcon);
            } else {
                holder.tvOrderTypeLabel.setText(R.string.lbl_delivery);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmDeliveryIcon);
            }
        }
        holder.tvAmount.setText(Utils.getAmountWithCurrency(order.getTotal()));
        Date dateTime = order.getDeliveryTime();
        // For a "now" order, the shown time is the delivery time plus the restaurant's parsed
        // estimate in minutes. For example, 12:00 plus an estimate of 30 gives 12:30 PM in the
        // "hh:mm a" part of the format.
        if (OrderUtil.isNowOrder(order)) {
            int estimateMinutes = RestaurantUtil.getParsedRestroDeliveryPickupEstimate(order);
            dateTime = DateUtils.addMinutesToDate(order.getDeliveryTime(), estimateMinutes);
        }

        String dateTimeStr = DateUtils.getFormattedDateTime(dateTime, "hh:mm a MM/dd/yyyy");
        // The delivery wording is the default, and pickup and dine-in overwrite it. Any other or
        // missing type keeps "deliver by".
        String lblByTime = String.format(context.getString(R.string.deliver_by_time), dateTimeStr);
        if (OrderType.PICKUP.getValue().equalsIgnoreCase(order.getOrderType())) {
            lblByTime = String.format(context.getString(R.string.pickup_by_time), dateTimeStr);
        } else if (OrderType.DINE_IN.getValue().equalsIgnoreCase(order.getOrderType())) {
            lblByTime = String.format(context.getString(R.string.dine_in_by_time), dateTimeStr);
        }

        holder.tvDate.setText(lblByTime);

        // Enable 'Ready for Courier' only while no courier has been created, otherwise disable it
        if (!order.getOrderState().equals(PMOrderState.NOT_CREATED)) {
            // requestReadyToCourierOrder checks the same state again, so an enabled view still
            // cannot start a request for an order that already has a courier.
            holder.layoutReadyCourier.setEnabled(false);
        } else {
            holder.layoutReadyCourier.setEnabled(true);
        }

        // The listeners read these tags before falling back to the captured values. The position
        // tag is an Integer and the id tag is a Long, which matches the casts in the listeners.
        holder.layoutReadyCourier.setTag(position);
        holder.layoutView.setTag(orderId);
        holder.tvOrderId.setText(String.valueOf(order.getId()));
        // The typeface is fetched again on each bind, and tvViewIcon is marked so it draws its
        // text as icons.
        FontManager.markAsIconContainer(holder.tvViewIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));

        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The bounds check stops a click that arrives after the list shrank from opening a
                // row past its end.
                if (position < dataList.size()) {
                    long id = orderId;

                    if (view.getTag() != null) {
                        id = (long) view.getTag();
                    }

                    moveToDetail(id);
                }
            }
        });

        holder.layoutReadyCourier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The bounds check is made against the captured position, and then the position
                // from the tag is used for the lookup.
                if (position < dataList.size()) {
                    int pos = position;

                    if (view.getTag() != null) {
                        pos = (int) view.getTag();
                    }

                    requestReadyToCourierOrder(dataList.get(pos));
                }
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {

        // The adapter inflates a layout with the in-process row views that OrderViewHolder looks
        // up.
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rv_item_inprocess_orders_list, viewGroup, false);
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull final RecyclerView recyclerView) {
        // After this runs, the icon fields are null, so binding another row with this adapter
        // would fail.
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
     * Holds the row views found once per inflated row, so binding does not search the view tree.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivPickUpDeliveryIcon;
        private final TextView tvViewIcon;
        private final TextView tvOrderTypeLabel;
        private final TextView tvCustomerName;
        private final TextView tvRestaurantName;
        private final TextView tvAcceptStatus;
        private final TextView tvAmount;
        private final TextView tvDate;
        private final LinearLayout layoutReadyCourier;
        private final LinearLayout layoutView;
        private final TextView tvOrderId;


        OrderViewHolder(@NonNull final View itemView) {
            super(itemView);
            ivPickUpDeliveryIcon = itemView.findViewById(R.id.tv_order_type_icon);
            tvViewIcon = itemView.findViewById(R.id.tv_view_icon);
            tvOrderTypeLabel = itemView.findViewById(R.id.tv_order_type);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            tvRestaurantName = itemView.findViewById(R.id.tv_restaurant_name);
            tvAcceptStatus = itemView.findViewById(R.id.tv_accept_status);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvDate = itemView.findViewById(R.id.tv_date);
            layoutReadyCourier = itemView.findViewById(R.id.layout_ready_courier);
            layoutView = itemView.findViewById(R.id.layout_view);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
        }
    }

    /**
     * Use this method to request order PostMate courier
     *
     * @param currentOrder
     */
    private void requestReadyToCourierOrder(final Order currentOrder) {

        // A showing progress dialog means a request is already running, so a second tap is dropped
        // instead of sending a duplicate request.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (currentOrder == null) {
            return;
        }

        // Only orders with no courier yet go to the server; any other state returns without
        // feedback.
        if (currentOrder.getOrderState() != PMOrderState.NOT_CREATED) {
            return;
        }

        showProgressDialog(context.getString(R.string.order_courier_request));

        final UserHandler handler = new UserHandler(context);
        // The signed-in user's first name and email are sent with the order id, so a user record
        // must exist locally.
        final User me = handler.getSingleUser();

        // Create API request parameter
        final HashMap<String, Object> deliveryInfo = new HashMap<>();
        deliveryInfo.put("orderId", currentOrder.getId());
        deliveryInfo.put("userName", me.getFName());
        deliveryInfo.put("userEmail", me.getEmail());

        final ReadyToCourierRequest readyToCourierRequest = new ReadyToCourierRequest(deliveryInfo);

        ApiUtils.getAPIService().orderReadyToCourier(readyToCourierRequest).enqueue(new RetrofitCallBack<ReadyToCourierResponse>(context) {

            @Override
            public void onResponse(@NonNull Call<ReadyToCourierResponse> call, @NonNull Response<ReadyToCourierResponse> response) {
                // A null body shows the general error. SUCCESS or CONFLICT with a payload updates
                // the order, and CONFLICT is handled the same as SUCCESS. BAD_REQUEST or
                // INTERNAL_SERVER_ERROR shows the server's message. NOT_ACCEPTABLE asks about
                // continuing without a courier. Any other code shows the general error.
                ReadyToCourierResponse responseModel = response.body();

                if (responseModel == null) {
                    hideProgressDialog();
                    showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    return;
                }

                if ((responseModel.getStatusCode() == HTTPResponseStatus.SUCCESS || responseModel.getStatusCode() == HTTPResponseStatus.CONFLICT) && responseModel.getResponse() != null) {
                    handleServerResponse(responseModel, currentOrder);

                    return;
                }

                if (responseModel.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || responseModel.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    // API param issue, Extract error response
                    hideProgressDialog();
                    showSnackBar(responseModel.getStatusMsg(), Snackbar.LENGTH_SHORT);
                    return;
                }

                if (responseModel.getStatusCode() == HTTPResponseStatus.NOT_ACCEPTABLE) {
                    // The progress dialog stays up while this dialog is open. Cancel hides it; OK
                    // goes to onAcceptOrderFallback, which shows it again for the second request.
                    InfoDialogUtil.showSimpleInfoDialog(context, null, context.getString(R.string.text_dialog_without_postmate), context.getString(R.string.ok), context.getString(R.string.cancel), new IDialogCallBack() {
                        @Override
                        public void onSuccess() {
                            // User agreed to go on without a courier, accept the order through the fallback
                            onAcceptOrderFallback(currentOrder);
                        }

                        @Override
                        public void onCancel() {
                            hideProgressDialog();
                        }
                    });

                    return;
                }

                hideProgressDialog();
                showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
            }

            // The context must be a BaseAppCompatActivity, because it is cast here to show the
            // error.
            @Override
            public void onFailure(@NonNull Call<ReadyToCourierResponse> call, @NonNull Throwable t) {
                ((BaseAppCompatActivity) context).showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Use this method to update current order detail from the courier response
     *
     * @param responseModel Response model
     */
    private void handleServerResponse(ReadyToCourierResponse responseModel, Order order) {

        // The server's message is shown before the payload is checked. With an empty order list,
        // nothing is stored and the list is not refreshed.
        showSnackBar(responseModel.getStatusMsg(), Snackbar.LENGTH_SHORT);
        hideProgressDialog();

        if (responseModel.getResponse().getOrders() == null || responseModel.getResponse().getOrders().size() == 0) {
            return;
        }

        // Only the first returned order is used to update the detail.
        updateOrderDetailInfo(responseModel.getResponse().getOrders().get(0), order);
    }

    ///////////////////////// Retrofit call to API ///////////////////////////

    /**
     * Use this method to accept order fall back
     *
     * @param currentOrder Current Order
     */
    @SuppressWarnings("unchecked")
    private void onAcceptOrderFallback(final Order currentOrder) {

        // The request body carries only the order id, unlike the courier request.
        showProgressDialog(context.getString(R.string.order_courier_request));

        // Create API request parameter
        final HashMap<String, Object> orderIdParam = new HashMap();
        orderIdParam.put("orderId", currentOrder.getId());

        final OrderAcceptFallbackRequest acceptFallbackRequest = new OrderAcceptFallbackRequest(orderIdParam);
        ApiUtils.getAPIService().acceptOrderFallback(acceptFallbackRequest).enqueue(new RetrofitCallBack<OrderAcceptFallbackResponse>(context) {

            @Override
            public void onResponse(final Call<OrderAcceptFallbackResponse> call, final Response<OrderAcceptFallbackResponse> response) {

                final OrderAcceptFallbackResponse responseModel = response.body();

                if (responseModel == null) {
                    hideProgressDialog();
                    showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    return;
                }

                // This follows the same branches as the courier response but has no NOT_ACCEPTABLE
                // case, so that code falls through to the general error.
                if ((responseModel.getStatusCode() == HTTPResponseStatus.SUCCESS || responseModel.getStatusCode() == HTTPResponseStatus.CONFLICT) && responseModel.getResponse() != null) {
                    handleOrderFallbackResponse(responseModel, currentOrder);
                    return;
                }

                if (responseModel.getStatusCode() == HTTPResponseStatus.BAD_REQUEST || responseModel.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    // API param issue, Extract error response
                    hideProgressDialog();
                    showSnackBar(responseModel.getStatusMsg(), Snackbar.LENGTH_SHORT);
                    return;
                }

                hideProgressDialog();
                showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
            }

            // As in the courier request, the context must be a BaseAppCompatActivity.
            @Override
            public void onFailure(Call<OrderAcceptFallbackResponse> call, Throwable t) {
                ((BaseAppCompatActivity) context).showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });

    }

    /**
     * Use this method to handle order fallback response model
     *
     * @param responseModel    Response model
     * @param currentOrderInfo Current order info
     */
    private void handleOrderFallbackResponse(final OrderAcceptFallbackResponse responseModel, Order currentOrderInfo) {

        // Unlike handleServerResponse, no snackbar is shown on success; the dialog is only hidden.
        hideProgressDialog();

        if (responseModel.getResponse().getOrders() == null || responseModel.getResponse().getOrders().size() == 0) {
            return;
        }

        updateOrderDetailInfo(responseModel.getResponse().getOrders().get(0), currentOrderInfo);
    }


    /**
     * Update order detail info
     */
    private void updateOrderDetailInfo(OrderDTO orderDTO, Order order) {

        // The detail is stored first, so the later print or refresh sees the stored data.
        // validatePrint receives the row's original Order object, not the returned DTO.
        OrderDetailHandler.updateOrderDetail(context, orderDTO);

        // Posting to the main looper makes validatePrint and the UI work it starts run on the main
        // thread after this method returns.
        final Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                validatePrint(order);
            }
        });
    }

    /**
     * Print the order if courier auto print is enabled, otherwise refresh the list
     *
     * @param order Single order
     */
    private void validatePrint(Order order) {

        final PrinterSettingHandler printerSettingHandler = new PrinterSettingHandler(context);
        // A single printer-setting record is read, and it must exist because its fields are read
        // without a check.
        final PrinterSetting printerSetting = printerSettingHandler.getSinglePrinterSetting();

        if (printerSetting.getIsAutoPrintCourier()) {
            // The number of copies comes from the setting. Completion goes through
            // singleOrderPrintCallBack, which opens the detail instead of refreshing the list.
            sendPrintRequest(order, printerSetting.getNoOfCopies(), singleOrderPrintCallBack);
        } else {
            refreshList();
        }
    }


    /**
     * Print request is completed
     *
     * @param orderId Order id
     * @param status  Print status
     */
    private void onPrintRequestCompleted(final long orderId, boolean status) {

        // The order is reloaded from the DAO by id, and the detail screen opens only if it is
        // still stored.
        final OrdersDaoHandler daoHandler = new OrdersDaoHandler(context);
        final Order order = daoHandler.getOrderInfoById(orderId);

        // Redirect to order detail page for further actions
        if (order != null) {
            moveToDetail(orderId);
        }
    }


    /**
     * Update list like notify data set changed
     */
    private void updateList() {

        // The call is posted so notifyDataSetChanged runs on the main thread.
        final Handler handler = new Handler(context.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Refresh current orders UI
     */
    @Override
    protected void refreshList() {

        // Inside CurrentOrdersActivity, the activity reloads its own list. In any other host, the
        // adapter only redraws its current data.
        if (context instanceof CurrentOrdersActivity) {
            ((CurrentOrdersActivity) context).refreshList();
        } else {
            updateList();
        }
    }
}
