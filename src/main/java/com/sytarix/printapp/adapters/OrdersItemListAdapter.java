/*
 * Shows one order's line items, with each row giving the quantity, name, cost and an optional
 * block of extra details. The details are built as HTML from the item's modifiers, notes and
 * "ordered for" value, in that order, and the block is hidden when all three are absent. The item
 * list is copied once in the constructor and is only read after that.
 */
package com.sytarix.printapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.database.models.ItemChangerElement;
import com.sytarix.printapp.database.models.OrderItem;
import com.sytarix.printapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @purpose Order items list adapter
 */
public class OrdersItemListAdapter extends RecyclerView.Adapter<OrdersItemListAdapter.OrderViewHolder> {

    private final List<OrderItem> orderItemList;
    private final LayoutInflater layoutInflater;
    private final Context context;

    public OrdersItemListAdapter(@NonNull final Context context, List<OrderItem> orderItemList) {
        // This is a shallow copy into a new ArrayList, so adding or removing entries in the
        // caller's list does not change the rows; the OrderItem objects are still shared.
        this.orderItemList = new ArrayList<>(orderItemList);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {

        final OrderItem orderItem = orderItemList.get(position);

        // Set item qty
        holder.tvQty.setText(String.valueOf(orderItem.getQuantity()));

        // Set Item name
        holder.tvName.setText(orderItem.getName());

        // The cost is the item total times the quantity, so a total of 4.50 and a quantity of 2
        // show 9.00 with the currency.
        final float cost = orderItem.getTotal() * orderItem.getQuantity();
        holder.tvAmount.setText(Utils.getAmountWithCurrency(cost));

        // Item modifiers
        final List<ItemChangerElement> itemChangerElements = orderItem.getItemChangerElement();

        StringBuilder sbMetaInfo = new StringBuilder();

        // Each modifier becomes its own entity-prefixed line, closed by a break tag. The modifier
        // list must not be null, because it is looped over directly.
        for (ItemChangerElement changerElement : itemChangerElements) {

            sbMetaInfo.append("&#8226;  ");
            sbMetaInfo.append(changerElement.getTitle());
            sbMetaInfo.append("<br>");
        }

        if (!TextUtils.isEmpty(orderItem.getNotes())) {
            // The notes are wrapped in italic tags and placed after the modifiers.
            sbMetaInfo.append("<i>");
            sbMetaInfo.append(orderItem.getNotes());
            sbMetaInfo.append("</i>");
            sbMetaInfo.append("<br>");
        }

        if (!TextUtils.isEmpty(orderItem.getOrderedFor())) {

            // The "ordered for" text comes last and has no trailing break, so nothing follows it.
            sbMetaInfo.append(context.getString(R.string.lbl_ordered_for))
                    .append(" ").append(orderItem.getOrderedFor());
        }

        // The text is built as HTML and rendered through Html.fromHtml. When nothing was added,
        // the text is cleared and hidden.
        if (sbMetaInfo.length() > 0) {
            holder.tvItemMetadata.setVisibility(View.VISIBLE);
            holder.tvItemMetadata.setText(Html.fromHtml(sbMetaInfo.toString()));
        } else {
            // The text is cleared before the view is hidden, so a reused holder does not keep
            // another item's details.
            holder.tvItemMetadata.setText("");
            holder.tvItemMetadata.setVisibility(View.GONE);
        }


    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = layoutInflater.inflate(R.layout.rv_item_order_item_list, parent, false);

        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orderItemList.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        final TextView tvItemMetadata;
        final TextView tvQty;
        final TextView tvName;
        final TextView tvAmount;


        OrderViewHolder(View view) {

            super(view);

            tvItemMetadata = view.findViewById(R.id.tv_item_metadata);
            tvQty = view.findViewById(R.id.tv_item_qty);
            tvName = view.findViewById(R.id.tv_item_name);
            tvAmount = view.findViewById(R.id.tv_amount);
        }

    }
}
