// Stand-in for the face SDK's error (the SDK is not served here): unchecked, with the status that failed.
package net.idrnd.facesdk;

public class FaceException extends RuntimeException {
    public enum Status { OK, INVALID_CONFIG, FAILED_TO_READ_IMAGE, LICENSE_ERROR }

    private final Status status;

    public FaceException(Status status, String message) {
        super(message);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
