package com.vivo.mobilead.unified.base.callback;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;

/** The script interface of an ad's light web page. */
public class LightJsBridge {

    public LightJsBridge(Context context, CommonWebView webView, LightComponentsListener listener) {
    }
}
