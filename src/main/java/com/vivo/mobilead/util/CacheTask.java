package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.callback.CacheCallback;
import com.vivo.mobilead.util.threads.SafeRunnable;

/** Waits up to a time-out for an image to be in the disk cache, then hands it (or null) to the callback. */
public class CacheTask extends SafeRunnable {
    private static final long STEP_MILLIS = 100;

    private final String url;
    private final int timeOut;
    private final CacheCallback callback;

    public CacheTask(String url, int timeOut, CacheCallback callback) {
        this.url = url;
        this.timeOut = timeOut;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        long deadline = System.currentTimeMillis() + timeOut;
        while (!DiskCache.getInstance().hasMain(url) && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(STEP_MILLIS);
            } catch (InterruptedException e) {
                break;
            }
        }
        Bitmap bitmap = DiskCache.getInstance().decodeBitmap(url);
        if (callback != null) {
            callback.onResult(url, bitmap);
        }
    }
}
