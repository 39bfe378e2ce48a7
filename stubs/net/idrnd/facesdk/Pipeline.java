// Stand-in for the face SDK's liveness pipeline (the SDK and its model are not served here). Every check goes
// through the licence first, which always refuses, so no result is ever returned.
package net.idrnd.facesdk;

public final class Pipeline extends FaceSdkNativePeer {
    public Pipeline(String name, InitConfig config) {
    }

    public PipelineResult checkLiveness(Image image) {
        throw License.refusal();
    }
}
