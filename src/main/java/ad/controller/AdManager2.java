package ad.controller;

import ad.image.util.AdImageHelper;
import ad.image.util.ViewSizeHelper;
import ad.splash.vivo.AdDispatcher;
import app.ads.nativead.NativeAdData;
import app.ads.view.util.AdInitializer;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.cdkey.ui.CodedEvent;
import app.cdkey.ui.JsonModel;
import app.stat.SdkManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The ad core: it holds the game's ad positions from the ad config, loads and opens their ads
 * through the vivo ad dispatcher, keeps the rules (daily show limit, opening level, load
 * timeout, click-burst watch) and tells the game what became of each ad.
 */
public class AdManager2 {

    private static final String TAG = "AdManager2";
    /** A load not answered within this time is cleared and reported failed. */
    public static final long LOAD_TIMEOUT_MS = 5000L;
    /** JsonModel orders the game activity relays: 0 click, 3 result of an opened ad. */
    public static final int ORDER_CLICK = 0;
    public static final int ORDER_LOAD = 1;
    public static final int ORDER_SHOW = 2;
    public static final int ORDER_RESULT = 3;
    private static final String PREFS = "ad_limits";

    private static AdManager2 instance;

    private final HashMap<String, HashMap<String, String>> positions = new HashMap<>();
    private final HashMap<String, AdInfo> requests = new HashMap<>();
    private final HashMap<String, Runnable> timeouts = new HashMap<>();
    private final java.util.HashSet<String> pendingOpens = new java.util.HashSet<>();
    private final HashMap<String, View> adViews = new HashMap<>();
    private final HashMap<String, HashMap<String, String>> extras = new HashMap<>();
    private final ads.nativead.manager.NativeAdManager nativeAdManager = new ads.nativead.manager.NativeAdManager();
    private boolean dispatcherReady;
    private String configString = "";

    public static synchronized AdManager2 getAdManager() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public static AdManager2 getInstance() {
        return getAdManager();
    }

    public Application getApplication() {
        return SdkManager.getSdkContext().getApplication();
    }

    public Activity getCurrentActivity() {
        return SdkManager.getSdkContext().getCurrentActivity();
    }

    // ---- ad config ----

