/*
 * Stand-in for Kalle's SimpleBodyRequest: a POST whose params are sent form-urlencoded, or in the query
 * string when a body is given.
 */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.RequestBody;

public final class SimpleBodyRequest {

    private SimpleBodyRequest() {
    }

    public static final class Api extends Request.Api<Api> {
        public Api(String url) {
            super(url, "POST");
        }

        public Api body(RequestBody body) {
            return setBody(body);
        }
    }
}
