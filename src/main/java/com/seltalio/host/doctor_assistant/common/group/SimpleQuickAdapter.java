/*
 * Base for BaseQuickAdapter lists using the stock BaseViewHolder, built from a row layout and data
 * list; subclasses also report a layout id.
 */
package com.seltalio.host.doctor_assistant.common.group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SimpleQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public SimpleQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public abstract int getItemLayoutId();
}
