package sdk.core.stats.report.impl;

import app.asset.crypto.Logger;
import app.logstore.EventUploader;
import app.net.LocalConfigManager;
import app.task.TaskExecutor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's own statistics reporting: each event, with the common parameters the game set, is kept
 * in the local event store ({@link LocalConfigManager#saveEvent}) until the periodic upload sends
 * it; real-time and crash reports, and a pause of the app, send the store at once.
 */
public class ReportManager {

    private static final String TAG = "ReportManager";

    public static ReportManager instance;

    public Context context;
    public String accountId = "";
    public boolean resumed;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void attachBaseContext(Application application) {
        this.context = application;
    }

    public void onApplicationCreate() {
        LocalConfigManager.getInstance().loadCustomParams();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        LocalConfigManager.getInstance().markStartTime();
    }

    public void onCreate() {
        resumed = false;
    }

    public void onResume(Activity activity) {
        resumed = true;
    }

    public void onPause(Activity activity) {
        resumed = false;
        uploadNow();
    }

    public void onDestroy() {
        resumed = false;
        uploadNow();
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }

    /** The game's common parameters as a JSON object; they go with every event. */
    public void setCustomParameter(String parameter) {
        try {
            JSONObject json = new JSONObject(parameter);
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            setCommonParameters(map);
        } catch (Exception e) {
            Logger.logDebug(TAG, "setCustomParameter " + e);
        }
    }

    public void setCommonParameters(Map<String, Object> map) {
        LocalConfigManager.getInstance().updateCustomParams(map);
    }

    /** Stores the event {@code eventId} with the common parameters and its own for the next upload. */
    public void trackEvent(String eventId, Map<String, Object> attributes) {
        HashMap<String, Object> params = new HashMap<>(LocalConfigManager.getInstance().customParams);
        if (accountId.length() > 0) {
            params.put("account", accountId);
        }
        if (attributes != null) {
            params.putAll(attributes);
        }
        params.put("event", eventId);
        LocalConfigManager.getInstance().saveEvent(eventId, params);
    }

    /** A level's start (0), success (1) or failure (-1), with the game's detail. */
    public void reportLevel(int state, String levelId, String detail) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", levelId);
        params.put("state", state);
        params.put("detail", detail);
        trackEvent("level", params);
    }

    /** Another analytics plugin's event, stored like the app's own. */
    public void forwardEvent(String eventId, HashMap<String, String> attributes) {
        trackEvent(eventId, attributes == null ? null : new HashMap<String, Object>(attributes));
    }

    public void uploadRealTime(String tag, HashMap<String, Object> params) {
        trackEvent(tag, params);
        uploadNow();
    }

    public void uploadCrash(String tag, HashMap<String, Object> params) {
        trackEvent(tag, params);
        uploadNow();
    }

    /** Sends the stored events now, off the calling thread. */
    public void uploadNow() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LocalConfigManager.getInstance().flushPendingReports();
                EventUploader.getInstance().upload();
                EventUploader.getInstance().flush();
            }
        });
    }
}
