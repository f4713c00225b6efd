package com.seltalio.plugin.afinal.activity.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Activity 相关的意图
 */
public interface ActivityAction {

    /**
     * 获取 Context
     */
    Context getContext();

    /**
     * 获取 Activity 对象
     */
    default Activity getActivity() {
        // An application context is a wrapper too, but no Activity lies in its chain, so it gives
        // null.
        Context context = getContext();
        // Walks the wrapper chain until an Activity is found; null when the context belongs to
        // none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
