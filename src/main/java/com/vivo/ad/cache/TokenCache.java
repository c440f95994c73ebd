/*
 * Decides on each call whether the cached token can be returned or a new one must be requested.
 * getToken reads the token and its timestamp through CachePrefs and returns a stored token whose
 * age is within the expiry limit; otherwise it starts ServerIdLoader and returns the new token at
 * once, before the provider has replied.
 */
package com.vivo.ad.cache;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TokenCache {

    // Returns the stored token while it is valid, otherwise starts an asynchronous reload.
    public static synchronized String getToken(Context context, SharedPreferences preferences) {
        CachePrefs cachePrefs = CachePrefs.create(context, preferences);
        long curTimeMs = System.currentTimeMillis();
        String storedToken = cachePrefs.getStoredId();
        long tokenTime = cachePrefs.getTimestamp();
        // Absolute difference, so a timestamp in the future also counts as age. With defaults, a
        // token 5 hours old gives 18000: within 28800 so still valid, but above 14400 so the
        // refresh branch runs.
        long deltaSec = Math.abs(curTimeMs - tokenTime) / 1000;
        if (!TextUtils.isEmpty(storedToken) && deltaSec <= cachePrefs.getExpiry()) {
            if (deltaSec > cachePrefs.getRefreshInterval()) {
                // Restarts the age count from now while the same stored token is still returned.
                cachePrefs.setTimestamp(curTimeMs);
                if (Logger.enabled) {
                    StringBuilder logContent = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 148));
                    logContent.append(storedToken);
                    logContent.append(StringDecryptor.decryptString(new byte[]{}, 126));
                    logContent.append(tokenTime);
                    logContent.append(StringDecryptor.decryptString(new byte[]{}, 182));
                    logContent.append(cachePrefs.getRefreshInterval());
                    Logger.info(StringDecoder.decodeString(new byte[]{}, 208), logContent.toString());
                }
                return storedToken;
            } else {
                if (Logger.enabled) {
                    StringBuilder logContent = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 61));
                    logContent.append(storedToken);
                    logContent.append(StringDecoder.decodeString(new byte[]{}, 239));
                    logContent.append(tokenTime);
                    logContent.append(StringDecryptor.decryptString(new byte[]{}, 234));
                    logContent.append(cachePrefs.getRefreshInterval());
                    Logger.info(StringDecryptor.decryptString(new byte[]{}, 177), logContent.toString());
                }
                return storedToken;
            }
        } else {
            // Reached when the token is null, empty or too old, e.g. 10 hours gives 36000 > 28800;
            // a missing timestamp reads as 0, giving a huge age.
            String refreshedToken = ServerIdLoader.startAsyncLoad(context, cachePrefs, curTimeMs);
            if (Logger.enabled) {
                StringBuilder logContent = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 230));
                logContent.append(refreshedToken);
                logContent.append(StringDecoder.decodeString(new byte[]{}, 105));
                logContent.append(tokenTime);
                logContent.append(StringDecryptor.decryptString(new byte[]{}, 195));
                logContent.append(cachePrefs.getExpiry());
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 229), logContent.toString());
            }
            return refreshedToken;
        }
    }
}
