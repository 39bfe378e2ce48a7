// Stand-in for the face SDK's licence (the SDK is not served here). It keeps the key it is given, and no key
// is valid: the check always refuses.
package net.idrnd.facesdk;

public final class License {
    private static String key;

    private License() {
    }

    public static void setLicense(String key) {
        License.key = key;
    }

    static FaceException refusal() {
        return new FaceException(FaceException.Status.LICENSE_ERROR, key == null || key.isEmpty() ? "No license key set" : "License key is not valid");
    }
}
