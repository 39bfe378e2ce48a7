// Stand-in for the face SDK's native object base (the SDK is not served here). The stand-in holds nothing
// native, so close has nothing to free.
package net.idrnd.facesdk;

public abstract class FaceSdkNativePeer implements AutoCloseable {
    @Override
    public void close() {
    }
}
