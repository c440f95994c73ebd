package app.init.core;

import app.asset.crypto.Logger;
import app.config.parse.ErrorListener;
import app.config.parse.KeyValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the callbacks of the analytics plugins: start listeners, told once the plugins are started,
 * and services registered by key, told each key-behaviour event.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    private static PluginManager instance;

    private final Map<String, KeyValueCallback> services = new LinkedHashMap<>();
    private final List<ErrorListener> listeners = new ArrayList<>();

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public synchronized void registerService(String key, KeyValueCallback callback) {
        if (callback != null) {
            services.put(key, callback);
        }
    }

    public synchronized void addListener(ErrorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Hands the event id to every registered service, with the key it was registered under. */
    public void broadcastConfig(String eventId, HashMap<String, String> eventData) {
        List<Map.Entry<String, KeyValueCallback>> entries;
        synchronized (this) {
            entries = new ArrayList<>(services.entrySet());
        }
        for (Map.Entry<String, KeyValueCallback> entry : entries) {
            try {
                entry.getValue().onCallBack(entry.getKey(), eventId);
            } catch (Throwable th) {
                Logger.logDebugWithThrowable(TAG, "service " + entry.getKey() + " failed on " + eventId, th);
            }
        }
    }

    /** Tells every start listener that the plugins started (no error); one failing does not stop the rest. */
    public void safeInitAll() {
        List<ErrorListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ErrorListener listener : copy) {
            try {
                listener.onError(null);
            } catch (Throwable th) {
                Logger.logDebugWithThrowable(TAG, "start listener failed", th);
            }
        }
    }
}
