/*
 * Stand-in for the Kalle HTTP library (com.yanzhenjie.kalle.Kalle): entry point for the requests the app
 * makes, run over java.net.HttpURLConnection (see Request).
 */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.download.Download;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

public final class Kalle {

    private static volatile KalleConfig sConfig;

    private Kalle() {
    }

    /** Replaces the global configuration (converter, common headers); takes effect for later requests. */
    public static void setConfig(KalleConfig config) {
        sConfig = config;
    }

    static KalleConfig getConfig() {
        if (sConfig == null) sConfig = KalleConfig.newBuilder().build();
        return sConfig;
    }

    /** GET: params go into the query string. */
    public static SimpleUrlRequest.Api get(String url) {
        return new SimpleUrlRequest.Api(url);
    }

    /** POST: params are sent form-urlencoded, unless a body is given. */
    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url);
    }

    public static final class Download {
        private Download() {
        }

        public static com.yanzhenjie.kalle.download.Download.Api get(String url) {
            return new com.yanzhenjie.kalle.download.Download.Api(url);
        }
    }
}
