/*
 * Delivers a cached result to one load's listener, choosing the callback by what it holds: a
 * bitmap goes to onBitmapLoaded, otherwise the bytes and the file go together to onFileLoaded.
 */
package com.vivo.mobilead.util.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.threads.SafeRunnable;

import java.io.File;

/** Hands a resource found in the cache to the listener of its load. */
public class NotifyResultRunnable extends SafeRunnable {
    private final LoadRunnable load;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public NotifyResultRunnable(LoadRunnable load, byte[] bytes, File file, Bitmap bitmap) {
        this.load = load;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // A load without a listener has nobody to tell, so the result is dropped.
        if (load.listener == null) {
            return;
        }
        // A bitmap wins even when bytes or a file were also given; with none of the three,
        // onFileLoaded still gets null bytes and a null file.
        if (bitmap != null) {
            load.listener.onBitmapLoaded(load.url, bitmap);
        } else {
            load.listener.onFileLoaded(load.url, bytes, file);
        }
    }
}
