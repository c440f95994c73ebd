/*
 * Acts as a shared front for analytics: events, callbacks, listeners and startup are passed to
 * PluginManager, and a map of SessionTimer objects is driven as a group. pauseAll folds elapsed
 * time into every timer and resumeAll restarts their measuring, so a pause followed by a resume
 * skips the gap between them. The instance comes from the registry's getInstance rather than from
 * the constructor.
 */
package analytics.core;

import app.config.xml.SplashConfig;
import app.registry.InstanceRegistry;
import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.init.core.PluginManager;
import app.config.parse.ErrorListener;
import app.config.parse.KeyValueCallback;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

public class StatsAgent extends InstanceRegistry {
    /**
     * Keyed by integer; each group method loops over every value in this map.
     */
    public final HashMap<Integer, SessionTimer> sessions = new HashMap<>();

    public StatsAgent() {
        new HashMap<>();
        new HashMap<>();
    }

    public static StatsAgent getInstance() {
        // The cast holds only if the registry returns a StatsAgent for this class.
        return (StatsAgent) getInstance(StatsAgent.class);
    }

    public void addCallback(String key, KeyValueCallback callback) {
        PluginManager.getInstance().registerService(key, callback);
    }

    public void pauseAll() {
        // With no timers the method returns at once.
        if (this.sessions.size() <= 0) {
            return;
        }
        for (SessionTimer timer : this.sessions.values()) {
            timer.pause();
        }
    }

    public void resumeAll() {
        if (this.sessions.size() <= 0) {
            return;
        }
        for (SessionTimer timer : this.sessions.values()) {
            // Only resets each start time; the paused gap is not added.
            timer.start();
        }
    }

    public void setPlatformSdk(ErrorListener errorListener) {
        PluginManager.getInstance().addListener(errorListener);
    }

    public void event(String eventId, HashMap<String, String> eventData) {
        // Events go straight to PluginManager and do not pass through EventTracker here.
        PluginManager.getInstance().broadcastConfig(eventId, eventData);
    }

    public void init() {
        PluginManager.getInstance().safeInitAll();
    }

    public void saveVersionCode(int version) {
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 214), version);
    }

    public void onMainActivityCreate(Activity activity) {
        if (activity == null) {
            return;
        }
        String splashClassName = SplashConfig.getInstance().getVersionName();
        // The timers are told to stop only when the activity's local class name equals that
        // configured value; other activities are ignored.
        if (TextUtils.equals(activity.getLocalClassName(), splashClassName)) {
            if (this.sessions.size() <= 0) {
                return;
            }
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 96), StringDecryptor.decryptString(new byte[]{}, 180));
            for (SessionTimer timer : this.sessions.values()) {
                timer.onStop();
            }
        }
    }

    public void destroyAll() {
        // Returns at once when no timers are held.
        if (this.sessions.size() <= 0) {
            return;
        }
        for (SessionTimer timer : this.sessions.values()) {
            timer.onResume();
        }
    }
}
