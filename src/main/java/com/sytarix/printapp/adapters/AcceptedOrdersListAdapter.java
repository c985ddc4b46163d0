/*
 * Lists orders as rows in a RecyclerView built on HFRecyclerView, with a load-more footer and no
 * header (getHeaderView returns null). The constructor decodes the three order-type icons once.
 * updateOrderViewHolder binds each row's status, order type, amount and due time, and it wires
 * taps on the view area to moveToDetail and taps on the print area to sendPrintRequest. The print
 * result comes back through singleOrderPrintCallBack. The footer button calls the activity's
 * OnLoadMoreListener. onDetachedFromRecyclerView recycles the icons and destroys the printer.
 */
package com.sytarix.printapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.activities.HistoryActivity;
import com.sytarix.printapp.database.models.Order;
import com.sytarix.printapp.printlogic.IPrinter;
import com.sytarix.printapp.printlogic.IPrinterPrintCallBack;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.InfoDialogUtil;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.OrderUtil;
import com.sytarix.printapp.util.RestaurantUtil;
import com.sytarix.printapp.util.Utils;
import com.sytarix.printapp.views.HFRecyclerView;

import java.util.Date;
import java.util.List;

public class AcceptedOrdersListAdapter extends HFRecyclerView<Order> {
    // Adapter list order history in accepted order screen
    private HistoryActivity.OnLoadMoreListener onLoadMoreListener;
    private IPrinter printer;

