package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.cache.AdDatabase;
import com.vivo.mobilead.cache.AdTaskRecord;
import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.net.UrlParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's event reports: each becomes a report url on the ad server that waits in the report
 * queue ({@link AdDatabase}) until {@link ErrorReporter} sends it.
 */
public class ReportUtils {
    private static final String SOURCE = "report";

    public static void reportTrack(String trackUrl, String trackSource, String trackEvent, String trackParams) {
        queue(event("httpdns_miss"), "url", trackUrl, "source", trackSource, "trackEvent", trackEvent, "params", trackParams);
    }

    public static void reportHttpDnsFailed(String reportId, String reportType, String reportSource, String reportExtra) {
        queue(event("httpdns_failed"), "id", reportId, "type", reportType, "source", reportSource, "extra", reportExtra);
    }

    public static void reportInstall(AdItem item) {
        queue(app(item, "install"));
    }

    public static void reportInstallResult(AdItem item, int result) {
        queue(app(item, "install_result"), "result", String.valueOf(result));
    }

    public static void reportFailure(AdItem item, String requestId) {
        queue(app(item, "download_failed"), "requestId", requestId);
    }

    public static void reportResume(AdItem item, int stage, String requestId) {
        queue(app(item, "download_resume"), "stage", String.valueOf(stage), "requestId", requestId);
    }

    public static void reportDownloadStart(AdItem item, int stage, int mode, String requestId) {
        queue(app(item, "download_start"), "stage", String.valueOf(stage), "mode", String.valueOf(mode), "requestId", requestId);
    }

    public static void reportResult(AdItem item, int result, int stage, String requestId) {
        queue(app(item, "download_result"), "result", String.valueOf(result), "stage", String.valueOf(stage), "requestId", requestId);
    }

    private static Map<String, String> event(String name) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", name);
        return params;
    }

    private static Map<String, String> app(AdItem item, String name) {
        Map<String, String> params = event(name);
        AppInfo info = item == null ? null : item.getAppInfo();
        if (info != null) {
            params.put("package", info.getPackageName());
        }
        return params;
    }

    private static void queue(Map<String, String> params, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        if (TextUtils.isEmpty(RequestConfig.AD_URL)) {
            return;
        }
        AdDatabase.getInstance().insert(new AdTaskRecord(UrlParams.fillParams(RequestConfig.AD_URL, params), SOURCE));
    }
}
