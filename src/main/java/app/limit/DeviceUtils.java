package app.limit;

import app.stat.SdkManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the build the app runs as.
 */
public class DeviceUtils {

    /** True when the app is a debuggable build. */
    public static boolean isDebugEnv() {
        Context context = SdkManager.getSdkContext().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
