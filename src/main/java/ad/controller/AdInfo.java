/*
 * Holds one ad request: a string map of its position's settings from the ad config plus extras, a
 * load and show status, and the last error. Network handlers call its notify and on methods, which
 * update the status and pass an AdEvent to AdManager2.onAdEvent. The core then cancels the load
 * timeout, counts shows, posts results to the game and, on DISMISS, drops the request. Many
 * getters are aliases over the same few keys, and getParam and the getters built on it return ""
 * rather than null.
 */
package ad.controller;

import app.ads.nativead.NativeAdData;
import app.asset.crypto.Logger;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One ad request of the ad core: the game's ad position it serves, the network position it asks,
 * its parameters and its state. The network handlers report what happens to the ad through it,
 * and it hands every event on to the ad core ({@link AdManager2}), which tells the game.
 */
public class AdInfo {

    /** Keys of the ad position's settings in the ad config. */
    public static final String KEY_POSITIONS = "positions";
    /**
     * AdManager2 copies every key of a position object as a string and keys the position by name.
     * It treats a dailyLimit of 0 or less as no limit and opens the position from openLevel on.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_BUTTON_TYPE = "buttonType";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_INFO = "info";
    public static final String KEY_TYPE = "type";
    public static final String KEY_POS_ID = "posId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_DAILY_LIMIT = "dailyLimit";
    public static final String KEY_OPEN_LEVEL = "openLevel";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_ACTION = "action";
    public static final String KEY_SCREEN_TYPE = "screenType";
    public static final String KEY_TEMPLATE_TYPE = "templateType";
    public static final String KEY_TEMPLATE_KEY = "templateKey";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_NETWORK_TYPE = "networkType";

    public static int PRIMARY_TYPE;

    /**
     * AdManager2 acts on READY, FAILED, SHOW, CLICK, ERROR and DISMISS; TIMEOUT and REPORT only
     * reach its log. A load timeout arrives as FAILED with the message "timeout".
     */
    public enum AdEvent {READY, CLICK, SHOW, DISMISS, TIMEOUT, FAILED, ERROR, REPORT}

    /**
     * Run by onClosed just before DISMISS goes to the core, and only when the ad was not idle.
     */
    public interface AdCloseCallback {
        void onClose();
    }

    private static final String TAG = "AdInfo";
    /**
     * Starts at 1 and rises by one per request, so each request in the process gets its own id.
     * The core's exposure check compares it, as a decimal string, with the id the game sends.
     */
    private static final AtomicInteger ids = new AtomicInteger(1);

    /** Status: -1 failed, 0 idle, 1 loading, 2 loaded, 3 showing. */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_SHOWING = 3;

    private final int id;
    private final HashMap<String, String> params;
    /**
     * Goes idle to loading (startLoad), then loaded (onLoaded) or failed (onLoadFailed), then
     * showing (onShown), and back to idle on close. A failed show leaves it unchanged and only
     * sets showFailed.
     */
    private int status = STATUS_IDLE;
    private String errorCode = "";
    private String errorMsg = "";
    private boolean showFailed;
    private NativeAdData nativeData;
    private AdCloseCallback closeCallback;
    private AdHost listener;

    public AdInfo(HashMap<String, String> params) {
        this.id = ids.getAndIncrement();
        // The given map is kept, not copied, so callers and getParams share it; the core passes a
        // fresh copy of the position's settings.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public int getId() {
        return id;
    }

    public int getAdId() {
        return id;
    }

    public int getSlotId() {
        return id;
    }

    public String getAdName() {
        return getParam(KEY_NAME);
    }

    public String getSlot() {
        return getAdName();
    }

    public String getAdSlot() {
        return getAdName();
    }

    public int getRequestId() {
        return id;
    }

    public String getPlacementId() {
        return getPosId();
    }

    public String getAdType() {
        return getParam(KEY_TYPE);
    }

    public String getPosId() {
        return getParam(KEY_POS_ID);
    }

    public String getCodeId() {
        return getPosId();
    }

