package com.vivo.mobilead.util.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * What a resource load delivers. A bitmap goes to {@link #onBitmapLoaded} (by default handed on to
 * {@link #onLoadSuccess}), a file to {@link #onFileLoaded}, an error to {@link #onError} (by default
 * handed on to {@link #onLoadFailed}); callers override the names they use.
 */
public abstract class ImageLoadCallback {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onLoadSuccess(url, bitmap);
    }

    public void onFileLoaded(String url, byte[] bytes, File file) {
    }

    public void onError(VivoAdError error) {
        onLoadFailed(error);
    }

    public void onLoadSuccess(String url, Bitmap bitmap) {
    }

    public void onLoadFailed(VivoAdError error) {
    }
}
