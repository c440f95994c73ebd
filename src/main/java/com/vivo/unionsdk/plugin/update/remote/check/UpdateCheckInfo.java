package com.vivo.unionsdk.plugin.update.remote.check;

/** A plugin version to download: where from, its MD5, its package and version. */
public class UpdateCheckInfo {
    public String downloadUrl;
    public String md5;
    public String packageName;
    public int versionCode;
}