    public String getPosition() {
        return getPosId();
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getSourceName() {
        return getParam(KEY_SOURCE);
    }

    public int getSubType() {
        return getIntConfig(KEY_SUB_TYPE);
    }

    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public String getAction() {
        return getParam(KEY_ACTION);
    }

    public int getScreenType() {
        return getIntConfig(KEY_SCREEN_TYPE);
    }

    public int getTemplateType() {
        return getIntConfig(KEY_TEMPLATE_TYPE);
    }

    public String getTemplateKey() {
        return getParam(KEY_TEMPLATE_KEY);
    }

    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    public int getNetworkType() {
        return getIntConfig(KEY_NETWORK_TYPE);
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public void putExtra(String key, String value) {
        putParam(key, value);
    }

    /** Takes over the settings of a newer request for the same ad. */
    public void mergeWith(AdInfo other) {
        if (other != null && other != this) {
            // Keys present in both take the other request's value.
            params.putAll(other.params);
        }
    }

    public String resolve(String key) {
        return getParam(key);
    }

    public String getAdUrl(String key) {
        return getParam(key);
    }

    public String getParam(String key) {
        String value = params.get(key);
        // Missing keys, and keys stored with a null value, read as "".
        return value == null ? "" : value;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public int getIntConfig(String key) {
        try {
            // An empty or non-integer value, for example "" or "1.5", gives 0; "12" gives 12.
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public AdHost getListener() {
        return listener;
    }

    public void setListener(AdHost listener) {
        this.listener = listener;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    public void bindNativeData(NativeAdData data) {
        this.nativeData = data;
        // The native data is set before READY, so the core can store it under the request id and
        // process its image.
        onLoaded();
    }

    public void setCloseCallback(AdCloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /** The ad's view is being made: the load timeout no longer applies. */
    public void prepare() {
        // The timer is keyed by position name, so this cancels whatever load timer that position
        // has pending.
        AdManager2.getAdManager().cancelTimeout(getAdName());
    }

    /** The view will be put on screen through the request's host, made if the opener gave none. */
    public void prepareRequest() {
        if (listener == null) {
            // The core's host puts the views into the front activity's content view and records
            // them for the height queries.
            listener = AdManager2.getAdManager().createAdListener(this);
        }
    }

    /** Clears the error state of an earlier try. */
    public void reset() {
        showFailed = false;
        errorCode = "";
        errorMsg = "";
    }

    // ---- load ----

    public void startLoad() {
        status = STATUS_LOADING;
        showFailed = false;
        errorCode = "";
        errorMsg = "";
    }

    /** A load that needs no network answer ends at once. */
    public void finishLoad() {
        onLoaded();
    }

    public void onResponseReceived() {
        Logger.logDebug(TAG, "response for " + getAdName() + " #" + id);
    }

    public void onReady() {
        onLoaded();
    }

    public void onLoaded() {
        // Guards against a second READY, which would post the load result to the game again.
        if (status == STATUS_LOADED) {
            return;
        }
        status = STATUS_LOADED;
        AdManager2.getAdManager().onAdEvent(this, AdEvent.READY);
    }

    public void onLoadFailed(String code, String msg) {
        // The request stays in the core with this status, so the next loadAd of the position makes
        // a new request instead of returning early.
        status = STATUS_FAILED;
        errorCode = code;
        errorMsg = msg;
        AdManager2.getAdManager().onAdEvent(this, AdEvent.FAILED);
    }

    public void notifyLoadFailed(String step, String detail, String code, String msg) {
        // An empty msg falls back to the step name, so the game still gets some error text.
        onLoadFailed(code, TextUtils.isEmpty(msg) ? step : msg);
    }

    public void notifyNoAd(String step, String detail, String code, String msg) {
        onLoadFailed(code, msg);
    }

    public void notifyNoMaterial(String step, String msg) {
        onLoadFailed("", msg);
    }

    // ---- show ----

    public void onShown() {
        // The core counts each SHOW toward the position's daily limit.
        status = STATUS_SHOWING;
        AdManager2.getAdManager().onAdEvent(this, AdEvent.SHOW);
    }

    /** An exposure shows the ad only when no show has been sent yet: SHOW goes out once. */
    public void onExposed() {
        // Skipping the exposure of an ad already showing keeps one display from counting twice
        // toward the day's shows.
        if (status != STATUS_SHOWING) {
            onShown();
        }
    }

    public void notifyShow() {
        onShown();
    }

    public void onShowFailed(String code, String msg) {
        // The status is left as it was; showFailed makes the later close post a failed result (1).
        showFailed = true;
        errorCode = code;
        errorMsg = msg;
        AdManager2.getAdManager().onAdEvent(this, AdEvent.ERROR);
    }

    public void notifyError(String step, String detail, String code, String msg) {
        onShowFailed(code, msg);
    }

    /** The network's error: a failed show ends the shown ad, otherwise the load failed. */
    public void onAdFailed(boolean whileShowing, String code, String msg) {
        // A failure on screen sends ERROR then DISMISS, so the core posts a failed result and
        // drops the request; before showing it counts as a load failure.
        if (whileShowing) {
            onShowFailed(code, msg);
            onClosed();
        } else {
            onLoadFailed(code, msg);
        }
    }

    public void notifyError(String code, String msg) {
        onShowFailed(code, msg);
    }

    public void reportError(String step, String msg) {
        reportError(step, "", "", msg);
    }

    public void reportError(String step, String detail, String code, String msg) {
        // Step and detail are dropped and the status alone decides: a loading request becomes a
        // load failure, while a loaded or showing one becomes a show error.
        if (status == STATUS_LOADING) {
            onLoadFailed(code, msg);
        } else {
            onShowFailed(code, msg);
        }
    }

    public boolean isShowFailed() {
        return showFailed;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void onClick() {
        AdManager2.getAdManager().onAdEvent(this, AdEvent.CLICK);
    }

    public void onAdClicked() {
        onClick();
    }

    public void notifyClick() {
        onClick();
    }

    /** The ad has run to its end (a video played out, a splash's time is over). */
    public void onFinish() {
        // REPORT has no case in the core's event switch, so this only reaches its log.
        AdManager2.getAdManager().onAdEvent(this, AdEvent.REPORT);
    }

    public void onClosed() {
        if (status == STATUS_IDLE) {
            // Already closed, or never started: no second DISMISS or callback.
            return;
        }
        // an ad closed without having loaded ends as failed
        showFailed |= status == STATUS_FAILED;
        status = STATUS_IDLE;
        if (closeCallback != null) {
            closeCallback.onClose();
        }
        // DISMISS makes the core post result 0, or 1 when showFailed is set, then forget the
        // request and its view.
        AdManager2.getAdManager().onAdEvent(this, AdEvent.DISMISS);
    }

    /** The ad's resources are given back once it is closed. */
    public void release() {
        onClosed();
        // When the ad was already idle, the close does nothing and only the native data is
        // cleared.
        nativeData = null;
    }

    public void report(String step, String detail, String code, String msg) {
        // Always routed as a show error, whatever the status.
        notifyError(step, detail, code, msg);
    }

    public void reportEvent(String step, String detail, String code, String msg) {
        Logger.logDebug(TAG, getAdName() + " " + step + " " + detail + " " + code + " " + msg);
    }

    public void reportStatus(String step, String detail) {
        reportEvent(step, detail, "", "");
    }

    public void trackEvent(String step, String detail) {
        reportEvent(step, detail, "", "");
    }

    public static void dispatch(String posId, AdEvent event, AdHost host) {
        // Only logs: the host is not used and no event reaches the core.
        logEvent(TAG, event, posId);
    }

    public static void reportFailure(String url, AdEvent event, String errorCode) {
        logEvent(TAG + " " + errorCode, event, url);
    }

    public static void logEvent(String tag, AdEvent event, String posId) {
        // The class tag is the log tag; the given tag becomes part of the message.
        Logger.logDebug(TAG, tag + " " + event + " " + posId);
    }
}
