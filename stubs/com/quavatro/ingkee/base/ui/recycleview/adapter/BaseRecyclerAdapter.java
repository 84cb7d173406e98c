/*
 * Stand-in for the maker's list library (com.quavatro.ingkee.base.ui, not served by any registry),
 * written from its callers: a list adapter over one item list, with a row click listener.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.ui.recycler.item.OnItemClickListener;

/** Rows come from {@link #onCreateBaseViewHolder}; a click on a row goes to the listener set last. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewHolder<?>> {

    protected final LayoutInflater mInflater;
    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener onItemClick;

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract BaseRecycleViewHolder<?> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public BaseRecycleViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseRecycleViewHolder<?> holder = onCreateBaseViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClick != null && position != RecyclerView.NO_POSITION) {
                onItemClick.onItemClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getItems() {
        return mData;
    }

    public void setItems(List<T> items) {
        this.mData = items;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClick = listener;
    }

    /** Empties the list and shows it. */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Adds [items] at the end of the list and shows them. */
    public void addItems(List<T> items) {
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /** Binds the row at [position] again, with [payload] (a part of the row to bind). */
    public void refreshItem(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    /** Shows the list as it now stands. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
