package com.vivo.mobilead.unified.base.view.h5;

import android.webkit.JavascriptInterface;

/** Tells the ad page whether it was preloaded (1) or not. */
public class Preloader {
    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getFlag() {
        return flag;
    }
}
