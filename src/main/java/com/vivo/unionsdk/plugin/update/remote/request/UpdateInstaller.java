/*
 * Fetches a plugin package over HTTP, saves it under the app's files directory, checks it and
 * hands it to PluginLoader. download streams the file through DataRequester, then calls install.
 * install reads a minimum version from the archive's metadata, compares the file digest with the
 * value expected in UpdateCheckInfo, and builds an UpdateInfo for PluginLoader.install. The
 * integer status from install goes to StabilityReporter, and a failed install is followed by
 * PluginLoader.uninstall on the same local path.
 */
package com.vivo.unionsdk.plugin.update.remote.request;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.plugin.update.remote.check.UpdateCheckInfo;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.StreamListener;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

/**
 * download and install plugin.
 */

public class UpdateInstaller {
    /**
     * Returns 0 on success. The other codes are -1 for a null context or info, 3 for an unreadable
     * archive, 2 for no usable minimum version, 4 for a digest mismatch and 5 when the loader
     * rejects the package.
     */
    public static int install(Context context, String localPath, UpdateCheckInfo info) {
        int code = validateAndInstall(context, localPath, info);
        return code;
    }

    private static int validateAndInstall(Context context, String localPath, UpdateCheckInfo info) {
        if (context == null || info == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 151));
            return -1;
        }
        // Stays 0 unless the metadata yields a parseable nonzero value. A null metaData bundle
        // throws inside the try and the exception is caught, so that case also ends with code 2.
        int minVersion = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(localPath, PackageManager.GET_META_DATA);
            if (archiveInfo == null) {
                LOG.d(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 251));
                return 3;
            }
            Object minVersionValue = archiveInfo.applicationInfo.metaData.get(StringDecoder.decode(new byte[]{}, 57));
            if (minVersionValue != null) {
                // A value that does not parse falls back to 0, so it is rejected with code 2
                // below.
                minVersion = Helpers.stringToInt(minVersionValue.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 192), e);
        }
        if (minVersion == 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 249));
            return 2;
        }
        File file = new File(localPath);
        String md5 = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 62));
        // An empty digest on either side counts as a mismatch, so a missing expected value always
        // rejects the file. The comparison ignores letter case.
        if (TextUtils.isEmpty(info.md5) || TextUtils.isEmpty(md5) || !info.md5.equalsIgnoreCase(md5)) {
            LOG.e(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 116));
            return 4;
        }

        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.fileSize = -1;
        updateInfo.description = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 147));
        updateInfo.packageName = info.packageName;
        updateInfo.versionCode = info.versionCode;
        updateInfo.minVersionCode = minVersion;
        // downloadUrl is filled with the local file path here, not the remote URL held in info.
        updateInfo.downloadUrl = localPath;
        boolean result = PluginLoader.install(context, updateInfo);
        String tmp = StringDecoder.decode(new byte[]{}, 59) + result;
        LOG.d(StringDecoder.decode(new byte[]{}, 99), tmp);
        if (result == false) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Returns as soon as the request is issued, and the remaining work runs in the listener
     * callbacks. A null info is only logged.
     */
    public static void download(final Context context, final UpdateCheckInfo info) {
        if (info == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 94));
            return;
        }
        String tmp = StringDecoder.decode(new byte[]{}, 241) + info.packageName;
        LOG.d(StringDecoder.decode(new byte[]{}, 186), tmp);
        DataRequester.request(info.downloadUrl, DataRequester.METHOD_GET, null, new StreamListener() {
            @Override
            public void onStreamReceived(InputStream inputStream) {
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.versionCode = info.versionCode;
                updateInfo.packageName = info.packageName;
                updateInfo.fileSize = -1;
                String issueId = String.valueOf(updateInfo.versionCode);

                // reportStart comes before the copy, and each of the three branches below then
                // makes exactly one report call.
                StabilityReporter.reportStart(context, String.valueOf(updateInfo.versionCode));
                // The file name is the package name, so a later download of the same package
                // writes to the same path.
                String localPath = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 175) + info.packageName ;
                if (FileUtils.copyToFile(inputStream, new File(localPath), false)) {
                    int result = install(context, localPath, info);
                    if (result != 0) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 182));
                        try {
                            updateInfo.downloadUrl = localPath;
                            // Uses the same local path that install was given. A failure here is
                            // only logged, so the failure report below still runs.
                            PluginLoader.uninstall(context, updateInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 143));
                        }
                        // Reports status 1 with the install code as detail, e.g. 4 for a digest
                        // mismatch.
                        StabilityReporter.report(context, 1, result, issueId);
                    } else {
                        LOG.d(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 76));
                        StabilityReporter.report(context, 0, result, issueId);
                    }
                } else {
                    // A copy failure uses 1 as the detail, a value install itself never returns.
                    StabilityReporter.report(context, 1, 1, issueId);
                    LOG.e(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 112));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A failed request is only logged, with no StabilityReporter call, and reportStart
                // was never issued for it.
                LOG.e(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 66));
            }
        }, null);
    }
}
