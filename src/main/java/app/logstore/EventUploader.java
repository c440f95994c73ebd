package app.logstore;

import app.asset.crypto.Logger;
import app.net.sign.LogUploader;
import app.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Queue of stored analytics events on their way to the statistics server. Events wait in the queue
 * until {@link #upload()} hands them to {@link LogUploader}, pointed at the server named by the setting
 * {@link #KEY_SERVER_URL}; {@link #flush()} then drops the ones handed on.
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

    /** Hands each queued event to the log uploader, which posts it to the statistics server. */
    public void upload() {
        String url = SettingsManager.getShared().getConfigValue(KEY_SERVER_URL, "");
        List<JSONObject> events;
        synchronized (this) {
            events = new ArrayList<>(pending);
        }
        if (url.length() == 0 || events.isEmpty()) {
            return;
        }
        LogUploader uploader = LogUploader.shared();
        uploader.endpoint = url;
        for (JSONObject event : events) {
            uploader.enqueue(event.toString());
        }
        synchronized (this) {
            sent.addAll(events);
        }
    }

    /** Drops the events handed on from the queue. */
    public synchronized void flush() {
        pending.removeAll(sent);
        sent.clear();
    }
}
