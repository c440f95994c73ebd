/*
 * Fetches server id data from a content provider on a background thread and stores the time limits
 * it returns. startAsyncLoad makes a random token, saves it with the current time, and queues a
 * load on a one-thread executor. The load sends the token through ContentResolver.call, parses the
 * returned JSON and hands its two intervals to CachePrefs.saveTimes.
 */
package com.vivo.ad.cache;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerIdLoader {
    /**
     * Created lazily by startAsyncLoad; its only shown caller holds the TokenCache class lock, so
     * only one executor gets made.
     */
    private static ExecutorService executor = null;

    public static void load(Context context, String token, CachePrefs cachePrefs) {
        queryProvider(context, token, cachePrefs);
    }

    // Asks the content provider for the server id data and stores the returned intervals.
    private static void queryProvider(Context context, String token, CachePrefs cachePrefs) {
        boolean success = false;
        try {
            Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 159));
            Bundle params = new Bundle();
            params.putString(StringDecryptor.decryptString(new byte[]{}, 133), token);
            Bundle bundle = context.getContentResolver().call(uri, StringDecryptor.decryptString(new byte[]{}, 89), null, params);
            if (bundle != null) {
                String serverIds = bundle.getString(StringDecryptor.decryptString(new byte[]{}, 151));
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 251), StringDecryptor.decryptString(new byte[]{}, 210) + serverIds);
                if (!TextUtils.isEmpty(serverIds)) {
                    // Set before parsing, so any non-empty reply counts as success even if the
                    // JSON is malformed; only a null bundle or empty reply leads to the failure
                    // log.
                    success = true;
                    try {
                        JSONObject jsonObject = new JSONObject(serverIds);
                        int code = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 207));
                        String serverId = jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 204));
                        // Missing fields default to -1, which saveTimes ignores, so one interval
                        // can change without the other; code and serverId are only logged.
                        long interval = jsonObject.optLong(StringDecoder.decodeString(new byte[]{}, 143), -1);
                        long refreshInterval = jsonObject.optLong(StringDecoder.decodeString(new byte[]{}, 122), -1);
                        cachePrefs.saveTimes(interval, refreshInterval);
                        Logger.info(StringDecoder.decodeString(new byte[]{}, 9), StringDecryptor.decryptString(new byte[]{}, 209) + code + StringDecoder.decodeString(new byte[]{}, 247) + serverId + StringDecryptor.decryptString(new byte[]{}, 174) + interval + StringDecryptor.decryptString(new byte[]{}, 66) + refreshInterval);
                    } catch (JSONException e) {
                        Logger.error(StringDecryptor.decryptString(new byte[]{}, 234), StringDecryptor.decryptString(new byte[]{}, 49), e);
                    }
                }
            }
        } catch (Exception e) {
            // Catches whatever the resolver call throws so a failing provider ends the background
            // task without propagating.
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 99), StringDecryptor.decryptString(new byte[]{}, 254), e);
        }
        if (!success) {
            Logger.info(StringDecryptor.decryptString(new byte[]{}, 112), StringDecryptor.decryptString(new byte[]{}, 11));
        }
    }

    public static String startAsyncLoad(final Context context, final CachePrefs prefs, long curTimeMs) {
        final String token = Integer.toString(Math.abs(new Random().nextInt()));
        // Saved before the load is queued, so the caller can return this token at once and later
        // reads see it even if the load fails.
        prefs.saveToken(token, curTimeMs);

        if (executor == null) {
            // No core threads, at most one thread and an unbounded queue: loads run one at a time
            // in submit order, and the idle thread exits after 3 seconds.
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                load(context, token, prefs);
            }
        });
        return token;
    }
}
