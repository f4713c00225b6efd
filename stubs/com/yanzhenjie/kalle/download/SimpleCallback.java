/*
 * Stand-in for Kalle's download.SimpleCallback: the result of a download, delivered on the main thread.
 */
package com.yanzhenjie.kalle.download;

public class SimpleCallback {

    /** The file was written; path is its absolute path. */
    public void onFinish(String path) {
    }

    public void onException(Exception e) {
    }
}
