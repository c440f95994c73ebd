/*
 * Turns each SDK event into a query-string url and stores it in AdDatabase as an AdTaskRecord.
 * Every report method builds an ordered parameter map that starts with the event name, through
 * event, through app (which adds an AdItem's package) or through reportAd (which adds the ad's id
 * and request id). It then appends name/value pairs and hands the map to queue, which builds the
 * url on RequestConfig.AD_URL. Only the database insert happens here, on the calling thread.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.cache.AdDatabase;
import com.vivo.mobilead.cache.AdTaskRecord;
import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.model.RequestConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's event reports: each becomes a report url on the ad server that waits in the report
 * queue ({@link AdDatabase}) until {@link ErrorReporter} sends it.
 */
public class ReportUtils {
    /**
     * Source tag stored with every record built through the pair-taking queue; the public queue
     * lets other callers give their own.
     */
    private static final String SOURCE = "report";

    /**
     * Queues an httpdns_miss event with the track url, its source, its event and its params as
     * four pairs, without any ad fields.
     */
    public static void reportTrack(String trackUrl, String trackSource, String trackEvent, String trackParams) {
        queue(event("httpdns_miss"), "url", trackUrl, "source", trackSource, "trackEvent", trackEvent, "params", trackParams);
    }

    /**
     * Uses the same pair form as the track report, keyed id, type, source and extra, again without
     * ad fields.
     */
    public static void reportHttpDnsFailed(String reportId, String reportType, String reportSource, String reportExtra) {
        queue(event("httpdns_failed"), "id", reportId, "type", reportType, "source", reportSource, "extra", reportExtra);
    }

    /**
     * The app reports start from app, so they carry the AdItem's package but no ad id; an item
     * without AppInfo leaves package out.
     */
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

    /**
     * This overload takes an AdItem and carries package, stage, mode and requestId; the AdModel
     * overload of the same name is an ad report.
     */
    public static void reportDownloadStart(AdItem item, int stage, int mode, String requestId) {
        queue(app(item, "download_start"), "stage", String.valueOf(stage), "mode", String.valueOf(mode), "requestId", requestId);
    }

    public static void reportResult(AdItem item, int result, int stage, String requestId) {
        queue(app(item, "download_result"), "result", String.valueOf(result), "stage", String.valueOf(stage), "requestId", requestId);
    }

    /**
     * Ad reports go through reportAd, so adId and requestId come from the AdModel and the pairs
     * follow in the order given.
     */
    public static void reportJsEvent(AdModel adModel, String eventId, String params) {
        reportAd(adModel, "js_event", "eventId", eventId, "params", params);
    }

    /**
     * clickData must not be null, since three of its fields are read directly; clickInfo and auto
     * are written as text, e.g. true becomes "true".
     */
    public static void reportClick(AdModel adModel, int clickInfo, AdClickData clickData, String scene, boolean auto, String clickPosId) {
        reportAd(adModel, "click", "clickInfo", String.valueOf(clickInfo), "clickResult", String.valueOf(clickData.clickResult),
                "clickArea", String.valueOf(clickData.clickArea), "pageSource", clickData.pageSource, "scene", scene,
                "auto", String.valueOf(auto), "clickPosId", clickPosId);
    }

    public static void reportDownloadStart(AdModel adModel, String pageSource, int auto) {
        reportAd(adModel, "download_start", "pageSource", pageSource, "auto", String.valueOf(auto));
    }

    public static void reportDeepLinkResult(AdModel adModel, int result, int errorCode, String errorMessage, String pageSource,
                                            int stage, int mode, String adId) {
        // The query lists event=deeplink, adId and requestId, then result, errorCode,
        // errorMessage, pageSource, stage and mode in that order, because the LinkedHashMap keeps
        // insertion order.
        reportAd(adModel, "deeplink", "result", String.valueOf(result), "errorCode", String.valueOf(errorCode),
                "errorMessage", errorMessage, "pageSource", pageSource, "stage", String.valueOf(stage), "mode", String.valueOf(mode));
    }

