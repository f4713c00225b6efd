/*
 * Stand-in for FlutterBoost's EventListener (no Flutter engine here): receives the events sent with
 * FlutterBoost.sendEventToNative.
 */
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
