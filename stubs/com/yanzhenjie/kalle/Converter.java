/*
 * Stand-in for Kalle's Converter: turns a finished HTTP response into the SimpleResponse a SimpleCallback
 * receives. The app installs its own through KalleConfig.
 */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

public interface Converter {

    /**
     * @param succeed the type argument of the caller's SimpleCallback (a Class or a ParameterizedType)
     * @param failed  the failed type, always String here
     * @return a response whose failed() is non-null exactly when the request failed
     */
    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache)
            throws Exception;

    /**
     * Used when no converter is configured: a 2xx body is handed over as it is to String/Object targets,
     * any other status gives the body as failed(); other target types need a configured converter.
     */
    Converter DEFAULT = new Converter() {
        @SuppressWarnings("unchecked")
        @Override
        public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache)
                throws Exception {
            String body = response.body().string();
            SimpleResponse.Builder<S, F> builder = SimpleResponse.<S, F>newBuilder();
            if (response.code() < 200 || response.code() >= 300) return builder.failed((F) body).build();
            if (succeed != String.class && succeed != Object.class)
                throw new IllegalStateException("No converter configured for " + succeed);
            return builder.succeed((S) body).build();
        }
    };
}
