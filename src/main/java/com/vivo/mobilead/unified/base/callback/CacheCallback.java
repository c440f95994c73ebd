package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Gets a cached image once it is there, or null when it did not come in time. */
public interface CacheCallback {
    void onResult(String url, Bitmap bitmap);
}
