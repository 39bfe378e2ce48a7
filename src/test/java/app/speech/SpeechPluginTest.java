/*
 * Drives SpeechPlugin through FlutterHost over three channels: a method channel for calls, a text
 * stream for recognized words and status codes, and a sound stream for levels. Before each test
 * the plugin is attached and both streams are listened to. Robolectric's ShadowSpeechRecognizer
 * fires the recognition callbacks, and FlutterHost.recognizer() gives the current recognizer, or
 * null once none is running.
 */
package app.speech;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import app.FlutterHost;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlutterHost.RecordingAudioManager.class)
public class SpeechPluginTest {
    static final String SPEECH = "flit/method_speech";
    static final String TEXT = "flit/speech_to_text_stream";
    static final String SOUND = "flit/sound_detector_stream";
    FlutterHost host;
    SpeechPlugin plugin;

    @Before
    public void attach() {
        host = new FlutterHost();
        plugin = host.attach(new SpeechPlugin());
        host.listen(TEXT);
        host.listen(SOUND);
    }

    /**
     * Every test that starts recognition goes through here, so RECORD_AUDIO is always granted
     * before flit/speech_start is called.
     */
    void start(Map<String, Object> arguments) {
        shadowOf(host.activity.getApplication()).grantPermissions(RECORD_AUDIO);
        assertEquals(true, host.call(SPEECH, "flit/speech_start", arguments));
    }

    @Test
    public void speechAvailableOnlyWithARecognitionService() {
        // With no recognition service registered on the device, availability is false. Adding one
        // makes it true.
        assertEquals(false, host.call(SPEECH, "flit/speech_available", null));
        host.addRecognitionService();
        assertEquals(true, host.call(SPEECH, "flit/speech_available", null));
    }

