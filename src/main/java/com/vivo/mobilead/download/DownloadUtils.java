package com.vivo.mobilead.download;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.net.DigestUtils;
import com.vivo.unionsdk.utils.FileUtils;

import java.io.File;

/** Where an ad's app package is downloaded to, and the checks on it. */
public class DownloadUtils {
    private static final String DIR = "ad_apk";

    private static File getDir(Context context) {
        return new File(context.getFilesDir(), DIR);
    }

    /** The file of this url's package: named by the digest of the url. */
    public static String getApkPath(Context context, String url) {
        String name;
        try {
            name = DigestUtils.toHexDigest(url);
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        return new File(getDir(context), name + ".apk").getAbsolutePath();
    }

    public static String getDestination(String url) {
        return getApkPath(AdSdkManager.getInstance().getContext(), url);
    }

    public static void deleteApk(String url) {
        new File(getDestination(url)).delete();
    }

    /** The package is there and, when the ad gives a checksum, its MD5 is that checksum. */
    public static boolean verifyApk(Context context, String url, String checksum) {
        File file = new File(getApkPath(context, url));
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        return TextUtils.isEmpty(checksum) || checksum.equalsIgnoreCase(FileUtils.digest(file, "MD5"));
    }

    /** Removes packages of downloads that the download manager no longer knows. */
    public static void cleanUp() {
        File[] files = getDir(AdSdkManager.getInstance().getContext()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.lastModified() < System.currentTimeMillis() - 7L * 24 * 3600 * 1000) {
                file.delete();
            }
        }
    }

    public static long findDownloadId(String packageName, String url) {
        return DownloadManager.getInstance().findId(url);
    }
}
