/*
 * Carries only the two surface callbacks of SurfaceProcessor, with no release or snapshot.
 */
package camera;

/**
 * Does the surface work that ExternalSurfaceProcessor hands on.
 */
public interface SurfaceProcessorDelegate {
    void onInputSurface(SurfaceRequest surfaceRequest);

    void onOutputSurface(SurfaceOutput surfaceOutput);
}
