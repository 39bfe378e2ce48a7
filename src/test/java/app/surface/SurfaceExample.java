/*
 * Prints thread names to show that delegate callbacks run on the single "surface-executor" thread
 * while the caller stays on the test thread. It then shows a snapshot failing and a configuration
 * with no delegate being refused. The third ProcessorConfig argument here is a callback that
 * prints any error it is given.
 */
package app.surface;

import camera.ProcessorConfig;
import camera.SurfaceOutput;
import camera.SurfaceProcessorDelegate;
import camera.SurfaceRequest;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A camera pipeline's side of ExternalSurfaceProcessor: mvn -q test -Dtest=SurfaceExample
 */
public class SurfaceExample {
    @Test
    public void run() throws Exception {
        // With a single thread, the three callbacks run one after another in submission order, on
        // a thread whose name the output shows.
        ExecutorService executor = Executors.newSingleThreadExecutor(task -> new Thread(task, "surface-executor"));
        SurfaceProcessorDelegate delegate = new SurfaceProcessorDelegate() {
            @Override
            public void onInputSurface(SurfaceRequest surfaceRequest) {
                System.out.println("delegate input " + surfaceRequest + " on " + Thread.currentThread().getName());
            }

            @Override
            public void onOutputSurface(SurfaceOutput surfaceOutput) {
                System.out.println("delegate output " + surfaceOutput + " on " + Thread.currentThread().getName());
            }
        };
        SurfaceProcessor processor = new ExternalSurfaceProcessor(new ProcessorConfig(delegate, executor, error -> System.out.println("error " + error)));
        System.out.println("caller on " + Thread.currentThread().getName());
        processor.onInputSurface(new SurfaceRequest());
        processor.onInputSurface(new SurfaceRequest());
        processor.onOutputSurface(new SurfaceOutput());
        // shutdown still runs tasks already queued. Waiting for termination lets the delegate's
        // lines print before the snapshot and refusal lines.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        try {
            processor.snapshot(640, 480).get();
        } catch (ExecutionException e) {
            System.out.println("snapshot failed: " + e.getCause().getMessage());
        }
        try {
            // The delegate is null, so the constructor throws NullPointerException, as the
            // processor test requires.
            new ExternalSurfaceProcessor(new ProcessorConfig(null, executor, null));
        } catch (NullPointerException e) {
            System.out.println("config without a delegate refused: " + e);
        }
    }
}
