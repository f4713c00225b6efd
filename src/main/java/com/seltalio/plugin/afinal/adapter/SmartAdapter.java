/*
 * A list adapter that shows every item of one list with one row layout. getView inflates a row
 * only when no recycled view is offered, then passes the row, its position and the item to the
 * subclass's convert.
 */
package com.seltalio.plugin.afinal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SmartAdapter<T> extends BaseAdapter {

    private int mLayoutId;
    private LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected List<T> mList;

    public SmartAdapter(int layoutId, List<T> list) {
        mLayoutId = layoutId;
        this.mList = list;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    public T getItem(int position) {
        // A null list or an out-of-range position gives null, so convert must handle a null item.
        return (mList != null && position >= 0 && position < mList.size()) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context and inflater are taken from the first parent and kept. getContext()
            // returns null until the first row is inflated.
            if (mContext == null) {
                mContext = parent.getContext();
                mLayoutInflater = LayoutInflater.from(mContext);
            }
            // With attachToRoot false, the parent supplies the layout params, but the list view
            // itself adds the row.
            convertView = mLayoutInflater.inflate(mLayoutId, parent,false);

        }
        convert(position, convertView, getItem(position));
        return convertView;
    }

    public abstract void convert(int position, View convertView, T mData);
}
