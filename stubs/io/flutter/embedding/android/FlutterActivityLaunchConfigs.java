/*
 * Stand-in for the Flutter embedding's FlutterActivityLaunchConfigs (no Flutter engine here).
 * Only the background modes the callers pass to FlutterBoostActivity.CachedEngineIntentBuilder.
 */
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
