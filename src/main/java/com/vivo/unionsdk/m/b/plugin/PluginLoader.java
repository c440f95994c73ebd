/*
 * Manages a downloaded plugin APK whose local path is held in updateInfo.downloadUrl. install
 * checks it, extracts its native libraries into a directory under the app's files dir, then marks
 * and registers it. load copies the APK's meta-data into SDK config and builds a class loader over
 * it. uninstall deletes that directory and the APK. Each method names the directory from the files
 * dir path, a string and packageName.hashCode().
 */
package com.vivo.unionsdk.m.b.plugin;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.plugin.client.PluginClassLoader;
import com.vivo.unionsdk.plugin.client.SdkManager;
import com.vivo.unionsdk.update.PluginRegistry;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {
    /**
     * If forceUpdate is already true, install returns true without extracting again. Any exception
     * during extraction or registration is reported to StabilityMonitor and yields false.
     */
    public static boolean install(Context context, UpdateInfo updateInfo) {
        if (!verify(updateInfo)) {
            return false;
        }
        try {
            if (updateInfo.forceUpdate) {
                return true;
            }
            String baseDir = context.getFilesDir().getAbsolutePath() + StringDecryptor.decryptString(new byte[]{}, 230) + updateInfo.packageName.hashCode();
            String libDir = baseDir + StringDecoder.decodeString(new byte[]{}, 29);
            AbiLibExtractor.extractLibs(context, updateInfo.downloadUrl, libDir);
            // Set only after extraction succeeds, so a failed attempt leaves it false and the next
            // install extracts again.
            updateInfo.forceUpdate = true;
            PluginRegistry.getInstance(context).register(updateInfo);
            return true;
        } catch (Exception e) {
            StabilityMonitor.getInstance().reportException(e, false);
            return false;
        }
    }

    /**
     * Three checks in order: version fields, file digest against description, and
     * signing-certificate hash against a fixed string. For example, minVersionCode 1 with
     * versionCode 4772 passes the first check, while versionCode 4771 or minVersionCode 2 fails
     * it.
     */
    private static boolean verify(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            return false;
        }
        File file = new File(updateInfo.downloadUrl);
        if (1 != updateInfo.minVersionCode || 4771 >= updateInfo.versionCode) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 214), StringDecoder.decodeString(new byte[]{}, 199));
            return false;
        }
        String digest = FileUtils.digest(file, StringDecoder.decodeString(new byte[]{}, 168));
        // TextUtils.equals accepts nulls, so a null digest matches only a null description.
        if (!TextUtils.equals(digest, updateInfo.description)) {
            String digestMessage = StringDecoder.decodeString(new byte[]{}, 161) + updateInfo.description + StringDecoder.decodeString(new byte[]{}, 163) + digest;
            LOG.e(StringDecoder.decodeString(new byte[]{}, 239), digestMessage);
            return false;
        }
        String signatureSha256 = Helpers.getSignatureSha256(updateInfo.downloadUrl);
        if (!StringDecoder.decodeString(new byte[]{}, 191).equals(signatureSha256)) {
            String signatureMessage = StringDecoder.decodeString(new byte[]{}, 54) + signatureSha256;
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 174), signatureMessage);
            return false;
        }
        return true;
    }

    public static ClassLoader load(Context context, UpdateInfo updateInfo) {
        // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled in.
        Bundle metaData = context.getPackageManager().getPackageArchiveInfo(updateInfo.downloadUrl, 128).applicationInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Only non-empty keys with one fixed prefix are copied into SdkManager's config.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecryptor.decryptString(new byte[]{}, 151))) {
                    SdkManager.getInstance().addConfigParam(key, metaData.getString(key));
                }
            }
        }
        SdkManager instance = SdkManager.getInstance();
        String apkPath = updateInfo.downloadUrl;
        instance.addConfigParam(StringDecoder.decodeString(new byte[]{}, 160), apkPath);
        String baseDir = context.getFilesDir().getAbsolutePath() + StringDecryptor.decryptString(new byte[]{}, 139) + updateInfo.packageName.hashCode();
        String nativeLibPath = baseDir + StringDecoder.decodeString(new byte[]{}, 48);
        String optimizedDir = baseDir + StringDecoder.decodeString(new byte[]{}, 30);
        new File(optimizedDir).mkdirs();
        // The framework's class loader is the parent, and this SDK's own loader is set as the
        // fallback.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(updateInfo.downloadUrl, optimizedDir, nativeLibPath, Context.class.getClassLoader());
        pluginClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    /**
     * Removes the extracted files first, then the APK itself.
     */
    public static void uninstall(Context context, UpdateInfo updateInfo) {
        String baseDir = context.getFilesDir().getAbsolutePath() + StringDecryptor.decryptString(new byte[]{}, 170) + updateInfo.packageName.hashCode();
        FileUtils.delete(new File(baseDir));
        FileUtils.delete(new File(updateInfo.downloadUrl));
    }
}
