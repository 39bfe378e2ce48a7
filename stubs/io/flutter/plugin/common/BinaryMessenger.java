// Stand-in for the Flutter engine's messenger (the engine is not served here). It carries no bytes: each
// channel registers its handler under its name, and the host calls that handler directly.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's messenger, this has no send method.
 */
public interface BinaryMessenger {
    /**
     * Keeps handler, a MethodChannel.MethodCallHandler or an EventChannel.StreamHandler, under the channel's
     * name; null removes it.
     */
    void setMessageHandler(String channel, Object handler);
}
