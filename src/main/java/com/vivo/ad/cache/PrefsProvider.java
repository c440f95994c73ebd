/*
 * Holds one lazily created, app-private SharedPreferences store for the whole process.
 */
package com.vivo.ad.cache;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

/**
 * 获取缓存.
 */
public class PrefsProvider {
    private static volatile SharedPreferences instance;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        // Double-checked locking: the volatile field publishes the store to other threads, and the
        // lock stops two first callers from both creating it; only the first caller's context is
        // used.
        if (instance == null) {
            synchronized (PrefsProvider.class) {
                if (instance == null) {
                    instance = context.getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 186), Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

}
