/*
 * Drives both plug-ins through one scripted run and prints what they answer. The call wrapper
 * prints each method with its argument keys and reply, followed by the events recorded during it,
 * and recognize plays a full recognition session on the live recognizer. The run covers
 * availability, a start with a permission grant, errors, pause and stop, a config-change detach
 * and reattach, an engine detach, a second host with a refused permission, then the face liveness
 * plug-in around an activity detach.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import app.speech.SpeechPlugin;
import facesdk.liveness.FaceLivenessPlugin;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * Does the Flutter engine's part for both plug-ins and prints every reply and event:
 * mvn -q test -Dtest=FlutterHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlutterHost.RecordingAudioManager.class)
public class FlutterHostExample {
    static final String SPEECH = "flit/method_speech";
    static final String FACE = "face_liveness_plugin";
    /**
     * Replaced by a fresh host partway through the run, after which every helper works on the new
     * one.
     */
    FlutterHost host;

    Object call(String channel, String method, Map<String, Object> arguments) {
        // Events recorded before the call are left out of what is printed for it.
        int events = host.events.size();
        Object reply = host.call(channel, method, arguments);
        System.out.println(method + " " + (arguments == null ? "" : arguments.keySet() + " ") + "-> " + reply);
        printEventsFrom(events);
        return reply;
    }

    void printEventsFrom(int index) {
        host.events.subList(index, host.events.size()).forEach(event -> System.out.println("   event " + event));
    }

    /**
     * Needs a live recognizer from FlutterHost.recognizer(); it fires one session's callbacks in
     * order: ready, beginning of speech, a level change, partial results, end of speech and final
     * results, with the same bundle for partial and final.
     */
    void recognize(String... words) {
        int events = host.events.size();
        // Cleared so the printed volumes are only those set during this session.
        FlutterHost.RecordingAudioManager.volumes.clear();
        ShadowSpeechRecognizer recognizer = FlutterHost.recognizer();
        Intent intent = recognizer.getLastRecognizerIntent();
        System.out.println("recognizer listening: model " + intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL)
                + ", language " + intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE) + ", offline " + intent.getBooleanExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, false));
        Bundle results = FlutterHost.results(words);
        recognizer.triggerOnReadyForSpeech(new Bundle());
        FlutterHost.listenerOf(recognizer).onBeginningOfSpeech();
        recognizer.triggerOnRmsChanged(4.5f);
        recognizer.triggerOnPartialResults(results);
        recognizer.triggerOnEndOfSpeech();
        recognizer.triggerOnResults(results);
        printEventsFrom(events);
        // Comparing with the recognizer captured at the start shows whether the plug-in moved on
        // to another recognizer after the results.
        System.out.println("   volumes " + FlutterHost.RecordingAudioManager.volumes + ", new recognizer: " + (FlutterHost.recognizer() != recognizer));
    }

    @Test
    public void run() {
        host = new FlutterHost();
        host.attach(new SpeechPlugin());
        FaceLivenessPlugin face = new FaceLivenessPlugin();
        host.listen("flit/speech_to_text_stream");
        host.listen("flit/sound_detector_stream");

        System.out.println("== speech");
        // Asked once before and once after a recognition service is installed, so the two replies
        // show availability without and with one.
        call(SPEECH, "flit/speech_available", null);
        host.addRecognitionService();
        call(SPEECH, "flit/speech_available", null);

        // No permission has been granted yet; after the answer, the newest recorded reply is
        // printed, whichever call it came from.
        call(SPEECH, "flit/speech_start", Map.of("offline_mode", false));
        System.out.println("   user grants RECORD_AUDIO");
        host.answerPermission(true);
        System.out.println("   reply " + host.replies.get(host.replies.size() - 1));
        // Granted before recognition starts, so the notification manager reports policy access
        // during the sessions that follow.
        shadowOf((NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        recognize("bom dia", "");
        // Fired on the current recognizer; the line after reports whether a recognizer is live
        // once the plug-in has handled the error.
        FlutterHost.recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        System.out.println("error ERROR_NO_MATCH -> new recognizer listening: " + (FlutterHost.recognizer() != null));

        // An empty map leaves offline_mode absent; the intent printed by recognize shows what the
        // plug-in chose then.
        call(SPEECH, "flit/speech_start", Map.of());
        recognize("offline");
        call(SPEECH, "flit/speech_check_permission", null);
        call(SPEECH, "flit/speech_restart", null);
        call(SPEECH, "flit/speech_pause", null);
        System.out.println("   recognizer listening after pause: " + (FlutterHost.recognizer() != null));
        call(SPEECH, "flit/speech_stop", null);

        call(SPEECH, "flit/speech_start", Map.of("offline_mode", false));
        SpeechPlugin speech = (SpeechPlugin) host.handlers.get(SPEECH);
        // The printed counts show the recognizer and permission listeners left after a
        // config-change detach, and the listener count after reattaching.
        speech.onDetachedFromActivityForConfigChanges();
        System.out.println("detached from activity: recognizer listening " + (FlutterHost.recognizer() != null) + ", permission listeners " + host.listeners.size());
        speech.onReattachedToActivityForConfigChanges(host);
        host.listen("flit/speech_to_text_stream");
        host.listen("flit/sound_detector_stream");
        System.out.println("reattached: permission listeners " + host.listeners.size());
        call(SPEECH, "flit/speech_start", Map.of("offline_mode", false));
        recognize("de novo");
        // Kept before the engine detach because recognizer() could return null once the plug-in
        // destroys it, while the late error still needs a target.
        ShadowSpeechRecognizer last = FlutterHost.recognizer();
        speech.onDetachedFromEngine(host.engine);
        last.triggerOnError(SpeechRecognizer.ERROR_CLIENT);
        // handlers keeps only channels whose handler was not cleared, so the printed set shows
        // what the detach unregistered.
        System.out.println("detached from engine: recognizer listening " + (FlutterHost.recognizer() != null) + ", channels " + host.handlers.keySet());

        System.out.println("another engine, nobody listening yet");
        host = new FlutterHost();
        host.attach(new SpeechPlugin());
        shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        call(SPEECH, "flit/speech_check_permission", null);
        System.out.println("   user refuses RECORD_AUDIO");
        // Any event the plug-in sends before the streams are listened to has no sink in this host
        // and is not recorded.
        host.answerPermission(false);
        System.out.println("   reply " + host.replies.get(host.replies.size() - 1) + "; now listening");
        host.listen("flit/speech_to_text_stream");
        host.listen("flit/sound_detector_stream");
        // Prints every event of the new host, which can only be those sent from the moment
        // listening began.
        printEventsFrom(0);

        System.out.println("== face liveness");
        // The face plug-in, created at the start, is attached only now, to the second host, and by
        // hand rather than through attach.
        face.onAttachedToEngine(host.engine);
        face.onAttachedToActivity(host);
        // verify comes before init, init runs twice with different keys, then verify without and
        // with an image and close, so each reply shows how the plug-in answers in that state.
        call(FACE, "verify", Map.of("image", new byte[]{1, 2, 3}));
        call(FACE, "init", Map.of("key", "example-key"));
        call(FACE, "init", Map.of("key", "other-key"));
        call(FACE, "verify", Map.of());
        call(FACE, "verify", Map.of("image", new byte[]{1, 2, 3}));
        call(FACE, "close", null);
        // After the activity detach, verify runs once with no activity; the plug-in is then
        // reattached and initialised again before the engine detach.
        face.onDetachedFromActivity();
        call(FACE, "verify", Map.of("image", new byte[]{1, 2, 3}));
        face.onAttachedToActivity(host);
        call(FACE, "init", Map.of("key", "example-key"));
        face.onDetachedFromEngine(host.engine);
        System.out.println("detached from engine: channels " + host.handlers.keySet());
    }
}
