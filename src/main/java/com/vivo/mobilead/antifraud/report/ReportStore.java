/*
 * Saves the retry limit and the blocked flag to the app's private preferences and reads them back
 * as a ServerConfig. Both calls need AppContextHolder.context to be set; without it, saving does
 * nothing and reading gives null.
 */
package com.vivo.mobilead.antifraud.report;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the config the anti-fraud server sent with its answers. */
public class ReportStore {
    private static final String PREFS = "vivo_antifraud_config";
    private static final String KEY_RETRY_LIMIT = "retry_limit";
    private static final String KEY_BLOCKED = "blocked";
    private static final ReportStore INSTANCE = new ReportStore();

    public static ReportStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Written with apply, so the save finishes in the background. Blocked is stored as an int, and
     * reading treats any nonzero value as blocked.
     */
    public void saveConfig(int retryLimit, int blocked) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_RETRY_LIMIT, retryLimit).putInt(KEY_BLOCKED, blocked).apply();
        }
    }

    /** The saved config, or null while the server sent none. */
    public ServerConfig getServerConfig() {
        SharedPreferences prefs = prefs();
        // The retry limit key is what marks that a config was saved; without this check the zero
        // defaults would look like a real config.
        if (prefs == null || !prefs.contains(KEY_RETRY_LIMIT)) {
            return null;
        }
        return new ServerConfig(prefs.getInt(KEY_RETRY_LIMIT, 0), prefs.getInt(KEY_BLOCKED, 0) != 0);
    }
}
