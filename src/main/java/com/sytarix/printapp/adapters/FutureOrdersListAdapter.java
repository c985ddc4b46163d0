/*
 * Fills each row of the future-orders list from an Order, so the order and its type, amount, due
 * time and print status are shown. The constructor decodes the type icons once, and every bind
 * reuses them. Binding sets click listeners that open the order's detail or print one copy. The
 * print result comes back through a shared callback, which closes the progress dialog and shows
 * the status text. The decoded icons are recycled when the adapter is detached from its
 * RecyclerView.
 */
package com.sytarix.printapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.FutureOrdersActivity;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.Utils;

import java.util.List;

public class FutureOrdersListAdapter extends BaseListAdapter<Order> {
    private Bitmap bmPickUpIcon;
    private Bitmap bmDeliveryIcon;
    private Bitmap bmDineInIcon;
    private Bitmap bmFutureIcon;
    private Bitmap bmNowIcon;

    public FutureOrdersListAdapter(@NonNull Context context, List<Order> dataList) {
        super(dataList, context);
        // The icons are decoded once here and shared by all rows, so onBindViewHolder never
        // decodes a bitmap while the list scrolls.
        bmFutureIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_future);
        bmNowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_now);
        bmDeliveryIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_delivery_black);
        bmPickUpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pickup_black);
        bmDineInIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dine_in_black);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder in this class only creates OrderViewHolder
        // instances.
        OrderViewHolder orderViewHolder = (OrderViewHolder)viewHolder;

        final Order future_order = dataList.get(position);
        // Captured as final so the clicks open and print the order that was bound, even if the
        // list changes before the tap.
        final long orderId = future_order.getId();

        orderViewHolder.tvCustomerName.setText(future_order.getCustomerName());

        orderViewHolder.tvRestaurantName.setText(future_order.getRestaurantName());

        String orderType = future_order.getOrderType();
        // An empty or null type sets neither the label nor the icon, so the row keeps whatever its
        // reused holder showed before.
        if (!TextUtils.isEmpty(orderType)) {
            // The match ignores case, so "pickup" and "PICKUP" both select the pickup label. Any
            // value that is neither pickup nor dine-in falls through to the delivery label and
            // icon.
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

        orderViewHolder.tvAmount.setText(Utils.getAmountWithCurrency(future_order.getTotal()));

        String time = DateUtils.getFormattedDateTime(future_order.getDeliveryTime(), "hh:mm a MM/dd/yyyy");
        // The delivery wording is the default, and the branches below only replace it. A null
        // orderType makes both equalsIgnoreCase calls return false, so it keeps "deliver by".
        String byTimeLabel = String.format(context.getString(R.string.deliver_by_time), time);
        if (OrderType.PICKUP.getValue().equalsIgnoreCase(orderType)) {
            byTimeLabel = String.format(context.getString(R.string.pickup_by_time), time);
        } else if (OrderType.DINE_IN.getValue().equalsIgnoreCase(orderType)) {
            byTimeLabel = String.format(context.getString(R.string.dine_in_by_time), time);
        }
        orderViewHolder.tvDate.setText(byTimeLabel);

        //print status
        if (future_order.getIsPrinted()) {
            orderViewHolder.tvPrintStatus.setVisibility(View.VISIBLE);
            // This plain text is shown only when the order is printed but has no print time.
            // Otherwise the localized print_info string takes the formatted date and time.
            String statusText = "Printed"; // NOT TRANSLATED
            if (future_order.getPrintTime() != null) {
                String printDate = DateUtils.getFormattedDate(future_order.getPrintTime());
                String printTime = DateUtils.getFormattedTime(future_order.getPrintTime());
                statusText = String.format(context.getResources().getString(R.string.print_info), printDate, printTime);
            }
            orderViewHolder.tvPrintStatus.setText(statusText);
        } else {
            orderViewHolder.tvPrintStatus.setVisibility(View.GONE);
        }

        // String.valueOf is needed because setText with a bare int would be read as a string
        // resource id, not as the order number.
        orderViewHolder.tvOrderId.setText(String.valueOf(future_order.getId()));

        // The Font Awesome typeface is applied to both icon text views on every bind, so the
        // glyphs in those views render as icons.
        FontManager.markAsIconContainer(orderViewHolder.tvViewIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        FontManager.markAsIconContainer(orderViewHolder.tvPrintIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));

        orderViewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here position is the value captured at bind time. If the list has since shrunk
                // below it, the tap is ignored instead of opening a stale row.
                if (position < dataList.size()) {
                    moveToDetail(orderId);
                }
            }
        });

        orderViewHolder.layoutPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same bound-position guard as the view click, and it prints the
                // order object captured at bind time.
                if (position < dataList.size()) {
                    // print a single copy
                    sendPrintRequest(future_order, 1, singleOrderPrintCallBack);
                }
            }
        });
    }

    /**
     * One callback instance serves every row. It passes the result to the base printStatus, hides
     * the progress dialog, then shows the status text in a dialog with an OK button.
     */
    private IPrinterPrintCallBack singleOrderPrintCallBack = new IPrinterPrintCallBack<Order>() {
        @Override
        public void printStatus(String status,
                                boolean hasError,
                                List<Order> orders) {
            super.printStatus(status, hasError, orders);
            hideProgressDialog();
            InfoDialogUtil.showSimpleInfoDialog(context, status, context.getString(R.string.ok));
        }
    };

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rv_item_future_orders_list, viewGroup, false);

        return new OrderViewHolder(itemView);
    }

    @Override
    protected void refreshList() {
        // The reload is delegated only when the adapter lives in FutureOrdersActivity. In any
        // other context this does nothing.
        if (context instanceof FutureOrdersActivity) {
            ((FutureOrdersActivity)context).refreshList();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Each icon is recycled to free its pixel memory, then nulled so that no field still
        // refers to a recycled bitmap.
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
     * Holds the row's views, looked up once when the row is inflated, so that rebinding a reused
     * row needs no findViewById calls.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layoutView;
        private final LinearLayout layoutPrint;
        private final TextView tvViewIcon;
        private final TextView tvPrintIcon;
        private final TextView tvCustomerName;
        private final TextView tvRestaurantName;
        private final TextView tvOrderTypeLabel;
        private final TextView tvDate;
        private final TextView tvAmount;
        private final ImageView ivPickUpDeliveryIcon;
        private final ImageView ivOrderFutureNowIcon;
        private final TextView tvOrderId;
        private final TextView tvPrintStatus;
        private final TextView tvOrderFutureNow;

        OrderViewHolder(View itemView) {
            super(itemView);
            tvViewIcon = itemView.findViewById(R.id.tv_view_icon);
            tvPrintIcon = itemView.findViewById(R.id.tv_print_icon);
            ivPickUpDeliveryIcon = itemView.findViewById(R.id.tv_order_type_icon);
            tvOrderTypeLabel = itemView.findViewById(R.id.tv_order_type);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            tvRestaurantName = itemView.findViewById(R.id.tv_restaurant_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvOrderFutureNow = itemView.findViewById(R.id.tv_order_future_now);
            tvPrintStatus = itemView.findViewById(R.id.tv_print_status);
            ivOrderFutureNowIcon = itemView.findViewById(R.id.iv_order_future_now);
            layoutView = itemView.findViewById(R.id.layout_view);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
            layoutPrint = itemView.findViewById(R.id.layout_print);
        }
    }
}
