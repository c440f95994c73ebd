/*
 * Compares a class name with the activity that the package manager resolves for the app's own
 * launch intent, using the context held by SdkContext.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Tells whether an activity is the host app's main (launcher) activity.
 */
public class MainActivityChecker {
    public static boolean isMainActivity(String className) {
        Context context = SdkContext.getContext();
        if (context == null || className == null) {
            return false;
        }
        // A package with no launcher entry gives null here, and then no class counts as the main
        // activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return false;
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null && className.equals(info.activityInfo.name);
    }
}
