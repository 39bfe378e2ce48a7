/*
 * Tests how SpeechToTextStream holds errors while no Flutter listener is attached, how it
 * unregisters from the host, and how SpeechController filters permission results. FlutterHost
 * serves as the messenger. Its events list records each delivered item as "channel: payload", so a
 * whole exchange can be checked with one list comparison.
 */
package app.speech;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import app.FlutterHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStreamHandlerTest {
    static final String TEXT = "flit/speech_to_text_stream";

    @Test
    public void onlyTheNewestErrorWithoutAListenerIsHeldForTheFirstListener() {
        FlutterHost host = new FlutterHost();
        SpeechToTextStream stream = new SpeechToTextStream();
        stream.startListener(host);
        // A plain event sent before anyone listens is dropped. Of the two errors that follow, only
        // B is held, so A never arrives.
        stream.sendEvent("dropped");
        stream.sendError("A", "first");
        stream.sendError("B", "second");
        host.listen(TEXT);
        // The held error goes to the first listen only, so this second listen adds nothing and B
        // appears once.
        host.listen(TEXT);
        // With a listener attached, C passes straight through. After onCancel the stream holds
        // nothing to replay, so the final listen adds no event.
        stream.sendError("C", "while listening");
        stream.onCancel(null);
        host.listen(TEXT);
        assertEquals(List.of(TEXT + ": error B second", TEXT + ": error C while listening"), host.events);
    }

    @Test
    public void aNewChannelDropsTheHeldErrorAndStopRemovesTheHandler() {
        FlutterHost host = new FlutterHost();
        SpeechToTextStream stream = new SpeechToTextStream();
        stream.startListener(host);
        stream.sendError("A", "old");
        // Starting the listener again on the same host discards the held error A, so the listen
        // below receives nothing.
        stream.startListener(host);
        host.listen(TEXT);
        assertTrue(host.events.isEmpty());
        stream.stopListener();
        assertFalse(host.handlers.containsKey(TEXT));
    }

    @Test
    public void onlyTheRecordAudioRequestIsHandled() {
        SpeechController controller = new SpeechController(RuntimeEnvironment.getApplication());
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Only the pair of code 5842 and RECORD_AUDIO returns true. A wrong code, another
        // permission or empty arrays all give false.
        assertFalse(controller.onRequestPermissionsResult(1, new String[]{RECORD_AUDIO}, granted));
        assertFalse(controller.onRequestPermissionsResult(5842, new String[]{CAMERA}, granted));
        assertFalse(controller.onRequestPermissionsResult(5842, new String[0], new int[0]));
        assertTrue(controller.onRequestPermissionsResult(5842, new String[]{RECORD_AUDIO}, granted));
    }
}
