/*
 * Takes the current sticky Intent for one broadcast action and copies five of its integer extras
 * into a map, each under its own key string. The map comes back empty when the app context is
 * unset, when no such broadcast is current, or when any step throws.
 */
package com.vivo.mobilead.antifraud.device;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public final class IntentExtrasReader {

    public IntentExtrasReader() {
    }

    /**
     * 读取粘性广播Intent中的整型extra
     */
    public static Map<String, Integer> readIntExtras() {
        // This map is returned on every exit path, so callers always get a non-null map, which may
        // be empty.
        Map<String, Integer> extras = new HashMap<String, Integer>();

        Context appContext = AppContextHolder.context;
        if (appContext == null) {
            return extras;
        }

        try {
            // Passing a null receiver only returns the last sticky Intent matching the filter and
            // registers nothing, so nothing has to be unregistered later.
            Intent stickyIntent = appContext.registerReceiver(null, new IntentFilter(StringDecoder.decryptString(new byte [] {}, 215)));
            if (stickyIntent == null) {
                return extras;
            }

            int firstExtra = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte [] {}, 233), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte [] {}, 168), 0);
            // Unlike the other four extras, this one defaults to 100 when it is absent, not 0.
            int thirdExtra = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte [] {}, 81), 100);
            int fourthExtra = stickyIntent.getIntExtra(StringDecryptor.decryptString(new byte [] {}, 230), 0);
            int fifthExtra = stickyIntent.getIntExtra(StringDecoder.decryptString(new byte [] {}, 192), 0);

            // The output keys are separate strings from the extra names read above, so each value
            // is stored under its own map key rather than its extra name.
            extras.put(StringDecryptor.decryptString(new byte [] {}, 82), firstExtra);
            extras.put(StringDecryptor.decryptString(new byte [] {}, 10), secondExtra);
            extras.put(StringDecoder.decryptString(new byte [] {}, 9), thirdExtra);
            extras.put(StringDecryptor.decryptString(new byte [] {}, 68), fourthExtra);
            extras.put(StringDecryptor.decryptString(new byte [] {}, 189), fifthExtra);

            return extras;
        } catch (Exception e) {
            return extras;
        }
    }
}
