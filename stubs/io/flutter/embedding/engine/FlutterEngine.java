/*
 * Stand-in for the Flutter engine (none runs here). FlutterBoost.setup hands one to its callback, which registers
 * platform view factories through getPlatformViewsController().getRegistry().
 */
package io.flutter.embedding.engine;

import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
