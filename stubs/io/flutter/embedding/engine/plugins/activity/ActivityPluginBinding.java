// Stand-in for the Flutter engine's activity binding (the engine is not served here). The host implements it:
// it hands over its activity and passes permission results on to the listeners added here.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Declares fewer methods than Flutter's binding, which also has activity-result hooks.
 */
public interface ActivityPluginBinding {
    Activity getActivity();

    void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);

    void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);
}