    public static void reportLoadError(AdModel adModel, String pageTag, int type) {
        reportAd(adModel, "load_error", "page", pageTag, "type", String.valueOf(type));
    }

    /** A media event of the reward page (its load, its failure) with its code. */
    public static void report(AdModel adModel, String event, String requestId, String detail, int success, int code) {
        // The caller's event goes under the name key, while the event key is fixed to media here.
        reportAd(adModel, "media", "name", event, "detail", detail, "success", String.valueOf(success), "code", String.valueOf(code));
    }

    /** The reward page closed: how (type) and from where (sub type, source). */
    public static void report(AdModel adModel, String sourceId, String token, int type, int subType, int source) {
        // Sent under the event close; reportCloseWithExtra uses close too, with a different set of
        // pairs.
        reportAd(adModel, "close", "sourceId", sourceId, "type", String.valueOf(type), "subType", String.valueOf(subType),
                "source", String.valueOf(source));
    }

    public static void report(AdModel adModel, int iconStatus, String sourceId, String token, String scene, int position, int showType) {
        // Passes Integer.MAX_VALUE as duration and -1 as rate, and the show report carries them as
        // text, e.g. duration=2147483647.
        report(adModel, iconStatus, sourceId, token, scene, position, showType, Integer.MAX_VALUE, -1);
    }

    /** The ad showed; the last two are the exposure's duration and rate when it was measured. */
    public static void report(AdModel adModel, int iconStatus, String sourceId, String token, String scene, int position, int showType,
                              int duration, int rate) {
        reportAd(adModel, "show", "iconStatus", String.valueOf(iconStatus), "sourceId", sourceId, "scene", scene,
                "position", String.valueOf(position), "showType", String.valueOf(showType), "duration", String.valueOf(duration),
                "rate", String.valueOf(rate));
    }

    public static void report(AdModel adModel, int iconStatus, AdClickData clickData, String scene) {
        // iconStatus goes in as the jumpType of the longer click overload, and the null extra
        // becomes an empty extra value.
        report(adModel, iconStatus, clickData, scene, false, "", -999, null);
    }

    /** A click with what it opened (jump type) and the page's extra fields. */
    public static void report(AdModel adModel, int jumpType, AdClickData clickData, String scene, boolean auto, String clickPosId,
                              int clickPart, Map<String, String> extra) {
        // The extra map is written as one JSON object: a map of k to v gives extra={"k":"v"}
        // before url encoding, and null gives an empty value.
        reportAd(adModel, "click", "jumpType", String.valueOf(jumpType), "clickArea", String.valueOf(clickData.clickArea),
                "clickSource", String.valueOf(clickData.clickSource), "sourceId", clickData.sourceId, "scene", scene,
                "extra", extra == null ? "" : new org.json.JSONObject(extra).toString());
    }

    /** The stay prompt of a reward page showed. */
    public static void report(int type, int slotType, AdModel adModel, String sourceId, String token, String scene, int count) {
        // The ints type, slotType and count go in as decimal text; sourceId and scene go in as
        // given.
        reportAd(adModel, "retain_show", "type", String.valueOf(type), "slotType", String.valueOf(slotType), "sourceId", sourceId,
                "scene", scene, "count", String.valueOf(count));
    }

    public static void reportAppInfoClick(AdModel adModel, String adId) {
        reportAd(adModel, "app_info_click", "positionId", adId);
    }

    /** A play event of a native express video. */
    public static void reportPlayEvent(String event, String scene, String adId, String reportId, String adSource, int state,
                                       boolean bidding) {
        // Play and video_play reports skip reportAd, so the ad id arrives only as a pair from the
        // caller, and play gets no requestId key.
        queue(event("play"), "name", event, "scene", scene, "adId", adId, "reportId", reportId, "adSource", adSource,
                "state", String.valueOf(state), "bidding", String.valueOf(bidding));
    }

