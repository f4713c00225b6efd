/*
 * Stand-in for Flutter's MessageCodec (no Flutter engine here). The callers only hand a codec to
 * PlatformViewFactory; nothing encodes or decodes messages.
 */
package io.flutter.plugin.common;

/**
 * Declares no methods, unlike Flutter's MessageCodec, which has encodeMessage and decodeMessage.
 */
public interface MessageCodec<T> {
}
