/*
 * The framework's create and bind calls are final here and forward to the two abstract hooks. The
 * bind hook receives the item looked up in mItems, along with its position. clear and removeItem
 * change mItems and send the matching notification.
 */
package com.seltalio.plugin.afinal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a flat item list; subclasses create holders and bind one item each.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater mInflater;
    /**
     * The list starts empty. Subclasses that change it directly must send their own notifications.
     */
    protected List<T> mItems;

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mItems = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * This is final, so subclasses create holders in onCreateDefaultViewHolder instead.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is looked up at bind time, so mItems must already match what the adapter last
        // notified.
        onBindViewHolder(holder, mItems.get(position), position);
    }

    /**
     * 清空全部项
     */
    public final void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除该位置的项；越界的位置被忽略
     */
    public final void removeItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        mItems.remove(position);
        // Only the removed row is notified. Later rows shift down: removing 1 from [a, b, c]
        // leaves c at position 1.
        notifyItemRemoved(position);
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);
}
