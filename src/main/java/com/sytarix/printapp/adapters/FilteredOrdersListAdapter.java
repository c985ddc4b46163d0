/*
 * Shows filtered order results as rows followed by a load-more footer, with no header row. Rows
 * show the same fields as the pickup list, but the status is colored and split three ways
 * (accepted, pending, otherwise cancelled). The time is shown as stored, with no adjustment for
 * "now" orders. The footer button calls the supplied load-more listener. It stays hidden for short
 * lists or when FilterScreenActivity's static hideLoadMoreButton flag is set. Black icon bitmaps
 * are decoded once in the constructor and recycled on detach.
 */
package com.sytarix.printapp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import com.sytarix.printapp.activities.FilterScreenActivity;
import com.sytarix.printapp.dto.OrderDTO;
import com.sytarix.printapp.util.DateUtils;
import com.sytarix.printapp.util.FontManager;
import com.sytarix.printapp.util.OrderStatus;
import com.sytarix.printapp.util.OrderType;
import com.sytarix.printapp.util.Utils;
import com.sytarix.printapp.views.HFRecyclerView;

import java.util.List;

public class FilteredOrdersListAdapter extends HFRecyclerView<OrderDTO> {

    /**
     * Called by the footer's load-more button. It is not null-checked, so it must be supplied
     * whenever the footer can show.
     */
    private FilterScreenActivity.OnLoadFilterMoreListener onLoadFilterMoreListener;
    private Bitmap bmDeliveryIcon;
    private Bitmap bmPickUpIcon;
    private Bitmap bmDineInIcon;

