package app.util;

import app.settings.SettingsManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * App-wide switches and the app's exit.
 */
public class AppUtils {

    /** The app setting that makes signing in to the vivo account a must (switch four). */
    public static final String KEY_SWITCH_FOUR = "pay.switch_four";

    /** Whether signing in is a must: the setting {@link #KEY_SWITCH_FOUR} is "1" or "true". */
    public static boolean isSwitchFourOn() {
        String value = SettingsManager.getShared().getConfigValue(KEY_SWITCH_FOUR, "");
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** Closes {@code activity} and ends every process of the app, this one last. */
    public static void killAppProcesses(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                    Process.killProcess(info.pid);
                }
            }
        }
        Process.killProcess(Process.myPid());
    }
}
