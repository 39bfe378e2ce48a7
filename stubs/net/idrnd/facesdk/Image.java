// Stand-in for the face SDK's image (the SDK is not served here); the stand-in reads nothing from it.
package net.idrnd.facesdk;

public final class Image extends FaceSdkNativePeer {
    public Image(byte[] bytes) {
    }
}
