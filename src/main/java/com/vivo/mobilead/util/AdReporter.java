/*
 * Builds one report for each ad event and passes it to ReportUtils.reportAd. The event name is the
 * enum constant in lower case, followed by name and value pairs. Touch points and bounds are
 * packed into a single comma-joined string.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.RequestConfig;

import java.util.Locale;

/** Reports an ad event with the touch points (down x/y, up x/y, raw and view). */
public class AdReporter {

    public static void reportEvent(AdModel adModel, RequestConfig.ReportEventType type, int downRawX, int downRawY, int upRawX, int upRawY,
                                   int downX, int downY, int upX, int upY, String pageSource, String clickTag) {
        // Raw down and up points come first, then the view points: raw (100,200) to (105,210) and
        // view (10,20) to (15,30) give "100,200,105,210,10,20,15,30". Locale.ROOT keeps
        // lower-casing independent of the device locale, so SHOW always becomes "show".
        ReportUtils.reportAd(adModel, type.name().toLowerCase(Locale.ROOT), "points",
                downRawX + "," + downRawY + "," + upRawX + "," + upRawY + "," + downX + "," + downY + "," + upX + "," + upY,
                "pageSource", pageSource, "clickTag", clickTag);
    }

    /** The ad showed within these screen bounds. */
    public static void report(AdModel adModel, RequestConfig.ReportEventType type, int left, int top, int right, int bottom, String sourceId) {
        // Bounds are sent as "left,top,right,bottom", for example "0,0,1080,600".
        ReportUtils.reportAd(adModel, type.name().toLowerCase(Locale.ROOT), "bounds", left + "," + top + "," + right + "," + bottom, "sourceId", sourceId);
        // A SHOW event also sends the ad's info through the other reporter. Other event types send
        // only the bounds report.
        if (type == RequestConfig.ReportEventType.SHOW) {
            ad.report.AdReporter.reportAdInfo(adModel);
        }
    }

    public static void report(AdModel adModel, RequestConfig.ReportEventType type, double downX, double downY, int upX, int upY,
                              int downRawX, int downRawY, int upRawX, int upRawY, String sourceId, int mediaType) {
        // Here the view points come before the raw points. Because downX and downY are doubles,
        // they print with a decimal part, so 12 becomes "12.0".
        ReportUtils.reportAd(adModel, type.name().toLowerCase(Locale.ROOT), "points",
                downX + "," + downY + "," + upX + "," + upY + "," + downRawX + "," + downRawY + "," + upRawX + "," + upRawY,
                "sourceId", sourceId, "mediaType", String.valueOf(mediaType));
    }

    /** A play event of the ad's video (its start, its end). */
    public static void report(AdModel adModel, RequestConfig.ReportType type, String sourceId) {
        // Sends only the event name and the source id, with no points.
        ReportUtils.reportAd(adModel, type.name().toLowerCase(Locale.ROOT), "sourceId", sourceId);
    }

    /** A click with its touch points and the widget clicked. */
    public static void reportClick(AdModel adModel, RequestConfig.ReportType type, int downRawX, int downRawY, int upRawX, int upRawY,
                                   int downX, int downY, int upX, int upY, com.vivo.ad.model.AdInfo info, String sourceId, int triggerSource) {
        // A null info sends empty strings for both widget fields, so the pairs stay in place.
        ReportUtils.reportAd(adModel, type.name().toLowerCase(Locale.ROOT), "points",
                downRawX + "," + downRawY + "," + upRawX + "," + upRawY + "," + downX + "," + downY + "," + upX + "," + upY,
                "widgetInfo", info == null ? "" : info.getWidgetInfo(), "widgetType", info == null ? "" : String.valueOf(info.getWidgetType()),
                "sourceId", sourceId, "triggerSource", String.valueOf(triggerSource));
    }
}
