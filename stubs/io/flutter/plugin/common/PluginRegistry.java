// Stand-in for the Flutter engine's plug-in registry callbacks (the engine is not served here).
package io.flutter.plugin.common;

/**
 * Holds only the permission listener, unlike Flutter's registry.
 */
public interface PluginRegistry {
    interface RequestPermissionsResultListener {
        /** Returns true when this listener handled the result. */
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
