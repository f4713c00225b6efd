/*
 * Stand-in for FlutterBoost's ListenerRemover (no Flutter engine here): returned by FlutterBoost.addEventListener,
 * detaches that listener.
 */
package com.idlefish.flutterboost;

public interface ListenerRemover {
    void remove();
}
