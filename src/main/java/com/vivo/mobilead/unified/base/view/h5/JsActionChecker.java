package com.vivo.mobilead.unified.base.view.h5;

import com.vivo.ic.webview.CommonWebView;

/** Whether a page's script may start an action: with action type 1 only after the user touched the page. */
public class JsActionChecker {

    public static boolean isAllowed(int actionType, CommonWebView webView) {
        return actionType != 1 || webView.isClick();
    }
}
