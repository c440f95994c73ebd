/*
 * Lets a web view open links that are not web pages in other apps, and answers back navigation for
 * it. The web view is learned only through onProgress, so until that call shouldOverride,
 * canGoBack and goBack act as if there were none.
 */
package ad.bridge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import app.asset.crypto.Logger;
import app.bridge.BrowserHandler;

/**
 * BrowserHandler over the web view it is handed through {@link #onProgress}: links that are not
 * web pages go to the app that handles them, and back navigation follows that web view.
 */
public class BridgeServiceImpl implements BrowserHandler {

    private static final String TAG = BridgeServiceImpl.class.getSimpleName();

    /**
     * Held weakly so this handler does not keep a destroyed web view alive; it starts empty, so
     * get() returns null before onProgress.
     */
    private WeakReference<WebView> webViewRef = new WeakReference<>(null);

    @Override
    public boolean shouldOverride(String url, String chain, boolean isRedirect,
                                  boolean isForm, boolean hasGesture) {
        Logger.logDebug(TAG, "shouldOverride " + url + " redirect=" + isRedirect);
        // http and https links, and a null url, stay in the web view; any other scheme goes to
        // whichever app takes an ACTION_VIEW of it.
        if (url == null || URLUtil.isNetworkUrl(url)) {
            return false;
        }
        WebView webView = webViewRef.get();
        if (webView == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // When no app takes the link, startActivity throws and false leaves the web view to
            // handle it.
            webView.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, url, e);
            return false;
        }
    }

    @Override
    public void onProgress(View view, int progress, String url, String title) {
        if (view instanceof WebView) {
            webViewRef = new WeakReference<>((WebView) view);
        }
        Logger.logDebug(TAG, "onProgress " + progress + " " + url + " " + title);
    }

    @Override
    public boolean canGoBack() {
        WebView webView = webViewRef.get();
        return webView != null && webView.canGoBack();
    }

    @Override
    public void goBack() {
        if (canGoBack()) {
            webViewRef.get().goBack();
        }
    }
}
