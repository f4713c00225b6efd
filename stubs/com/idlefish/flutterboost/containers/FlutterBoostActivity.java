/*
 * Stand-in for FlutterBoost's FlutterBoostActivity, the container of a Flutter page (no Flutter engine here).
 * It shows a plain screen: one TextView naming the route (url) and its arguments, to which the events sent to the
 * Flutter side (FlutterBoost.sendEventToFlutter) and the results of native pages it opened (FlutterBoost.pushNativeRoute)
 * are added as lines. Started with CachedEngineIntentBuilder.
 */
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

public class FlutterBoostActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_URL_PARAM = "url_param";
    private static final String EXTRA_UNIQUE_ID = "unique_id";
    private static final String EXTRA_BACKGROUND_MODE = "background_mode";
    private static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    private String uniqueId;
    private TextView textView;

    /**
     * The background mode and destroy-engine extras are written by the builder but never read
     * here. In the library, the activity uses the background mode to choose an opaque or
     * transparent surface.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uniqueId = getIntent().getStringExtra(EXTRA_UNIQUE_ID);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
        }
        textView = new TextView(this);
        textView.setText("Flutter page: " + getUrl() + "\narguments: " + new TreeMap<>(routeArguments()));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }

    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /** The route's arguments, in a new map the page may add to. */
    public Map<String, Object> getUrlParams() {
        return new HashMap<>(routeArguments());
    }

    /** An event sent to the Flutter side, added to the screen. */
    public void showEvent(String key, Map<String, Object> args) {
        if (textView != null) {
            textView.append("\nevent " + key + ": " + args);
        }
    }

    /** A native page's result goes to the Flutter page that opened it: its extras, shown under the page's name. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String pageName = FlutterBoost.instance().nativeResultPage(requestCode);
        if (pageName == null || textView == null) {
            return;
        }
        Map<String, Object> result = new TreeMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                result.put(key, extras.get(key));
            }
        }
        textView.append("\nresult " + pageName + ": " + result);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> routeArguments() {
        Object params = getIntent().getSerializableExtra(EXTRA_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterBoostActivity> activityClass;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque;
        private boolean destroyEngineWithActivity;
        private String uniqueId;
        private String url;
        private HashMap<String, Object> urlParams;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroyEngineWithActivity) {
            this.destroyEngineWithActivity = destroyEngineWithActivity;
            return this;
        }

        public CachedEngineIntentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** Any map of argument values (the callers pass Map<String, String> as well as Map<String, Object>). */
        public CachedEngineIntentBuilder urlParams(Map<String, ?> params) {
            this.urlParams = params == null ? null : new HashMap<>(params);
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name())
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity)
                    .putExtra(EXTRA_UNIQUE_ID, uniqueId)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_URL_PARAM, urlParams);
        }
    }
}
