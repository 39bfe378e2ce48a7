// Stand-in for the face SDK's pipeline configuration (the SDK is not served here); the stand-in reads nothing
// from the file it names.
package net.idrnd.facesdk;

public final class InitConfig extends FaceSdkNativePeer {
    public InitConfig(String path) {
    }
}
