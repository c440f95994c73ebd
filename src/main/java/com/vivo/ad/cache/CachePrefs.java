/*
 * Wraps one SharedPreferences store with typed getters and setters for a cached token, its
 * timestamp and two time limits counted in seconds. Instances come from create, which falls back
 * to the process-wide store from PrefsProvider when no store is passed. TokenCache reads these
 * values to judge a token, and ServerIdLoader writes the token and the limits the provider
 * returns.
 */
package com.vivo.ad.cache;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

public class CachePrefs {
    @NonNull
    private SharedPreferences prefs;
    private CachePrefs(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }
    public static CachePrefs create(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PrefsProvider.getPreferences(context);
        }
        return new CachePrefs(prefs);
    }
    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    public long getRefreshInterval() {
        // Default is 4 * 3600 = 14400, which TokenCache compares against a token age in seconds.
        return getPrefs().getLong(StringDecryptor.decryptString(new byte[]{}, 147), 4 * 3600);
    }

    @Nullable
    public String getStoredId() {
        return getPrefs().getString(StringDecryptor.decryptString(new byte[]{}, 62), null);
    }

    public long getTimestamp() {
        return getPrefs().getLong(StringDecryptor.decryptString(new byte[]{}, 136), 0L);
    }

    public void saveTimes(long expiryTs, long cacheInterval) {
        // Zero or negative means no usable value, since ServerIdLoader passes -1 for a missing
        // field, so when both are unusable no editor is opened.
        if (expiryTs <= 0 && cacheInterval <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (expiryTs > 0) {
            editor.putLong(StringDecoder.decodeString(new byte[]{}, 151), expiryTs);
        }
        if (cacheInterval > 0) {
            editor.putLong(StringDecoder.decodeString(new byte[]{}, 159), cacheInterval);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so
        // callers don't wait and get no failure result.
        editor.apply();
    }

    public void setTimestamp(long timestamp) {
        getPrefs().edit()
                .putLong(StringDecryptor.decryptString(new byte[]{}, 134), timestamp)
                .apply();
    }

    public long getExpiry() {
        // Default is 8 * 3600 = 28800 seconds, twice the refresh default.
        return getPrefs().getLong(StringDecryptor.decryptString(new byte[]{}, 229), 8 * 3600);
    }

    public void saveToken(String token, long tokenTime) {
        getPrefs().edit()
                .putString(StringDecryptor.decryptString(new byte[]{}, 245), token)
                .putLong(StringDecryptor.decryptString(new byte[]{}, 24), tokenTime).apply();
    }
}
