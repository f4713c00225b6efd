/*
 * Stand-in for Flutter's StandardMessageCodec (no Flutter engine here): only the shared INSTANCE the callers pass on.
 */
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
