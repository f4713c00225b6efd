/*
 * Stand-in for Flutter's PlatformViewsController (no Flutter engine here): only holds the registry.
 */
package io.flutter.plugin.platform;

public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
