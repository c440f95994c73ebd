/*
 * Checks the host app's own manifest through PackageManager: whether an activity class in its
 * package resolves, and whether each name in RequiredPermissions is requested. A missing activity
 * or permission ends in an IllegalStateException, while on API 23 and later a declared but not
 * granted permission is only logged. hasManifestPermission feeds checkPermissions and reports
 * false instead of throwing when the package lookup fails.
 */
package com.vivo.mobilead.util.permission;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

public class ManifestChecker {
    private static String TAG = "CheckManifestUtils";


    public static boolean ensureActivityDeclared(Context context, String activityName) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        intent.setClassName(context.getPackageName(), activityName);
        // resolveActivity with flags 0 returns null when no declared activity matches the explicit
        // component, so an undeclared activity leads to the throw; the method never returns false.
        if (pm.resolveActivity(intent, 0)!=null){
            return true;
        }else {
            Log.i(TAG,activityName+ StringDecoder.decode(new byte[]{}, 30));
            throw new IllegalStateException(StringDecryptor.decryptString(new byte[]{}, 134) + activityName + StringDecoder.decode(new byte[]{}, 193));
        }
    }

    /***
     * 检查manifest中是否有某个权限
     */
    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // With the empty array in RequiredPermissions, the loop body never runs.
        for (String permission : RequiredPermissions.REQUIRED_PERMISSIONS) {
            // 检测manifest 是否有此权限
            if (!hasManifestPermission(permission,context)) {
                LogUtil.log(TAG,StringDecryptor.decryptString(new byte[]{}, 248));
                throw new IllegalStateException(StringDecryptor.decryptString(new byte[]{}, 56) + permission + StringDecryptor.decryptString(new byte[]{}, 107));
            }else {
                // Runtime grants exist only from Android M on; below that, a declaration is all
                // that is checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission,packageName)) {
                        //已经授权
                    }else {
                        LogUtil.log(TAG,StringDecryptor.decryptString(new byte[]{}, 150) + permission);
                    }
                }
            }
        }

    }

    /***
     * 检查特定权限是否已经在清单文件中注册
     */
    public static boolean hasManifestPermission(String permission,Context context) {
        try {
            // Any lookup failure is swallowed and falls through to false, which checkPermissions
            // treats as undeclared; a null requestedPermissions, as when nothing is requested,
            // also gives false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String p : requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
