/*
 * Adapts a delegate taken from a ProcessorConfig to the SurfaceProcessor interface. Each input
 * surface request and output surface is handed back to the config's executor, so the delegate
 * receives it there rather than on the caller's thread. Snapshot requests get an already-failed
 * future, and release does nothing.
 */
package app.surface;

import com.google.common.util.concurrent.ListenableFuture;

import util.ErrorConsumer;
import futures.FutureUtils;

import java.util.Objects;
import java.util.concurrent.Executor;

import camera.SurfaceRequest;
import camera.SurfaceProcessorDelegate;
import camera.ProcessorConfig;
import camera.SurfaceOutput;

public class ExternalSurfaceProcessor implements SurfaceProcessor {
    private final SurfaceProcessorDelegate mProcessor;
    private final Executor mExecutor;
    private final ErrorConsumer<Throwable> mErrorConsumer;

    public ExternalSurfaceProcessor(ProcessorConfig processorConfig) {
        // A null delegate makes construction throw a NullPointerException; the executor and error
        // consumer are stored as given.
        this.mProcessor = Objects.requireNonNull(processorConfig.getDelegate());
        this.mExecutor = processorConfig.getExecutor();
        this.mErrorConsumer = processorConfig.getErrorConsumer();
    }

    private void forwardOutput(SurfaceOutput surfaceOutput){
        this.mProcessor.onOutputSurface(surfaceOutput);
    }

    private void forwardRequest(SurfaceRequest surfaceRequest){
        this.mProcessor.onInputSurface(surfaceRequest);
    }

    @Override
    public void release() {
    }

    @Override
    public void onInputSurface(SurfaceRequest surfaceRequest) {
        // Returns once the task is handed to the executor; the delegate sees the request later, in
        // whatever order the executor runs its tasks.
        this.mExecutor.execute(() -> forwardRequest(surfaceRequest));
    }

    @Override
    public void onOutputSurface(SurfaceOutput surfaceOutput) {
        this.mExecutor.execute(() -> forwardOutput(surfaceOutput));
    }

    @Override
    public ListenableFuture<Void> snapshot(int i, int i2) {
        return FutureUtils.failedFuture(new Exception("Snapshot not supported by external SurfaceProcessor"));
    }

}
