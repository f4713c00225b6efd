/*
 * Holds a log tag and a debug flag, plus a helper that switches WebView remote debugging through
 * reflection and returns early on devices older than KitKat.
 */
package com.seltalio.plugin.web.env;

import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class Env {
    public final static String TAG = "webview_demo";
    public static final boolean DEBUG = true;

    private static void setWebContentsDebuggingEnabled(boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        try {
            Method method = WebView.class.getMethod("setWebContentsDebuggingEnabled", Boolean.TYPE);
            // The receiver is null because setWebContentsDebuggingEnabled is static; any
            // reflection failure is printed and ignored.
            method.invoke(null, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
