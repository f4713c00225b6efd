/*
 * Stand-in for Kalle's FormBody: a multipart/form-data body of text params and file parts.
 */
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FormBody implements RequestBody {

    private final String mBoundary = "KalleBoundary" + Long.toHexString(System.nanoTime());
    private final List<Object[]> mParts;

    private FormBody(Builder builder) {
        mParts = new ArrayList<>(builder.mParts);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Object[] part : mParts) {
            String name = (String) part[0];
            StringBuilder head = new StringBuilder("--").append(mBoundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(name).append('"');
            if (part[1] instanceof FileBinary) {
                FileBinary binary = (FileBinary) part[1];
                head.append("; filename=\"").append(binary.name()).append("\"\r\n")
                        .append("Content-Type: ").append(binary.contentType()).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                binary.writeTo(out);
            } else {
                head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append(part[1]);
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    public static final class Builder {
        private final List<Object[]> mParts = new ArrayList<>();

        private Builder() {
        }

        public Builder param(String key, String value) {
            mParts.add(new Object[]{key, value == null ? "" : value});
            return this;
        }

        public Builder param(String key, int value) {
            return param(key, Integer.toString(value));
        }

        public Builder binary(String key, FileBinary binary) {
            mParts.add(new Object[]{key, binary});
            return this;
        }

        public FormBody build() {
            return new FormBody(this);
        }
    }
}
