/*
 * Stand-in for Kalle's JsonBody: a JSON text sent as application/json in UTF-8.
 */
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class JsonBody implements RequestBody {

    private final String mJson;

    public JsonBody(String json) {
        mJson = json;
    }

    @Override
    public String contentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mJson.getBytes(StandardCharsets.UTF_8));
    }
}
