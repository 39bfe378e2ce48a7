package camera;

/**
 * An output surface of the camera pipeline.
 */
public class SurfaceOutput {
}
