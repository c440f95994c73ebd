/*
 * Reads SDK settings as strings from PrefsCache and parses them where needed; the HttpDns flag is
 * read as an int setting, and the operator is returned as stored.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.cache3.PrefsCache;

import android.text.TextUtils;

/** The ad SDK's config values, kept in the SDK's preferences. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty, missing or non-numeric value falls back to the default; for example, "abc" or ""
     * under a key gives defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        String value = PrefsCache.getInstance().get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 1 when requests resolve their host through HttpDns. */
    public int getHttpDnsStatus() {
        return getInt("httpdns", 0);
    }

    public int getHttpDnsState() {
        return getHttpDnsStatus();
    }

    public String getNetOperator() {
        return PrefsCache.getInstance().get("net_operator");
    }
}