    /** How a video play ended (status 1: completed), with the ids of its ad. */
    public static void reportVideoPlay(String sourceId, String token, String positionId, String adId, int status,
                                       String materialId, String sceneId, String requestId, String extra) {
        queue(event("video_play"), "sourceId", sourceId, "token", token, "positionId", positionId, "adId", adId,
                "status", String.valueOf(status), "materialId", materialId, "sceneId", sceneId, "requestId", requestId,
                "extra", extra);
    }

    /** The feedback entry of an ad dialog was clicked. */
    public static void reportFeedbackClick(AdModel adModel, String codeId) {
        reportAd(adModel, "feedback_click", "codeId", codeId);
    }

    /** An event of one ad: its id and request id with the given name/value pairs. */
    public static void reportAd(AdModel adModel, String name, String... pairs) {
        // A null adModel still queues the event, only without adId and requestId.
        Map<String, String> params = event(name);
        if (adModel != null) {
            // These two keys come right after event; a later pair with the same key replaces the
            // value but keeps this place in the order.
            params.put("adId", adModel.getAdId());
            params.put("requestId", adModel.getRequestId());
        }
        queue(params, pairs);
    }

    private static Map<String, String> event(String name) {
        // LinkedHashMap keeps put order, so event comes first in every report built here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", name);
        return params;
    }

    private static Map<String, String> app(AdItem item, String name) {
        Map<String, String> params = event(name);
        // A null item, or an item without AppInfo, yields an event with no package key.
        AppInfo info = item == null ? null : item.getAppInfo();
        if (info != null) {
            params.put("package", info.getPackageName());
        }
        return params;
    }

    private static void queue(Map<String, String> params, String... pairs) {
        // Reads pairs two at a time, and with an odd count the last key has no value and is
        // dropped: five entries give keys 0 and 2 with values 1 and 3.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        queue(SOURCE, params);
    }

    /** Puts a report to the ad server, with the parameters in its query, into the report queue. */
    public static void queue(String source, Map<String, String> params) {
        // If the report url is empty or null, the report is dropped silently and nothing is
        // stored.
        if (TextUtils.isEmpty(RequestConfig.AD_URL)) {
            return;
        }
        // buildUpon keeps any query already in the url and appends each map entry after it,
        // encoded, e.g. event=install&package=p.
        Uri.Builder builder = Uri.parse(RequestConfig.AD_URL).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // The full url is the stored record, with the source kept beside it.
        AdDatabase.getInstance().insert(new AdTaskRecord(builder.build().toString(), source));
    }

    /** The reward page's video failed. */
    public static void reportVideoError(AdModel adModel, int type, String sourceAppend, String requestId) {
        // The video reports carry sourceAppend and their own fields after the ad ids.
        reportAd(adModel, "video_error", "type", String.valueOf(type), "sourceAppend", sourceAppend);
    }

    public static void reportVideoStart(AdModel adModel, String sourceAppend, String requestId, String scene) {
        reportAd(adModel, "video_start", "sourceAppend", sourceAppend, "scene", scene);
    }

    /** The user left the video; how long it played. */
    public static void reportVideoExit(AdModel adModel, String sourceAppend, String requestId, String scene, long playedTime, String landingUrl) {
        // playedTime is written as the number given, with no change of unit, and the landing page
        // goes under url.
        reportAd(adModel, "video_exit", "sourceAppend", sourceAppend, "scene", scene, "playedTime", String.valueOf(playedTime),
                "url", landingUrl);
    }

    public static void reportVideoComplete(AdModel adModel, int position, int duration, int type, String sourceAppend, String requestId) {
        reportAd(adModel, "video_complete", "position", String.valueOf(position), "duration", String.valueOf(duration),
                "type", String.valueOf(type), "sourceAppend", sourceAppend);
    }

    /** The page showed (show), began its exposure wait (show_start) or was exposed (exposure). */
    public static void reportShow(AdModel adModel, String sourceAppend, String requestId, String scene, int renderType, String pageTag, int showMode) {
        // The three page reports share reportPage and differ only in event name; show_start sends
        // showMode -1.
        reportPage(adModel, "show", sourceAppend, scene, renderType, pageTag, showMode);
    }