    public AcceptedOrdersListAdapter(@NonNull Context context, List<Order> data, HistoryActivity.OnLoadMoreListener onLoadMoreListener) {
        super(data, false, true, context);
        this.onLoadMoreListener = onLoadMoreListener;
        // Each icon is decoded once per adapter and shared by every row, so binding a row never
        // decodes a bitmap. onDetachedFromRecyclerView recycles these same bitmaps.
        bmDeliveryIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_delivery_black);
        bmPickUpIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_pickup_black);
        bmDineInIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_dine_in_black);

    }

    @Override
    protected RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent) {
        return new OrderViewHolder(inflater.inflate(R.layout.rv_item_accepted_orders_list, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent) {
        return new FooterViewHolder(inflater.inflate(R.layout.rv_footer_load_more, parent, false));
    }

    /**
     * Dispatches on holder type. Order rows are filled from dataList at this position, and the
     * footer's button gets a fresh click listener each time it is bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AcceptedOrdersListAdapter.OrderViewHolder) {
            updateOrderViewHolder(((OrderViewHolder) holder), position);
        } else if (holder instanceof AcceptedOrdersListAdapter.FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.btnLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }

    }

    private Bitmap bmDeliveryIcon;
    private Bitmap bmPickUpIcon;
    private Bitmap bmDineInIcon;

    /**
     * Fills one row from dataList.get(position), so position must index the data list. The status
     * picks the label and colour. The order type picks the label and icon. The due time depends on
     * whether the order is for now. The click listeners capture orderId and position.
     */
    private void updateOrderViewHolder(OrderViewHolder holder, int position) {

        Order order = dataList.get(position);
        final long orderId = order.getId();
        holder.tvCustomerName.setText(order.getCustomerName());
        holder.tvRestaurantName.setText(order.getRestaurantName());
        // Status is compared with the OrderStatus values. ACCEPTED shows a red accepted label and
        // PENDING a green pending label; every other value falls through to a red cancelled label.
        // ACCEPTED and the fall-through case make the print area visible.
        if (order.getStatus() == OrderStatus.ACCEPTED.getValue()) {
            holder.layoutPrint.setVisibility(View.VISIBLE);
            holder.tvAcceptStatus.setText(context.getString(R.string.lbl_accepted));
            holder.tvAcceptStatus.setTextColor(context.getResources().getColor(R.color.txt_red));
        } else if (order.getStatus() == OrderStatus.PENDING.getValue()) {
            holder.tvAcceptStatus.setText(context.getString(R.string.lbl_pending));
            holder.tvAcceptStatus.setTextColor(context.getResources().getColor(R.color.txt_green));
        } else {
            holder.layoutPrint.setVisibility(View.VISIBLE);
            holder.tvAcceptStatus.setText(context.getString(R.string.lbl_cancelled));
            holder.tvAcceptStatus.setTextColor(context.getResources().getColor(R.color.txt_red));

        }
        String orderDeliveryType = order.getOrderType();
        // A null or empty type leaves the label and icon unchanged. Any other value that is not
        // pickup or dine-in is shown as delivery.
        if (!TextUtils.isEmpty(orderDeliveryType)) {
            if (orderDeliveryType.equalsIgnoreCase(OrderType.PICKUP.toString())) {
                holder.tvOrderTypeLabel.setText(R.string.lbl_pickup);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmPickUpIcon);
            } else if (orderDeliveryType.equalsIgnoreCase(OrderType.DINE_IN.getValue())) {
                holder.tvOrderTypeLabel.setText(R.string.lbl_dine_in);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmDineInIcon);
            } else {
                holder.tvOrderTypeLabel.setText(R.string.lbl_delivery);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmDeliveryIcon);
            }
        }
        holder.tvAmount.setText(Utils.getAmountWithCurrency(order.getTotal()));
        Date dateToDisplay = order.getDeliveryTime();
        // For orders due now, the shown time is the delivery time plus the restaurant's estimate
        // in minutes. Example: a 12:00 delivery time with a 30-minute estimate shows 12:30 PM,
        // followed by the date in MM/dd/yyyy.
        if (OrderUtil.isNowOrder(order)) {
            //Add deliveryTime in case of Order Type = "Now"
            int deliveryTime = RestaurantUtil.getParsedRestroDeliveryPickupEstimate(order);
            dateToDisplay = DateUtils.addMinutesToDate(order.getDeliveryTime(), deliveryTime);
        }
        String dateText = DateUtils.getFormattedDateTime(dateToDisplay, "hh:mm a MM/dd/yyyy");
        // Deliver-by is the default wording. Pickup and dine-in replace it below; a null type
        // keeps it.
        String dateTextDeliver = String.format(context.getString(R.string.deliver_by_time), dateText);
        if (OrderType.PICKUP.getValue().equalsIgnoreCase(order.getOrderType())) {
            dateTextDeliver = String.format(context.getString(R.string.pickup_by_time), dateText);
        } else if (OrderType.DINE_IN.getValue().equalsIgnoreCase(order.getOrderType())) {
            dateTextDeliver = String.format(context.getString(R.string.dine_in_by_time), dateText);
        }
        holder.tvDate.setText(dateTextDeliver);
        holder.tvOrderId.setText(String.valueOf(order.getId()));
        // Both icon TextViews get the Font Awesome typeface so their text draws as glyphs; the
        // font is fetched on every bind.
        FontManager.markAsIconContainer(holder.tvViewIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        FontManager.markAsIconContainer(holder.tvPrintIcon, FontManager.getTypeface(context, "fonts/fontawesome.ttf"));
        // orderId is copied into a final local when the row is bound, so the tap opens that
        // order's detail.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToDetail(orderId);
            }
        });
        holder.layoutPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the order from dataList at the bound position when tapped and passes it to
                // sendPrintRequest with 1 and singleOrderPrintCallBack, so the result is handled
                // below.
                sendPrintRequest(dataList.get(position), 1, singleOrderPrintCallBack);
            }
        });

    }


    /**
     * Receives the print outcome. It first forwards to the base printStatus, then hides the
     * progress dialog and shows the message in a dialog with an OK button. The success and failure
     * branches show the same kind of dialog, so only the message text differs.
     */
    private IPrinterPrintCallBack singleOrderPrintCallBack = new IPrinterPrintCallBack<Order>() {
        @Override
        public void printStatus(String message, boolean success, List<Order> orderList) {
            super.printStatus(message, success, orderList);
            hideProgressDialog();
            if (success) {
                InfoDialogUtil.showSimpleInfoDialog(context, message,
                        context.getString(R.string.ok));
            } else {
                InfoDialogUtil.showSimpleInfoDialog(context, message,
                        context.getString(R.string.ok));
            }


        }
    };


    /**
     * Looks up every child view once when the row is created, so binding only sets values and
     * listeners.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvViewIcon, tvPrintIcon, tvOrderTypeLabel;
        private final ImageView ivPickUpDeliveryIcon;
        private final TextView tvCustomerName, tvRestaurantName, tvAcceptStatus, tvAmount, tvDate, tvOrderId;
        private final LinearLayout layoutView, layoutPrint;

        OrderViewHolder(View itemView) {
            super(itemView);
            tvViewIcon = itemView.findViewById(R.id.tv_view_icon);
            tvPrintIcon = itemView.findViewById(R.id.tv_print_icon);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            tvRestaurantName = itemView.findViewById(R.id.tv_restaurant_name);
            tvAcceptStatus = itemView.findViewById(R.id.tv_accept_status);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvDate = itemView.findViewById(R.id.tv_date);
            layoutView = itemView.findViewById(R.id.layout_view);
            layoutPrint = itemView.findViewById(R.id.layout_print);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
            ivPickUpDeliveryIcon = itemView.findViewById(R.id.tv_order_type_icon);
            tvOrderTypeLabel = itemView.findViewById(R.id.tv_order_type);
        }
    }

    /**
     * Holds the footer's load-more button so onBindViewHolder can attach the listener.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private final Button btnLoadMore;

        FooterViewHolder(View itemView) {
            super(itemView);
            btnLoadMore = itemView.findViewById(R.id.btn_load_more);
        }
    }

    @Override
    protected void refreshList() {

    }

    /**
     * Runs when the RecyclerView releases this adapter. Each bitmap is recycled and set to null,
     * so the icons do not outlive the list. The printer is destroyed only when one is set, and the
     * field is cleared either way.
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

        if (printer != null) {
            printer.destroy();
        }
        printer = null;
    }

}
