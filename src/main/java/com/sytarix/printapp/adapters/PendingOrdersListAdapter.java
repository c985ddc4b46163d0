/*
 * Shows orders still waiting to be handled as list rows, and lets each row open the order, accept
 * it with the server, or print it. Binding picks the row's action from the order status, its label
 * and icon from the order type, and a due time that for immediate orders adds the restaurant's
 * estimate. Accepting goes through a server call, stores the returned order detail, then either
 * prints the order (when auto print is on in the single printer setting) or opens it at once.
 * Printing ends in the shared print callback, and both paths finish by dropping the order from the
 * list and opening its detail. The progress dialog shown when an accept starts stays up until one
 * of these branches hides it.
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
import com.sytarix.printapp.businesslogic.ordersResponseHandler.OrderDetailHandler;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.database.models.PrinterSetting;
import com.sytarix.printapp.listeners.IDialogCallBack;
import com.sytarix.printapp.net.ApiUtils;
import com.sytarix.printapp.net.RetrofitCallBack;
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.server.models.AcceptOrderRequest;
import com.sytarix.printapp.server.models.AcceptOrderResponse;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.HTTPResponseStatus;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.OrderUtil;
import com.sytarix.printapp.util.RestaurantUtil;
import com.sytarix.printapp.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PendingOrdersListAdapter extends BaseListAdapter<Order> {
    /**
     * Icons decoded once in the constructor and shared by every row; they are released in
     * onDetachedFromRecyclerView.
     */
    private Bitmap bmDeliveryIcon;
    private Bitmap bmPickUpIcon;
    private Bitmap bmDineInIcon;

    public PendingOrdersListAdapter(@NonNull Context context, List<Order> dataList) {
        super(dataList, context);
        bmDeliveryIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_delivery_black);
        bmPickUpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pickup_black);
        bmDineInIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dine_in_black);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        Order currentOrder = dataList.get(position);

        // The view click uses this captured id, while the print and accept clicks look the order
        // up again by position when tapped.
        final long orderId = currentOrder.getId();
        orderViewHolder.tvCustomerName.setText(currentOrder.getCustomerName());
        orderViewHolder.tvRestaurantName.setText(currentOrder.getRestaurantName());

        // An accepted order shows the print action, any other the accept action.
        if (currentOrder.getStatus() == OrderStatus.ACCEPTED.getValue()) {
            orderViewHolder.layoutPrint.setVisibility(View.VISIBLE);
            orderViewHolder.layoutAccept.setVisibility(View.GONE);
            orderViewHolder.tvAcceptStatus.setText(context.getString(R.string.lbl_accepted));
            orderViewHolder.tvAcceptStatus.setTextColor(context.getResources().getColor(R.color.txt_red));
        } else {
            orderViewHolder.layoutPrint.setVisibility(View.GONE);
            orderViewHolder.layoutAccept.setVisibility(View.VISIBLE);
            orderViewHolder.tvAcceptStatus.setText(context.getString(R.string.lbl_pending));
            orderViewHolder.tvAcceptStatus.setTextColor(context.getResources().getColor(R.color.txt_green));
        }

        String orderType = currentOrder.getOrderType();
        // A null or empty type skips this block, so the label and icon keep whatever the recycled
        // row showed last. Any non-empty type other than pickup or dine-in is shown as delivery.
        if (!TextUtils.isEmpty(orderType)) {
            if (orderType.equalsIgnoreCase(OrderType.PICKUP.toString())) {
                orderViewHolder.tvOrderTypeLabel.setText(R.string.lbl_pickup);
                orderViewHolder.ivPickUpDeliveryIcon.setImageBitmap(bmPickUpIcon);
            } else if (orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
                orderViewHolder.tvOrderTypeLabel.setText(R.string.lbl_dine_in);
                orderViewHolder.ivPickUpDeliveryIcon.setImageBitmap(bmDineInIcon);
            } else {
                orderViewHolder.tvOrderTypeLabel.setText(R.string.lbl_delivery);
                orderViewHolder.ivPickUpDeliveryIcon.setImageBitmap(bmDeliveryIcon);
            }
        }

        orderViewHolder.tvAmount.setText(Utils.getAmountWithCurrency(currentOrder.getTotal()));

        Date dateToDisplay = currentOrder.getDeliveryTime();

        // For an immediate order the restaurant's estimate in minutes is added to the stored time;
        // for example a stored 10:00 AM with an estimate of 30 displays as 10:30 AM. Scheduled
        // orders show the stored time as it is.
        if (OrderUtil.isNowOrder(currentOrder)) {
            int estimatedTime = RestaurantUtil.getParsedRestroDeliveryPickupEstimate(currentOrder);
            dateToDisplay = DateUtils.addMinutesToDate(currentOrder.getDeliveryTime(), estimatedTime);
        }

        String deliveryTime = DateUtils.getFormattedDateTime(dateToDisplay, "hh:mm a MM/dd/yyyy");
        // Delivery wording is the default; the pickup and dine-in types replace it, matched
        // without regard to case.
        String deliverString = String.format(context.getString(R.string.deliver_by_time), deliveryTime);
        if (OrderType.PICKUP.getValue().equalsIgnoreCase(currentOrder.getOrderType())) {
            deliverString = String.format(context.getString(R.string.pickup_by_time), deliveryTime);
        } else if (OrderType.DINE_IN.getValue().equalsIgnoreCase(currentOrder.getOrderType())) {
            deliverString = String.format(context.getString(R.string.dine_in_by_time), deliveryTime);
        }
        orderViewHolder.tvDate.setText(deliverString);

        if (currentOrder.getIsPrinted()) {
            orderViewHolder.tvPrintStatus.setVisibility(View.VISIBLE);
            // Fallback text used when the order is marked printed but has no print time.
            String printStatus = "Printed";
            if (currentOrder.getPrintTime() != null) {
                String date = DateUtils.getFormattedDate(currentOrder.getPrintTime());
                String time = DateUtils.getFormattedTime(currentOrder.getPrintTime());
                printStatus = String.format(context.getResources().getString(R.string.print_info),
                        date, time);
            }
            orderViewHolder.tvPrintStatus.setText(printStatus);
        } else {
            orderViewHolder.tvPrintStatus.setVisibility(View.GONE);
        }

        orderViewHolder.tvOrderId.setText(String.valueOf(currentOrder.getId()));
        FontManager.markAsIconContainer(orderViewHolder.tvViewIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        FontManager.markAsIconContainer(orderViewHolder.tvPrintIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        FontManager.markAsIconContainer(orderViewHolder.tvAcceptIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));

        orderViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToDetail(orderId);
            }
        });

        orderViewHolder.layoutPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was fixed at bind time; the bound check keeps a tap that arrives
                // after the list shrank from indexing past its end. A single copy is printed here,
                // unlike the configured count used after accepting.
                if (position < dataList.size()) {
                    sendPrintRequest(dataList.get(position), 1, singleOrderPrintCallBack);
                }
            }
        });

        orderViewHolder.layoutAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < dataList.size()) {
                    requestAcceptOrder(dataList.get(position));
                }
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_orders_list, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Frees the decoded icons and the printer held by the base class once the RecyclerView
        // lets go of this adapter.
        bmPickUpIcon.recycle();
        bmPickUpIcon = null;

        bmDeliveryIcon.recycle();
        bmDeliveryIcon = null;

        bmDineInIcon.recycle();
        bmDineInIcon = null;

        if (printer != null) {
            printer.destroy();
        }
        printer = null;
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvViewIcon;
        private final TextView tvPrintIcon;
        private final ImageView ivPickUpDeliveryIcon;
        private final TextView tvOrderTypeLabel;
        private final TextView tvCustomerName;
        private final TextView tvRestaurantName;
        private final TextView tvAcceptStatus;
        private final TextView tvAmount;
        private final TextView tvDate;
        private final TextView tvPrintStatus;
        private final TextView tvAcceptIcon;
        private final LinearLayout layoutView;
        private final LinearLayout layoutPrint;
        private final LinearLayout layoutAccept;
        private final TextView tvOrderId;

        OrderViewHolder(View itemView) {
            super(itemView);
            tvViewIcon = itemView.findViewById(R.id.tv_view_icon);
            tvPrintIcon = itemView.findViewById(R.id.tv_print_icon);
            tvAcceptIcon = itemView.findViewById(R.id.tv_accept_icon);
            ivPickUpDeliveryIcon = itemView.findViewById(R.id.tv_order_type_icon);
            tvOrderTypeLabel = itemView.findViewById(R.id.tv_order_type);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            tvRestaurantName = itemView.findViewById(R.id.tv_restaurant_name);
            tvAcceptStatus = itemView.findViewById(R.id.tv_accept_status);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvPrintStatus = itemView.findViewById(R.id.tv_print_status);
            layoutView =  itemView.findViewById(R.id.layout_view);
            layoutPrint =  itemView.findViewById(R.id.layout_print);
            layoutAccept =  itemView.findViewById(R.id.layout_accept);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
        }
    }

    /**
     * Shared by the print button and the auto print after accepting, and reads only the first
     * order in the list. On success the order is removed and opened at once; on failure the
     * message is shown and the same steps run only through the dialog's success callback, while
     * its cancel callback leaves the row in place.
     */
    private IPrinterPrintCallBack singleOrderPrintCallBack = new IPrinterPrintCallBack<Order>() {
        @Override
        public void printStatus(String resultString, final boolean isSuccess, List<Order> orders) {
            final Order currentOrder = orders.get(0);
            super.printStatus(resultString, isSuccess, orders);
            hideProgressDialog();
            if (isSuccess) {
                onPrintRequestCompleted(currentOrder.getId(), isSuccess);
            } else {
                InfoDialogUtil.showSimpleInfoDialog(context, resultString, context.getString(R.string.ok), new IDialogCallBack() {
                    @Override
                    public void onSuccess() {
                        onPrintRequestCompleted(currentOrder.getId(), isSuccess);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    };

    /**
     * Posts the order id to the accept endpoint. A missing body, a 400 or 500 status, any other
     * non-success case and a network failure each hide the progress dialog and show a snackbar,
     * with the server's own message only for 400 and 500. Only a success status that carries a
     * response keeps the dialog up and hands on to onAcceptOrderResponse.
     */
    private void requestAcceptOrder(final Order currentOrder) {
        showProgressDialog(context.getString(R.string.accept_order_request));
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("orderId", currentOrder.getId());
        AcceptOrderRequest acceptOrderRequest = new AcceptOrderRequest(requestParams);
        ApiUtils.getAPIService().acceptOrder(acceptOrderRequest).enqueue(new RetrofitCallBack<AcceptOrderResponse>(context) {
            @Override
            public void onResponse(Call<AcceptOrderResponse> call, Response<AcceptOrderResponse> response) {
                AcceptOrderResponse acceptOrderResponse = response.body();
                if (acceptOrderResponse == null) {
                    hideProgressDialog();
                    ((BaseAppCompatActivity) context).showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                    return;
                } else if (acceptOrderResponse.getStatusCode() == HTTPResponseStatus.SUCCESS
                        && acceptOrderResponse.getResponse() != null) {
                    onAcceptOrderResponse(acceptOrderResponse, currentOrder);
                } else if (acceptOrderResponse.getStatusCode() == HTTPResponseStatus.BAD_REQUEST
                        || acceptOrderResponse.getStatusCode() == HTTPResponseStatus.INTERNAL_SERVER_ERROR) {
                    hideProgressDialog();
                    ((BaseAppCompatActivity) context).showSnackBar(acceptOrderResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
                    return;
                } else {
                    hideProgressDialog();
                    ((BaseAppCompatActivity) context).showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<AcceptOrderResponse> call, Throwable t) {
                ((BaseAppCompatActivity) context).showSnackBar(context.getString(R.string.text_error_general_msg), Snackbar.LENGTH_SHORT);
                hideProgressDialog();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * An empty order list in the reply leaves the row as it is and shows the status message.
     * Otherwise the first returned order is saved through OrderDetailHandler, and the print
     * decision is posted to the main looper so it runs on the UI thread after this callback.
     */
    private void onAcceptOrderResponse(AcceptOrderResponse acceptOrderResponse, final Order order) {
        AcceptOrderResponse.Model model = acceptOrderResponse.getResponse();
        if (model.getOrders() == null || model.getOrders().size() == 0) {
            hideProgressDialog();
            ((BaseAppCompatActivity) context).showSnackBar(acceptOrderResponse.getStatusMsg(), Snackbar.LENGTH_SHORT);
        } else {
            OrderDetailHandler.updateOrderDetail(context, model.getOrders().get(0));
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    validatePrint(order);
                }
            });
        }
    }

    /**
     * With auto print on, the dialog stays up and the configured number of copies is sent with
     * singleOrderPrintCallBack, which later hides it and removes the row. With auto print off the
     * dialog is hidden, the row removed and the detail opened right away.
     */
    private void validatePrint(Order order) {
        PrinterSetting printerSetting = new PrinterSettingHandler(context).getSinglePrinterSetting();
        if (printerSetting.getIsAutoPrint()) {
            sendPrintRequest(order, printerSetting.getNoOfCopies(), singleOrderPrintCallBack);
        } else {
            hideProgressDialog();
            removeAt(order);
            moveToDetail(order.getId());
        }
    }

    /**
     * Finds the order with indexOf, so it must equal an element of dataList; an order that is not
     * found is ignored. The range change rebinds the rows from pos onward so their click listeners
     * capture their new positions; for example removing index 2 of 5 calls
     * notifyItemRangeChanged(2, 4).
     */
    private void removeAt(Order order) {
        int pos = dataList.indexOf(order);
        if (pos >= 0) {
            dataList.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, dataList.size());
        }
    }

    /**
     * Reads the order back from the local store by id instead of using the printed instance, and
     * does nothing when no stored order is found.
     */
    private void onPrintRequestCompleted(long orderId, boolean isSuccess) {
        Order currentOrder = new OrdersDaoHandler(context).getOrderInfoById(orderId);
        if (currentOrder != null) {
            removeAt(currentOrder);
            moveToDetail(orderId);
        }
    }

    @Override
    protected void refreshList() {
        // Only a CurrentOrdersActivity host is asked to reload; with any other context this does
        // nothing.
        if (context instanceof CurrentOrdersActivity) {
            ((CurrentOrdersActivity) context).refreshList();
        }
    }
}
