package app.cdkey.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.asset.crypto.Logger;

/**
 * Leads the user from the entry screen to the game: the permission request, the privacy agreement
 * on first run (see {@link app.ad.overlay.SdkHelper}), then the game activity.
 */
public class SplashManager {

    public static final String GAME_ACTIVITY = "com.galmedex.UnityGameActivity";

    private static final SplashManager instance = new SplashManager();

    private Activity entryActivity;
    private Uri entryData;
    private Bundle entryExtras;

    public static SplashManager getInstance() {
        return instance;
    }

    public void markResumed(Activity activity) {
        entryActivity = activity;
    }

    /** Asks for the dangerous permissions the app declares and lacks; the answer comes back as request code 1. */
    public void handleEntry(Activity activity, Uri data, Bundle extras) {
        entryData = data;
        entryExtras = extras;
        String[] missing = missingPermissions(activity);
        Logger.logDebug(SplashManager.class.getSimpleName(), "request permissions " + missing.length);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && missing.length > 0) {
            activity.requestPermissions(missing, 1);
        } else {
            activity.onRequestPermissionsResult(1, missing, new int[missing.length]);
        }
    }

    public void launchNextActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, GAME_ACTIVITY);
        if (entryData != null) {
            intent.setData(entryData);
        }
        if (entryExtras != null) {
            intent.putExtras(entryExtras);
        }
        activity.startActivity(intent);
        activity.finish();
        if (entryActivity == activity) {
            entryActivity = null;
        }
    }

    /** The declared permissions not granted yet: on a device, normal ones are granted at install. */
    private static String[] missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                            || activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebugWithThrowable(SplashManager.class.getSimpleName(), e.getMessage(), e);
        }
        return missing.toArray(new String[0]);
    }
}