    /**
     * Reads the ad positions of the ad config: a JSON array of objects, each one position with its
     * settings ({@link AdInfo} keys). Returns the number of positions read.
     */
    public int loadConfig(String json) {
        positions.clear();
        configString = json == null ? "" : json;
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        try {
            JSONArray array = new JSONObject(json).optJSONArray(AdInfo.KEY_POSITIONS);
            if (array == null) {
                return 0;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, obj.optString(key));
                }
                String name = map.get(AdInfo.KEY_NAME);
                if (!TextUtils.isEmpty(name)) {
                    positions.put(name, map);
                }
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "ad config unreadable", e);
        }
        return positions.size();
    }

    /** Reads the ad positions again from the app's ad config (its extras). */
    public int updateConfig() {
        app.config.xml.RemoteConfig remoteConfig = SdkManager.getSdkContext().getRemoteConfig();
        if (remoteConfig == null) {
            Logger.logDebug(TAG, "no ad config");
            return loadConfig("");
        }
        return loadConfig(remoteConfig.getExtras());
    }

    /** The ad config the positions were read from. */
    public String getConfigString() {
        return configString;
    }

    /** The button type set for the positions of an ad type (0 when none is set). */
    public int getButtonType(String adType) {
        for (HashMap<String, String> map : positions.values()) {
            if (TextUtils.equals(adType, map.get(AdInfo.KEY_TYPE))) {
                return parseInt(map.get(AdInfo.KEY_BUTTON_TYPE));
            }
        }
        return 0;
    }

    public boolean isAdTypeExist(String adType) {
        for (HashMap<String, String> map : positions.values()) {
            if (TextUtils.equals(adType, map.get(AdInfo.KEY_TYPE))) {
                return true;
            }
        }
        return false;
    }

    public HashMap<String, String> getPosition(String name) {
        return positions.get(name);
    }

    // ---- rules ----

    private SharedPreferences limitPrefs() {
        return getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Shows of the position today. */
    public int getShowCount(String name) {
        return limitPrefs().getInt(today() + "_" + name, 0);
    }

    private void countShow(String name) {
        SharedPreferences prefs = limitPrefs();
        String key = today() + "_" + name;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /** Whether the position may still be shown today (0 = no daily limit). */
    public boolean underDailyLimit(String name) {
        HashMap<String, String> map = positions.get(name);
        int limit = map == null ? 0 : parseInt(map.get(AdInfo.KEY_DAILY_LIMIT));
        return limit <= 0 || getShowCount(name) < limit;
    }

    /** Whether the position opens at this game level (from its opening level on). */
    public boolean isAdBeOpenInLevel(String name, int level) {
        HashMap<String, String> map = positions.get(name);
        if (map == null) {
            return false;
        }
        return level >= parseInt(map.get(AdInfo.KEY_OPEN_LEVEL));
    }

    /** How many reward videos may still be opened today, over all reward positions with a limit. */
    public int getVideoLimitOpenNum() {
        int left = 0;
        for (HashMap<String, String> map : positions.values()) {
            int limit = parseInt(map.get(AdInfo.KEY_DAILY_LIMIT));
            if (limit > 0) {
                left += Math.max(0, limit - getShowCount(map.get(AdInfo.KEY_NAME)));
            }
        }
        return left + app.ads.nativead.config.AdConfigLoader.loadIntConfig();
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- load and open ----

    private void ensureDispatcher() {
        if (!dispatcherReady) {
            dispatcherReady = AdDispatcher.getInstance().init();
        }
    }

    public boolean isAdReady(String name) {
        AdInfo info = requests.get(name);
        return info != null && info.getStatus() == AdInfo.STATUS_LOADED && underDailyLimit(name);
    }

    /** Loads an ad for the position; false when the position is unknown. */
    public boolean loadAd(String name) {
        HashMap<String, String> map = positions.get(name);
        if (map == null) {
            Logger.logDebug(TAG, "no ad position " + name);
            return false;
        }
        AdInfo current = requests.get(name);
        if (current != null && (current.getStatus() == AdInfo.STATUS_LOADING || current.getStatus() == AdInfo.STATUS_LOADED)) {
            return true;
        }
        ensureDispatcher();
        final AdInfo info = new AdInfo(new HashMap<>(map));
        HashMap<String, String> extra = extras.remove(name);
        if (extra != null) {
            info.getParams().putAll(extra);
        }
        requests.put(name, info);
        info.startLoad();
        startTimeout(info);
        AdInitializer.getInstance().init(getApplication(), info.getAppId());
        AdDispatcher.getInstance().loadAD(info);
        return true;
    }

    private void startTimeout(final AdInfo info) {
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                timeouts.remove(info.getAdName());
                if (info.getStatus() == AdInfo.STATUS_LOADING) {
                    Logger.logDebug(TAG, "load timeout " + info.getAdName());
                    AdDispatcher.getInstance().clearTimeOutAd(info);
                    info.onLoadFailed("", "timeout");
                }
            }
        };
        Runnable old = timeouts.put(info.getAdName(), timeout);
        if (old != null) {
            MainHandler.getHandler().removeCallbacks(old);
        }
        MainHandler.postDelayed(timeout, LOAD_TIMEOUT_MS);
    }

    /**
     * Opens the position's ad with extra parameters (place and size); it is loaded first when it is
     * not ready. A position over its daily limit or unknown gets a failed result at once.
     */
    public void openAd(String name, HashMap<String, String> extra) {
        HashMap<String, String> map = positions.get(name);
        if (map == null || !underDailyLimit(name)) {
            AdInfo refused = new AdInfo(map != null ? new HashMap<>(map) : new HashMap<String, String>());
            refused.putParam(AdInfo.KEY_NAME, name);
            postModel(refused, ORDER_RESULT, 1);
            return;
        }
        AdInfo info = requests.get(name);
        if (info != null && info.getStatus() == AdInfo.STATUS_LOADED) {
            if (extra != null) {
                info.getParams().putAll(extra);
            }
            show(info, createAdListener(info));
            return;
        }
        pendingOpens.add(name);
        if (extra != null) {
            if (info != null && info.getStatus() == AdInfo.STATUS_LOADING) {
                info.getParams().putAll(extra);
            } else {
                extras.put(name, extra);
            }
        }
        loadAd(name);
    }

    private void show(AdInfo info, AdHost host) {
        info.setListener(host);
        if (info.getNativeData() != null) {
            nativeAdManager.dispatchNativeAd(info, host);
        } else {
            AdDispatcher.getInstance().openAD(info, host);
        }
    }

    /** The game saw the position's ad on screen. */
    public void exposure(String name, String adId) {
        AdInfo info = requests.get(name);
        if (info != null && (TextUtils.isEmpty(adId) || String.valueOf(info.getId()).equals(adId))) {
            info.onExposed();
        } else {
            Logger.logDebug(TAG, "exposure of no open ad " + name + " " + adId);
        }
    }

    /** Height in pixels of the position's ad view on screen (0 when none is shown). */
    public int getBannerHeight(String name) {
        View view = adViews.get(name);
        return view == null || view.getParent() == null ? 0 : view.getHeight();
    }

    /** Height in pixels of the tallest ad view on screen. */
    public int getShownAdHeight() {
        int height = 0;
        for (View view : adViews.values()) {
            if (view.getParent() != null) {
                height = Math.max(height, view.getHeight());
            }
        }
        return height;
    }

    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        if (dispatcherReady) {
            AdDispatcher.getInstance().dispatchTouchEvent(event);
        }
        return false;
    }

    public void closeAd(String name) {
        AdInfo info = requests.get(name);
        pendingOpens.remove(name);
        if (info == null) {
            return;
        }
        if (info.getNativeData() != null) {
            nativeAdManager.closeNativeAdById(info.getId());
        } else {
            AdDispatcher.getInstance().closeAD(info);
        }
    }

    /** The self-rendered views of the native ads. */
    public ads.nativead.manager.NativeAdManager getNativeAdManager() {
        return nativeAdManager;
    }

    public AdInfo findAdParamById(int id) {
        for (AdInfo info : requests.values()) {
            if (info.getId() == id) {
                return info;
            }
        }
        Object data = nativeAdManager.getNativeDataById(id);
        return data instanceof NativeAdData ? ((NativeAdData) data).getADParam() : null;
    }

    public List<AdInfo> getAdsByIds(String ids) {
        List<AdInfo> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            AdInfo info = findAdParamById(parseInt(id.trim()));
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /** The native data of the position's loaded ad. */
    public NativeAdData createAd(String name) {
        AdInfo info = requests.get(name);
        return info == null ? null : info.getNativeData();
    }

    public NativeAdData getPlatform(AdInfo info) {
        return info == null ? null : info.getNativeData();
    }

    // ---- where ad views go ----

    /** The container ad views are put in: the content view of the activity in front. */
    public ViewGroup findAdContainer(String key) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public void addView(View view, String key) {
        ViewGroup container = findAdContainer(key);
        if (container != null && view.getParent() == null) {
            container.addView(view);
        }
    }

    /** A host that puts the ad's views into the activity in front. */
    public AdHost createAdListener(final AdInfo info) {
        return new AdHost() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addADView(View adView, String key) {
                if (info != null) {
                    adViews.put(info.getAdName(), adView);
                }
                addView(adView, key);
                ViewSizeHelper.measureViewWidth(adView);
            }
        };
    }

    // ---- events from the handlers ----

    public void onAdEvent(AdInfo info, AdInfo.AdEvent event) {
        String name = info.getAdName();
        Logger.logDebug(TAG, name + " " + event);
        AdManager listeners = AdManager.getAdManager();
        switch (event) {
            case READY: {
                cancelTimeout(name);
                if (info.getNativeData() != null) {
                    nativeAdManager.putNativeData(info.getId(), info.getNativeData());
                    AdImageHelper.processAdImage(info);
                }
                postModel(info, ORDER_LOAD, 0);
                if (pendingOpens.remove(name)) {
                    show(info, createAdListener(info));
                }
                break;
            }
            case FAILED: {
                cancelTimeout(name);
                listeners.notifyLoadFailed(info);
                postModel(info, ORDER_LOAD, 1);
                if (pendingOpens.remove(name)) {
                    postModel(info, ORDER_RESULT, 1);
                }
                break;
            }
            case SHOW:
                countShow(name);
                listeners.showView(info);
                postModel(info, ORDER_SHOW, 0);
                EventBus.getDefault().post(new CodedEvent(20, true, info.getAdType()));
                break;
            case CLICK:
                StatsReporter.INSTANCE.recordEvent(name);
                listeners.handleClick(info);
                postModel(info, ORDER_CLICK, 0);
                break;
            case ERROR:
                listeners.handleEvent(info, null);
                postModel(info, ORDER_RESULT, 1);
                break;
            case DISMISS:
                StatsReporter.INSTANCE.recordEventEnd(name);
                listeners.onViewHidden(info);
                postModel(info, ORDER_RESULT, info.isShowFailed() ? 1 : 0);
                requests.remove(name);
                adViews.remove(name);
                break;
            default:
                break;
        }
    }

    public void cancelTimeout(String name) {
        Runnable timeout = timeouts.remove(name);
        if (timeout != null) {
            MainHandler.getHandler().removeCallbacks(timeout);
        }
    }

    /** Tells the game (through the game activity) what became of the ad. */
    private void postModel(AdInfo info, int order, int status) {
        JsonModel model = new JsonModel(info.getAdName(), info.getId(), info.getPosId(), info.getSourceName(),
                info.getErrorMsg(), info.getAdType(), status, order, info.getId(), info.getSourceName(), false);
        EventBus.getDefault().post(model);
    }

    /** Forgets all positions and requests (a new config replaces them). */
    public void reset() {
        for (Runnable timeout : timeouts.values()) {
            MainHandler.getHandler().removeCallbacks(timeout);
        }
        timeouts.clear();
        requests.clear();
        pendingOpens.clear();
        extras.clear();
        positions.clear();
        adViews.clear();
        configString = "";
    }
}
