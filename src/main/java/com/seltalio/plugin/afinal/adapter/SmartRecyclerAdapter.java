package com.seltalio.plugin.afinal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView counterpart of SmartAdapter: one row layout, rows bound in onBind(); the list is
 * held by reference, not copied, so callers change it and call notifyDataSetChanged().
 */
public abstract class SmartRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mLayoutId;
    private LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected List<T> mList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list may be null, which gives zero rows until mList is set.
     */
    public SmartRecyclerAdapter(int layoutId, List<T> list) {
        mLayoutId = layoutId;
        this.mList = list;
    }

    /**
     * Taken from the first parent, so it is null before any row is created.
     */
    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is made once, from the first parent's context, and reused for every later
        // row.
        if (mContext == null) {
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        View convertView = mLayoutInflater.inflate(mLayoutId, parent, false);
        final RecyclerView.ViewHolder holder = onCreate(convertView, viewType);
        // The position is read at click time, so rows moved after binding report where they are
        // now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // The bound check matters when the list has shrunk but the adapter has not yet
                // been told. A click in that gap would otherwise read past the end of mList.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION && position < getItemCount()) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onBind runs for recycled and new holders alike, so it must reset every field it sets.
        onBind(holder, position, mList.get(position));
    }

    /**
     * Called once per new row with the inflated layout. The click listener reads its position from
     * the holder returned here.
     */
    public abstract RecyclerView.ViewHolder onCreate(View convertView, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int position, T data);

    /**
     * Item is the list element at position, passed untyped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }
}
