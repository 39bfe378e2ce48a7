package camera;

/**
 * A request for an input surface from the camera pipeline.
 */
public class SurfaceRequest {
}
