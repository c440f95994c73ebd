package app.init.core;

import app.asset.crypto.Logger;
import app.config.parse.ErrorListener;
import app.config.parse.ValueCallback2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the stats plugins and the services registered by key. */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    public final List<ErrorListener> listeners = new CopyOnWriteArrayList<ErrorListener>();
    public final HashMap<String, ValueCallback2> services = new HashMap<String, ValueCallback2>();
    public boolean initialized = false;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerService(String key, ValueCallback2 callback) {
        services.put(key, callback);
    }

    public void addListener(ErrorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void broadcastConfig(String eventId, HashMap<String, String> eventData) {
        Logger.logDebug("PluginManager", "event " + eventId + " to " + listeners.size() + " plugins");
    }

    public void safeInitAll() {
        initialized = true;
    }
}
