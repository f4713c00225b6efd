/*
 * Wraps ToastUtils. init(app) must run first. Before that, and for null or empty text, showToast
 * quietly does nothing.
 */
package com.seltalio.plugin.afinal.alert;

import android.app.Application;

import com.hjq.toast.ToastUtils;

public class EToast {
    public static void init(Application app){
        ToastUtils.init(app);
    }

    public static void showToast(String msg){
        if (msg == null || msg.isEmpty()){
            return;
        }

        if (!ToastUtils.isInit()) {
            return;
        }

        ToastUtils.show(msg);
    }
}
