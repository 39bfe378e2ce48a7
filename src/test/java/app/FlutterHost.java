/*
 * Stands in for the Flutter engine and its activity binding in Robolectric tests. Plug-ins
 * register channel handlers through setMessageHandler and permission listeners through the binding
 * methods; call and listen then drive those handlers directly and append every reply and event to
 * public lists, while answerPermission plays the user's answer to a RECORD_AUDIO request. Static
 * helpers reach the latest speech recognizer and build recognition results, and
 * RecordingAudioManager logs music volume changes into a static list that each new host clears.
 */
package app;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the Flutter engine's part under Robolectric, for the example and the tests: keeps each channel's
 * handler, attaches plug-ins to the engine and then to an activity, hands permission results to the
 * listeners that the plug-ins add, and records every reply and event.
 */
public final class FlutterHost implements BinaryMessenger, ActivityPluginBinding {
    /**
     * Keyed by channel name; call and listen cast the stored handler to a method-call or stream
     * handler, so a channel has to be registered with that kind of handler before either is used.
     */
    public final Map<String, Object> handlers = new HashMap<>();
    public final List<PluginRegistry.RequestPermissionsResultListener> listeners = new ArrayList<>();
    /**
     * Successes are stored as their result objects, errors and notImplemented as strings, in
     * arrival order across all calls on this host.
     */
    public final List<Object> replies = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    /**
     * Built and set up at construction, so the activity exists before any plug-in attaches to it.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final FlutterPlugin.FlutterPluginBinding engine = new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), this);

    public FlutterHost() {
        // The volume list is static and shared by every host, so clearing it here keeps volumes
        // from an earlier host out of this one's record.
        RecordingAudioManager.volumes.clear();
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        // A null handler unregisters the channel, so handlers keeps only channels whose handler is
        // still set.
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        listeners.remove(listener);
    }

    /** Attaches plugin to the engine, then to the activity, as Flutter does. */
    public <P extends FlutterPlugin & ActivityAware> P attach(P plugin) {
        plugin.onAttachedToEngine(engine);
        plugin.onAttachedToActivity(this);
        return plugin;
    }

    /** Sends a call, runs what it posted to the main looper, and returns its reply, or null while none came. */
    public Object call(String channel, String method, Map<String, Object> arguments) {
        // Counting replies first lets the method tell a reply to this call from earlier ones.
        int before = replies.size();
        ((MethodChannel.MethodCallHandler) handlers.get(channel)).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add("error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        // Runs main-looper work that is already due, so replies posted to the looper rather than
        // given inline are still caught.
        shadowOf(Looper.getMainLooper()).idle();
        // If a reply came, inline or through the looper, the newest one is returned: with two
        // replies before and one added, that is replies.get(2). If the handler keeps its result
        // for later, null comes back and the reply still lands in replies when given.
        return replies.size() > before ? replies.get(replies.size() - 1) : null;
    }

    /** Listens on an event channel; each event and error is recorded as "channel: event". */
    public void listen(String channel) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(channel + ": " + event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Errors go into the same list as events, marked with their code and message;
                // details are dropped.
                events.add(channel + ": error " + errorCode + " " + errorMessage);
            }
        });
    }

    /** The user answers the RECORD_AUDIO dialog; the result goes to the listeners and a second passes. */
    public void answerPermission(boolean granted) {
        if (granted) {
            // Setting the application's permission state first means checks made while the
            // listeners run already see the answer.
            shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(RECORD_AUDIO);
        }
        // Reuses the request code of the last permission request made on the activity, so this has
        // to follow such a request.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        int[] results = {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED};
        // Iterates over a copy, so a listener that removes itself while handling the result does
        // not break the loop.
        for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(listeners)) {
            listener.onRequestPermissionsResult(requestCode, new String[]{RECORD_AUDIO}, results);
        }
        // Unlike idle, this also runs main-looper tasks delayed by up to a second after the
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Installs a speech recognition service, as a device with one has. */
    public void addRecognitionService() {
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "recognizer";
        service.serviceInfo.name = "recognizer.Service";
        // Registers the service for the RecognitionService interface intent, so package manager
        // queries for recognition services now find one.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
    }

    /** A recognizer's results bundle holding words. */
    public static Bundle results(String... words) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putStringArrayList takes that type and Arrays.asList
        // does not return one.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return bundle;
    }

    /** The recognizer listening now, or null. */
    public static ShadowSpeechRecognizer recognizer() {
        SpeechRecognizer latest = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Only the most recently created recognizer is looked at; once it is destroyed this
        // returns null even if an older one still exists.
        return latest == null || shadowOf(latest).isDestroyed() ? null : shadowOf(latest);
    }

    /** The listener of a recognizer, for the callback that ShadowSpeechRecognizer has no trigger for. */
    public static RecognitionListener listenerOf(ShadowSpeechRecognizer recognizer) {
        // Reads the listener from the shadow's private state through its getState method and
        // recognitionListener field, so it depends on those internal names.
        return ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(recognizer, "getState"), "recognitionListener");
    }

    /** Records each volume set on the music stream. */
    @Implements(AudioManager.class)
    public static class RecordingAudioManager extends ShadowAudioManager {
        /**
         * Static so tests reach it without the shadow instance; FlutterHost's constructor and
         * callers clear it between uses.
         */
        public static final List<Integer> volumes = new ArrayList<>();

        @Implementation
        @Override
        protected void setStreamVolume(int streamType, int index, int flags) {
            // Only music-stream volumes are recorded; every call still goes to the parent so the
            // shadow keeps its usual volume state.
            if (streamType == AudioManager.STREAM_MUSIC) volumes.add(index);
            super.setStreamVolume(streamType, index, flags);
        }
    }
}
