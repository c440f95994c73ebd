package app.asset.crypto;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Looks up the app's assets.
 */
public class AssetReader {

    /** Whether the app ships an asset at {@code path}. */
    public static boolean assetExists(String path, Context context) {
        if (path == null || path.length() == 0) {
            return false;
        }
        try {
            InputStream in = context.getAssets().open(path);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
