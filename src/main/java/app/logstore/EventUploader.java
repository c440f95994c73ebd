package app.logstore;

import app.asset.crypto.Logger;
import app.config2.HttpHelper;
import app.config2.HttpResult;
import app.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Queue of stored analytics events on their way to the statistics server. Events wait in the queue
 * until {@link #upload()} posts them to the server named by the setting {@link #KEY_SERVER_URL};
 * {@link #flush()} then drops the ones the server took, so the rest go again next period.
 */
public class EventUploader {

    private static final String TAG = "EventUploader";

    /** The setting (manifest meta-data) naming the statistics server's URL; unset, nothing is sent. */
    public static final String KEY_SERVER_URL = "stat.server_url";

    public static EventUploader instance;

    public final List<JSONObject> pending = new ArrayList<>();
    public final List<JSONObject> sent = new ArrayList<>();

    public static synchronized EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    /** Queues one event of {@code type} whose parameters are the JSON object {@code json}. */
    public synchronized void uploadEvent(String type, String json) {
        try {
            JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("params", new JSONObject(json));
            pending.add(event);
        } catch (Exception e) {
            Logger.logDebug(TAG, "uploadEvent " + e);
        }
    }

    /** Posts each queued event to the statistics server; those answered with 200 count as sent. */
    public void upload() {
        String url = SettingsManager.getShared().getConfigValue(KEY_SERVER_URL, "");
        List<JSONObject> events;
        synchronized (this) {
            events = new ArrayList<>(pending);
        }
        if (url.length() == 0 || events.isEmpty()) {
            return;
        }
        HttpHelper http = new HttpHelper();
        for (JSONObject event : events) {
            HttpResult result = http.postString(url, event.toString());
            if (result.getCode() == 200) {
                synchronized (this) {
                    sent.add(event);
                }
            } else {
                Logger.logDebug(TAG, "upload refused " + result.getCode());
            }
        }
    }

    /** Drops the events the server took from the queue. */
    public synchronized void flush() {
        pending.removeAll(sent);
        sent.clear();
    }
}
