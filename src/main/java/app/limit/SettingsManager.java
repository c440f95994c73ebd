package app.limit;

import app.asset.crypto.Logger;
import app.asset.crypto.PrefsStore;
import app.registry.InstanceRegistry;

import android.content.Context;

/**
 * Switches and values of the pay points, kept per section and pay point path.
 */
public class SettingsManager extends InstanceRegistry {

    private static final String TAG = "PaySettings";

    public boolean resumed = false;

    public static SettingsManager getShared() {
        return (SettingsManager) getInstance(SettingsManager.class);
    }

    public void init(Context context) {
        PrefsStore.init(context);
    }

    /** Whether the pay point {@code path} is switched on in {@code section}. */
    public boolean isEnabled(String section, String path) {
        return PrefsStore.prefs != null && PrefsStore.getBoolean(section, path, false);
    }

    /** The value set for the pay point {@code path} in {@code section}, or "". */
    public String getConfigValue(String section, String path) {
        return PrefsStore.prefs == null ? "" : PrefsStore.getString(section, path, "");
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onMarketPayTypeSaved() {
        Logger.logDebug(TAG, "market pay type saved");
    }
}
