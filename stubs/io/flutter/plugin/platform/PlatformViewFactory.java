/*
 * Stand-in for Flutter's PlatformViewFactory (no Flutter engine here). Factories are registered in the
 * PlatformViewRegistry; with no Flutter page rendering, nothing asks them to create views.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/**
 * The constructor drops its codec; Flutter's factory keeps it and returns it from
 * getCreateArgsCodec.
 */
public abstract class PlatformViewFactory {

    /** The codec would decode the creation arguments sent by Flutter; none are sent here. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
