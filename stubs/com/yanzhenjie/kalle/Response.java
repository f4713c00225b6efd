/*
 * Stand-in for Kalle's Response: the status code and body of a finished request, as a Converter reads it.
 */
package com.yanzhenjie.kalle;

public final class Response {

    private final int mCode;
    private final ResponseBody mBody;

    public Response(int code, ResponseBody body) {
        mCode = code;
        mBody = body;
    }

    public int code() {
        return mCode;
    }

    public ResponseBody body() {
        return mBody;
    }
}
