package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.download.ApkDownloader;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;

/** The download button of an ad: opens the app when it is there, else goes on to the ad's download page. */
public class DownloadHelper {
    /** Results: the app was opened, the download page was opened, nothing could be opened. */
    public static final int RESULT_OPENED = 1;
    public static final int RESULT_DOWNLOAD = 2;
    public static final int RESULT_NONE = -1;

    /** An ad with a deep link that some app on the device handles goes there instead of downloading. */
    public static boolean canHandle(AdModel adModel) {
        return adModel != null && adModel.getDeepLink() != null
                && AdClickUtil.canOpenDeepLink(com.vivo.mobilead.manager.AdSdkManager.getInstance().getContext(), adModel.getDeepLink().getUrl());
    }

    public static int handle(Context context, AdModel adModel, int from, AdClickData clickData) {
        return AdClickUtil.openDeepLink(context, adModel.getDeepLink().getUrl(), adModel, clickData.pageSource,
                String.valueOf(clickData.adPosition), String.valueOf(clickData.clickArea)) ? RESULT_OPENED : RESULT_NONE;
    }

    public static int download(Context context, AdModel adModel, AdClickData clickData) {
        if (AdClickUtil.openApp(context, adModel, clickData.backUrlInfo, clickData.clickArea).success) {
            return RESULT_OPENED;
        }
        ApkDownloader downloader = getDownloader(adModel);
        if (downloader != null) {
            downloader.handleStatus(clickData.clickArea, 1);
            return RESULT_DOWNLOAD;
        }
        return AdClickUtil.dispatchClick(context, adModel, clickData) ? RESULT_DOWNLOAD : RESULT_NONE;
    }

    /** Handles the click and gives what it opened (see the results above). */
    public static int getClickResult(Context context, AdModel adModel, AdClickData clickData) {
        return canHandle(adModel) ? handle(context, adModel, 0, clickData) : download(context, adModel, clickData);
    }

    public static int getClickResult(Context context, AdModel adModel, AdClickData clickData, Object extra) {
        return getClickResult(context, adModel, clickData);
    }

    /** The downloader of each app package url, told the download engine's progress and statuses. */
    private static final Map<String, ApkDownloader> downloaders = new ConcurrentHashMap<>();

    static {
        DownloadManager.getInstance().addListener(new DownloadManager.Listener() {
            @Override
            public void onProgress(long id, String url, long downloaded, long total) {
                ApkDownloader downloader = downloaders.get(url);
                if (downloader != null) {
                    downloader.updateProgress(downloaded, total);
                }
            }

            @Override
            public void onStatusChanged(long id, String url, int status) {
                ApkDownloader downloader = downloaders.get(url);
                if (downloader == null) {
                    return;
                }
                if (Downloads.Impl.isStatusSuccess(status)) {
                    downloader.completeDownload(status);
                } else if (Downloads.Impl.isStatusError(status)) {
                    downloader.setStatusAndRefresh(status);
                } else {
                    downloader.updateStatus(status);
                }
            }
        });
    }

    /** The downloader of an ad whose app has a package to download, else null. */
    private static ApkDownloader getDownloader(AdModel adModel) {
        AdAppInfo app = adModel.getAppInfo();
        if (app == null || TextUtils.isEmpty(app.getDownloadUrl())) {
            return null;
        }
        ApkDownloader downloader = downloaders.get(app.getDownloadUrl());
        if (downloader == null) {
            try {
                downloader = new ApkDownloader(new AdItem(new JSONObject().put("title", app.getName())
                        .put("appInfo", new JSONObject().put("packageName", app.getPackageName())
                                .put("title", app.getName()).put("tipText", app.getName())
                                .put("downloadUrl", app.getDownloadUrl()))));
            } catch (org.json.JSONException e) {
                return null;
            }
            downloaders.put(app.getDownloadUrl(), downloader);
        }
        return downloader;
    }

    /** Told about a click before it is handled (it may take the click over) and after. */
    public interface Callback {
        void onHandled(AdModel adModel);

        boolean onIntercept(AdModel adModel);
    }

    public static int openClick(Context context, AdModel adModel, AdClickData clickData) {
        return getClickResult(context, adModel, clickData);
    }

    /** Handles the click unless the callback takes it over; gives what it opened. */
    public static int openClickWithCallback(Context context, AdModel adModel, AdClickData clickData, Callback callback) {
        if (callback != null && callback.onIntercept(adModel)) {
            return RESULT_NONE;
        }
        int result = getClickResult(context, adModel, clickData);
        if (callback != null) {
            callback.onHandled(adModel);
        }
        return result;
    }
}