    @Test
    public void checkPermissionWaitsForTheUsersAnswer() {
        // A null from host.call means no reply has been sent yet. The reply true lands in
        // host.replies only after the user's answer, and a grant puts nothing on the streams.
        assertNull(host.call(SPEECH, "flit/speech_check_permission", null));
        assertEquals(RECORD_AUDIO, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0]);
        host.answerPermission(true);
        assertEquals(List.of(true), host.replies);
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void refusalSendsDeniedToBothStreamsWhenARationaleCanBeShown() {
        // When a rationale can be shown, a refusal replies false and sends "PERMISSION DENIED" to
        // the sound stream first, then to the text stream. A second check is again left pending
        // until answered.
        shadowOf(host.activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        host.call(SPEECH, "flit/speech_check_permission", null);
        host.answerPermission(false);
        assertEquals(List.of(false), host.replies);
        assertEquals(List.of(SOUND + ": error PERMISSION DENIED", TEXT + ": error PERMISSION DENIED"), host.events);
        assertNull(host.call(SPEECH, "flit/speech_check_permission", null));
        host.answerPermission(true);
        assertEquals(List.of(false, true), host.replies);
    }

    @Test
    public void refusalWithoutRationaleIsNeverAskAndReachesTheFirstListener() {
        // A fresh host with no stream listeners is used here. A refusal without a rationale yields
        // the NEVER_ASK error, which is held and delivered when the text stream is first listened
        // to. The sound stream is never listened to, so it contributes nothing.
        host = new FlutterHost();
        host.attach(new SpeechPlugin());
        host.call(SPEECH, "flit/speech_check_permission", null);
        host.answerPermission(false);
        host.listen(TEXT);
        assertEquals(List.of(TEXT + ": error PERMISSION PERMISSION_DENIED_NEVER_ASK"), host.events);
    }

    @Test
    public void startListensOnlineAndSendsEveryCallbackToItsStream() {
        // Notification policy access is granted here. The offline test below, which lacks it,
        // records no volume changes at all.
        shadowOf((NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        start(Map.of("offline_mode", false));
        ShadowSpeechRecognizer recognizer = FlutterHost.recognizer();
        Intent intent = recognizer.getLastRecognizerIntent();
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        assertEquals("pt_BR", intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Online mode sets the pt_BR language and omits the offline preference. An empty argument
        // map does the reverse.
        assertFalse(intent.hasExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE));

        recognizer.triggerOnReadyForSpeech(new Bundle());
        // onBeginningOfSpeech is called on the registered listener itself, reached through
        // listenerOf.
        FlutterHost.listenerOf(recognizer).onBeginningOfSpeech();
        recognizer.triggerOnRmsChanged(2.5f);
        recognizer.triggerOnPartialResults(FlutterHost.results("bo", ""));
        recognizer.triggerOnEndOfSpeech();
        recognizer.triggerOnResults(FlutterHost.results("bom dia"));
        // Expected mapping: ready becomes INT_PRONTO, beginning becomes INT_ESCUTANDO, the RMS
        // value goes to the sound stream, partials send their first entry, end of speech becomes
        // INT_AGUARDANDO, and final results send the text.
        assertEquals(List.of(TEXT + ": INT_PRONTO", TEXT + ": INT_ESCUTANDO", SOUND + ": 2.5", TEXT + ": bo",
                TEXT + ": INT_AGUARDANDO", TEXT + ": bom dia"), host.events);
        // These are the exact volume settings the shadow recorded over the whole session, in
        // order.
        assertEquals(List.of(0, 0, 3, 0), FlutterHost.RecordingAudioManager.volumes);
        // After the final results a different recognizer is running, so listening restarts by
        // itself.
        assertNotSame(recognizer, FlutterHost.recognizer());
        assertNotNull(FlutterHost.recognizer());
    }

    @Test
    public void startWithoutOfflineModeIsOfflineAndRestartsAfterAnError() {
        start(Map.of());
        ShadowSpeechRecognizer recognizer = FlutterHost.recognizer();
        assertTrue(recognizer.getLastRecognizerIntent().getBooleanExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, false));
        assertFalse(recognizer.getLastRecognizerIntent().hasExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // ERROR_NO_MATCH sends no error event. It only replaces the recognizer with a new one.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertNotSame(recognizer, FlutterHost.recognizer());
        assertNotNull(FlutterHost.recognizer());
        assertTrue(host.events.isEmpty());
        assertTrue("no volume change without policy access", FlutterHost.RecordingAudioManager.volumes.isEmpty());
    }

    @Test
    public void restartListensAgain() {
        start(Map.of());
        ShadowSpeechRecognizer recognizer = FlutterHost.recognizer();
        assertEquals(true, host.call(SPEECH, "flit/speech_restart", null));
        assertNotSame(recognizer, FlutterHost.recognizer());
        assertNotNull(FlutterHost.recognizer());
    }

    @Test
    public void pauseStopsAndNothingRestartsAfterIt() {
        start(Map.of());
        ShadowSpeechRecognizer recognizer = FlutterHost.recognizer();
        // Pausing leaves no recognizer. Results that arrive afterwards on the old shadow don't
        // start a new one.
        assertEquals(true, host.call(SPEECH, "flit/speech_pause", null));
        assertNull(FlutterHost.recognizer());
        recognizer.triggerOnResults(FlutterHost.results("tarde"));
        assertNull(FlutterHost.recognizer());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // flit/speech_stop is not a handled method name, so the host sees notImplemented.
        assertEquals("notImplemented", host.call(SPEECH, "flit/speech_stop", null));
    }

    @Test
    public void detachingFromTheActivityStopsAndReattachingHandsPermissionsOnAgain() {
        start(Map.of());
        // Detaching for configuration changes stops recognition and removes the permission
        // listener. Reattaching registers exactly one listener again. The text stream is then
        // listened to anew, and only the new session's ready event is expected.
        plugin.onDetachedFromActivityForConfigChanges();
        assertNull(FlutterHost.recognizer());
        assertTrue(host.listeners.isEmpty());
        plugin.onReattachedToActivityForConfigChanges(host);
        assertEquals(1, host.listeners.size());
        host.listen(TEXT);
        start(Map.of());
        FlutterHost.recognizer().triggerOnReadyForSpeech(new Bundle());
        assertEquals(List.of(TEXT + ": INT_PRONTO"), host.events);
    }

    @Test
    public void nothingRestartsAfterDetachingFromTheEngine() {
        start(Map.of());
        ShadowSpeechRecognizer recognizer = FlutterHost.recognizer();
        // Detaching from the engine unregisters every channel handler. A later client error on the
        // old recognizer doesn't restart listening.
        plugin.onDetachedFromEngine(host.engine);
        assertTrue(host.handlers.isEmpty());
        recognizer.triggerOnError(SpeechRecognizer.ERROR_CLIENT);
        assertNull(FlutterHost.recognizer());
    }
}
