package com.seltalio.plugin.afinal.activity.action;

import android.view.View;

/**
 * 点击事件意图
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(int id);

    /**
     * 给多个 View 设置点击监听，点击都交给 onClick
     */
    default void setOnClickListener(View... views) {
        for (View view : views) {
            // Missing views are skipped so one absent id does not stop the others.
            if (view != null) {
                // Every view shares this one listener, so onClick has to tell the views apart by
                // id.
                view.setOnClickListener(this);
            }
        }
    }
}
