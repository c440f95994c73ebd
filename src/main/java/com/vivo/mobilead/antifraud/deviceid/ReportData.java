/*
 * Plays two roles. It is a plain holder of report fields that are set one by one and turned into
 * JSON by toJsonObject. Its shared instance also keeps refused report bodies in private
 * SharedPreferences.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A report of the anti-fraud SDK (device, app, ids and a stack trace); {@link #getInstance()} keeps
 * the id reports the server refused, for a later try.
 */
public class ReportData {
    private static final String PREFS = "vivo_antifraud_reports";
    private static final ReportData INSTANCE = new ReportData();

    private String source;
    private String platform;
    private String channel;
    private String osVersion;
    private String deviceModel;
    private String appId;
    private String appKey;
    private String primaryId;
    private String fileId;
    private String firstValid;
    private String stackTrace;

    public static ReportData getInstance() {
        return INSTANCE;
    }

    /** Keeps a refused report body under its key. */
    public void save(String body, String key) {
        Context context = AppContextHolder.context;
        // Nothing is kept before the SDK sets the context, or for a null key. A second body under
        // the same key replaces the first, and apply() writes in the background.
        if (context != null && key != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, body).apply();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFirstValid(String firstValid) {
        this.firstValid = firstValid;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Builds a new object on each call; org.json omits any field still null, so unset fields do
     * not appear.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("source", source);
        json.put("platform", platform);
        json.put("channel", channel);
        json.put("osVersion", osVersion);
        // The device model goes under the key "model".
        json.put("model", deviceModel);
        json.put("appId", appId);
        json.put("appKey", appKey);
        json.put("primaryId", primaryId);
        json.put("fileId", fileId);
        json.put("firstValid", firstValid);
        json.put("stackTrace", stackTrace);
        return json;
    }
}
