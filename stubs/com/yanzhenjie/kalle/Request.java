/*
 * Stand-in for Kalle's request builders: url, params, body and tag of one request, and perform(), which
 * runs it on a background thread over HttpURLConnection and delivers the callbacks on the Android main
 * thread. The URL is used as given (the JVM's http.proxyHost/proxyPort setting decides where it goes).
 */
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Request {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Kalle");
        thread.setDaemon(true);
        return thread;
    });

    private Request() {
    }

    @SuppressWarnings("unchecked")
    public abstract static class Api<T extends Api<T>> {
        private final String mUrl;
        private final String mMethod;
        private final List<String[]> mParams = new ArrayList<>();
        private RequestBody mBody;
        private Object mTag;

        protected Api(String url, String method) {
            mUrl = url;
            mMethod = method;
        }

        public T param(String key, String value) {
            mParams.add(new String[]{key, value == null ? "" : value});
            return (T) this;
        }

        public T param(String key, int value) {
            return param(key, Integer.toString(value));
        }

        public T param(String key, long value) {
            return param(key, Long.toString(value));
        }

        public T param(String key, boolean value) {
            return param(key, Boolean.toString(value));
        }

        public T param(String key, double value) {
            return param(key, Double.toString(value));
        }

        protected T setBody(RequestBody body) {
            mBody = body;
            return (T) this;
        }

        public T tag(Object tag) {
            mTag = tag;
            return (T) this;
        }

        public <S> void perform(SimpleCallback<S> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            Type succeedType = succeedType(callback.getClass());
            main.post(callback::onStart);
            EXECUTOR.execute(() -> {
                SimpleResponse<S, String> response = null;
                Exception error = null;
                try {
                    // fromCache is always false because this stub keeps no response cache, unlike
                    // Kalle, which can answer a request from its cache depending on the request's
                    // cache mode.
                    response = Kalle.getConfig().getConverter()
                            .convert(succeedType, String.class, execute(), false);
                } catch (Exception e) {
                    error = e;
                }
                SimpleResponse<S, String> result = response;
                Exception failure = error;
                main.post(() -> {
                    try {
                        if (failure != null) callback.onException(failure);
                        else callback.onResponse(result);
                    } finally {
                        callback.onEnd();
                    }
                });
            });
        }

        private Response execute() throws IOException {
            String url = mUrl;
            byte[] body = null;
            String contentType = null;
            String query = encode(mParams);
            if ("GET".equals(mMethod) || mBody != null) {
                if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
            } else {
                body = query.getBytes(StandardCharsets.UTF_8);
                contentType = "application/x-www-form-urlencoded; charset=utf-8";
            }
            if (mBody != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                mBody.writeTo(buffer);
                body = buffer.toByteArray();
                contentType = mBody.contentType();
            }
            HttpURLConnection connection = openConnection(url);
            try {
                connection.setRequestMethod(mMethod);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] bytes = in == null ? new byte[0] : readAll(in);
                return new Response(code, new ResponseBody(bytes, charset(connection.getContentType())));
            } finally {
                connection.disconnect();
            }
        }
    }

    /** Opens a connection to the url with the configured headers and timeouts. */
    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The timeouts are fixed in this stub, unlike Kalle, which takes its connect and read
        // timeouts from the KalleConfig settings.
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        for (String[] header : Kalle.getConfig().getHeaders()) {
            connection.addRequestProperty(header[0], header[1]);
        }
        return connection;
    }

    private static String encode(List<String[]> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (String[] param : params) {
            if (builder.length() > 0) builder.append('&');
            builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1], "UTF-8"));
        }
        return builder.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", ""));
                    } catch (Exception ignored) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** The type argument the caller gave SimpleCallback (anonymous subclasses keep it). */
    private static Type succeedType(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type parent = c.getGenericSuperclass();
            if (parent instanceof ParameterizedType
                    && ((ParameterizedType) parent).getRawType() == SimpleCallback.class) {
                Type argument = ((ParameterizedType) parent).getActualTypeArguments()[0];
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
            }
        }
        return Object.class;
    }
}
