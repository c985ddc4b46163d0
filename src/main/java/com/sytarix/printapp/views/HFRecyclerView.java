/*
 * Adds an optional header and footer row around a BaseListAdapter's items by widening the position
 * range. getItemCount adds one position per enabled extra row, and getItemViewType marks the first
 * and last positions. onCreateViewHolder then asks the subclass for the holder matching each type.
 */
package com.sytarix.printapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.adapters.BaseListAdapter;

import java.util.List;

/**
 * An order list adapter with an optional header row before the items and an optional footer row
 * after them.
 */
public abstract class HFRecyclerView<T> extends BaseListAdapter<T> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final boolean withHeader;
    private final boolean withFooter;

    /**
     * Both flags are fixed for the adapter's lifetime.
     */
    public HFRecyclerView(List<T> data, boolean withHeader, boolean withFooter, Context context) {
        super(data, context);
        this.withHeader = withHeader;
        this.withFooter = withFooter;
    }

    protected abstract RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return getHeaderView(inflater, parent);
        } else if (viewType == TYPE_FOOTER) {
            return getFooterView(inflater, parent);
        }
        return getItemView(inflater, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // With both flags and 3 items the count is 5: position 0 is the header, 4 the footer and 1
        // to 3 the items, so data item i sits at position i+1 when there is a header.
        if (withHeader && position == 0) {
            return TYPE_HEADER;
        }
        // Uses this class's widened count, and the header test comes first, so with no items and
        // both flags position 0 is the header and 1 the footer.
        if (withFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // super.getItemCount() is taken as the number of data items.
        return super.getItemCount() + (withHeader ? 1 : 0) + (withFooter ? 1 : 0);
    }
}
