// Stand-in for the vivo "ic" web view library's CommonWebView (not on a public registry): a plain
// android.webkit.WebView with the members the ad views call.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    /** Whether the page may use cookies; the ad views set it from the ad. */
    protected boolean isCookieAccess;
    private boolean clicked;

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonWebView(Context context, boolean needUserAgent) {
        super(context);
        if (needUserAgent) {
            getSettings().setUserAgentString(getSettings().getUserAgentString());
        }
    }

    /** Whether the user has touched the page. */
    public boolean isClick() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }
}
