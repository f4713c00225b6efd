/*
 * Holds tag data and a set of preselected positions, and supplies views for a FlowLayout through
 * the abstract getView. Selection and data changes are announced only through notifyDataChanged,
 * which calls the listener set with setOnDataChangedListener and does nothing while none is
 * attached.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    /**
     * Positions are stored as given and never checked against getCount; the HashSet drops
     * duplicates.
     */
    private HashSet<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // The array is copied into a new ArrayList, while the List constructor keeps the caller's
        // list itself.
        this.mTagDatas = new ArrayList<T>(Arrays.asList(datas));
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener)
    {
        mOnDataChangedListener = listener;
    }

    /**
     * 预先需要一些选中状态，可调用setSelectedList设置
     */
    public void setSelectedList(int... posArray)
    {
        Set<Integer> set = new HashSet<>();
        for (int pos : posArray)
        {
            set.add(pos);
        }
        setSelectedList(set);
    }

    /**
     * 预先需要一些选中状态，可调用setSelectedList设置
     */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        // Does nothing more if no listener is attached yet; the FlowLayout reads the selection when
        // the adapter is set on it.
        notifyDataChanged();
    }

    /**
     * Returns the live set, not a copy, so a caller's changes alter the adapter's selection.
     */
    HashSet<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        // Null data counts as zero tags, though getItem has no such guard.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public void notifyDataChanged()
    {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public boolean setSelected(int position, T t)
    {
        // The base version returns false for every position; subclasses may override it.
        return false;
    }

    public T getItem(int position)
    {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
