/*
 * Looks up this package's launch intent and starts it, logging and returning when the package has
 * none.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import app.asset.crypto.Logger;

/**
 * Starts the app's launcher activity.
 */
public class Launcher {

    private static final String TAG = "Launcher";

    public static void launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Logger.logDebug(TAG, "no launcher activity");
            return;
        }
        // Required when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
