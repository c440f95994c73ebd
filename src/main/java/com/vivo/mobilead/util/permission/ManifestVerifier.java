/*
 * Lazily created singleton that runs the manifest checks in a fixed order: permissions, then the
 * required activity, then an integer meta-data value. Each step throws IllegalStateException on
 * failure, so a failed step stops the later ones. It holds no state beyond the instance.
 */
package com.vivo.mobilead.util.permission;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtil;

public class ManifestVerifier {
    private static volatile ManifestVerifier instance = null;

    private ManifestVerifier() {
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static ManifestVerifier getInstance() {
        if (instance == null) {
            synchronized (ManifestVerifier.class) {
                if (instance == null) {
                    instance = new ManifestVerifier();
                }
            }
        }
        return instance;
    }

    public void checkPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }

    public void verify(Context context) {
        checkPermissions(context);
        hasRequiredActivity(context);
        checkMetaData(context);
    }

    public boolean hasRequiredActivity(Context context) {
        return ManifestChecker.ensureActivityDeclared(context, StringDecryptor.decryptString(new byte[]{}, 105));
    }

    private void checkMetaData(Context context) {
        boolean hasError = false;
        int secret = -1;
        try {
            String packageName = context.getPackageName();
            // A null metaData bundle, when the manifest has no meta-data, throws inside this chain
            // and counts as a read error; a missing key reads as the default 0.
            secret = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .metaData.getInt(StringDecryptor.decryptString(new byte[]{}, 173), 0);
            LogUtil.log(StringDecoder.decode(new byte[]{}, 228),StringDecryptor.decryptString(new byte[]{}, 59) + secret);
        } catch (Exception e) {
            LogUtil.log(StringDecoder.decode(new byte[]{},48), StringDecoder.decode(new byte[]{}, 24));
            hasError = true;
        }
        // only a value that was read successfully is checked
        if (!hasError && secret != 6151) {
            LogUtil.log(StringDecoder.decode(new byte[]{},52), StringDecoder.decode(new byte[]{}, 244));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 28));
        }
    }
}
