/*
 * Stand-in for Kalle's ResponseBody: the bytes of a response, read whole.
 */
package com.yanzhenjie.kalle;

import java.nio.charset.Charset;

public final class ResponseBody {

    private final byte[] mBytes;
    private final Charset mCharset;

    public ResponseBody(byte[] bytes, Charset charset) {
        mBytes = bytes;
        mCharset = charset;
    }

    public String string() {
        return new String(mBytes, mCharset);
    }
}