    /**
     * Decodes the three black type icons once, so every row reuses the same bitmaps.
     */
    public FilteredOrdersListAdapter(@NonNull Context context, List<OrderDTO> dataList, FilterScreenActivity.OnLoadFilterMoreListener onLoadFilterMoreListener) {
        super(dataList, false, true, context);
        this.onLoadFilterMoreListener = onLoadFilterMoreListener;
        this.bmDeliveryIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_delivery_black);
        this.bmPickUpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pickup_black);
        this.bmDineInIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dine_in_black);
    }

    @Override
    protected RecyclerView.ViewHolder getItemView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.rv_item_filter_order_list, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Returns null, so this adapter builds no header row.
     */
    @Override
    protected RecyclerView.ViewHolder getHeaderView(LayoutInflater layoutInflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder getFooterView(LayoutInflater layoutInflater, ViewGroup parent) {
        View footer = layoutInflater.inflate(R.layout.rv_footer_load_more, parent, false);
        return new FooterViewHolder(footer);
    }

    /**
     * Left empty, so a refresh request leaves the rows as they are. New data arrives only through
     * the owning screen.
     */
    @Override
    protected void refreshList() {

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Order rows and the footer are told apart by their holder class, and each gets its own
        // binding.
        if (holder instanceof OrderViewHolder) {
            updateOrderViewHolder((OrderViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Fewer than 14 rows always hides the button; with 10 results it stays hidden. At 14
            // or more it shows unless the filter screen has set its static hide flag.
            if (dataList.size() < 14) {
                footerViewHolder.btnLoadMore.setVisibility(View.GONE);
            } else {
                footerViewHolder.btnLoadMore.setVisibility(View.VISIBLE);
                if (FilterScreenActivity.hideLoadMoreButton) {
                    footerViewHolder.btnLoadMore.setVisibility(View.GONE);
                }
            }
            // The listener is reattached on every bind, and each tap simply asks the owner to load
            // more.
            footerViewHolder.btnLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoadFilterMoreListener.onLoadMore();
                }
            });
        }

    }

    private void updateOrderViewHolder(OrderViewHolder holder, int position) {
        // The position is used directly as an index into dataList.
        OrderDTO order = dataList.get(position);
        final long orderId = order.getId();
        holder.tvCustomerName.setText(order.getCustomerName());
        holder.tvRestaurantName.setText(order.getRestaurantName());
        // ACCEPTED shows in red and PENDING in green. Any other status is labelled cancelled, also
        // in red.
        if (order.getStatus() == OrderStatus.ACCEPTED.getValue()) {
            holder.tvAcceptStatus.setText(context.getString(R.string.lbl_accepted));
            holder.tvAcceptStatus.setTextColor(context.getResources().getColor(R.color.txt_red));
        } else if(order.getStatus() == OrderStatus.PENDING.getValue()){
            holder.tvAcceptStatus.setText(context.getString(R.string.lbl_pending));
            holder.tvAcceptStatus.setTextColor(context.getResources().getColor(R.color.txt_green));
        } else {
            holder.tvAcceptStatus.setText(context.getString(R.string.lbl_cancelled));
            holder.tvAcceptStatus.setTextColor(context.getResources().getColor(R.color.txt_red));
        }

        final String orderType = order.getOrderType();
        // A null or empty order type sets neither the label nor the icon, so a reused row keeps
        // its earlier ones. Any other non-pickup, non-dine-in type shows as delivery.
        if (!TextUtils.isEmpty(orderType)) {
            if (orderType.equalsIgnoreCase(OrderType.PICKUP.toString())) {
                holder.tvOrderTypeLabel.setText(R.string.lbl_pickup);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmPickUpIcon);
            } else if(orderType.equalsIgnoreCase(OrderType.DINE_IN.getValue())){
                holder.tvOrderTypeLabel.setText(R.string.lbl_dine_in);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmDineInIcon);
            } else {
                holder.tvOrderTypeLabel.setText(R.string.lbl_delivery);
                holder.ivPickUpDeliveryIcon.setImageBitmap(bmDeliveryIcon);
            }
        }

        holder.tvAmount.setText(Utils.getAmountWithCurrency(order.getTotal()));
        // The stored delivery time is formatted as is, unlike the pickup list, which adds the
        // estimate for "now" orders.
        String dateTime = DateUtils.getFormattedDateTime(order.getDeliveryTime(),"hh:mm a MM/dd/yyyy");
        // The wording starts as deliver-by and is replaced for pickup or dine-in, matched
        // case-insensitively.
        String delivery = String.format(this.context.getString(R.string.deliver_by_time), dateTime);
        if (OrderType.PICKUP.getValue().equalsIgnoreCase(order.getOrderType())) {
            delivery = String.format(this.context.getString(R.string.pickup_by_time), dateTime);
        } else if (OrderType.DINE_IN.getValue().equalsIgnoreCase(order.getOrderType())) {
            delivery = String.format(this.context.getString(R.string.dine_in_by_time), dateTime);
        }
        holder.tvDate.setText(delivery);
        holder.tvOrderId.setText(String.valueOf(order.getId()));
        Typeface iconFont = FontManager.getTypeface(context, "fonts/fontawesome.ttf");
        FontManager.markAsIconContainer(holder.tvViewIcon, iconFont);

        // The id captured for this bind is what gets opened. Each rebind replaces the listener, so
        // a reused row opens its current order.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToDetail(orderId);
            }
        });
    }


    /**
     * Frees the three shared bitmaps when the adapter is detached. Each field is null afterwards.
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
    }

    /**
     * Looks up each order row's child views once, when the holder is created.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPickUpDeliveryIcon;
        private final TextView tvViewIcon, tvOrderTypeLabel, tvCustomerName, tvRestaurantName, tvAcceptStatus, tvAmount, tvDate;
        private final LinearLayout layoutView;
        private final TextView tvOrderId;


        OrderViewHolder(View v) {
            super(v);
            tvViewIcon = v.findViewById(R.id.tv_view_icon);
            ivPickUpDeliveryIcon = v.findViewById(R.id.tv_order_type_icon);
            tvOrderTypeLabel = v.findViewById(R.id.tv_order_type);
            tvCustomerName = v.findViewById(R.id.tv_customer_name);
            tvRestaurantName = v.findViewById(R.id.tv_restaurant_name);
            tvAcceptStatus = v.findViewById(R.id.tv_accept_status);
            tvAmount = v.findViewById(R.id.tv_amount);
            tvDate = v.findViewById(R.id.tv_date);
            layoutView = v.findViewById(R.id.layout_view);
            tvOrderId = v.findViewById(R.id.tv_order_id);
        }
    }

    /**
     * Holds the footer's load-more button so onBindViewHolder can change its visibility and click
     * listener.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder{
        private final Button btnLoadMore;


         FooterViewHolder(View v){
            super(v);
            btnLoadMore = v.findViewById(R.id.btn_load_more);
        }
    }


}
