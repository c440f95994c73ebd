/*
 * Wraps one private SharedPreferences file in a singleton that is made on first use. It offers
 * typed getters and setters for a few fixed keys, plus boolean flags under keys the caller
 * chooses. getInstance must be called with a Context before anything else; get and setValue only
 * forward to getInstance and putBoolean.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The union SDK's settings on the device: flags from the remote config, the channel read from the
 * APK, the config refresh time and the device's report id.
 */
public class SettingsStore {
    private static final String PREFS = "unionsdk_settings";
    private static final String KEY_LAST_REFRESH = "last_refresh_time";
    private static final String KEY_CHANNEL_STATE = "channel_state";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_UNIQUE_ID = "unique_id";

    private static SettingsStore instance;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling first cannot each build a store. Later calls ignore
     * their context and return the first instance.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public static SettingsStore get(Context context) {
        return getInstance(context);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but a read right after it in this process
        // already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        putBoolean(key, value);
    }

    public long getLastRefreshTime() {
        return prefs.getLong(KEY_LAST_REFRESH, 0L);
    }

    public void setLastRefreshTime(long time) {
        prefs.edit().putLong(KEY_LAST_REFRESH, time).apply();
    }

    public int getChannelState() {
        return prefs.getInt(KEY_CHANNEL_STATE, 0);
    }

    public void saveChannelState(int state) {
        prefs.edit().putInt(KEY_CHANNEL_STATE, state).apply();
    }

    public String getChannelId() {
        // Unset keys read as defaults: "" for strings, 0 for the channel state and refresh time,
        // and false for flags.
        return prefs.getString(KEY_CHANNEL_ID, "");
    }

    public void saveChannelId(String channelId) {
        prefs.edit().putString(KEY_CHANNEL_ID, channelId).apply();
    }

    public String getUniqueId() {
        return prefs.getString(KEY_UNIQUE_ID, "");
    }

    public void setUniqueId(String uniqueId) {
        prefs.edit().putString(KEY_UNIQUE_ID, uniqueId).apply();
    }
}
