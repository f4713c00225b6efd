/*
 * Stand-in for Kalle's simple.SimpleCallback: the callbacks of one request, all delivered on the main
 * thread: onStart, then onResponse or onException, then onEnd. S is read from the subclass's type argument.
 */
package com.yanzhenjie.kalle.simple;

public abstract class SimpleCallback<S> {

    public SimpleCallback() {
    }

    public void onStart() {
    }

    public abstract void onResponse(SimpleResponse<S, String> response);

    public void onException(Exception e) {
    }

    /** Kept for callers' overrides; requests here are never cancelled. */
    public void onCancel() {
    }

    public void onEnd() {
    }
}
