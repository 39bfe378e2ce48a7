// Stand-in for the face SDK's asset extractor (the SDK and its model files are not served here): makes the
// folder under the app's files where the SDK's data would be unpacked, and returns it.
package net.idrnd.facesdk.android;

import android.content.Context;

import java.io.File;

public final class AssetsExtractor {
    private final Context context;

    public AssetsExtractor(Context context) {
        this.context = context;
    }

    public File extractAssets() {
        File dir = new File(context.getFilesDir(), "facesdk");
        dir.mkdirs();
        return dir;
    }
}
