/*
 * Reads the app's version code and name from PackageManager into static caches and compares them
 * with values kept in PrefsStore. getVersionCode fills both caches on its first successful call.
 * hasVersionChanged and saveVersion both call it, so versionName is filled before it is compared
 * or written.
 */
package app.version;

import app.asset.crypto.PrefsStore;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionTracker {
    /**
     * A value of -1 means the version has not been read yet or the lookup failed; getVersionCode
     * tries the lookup again while the field holds -1.
     */
    public static long versionCode = -1;
    /**
     * Stays empty until getVersionCode succeeds, because it is set in the same step as
     * versionCode.
     */
    public static String versionName = "";

    static {
        StringDecryptor.decryptString(new byte[]{}, 87);
    }

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(
                        context.getPackageName(),
                        0
                );

                // getLongVersionCode exists only from API 28 (P). Older devices expose just the
                // int versionCode field, which is widened to long here.
                if (Build.VERSION.SDK_INT   >= Build.VERSION_CODES.P) {
                    versionCode = pkgInfo.getLongVersionCode();
                } else {
                    versionCode = pkgInfo.versionCode;
                }

                versionName = pkgInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Keeping -1 makes the next call try the lookup again; versionName keeps its
                // earlier value.
                versionCode = -1;
            }
        }

        return versionCode;
    }

    public static boolean hasVersionChanged(Context context) {
        String k1 = StringDecryptor.decryptString(
                new byte[]{},
                0xe4
        );
        String k2 = StringDecoder.decode(
                new byte[]{},
                0xe8
        );

        // Both entries must exist. If either one is missing, no version counts as saved and the
        // method reports a change.
        if (PrefsStore.contains(k1, "") && PrefsStore.contains(k2, "")) {
            long currentVersionCode = getVersionCode(context);
            String k5= StringDecoder.decode(
                    new byte[]{},
                    0xfa
            );
            long savedVersionCode = PrefsStore.getLong(
                    k5,
                    "",
                    -1
            );

            String savedVersionName = PrefsStore.getString(
                    StringDecryptor.decryptString(new byte[]{}, 0xf3),
                    "",
                    ""
            );

            // For example, a saved code of 5 against a current code of 6 returns true, even when
            // the names match.
            return currentVersionCode != savedVersionCode || !versionName.equals(savedVersionName);
        }

        return true;
    }

    public static void saveVersion(Context context) {
        // This call comes first so that versionName is loaded before it is stored below.
        long currentVersionCode = getVersionCode(context);
        String k7 = StringDecryptor.decryptString(
                new byte[]{},
                0x87
        );

        PrefsStore.putLong(
                k7,
                "",
                currentVersionCode
        );

        String k8 = StringDecryptor.decryptString(
                new byte[]{},
                0xf3
        );
        PrefsStore.putString(k8, "", versionName);
    }
}
