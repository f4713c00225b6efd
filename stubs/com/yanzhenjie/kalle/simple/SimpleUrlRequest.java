/*
 * Stand-in for Kalle's SimpleUrlRequest: a GET whose params go into the query string.
 */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Request;

public final class SimpleUrlRequest {

    private SimpleUrlRequest() {
    }

    public static final class Api extends Request.Api<Api> {
        public Api(String url) {
            super(url, "GET");
        }
    }
}
