/*
 * Stand-in for FlutterBoost (the Flutter page router; no Flutter engine here).
 * - setup(app, delegate, callback) records the delegate, starts following the app's activities (currentActivity() is
 *   the last one created or resumed that is still alive) and calls back with a FlutterEngine stand-in.
 * - open(options) hands the route to the delegate's pushFlutterRoute; the app's delegate starts a FlutterBoostActivity,
 *   a plain screen naming the route and its arguments.
 * - Events from the Flutter side: sendEventToNative(key, args) delivers them to the listeners added with
 *   addEventListener (each returns a ListenerRemover). Events to the Flutter side (sendEventToFlutter) are shown on the
 *   open FlutterBoostActivity screens.
 * - close(uniqueId) finishes the FlutterBoostActivity with that id.
 * - pushNativeRoute(pageName, args) is what a Flutter page sends to open a native page: the delegate's pushNativeRoute
 *   under a new request code; the native page's result comes back to that page (FlutterBoostActivity.onActivityResult).
 */
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterBoostDelegate delegate;
    private Application following;
    private final List<Activity> activities = new ArrayList<>();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private final Map<Integer, String> nativePages = new HashMap<>();
    private int requestCode = 1000;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        if (following != application) { // a new Application (one per test) is followed afresh
            following = application;
            activities.clear();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activities.remove(activity);
                    activities.add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    activities.remove(activity);
                    activities.add(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activities.remove(activity);
                }
            });
        }
        if (callback != null) {
            callback.onStart(new FlutterEngine());
        }
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void open(FlutterBoostRouteOptions options) {
        delegate.pushFlutterRoute(options);
    }

    public void pushNativeRoute(String pageName, Map<String, Object> arguments) {
        nativePages.put(++requestCode, pageName);
        delegate.pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName(pageName).arguments(arguments)
                .requestCode(requestCode).build());
    }

    /** The native page opened under this request code (once), or null for a request the container made itself. */
    public String nativeResultPage(int requestCode) {
        return nativePages.remove(requestCode);
    }

    public void close(String uniqueId) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof FlutterBoostActivity && uniqueId != null
                    && uniqueId.equals(((FlutterBoostActivity) activity).getUniqueId())) {
                activity.finish();
            }
        }
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        List<EventListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
        final List<EventListener> added = list;
        return () -> added.remove(listener);
    }

    /** What the Flutter side would send: delivered to every listener added for that key. */
    public void sendEventToNative(String key, Map<String, Object> args) {
        List<EventListener> list = listeners.get(key);
        if (list == null) {
            return;
        }
        for (EventListener listener : new ArrayList<>(list)) {
            listener.onEvent(key, args);
        }
    }

    public void sendEventToFlutter(String key, Map<String, Object> args) {
        for (Activity activity : activities) {
            if (activity instanceof FlutterBoostActivity) {
                ((FlutterBoostActivity) activity).showEvent(key, args);
            }
        }
    }
}
