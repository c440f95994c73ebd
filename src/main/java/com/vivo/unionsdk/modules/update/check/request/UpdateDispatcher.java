/*
 * Turns the update server's answer into a download request for the plugin installer and starts
 * that download at once.
 */
package com.vivo.unionsdk.modules.update.check.request;

import android.content.Context;

import com.vivo.unionsdk.modules.update.check.result.UpdateResult;
import com.vivo.unionsdk.plugin.update.remote.check.UpdateCheckInfo;
import com.vivo.unionsdk.plugin.update.remote.request.UpdateInstaller;

/**
 * Hands a due plugin update to the installer: downloads and installs it.
 */
public class UpdateDispatcher {
    /**
     * Builds a fresh UpdateCheckInfo on each call and never reads needUpdate or forceUpdate, so
     * the caller must decide whether an update is due before calling.
     */
    public static void dispatch(Context context, UpdateResult result) {
        UpdateCheckInfo info = new UpdateCheckInfo();
        info.downloadUrl = result.downloadUrl;
        info.md5 = result.description;
        // The package recorded is the running app's own, taken from the context.
        info.packageName = context.getPackageName();
        info.versionCode = result.minVersionCode;
        UpdateInstaller.download(context, info);
    }
}
