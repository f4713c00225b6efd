/*
 * Stand-in for FlutterBoost's FlutterBoostDelegate (no Flutter engine here): the app's routing hooks.
 * FlutterBoost.open hands the route to pushFlutterRoute.
 */
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    boolean popRoute(FlutterBoostRouteOptions options);
}
