/*
 * Keeps string values by key in a private SharedPreferences file, opened through the SDK manager's
 * context, behind a lazily created singleton. If that context is null when the singleton is built,
 * prefs stays null for the life of the instance, so put and clearCachedToken do nothing and get
 * returns an empty string.
 */
package com.vivo.mobilead.cache3;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdSdkManager;

public class PrefsCache {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    private static volatile PrefsCache instance;
    private SharedPreferences prefs;

    private PrefsCache(){
        if(AdSdkManager.getInstance().getContext() != null){
            prefs = AdSdkManager.getInstance().getContext().getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 0x75), Context.MODE_PRIVATE);
        }
    }

    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }


    public void put(String key, String value) {
        if(prefs == null) {
            return;
        }
        // commit() writes synchronously and blocks the calling thread until the file is saved.
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        if(prefs == null) {
            return "";
        }
        return prefs.getString(key, "");
    }

    public void clearCachedToken(){
        if(prefs == null) {
            return;
        }
        // The empty string is written only when the checked value is non-empty, and it leaves the
        // key present rather than removing it.
        if(!TextUtils.isEmpty(prefs.getString(StringDecryptor.decryptString(new byte[]{}, 0xe6), ""))) {
            prefs.edit().putString(StringDecoder.decodeString(new byte[]{}, 0x31), "").commit();
        }
    }

}
