package com.seltalio.plugin.httplibr.util;

import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JSON request bodies of the POST calls: one JSON object whose values are all sent as
 * strings (numbers too, e.g. the puzzle's x/y); a null value is sent as JSON null.
 */
public class JsonBodyUtil {

    public static RequestBody BuilderString(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                // Keys go through String.valueOf, so a null key becomes "null" and keys with the
                // same text overwrite each other.
                json.put(String.valueOf(entry.getKey()), value == null ? JSONObject.NULL : String.valueOf(value));
            }
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return new JsonBody(json.toString());
    }
}
