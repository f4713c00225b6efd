/*
 * Stand-in for Kalle's KalleConfig: the global converter and the headers added to every request.
 */
package com.yanzhenjie.kalle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KalleConfig {

    private final Converter mConverter;
    private final List<String[]> mHeaders;

    private KalleConfig(Builder builder) {
        mConverter = builder.mConverter == null ? Converter.DEFAULT : builder.mConverter;
        mHeaders = Collections.unmodifiableList(new ArrayList<>(builder.mHeaders));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    Converter getConverter() {
        return mConverter;
    }

    /** Name/value pairs, in the order added. */
    List<String[]> getHeaders() {
        return mHeaders;
    }

    public static final class Builder {
        private Converter mConverter;
        private final List<String[]> mHeaders = new ArrayList<>();

        private Builder() {
        }

        public Builder converter(Converter converter) {
            mConverter = converter;
            return this;
        }

        public Builder addHeader(String name, String value) {
            mHeaders.add(new String[]{name, value});
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
