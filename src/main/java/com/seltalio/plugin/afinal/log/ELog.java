package com.seltalio.plugin.afinal.log;

import android.util.Log;

/**
 * Logging through android.util.Log; a null message is logged as "null" rather than throwing.
 */
public class ELog {

    /**
     * This tag is used by the one-argument d and by e(msg, tr).
     */
    private static final String TAG = "ELog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs msg with the stack trace of tr.
     */
    public static void e(String msg, Throwable tr) {
        // With a null tr, only the message is logged.
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
