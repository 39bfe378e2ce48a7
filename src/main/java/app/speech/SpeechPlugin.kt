/*
 * Exposes SpeechController to Flutter over the method channel flit/method_speech.
 * onAttachedToEngine creates the channel and one controller bound to the application context.
 * Attaching or reattaching to an activity gives the controller that activity and registers it for
 * permission results; detaching stops recognition and removes that registration. Calls that may
 * wait on a permission prompt run in a main-dispatcher coroutine and reply only when they finish.
 * onDetachedFromEngine disposes the controller, ending its restart loop for good.
 */
package app.speech

import android.speech.SpeechRecognizer
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpeechPlugin : FlutterPlugin, ActivityAware, MethodCallHandler {
    private lateinit var channel: MethodChannel
    /**
     * Non-null only between an activity attach and detach. The availability check and the listener
     * removal depend on it.
     */
    private var binding: ActivityPluginBinding? = null
    private var controller: SpeechController? = null
    private var messenger: BinaryMessenger? = null
    /**
     * Uses the main dispatcher, so controller work and result replies run on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Runs setupChannels again, which replaces the stream handlers made in onAttachedToEngine,
     * then wires the controller to the new activity.
     */
    private fun attachToActivity(binding: ActivityPluginBinding) {
        this.binding = binding
        messenger?.let { controller?.setupChannels(it) }
        channel.setMethodCallHandler(this)
        controller?.let {
            binding.addRequestPermissionsResultListener(it)
            it.setActivity(binding.activity)
        }
    }

    /**
     * The listener is removed through the stored binding, so removal must happen before binding is
     * cleared.
     */
    private fun detachFromActivity() {
        Log.i("PluginspeechPlugin", "detachedFromActivity")
        controller?.apply {
            stopRecognizer()
            binding?.removeRequestPermissionsResultListener(this)
        }
        binding = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "flit/speech_available" -> {
                Log.i("PluginspeechPlugin", "flit/speech_available")
                // Reports false when no activity is attached.
                val isAvailable = binding?.let {
                    SpeechRecognizer.isRecognitionAvailable(it.activity)
                } ?: false
                result.success(isAvailable)
            }

            "flit/speech_restart" -> {
                Log.i("PluginspeechPlugin", "flit/speech_restart")
                // The reply is sent only after any permission prompt is answered or the wait runs
                // out.
                scope.launch {
                    controller?.requestPermissionsAndInitListeners()
                    result.success(true)
                }
            }

            "flit/speech_check_permission" -> {
                Log.i("PluginspeechPlugin", "flit/speech_check_permission")
                scope.launch {
                    // Reports false when there is no controller.
                    val hasPermission = controller?.checkPermissions() ?: false
                    result.success(hasPermission)

                    Log.i("PluginspeechPlugin", "flit/speech_available END")
                }
            }

            "flit/speech_pause" -> {
                Log.i("PluginspeechPlugin", "flit/speech_pause")
                // Runs without a coroutine because setInactive does not suspend.
                controller?.setInactive()
                result.success(true)
            }

            "flit/speech_start" -> {
                Log.i("PluginspeechPlugin", "flit/speech_start")
                // A missing or null offline_mode argument defaults to true, which selects offline
                // mode.
                val offlineMode = call.argument<Boolean>("offline_mode") ?: true
                scope.launch {
                    // Offline mode is set before setActive, so the first intent already uses it.
                    controller?.setOfflineMode(offlineMode)
                    controller?.setActive()
                    result.success(true)
                }
            }

            else -> result.notImplemented()
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.i("PluginspeechPlugin", "onAttachedToActivity")
        attachToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        Log.i("PluginspeechPlugin", "onDetachedFromActivity")
        detachFromActivity()
    }

    /**
     * Handled the same as a full detach; onReattachedToActivityForConfigChanges restores the
     * wiring.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.i("PluginspeechPlugin", "onDetachedFromActivityForConfigChanges")
        detachFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.i("PluginspeechPlugin", "onReattachedToActivityForConfigChanges")
        attachToActivity(binding)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Log.i("PluginspeechPlugin", "onAttachedToEngine")
        // The messenger is kept so attachToActivity can run setupChannels again.
        messenger = flutterPluginBinding.binaryMessenger.also { messenger ->
            channel = MethodChannel(messenger, "flit/method_speech").also { channel ->
                channel.setMethodCallHandler(this)
            }
            controller = SpeechController(flutterPluginBinding.applicationContext).also { controller ->
                controller.setupChannels(messenger)
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.i("PluginspeechPlugin", "onDetachedFromEngine")
        // The permission listener is removed before dispose ends recognition, and the channel
        // handler is cleared last.
        detachFromActivity()
        controller?.dispose()
        channel.setMethodCallHandler(null)
    }
}
