/*
 * Checks that ExternalSurfaceProcessor hands input and output surfaces to the configured delegate
 * only by way of the configured executor. It also checks that snapshot requests always fail and
 * that a configuration without a delegate is refused when the processor is built.
 */
package app.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import camera.ProcessorConfig;
import camera.SurfaceOutput;
import camera.SurfaceProcessorDelegate;
import camera.SurfaceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import org.junit.Test;

public class ExternalSurfaceProcessorTest {
    @Test
    public void surfacesReachTheDelegateOnlyThroughTheExecutor() {
        List<Object> received = new ArrayList<>();
        List<Runnable> queued = new ArrayList<>();
        // This executor only queues tasks, so the test can show that nothing reaches the delegate
        // until the queue is run, and in what order.
        Executor executor = queued::add;
        SurfaceProcessorDelegate delegate = new SurfaceProcessorDelegate() {
            @Override
            public void onInputSurface(SurfaceRequest surfaceRequest) {
                received.add(surfaceRequest);
            }

            @Override
            public void onOutputSurface(SurfaceOutput surfaceOutput) {
                received.add(surfaceOutput);
            }
        };
        ExternalSurfaceProcessor processor = new ExternalSurfaceProcessor(new ProcessorConfig(delegate, executor, null));
        SurfaceRequest request = new SurfaceRequest();
        SurfaceOutput output = new SurfaceOutput();
        processor.onInputSurface(request);
        processor.onOutputSurface(output);
        // Both calls have returned, yet the delegate has seen nothing, so neither call invokes the
        // delegate directly.
        assertTrue(received.isEmpty());
        queued.forEach(Runnable::run);
        // Running the queue delivers the request and then the output, in submission order.
        assertEquals(List.of(request, output), received);
    }

    @Test
    public void snapshotFailsAndADelegateIsRequired() {
        ExternalSurfaceProcessor processor = new ExternalSurfaceProcessor(new ProcessorConfig(new SurfaceProcessorDelegate() {
            @Override
            public void onInputSurface(SurfaceRequest surfaceRequest) {
            }

            @Override
            public void onOutputSurface(SurfaceOutput surfaceOutput) {
            }
        }, Runnable::run, null));
        // snapshot returns a future that completes exceptionally. get wraps the cause in an
        // ExecutionException, whose cause carries the fixed message.
        ExecutionException failure = assertThrows(ExecutionException.class, () -> processor.snapshot(1, 1).get());
        assertEquals("Snapshot not supported by external SurfaceProcessor", failure.getCause().getMessage());
        // The null delegate is refused in the constructor itself, not on first use.
        assertThrows(NullPointerException.class, () -> new ExternalSurfaceProcessor(new ProcessorConfig(null, Runnable::run, null)));
    }
}
