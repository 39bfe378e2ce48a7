/*
 * Declares how a camera pipeline drives a surface processor: it hands over the input request and
 * each output surface, asks for snapshots as futures, and finally releases it.
 */
package app.surface;

import com.google.common.util.concurrent.ListenableFuture;

import camera.SurfaceOutput;
import camera.SurfaceRequest;

/**
 * Receives the camera pipeline's input and output surfaces.
 */
public interface SurfaceProcessor {
    void release();

    void onInputSurface(SurfaceRequest surfaceRequest);

    void onOutputSurface(SurfaceOutput surfaceOutput);

    ListenableFuture<Void> snapshot(int i, int i2);
}
