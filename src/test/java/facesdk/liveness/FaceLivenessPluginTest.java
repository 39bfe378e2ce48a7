/*
 * Calls FaceLivenessPlugin's method channel through FlutterHost. init answers 1, and verify
 * answers a map with a status and a message. The tests show the order in which verify's checks
 * run, and that every way of detaching, from the activity or from the engine, closes the pipeline
 * so that verify reports it missing again.
 */
package facesdk.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.FlutterHost;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceLivenessPluginTest {
    static final String FACE = "face_liveness_plugin";
    /**
     * Any bytes will do: every verify made with them here stops at the pipeline or license check,
     * before the image content matters.
     */
    static final Map<String, Object> IMAGE = Map.of("image", new byte[]{1, 2, 3});
    FlutterHost host;
    FaceLivenessPlugin plugin;

    @Before
    public void attach() {
        host = new FlutterHost();
        plugin = host.attach(new FaceLivenessPlugin());
    }

    @Test
    public void initAnswersOneAndASecondInitKeepsThePipelineAndItsKey() {
        assertEquals(1, host.call(FACE, "init", Map.of("key", "")));
        // The second init still answers 1, but the pipeline made with an empty key is kept. verify
        // therefore reports that no key is set, not that the new key is invalid.
        assertEquals(1, host.call(FACE, "init", Map.of("key", "later-key")));
        assertEquals(Map.of("status", "LICENSE_ERROR", "message", "LICENSE_ERROR - No license key set"), host.call(FACE, "verify", IMAGE));
    }

    @Test
    public void verifyAnswersEachFailureWithItsStatus() {
        // The checks run in this order: a missing pipeline gives INVALID_CONFIG, then a missing
        // image gives FAILED_TO_READ_IMAGE, then the license check fails.
        assertEquals(Map.of("status", "INVALID_CONFIG", "message", "Pipeline not found"), host.call(FACE, "verify", IMAGE));
        host.call(FACE, "init", Map.of("key", "example-key"));
        assertEquals(Map.of("status", "FAILED_TO_READ_IMAGE", "message", "Image not found"), host.call(FACE, "verify", Map.of()));
        assertEquals(Map.of("status", "LICENSE_ERROR", "message", "LICENSE_ERROR - License key is not valid"), host.call(FACE, "verify", IMAGE));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", host.call(FACE, "close", null));
    }

    @Test
    public void detachingClosesThePipeline() {
        Map<String, Object> notFound = Map.of("status", "INVALID_CONFIG", "message", "Pipeline not found");
        host.call(FACE, "init", Map.of("key", "example-key"));
        // Each detach path (activity, configuration change, engine) is followed by a fresh init so
        // that the next check shows that path closing the pipeline.
        plugin.onDetachedFromActivity();
        assertEquals(notFound, host.call(FACE, "verify", IMAGE));
        plugin.onReattachedToActivityForConfigChanges(host);
        host.call(FACE, "init", Map.of("key", "example-key"));
        plugin.onDetachedFromActivityForConfigChanges();
        assertEquals(notFound, host.call(FACE, "verify", IMAGE));
        plugin.onAttachedToActivity(host);
        host.call(FACE, "init", Map.of("key", "example-key"));
        plugin.onDetachedFromEngine(host.engine);
        assertFalse(host.handlers.containsKey(FACE));
        // Reattaching to the engine registers the channel again, but without an init, so the
        // pipeline is absent.
        plugin.onAttachedToEngine(host.engine);
        assertEquals(notFound, host.call(FACE, "verify", IMAGE));
    }
}