    public static void reportShowStart(AdModel adModel, String sourceAppend, String requestId, String scene, int renderType, String pageTag) {
        reportPage(adModel, "show_start", sourceAppend, scene, renderType, pageTag, -1);
    }

    public static void reportExposure(AdModel adModel, String sourceAppend, String requestId, String scene, int renderType, String pageTag, int showMode) {
        reportPage(adModel, "exposure", sourceAppend, scene, renderType, pageTag, showMode);
    }

    private static void reportPage(AdModel adModel, String name, String sourceAppend, String scene, int renderType, String pageTag, int showMode) {
        // Pairs follow in a fixed order: sourceAppend, scene, renderType, pageTag, showMode.
        reportAd(adModel, name, "sourceAppend", sourceAppend, "scene", scene, "renderType", String.valueOf(renderType),
                "pageTag", pageTag, "showMode", String.valueOf(showMode));
    }

    public static void reportCloseClick(AdModel adModel, String sourceAppend) {
        reportAd(adModel, "close_click", "sourceAppend", sourceAppend);
    }

    public static void reportExit(AdModel adModel, String sourceAppend) {
        reportAd(adModel, "exit", "sourceAppend", sourceAppend);
    }

    /** The largest motion the page's interaction (shake, tilt) measured on each axis. */
    public static void reportInteractData(AdModel adModel, String sourceAppend, double maxX, double maxY, double maxZ) {
        // Doubles become text through String.valueOf: 1.5 gives x=1.5, and a whole 2 gives 2.0.
        reportAd(adModel, "interact", "sourceAppend", sourceAppend, "x", String.valueOf(maxX), "y", String.valueOf(maxY),
                "z", String.valueOf(maxZ));
    }

    /** The reward page closed after its end card; how far the video got and why. */
    public static void reportCloseWithExtra(AdModel adModel, String sourceAppend, String requestId, int type, int position, int source,
                                            String tag, int clickArea, Map<String, String> extra) {
        // extra is serialized as in the click report, as one JSON object, or as an empty value
        // when it is null.
        reportAd(adModel, "close", "sourceAppend", sourceAppend, "type", String.valueOf(type), "position", String.valueOf(position),
                "source", String.valueOf(source), "tag", tag, "clickArea", String.valueOf(clickArea),
                "extra", extra == null ? "" : new org.json.JSONObject(extra).toString());
    }

    /** The page (its template or end card) could not be drawn. */
    public static void reportRenderError(AdModel adModel, String reason, String sourceAppend, String detail) {
        reportAd(adModel, "render_error", "reason", reason, "sourceAppend", sourceAppend, "detail", detail);
    }

    /** A click on an area of the page (its card, bar or end card). */
    public static void reportAreaClick(AdModel adModel, int jumpType, AdClickData clickData, String scene, boolean fromEndCard,
                                       String clickParam, int clickPart) {
        // fromEndCard is written as true or false under endCard; clickData must not be null.
        reportAd(adModel, "click", "jumpType", String.valueOf(jumpType), "clickArea", String.valueOf(clickData.clickArea),
                "clickResult", String.valueOf(clickData.clickResult), "sourceAppend", clickData.sourceAppend, "scene", scene,
                "endCard", String.valueOf(fromEndCard), "clickParam", clickParam, "clickPart", String.valueOf(clickPart));
    }

    /** A click on a template view, with the view's click parameter and what the click opened. */
    public static void reportClick(AdModel adModel, AdClickData clickData, String clickParam, String scene, String extra,
                                   int resultCode, String pageTag) {
        // This click variant sends clickResult, the template view's clickParam and resultCode as
        // text; extra goes in as the caller's string, not as JSON.
        reportAd(adModel, "click", "clickResult", String.valueOf(clickData.clickResult), "sourceAppend", clickData.sourceAppend,
                "scene", scene, "clickParam", clickParam, "extra", extra, "resultCode", String.valueOf(resultCode), "pageTag", pageTag);
    }
}
