package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The plugin versions installed on the device: the current one, and the versions (by their
 * digest) that failed and are not to be installed again.
 */
public class PluginRegistry {
    private static final String PREFS = "unionsdk_plugins";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_IGNORED = "ignored";

    private static PluginRegistry instance;
    private final SharedPreferences prefs;

    private PluginRegistry(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PluginRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PluginRegistry(context);
        }
        return instance;
    }

    public static PluginRegistry get(Context context) {
        return getInstance(context);
    }

    /** The installed plugin; null when none is. */
    public UpdateInfo getUpdateInfo() {
        String json = prefs.getString(KEY_CURRENT, null);
        return json == null ? null : UpdateInfo.fromJson(json);
    }

    public void register(UpdateInfo info) {
        prefs.edit().putString(KEY_CURRENT, UpdateInfo.toJson(info)).apply();
    }

    /** Marks a plugin version (by its digest) as not to be installed again. */
    public void ignore(String description) {
        Set<String> ignored = new HashSet<>(prefs.getStringSet(KEY_IGNORED, new HashSet<String>()));
        ignored.add(description);
        prefs.edit().putStringSet(KEY_IGNORED, ignored).apply();
    }

    public boolean isIgnored(String description) {
        return prefs.getStringSet(KEY_IGNORED, new HashSet<String>()).contains(description);
    }
}
