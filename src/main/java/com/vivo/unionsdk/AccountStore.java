package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account's facts kept on the device: its key and user id, the time of its last
 * payment, and where the player last left the assistant float view.
 */
public class AccountStore {
    private static final String PREFS = "unionsdk_account";
    private static final String KEY_KEY = "key";
    private static final String KEY_UID = "uid";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_POS_X = "position_x";
    private static final String KEY_POS_Y = "position_y";

    private static AccountStore instance;
    private final SharedPreferences prefs;
    private final Context context;

    private AccountStore(Context context) {
        this.context = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public void setKey(String key) {
        prefs.edit().putString(KEY_KEY, key).apply();
    }

    public void updateTimestamp(long time) {
        prefs.edit().putLong(KEY_TIMESTAMP, time).apply();
    }

    public String getUserId() {
        return prefs.getString(KEY_UID, "");
    }

    public void setUid(String uid) {
        prefs.edit().putString(KEY_UID, uid).apply();
    }

    /** The float view's last position {x, y}; {-1, -1} when never moved. */
    public int[] getPosition() {
        return new int[]{prefs.getInt(KEY_POS_X, -1), prefs.getInt(KEY_POS_Y, -1)};
    }

    public void setPosition(int x, int y) {
        prefs.edit().putInt(KEY_POS_X, x).putInt(KEY_POS_Y, y).apply();
    }

    /** The channel id, as the channel reader saved it in the settings. */
    public String getChannelId() {
        return SettingsStore.getInstance(context).getChannelId();
    }
}
