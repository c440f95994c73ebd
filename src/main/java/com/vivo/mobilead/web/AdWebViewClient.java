/*
 * Decides, for each link an ad page follows, whether the WebView loads it itself or the SDK takes
 * it: http and https stay in the page, and any other scheme goes to AdClickUtil.openDeepLink with
 * the ad. Both constructors keep only the context and the ad model.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdClickUtil;

/** The web client of an ad page: web links load in the page, other links (app deep links) open their app. */
public class AdWebViewClient extends WebViewClient {
    protected final Context context;
    protected final AdModel adModel;

    public AdWebViewClient(Context context, WebView webView, WebView hostView, boolean interactive, boolean autoOpen, AdModel adModel) {
        this.context = context;
        this.adModel = adModel;
    }

    public AdWebViewClient(Context context, WebView webView, WebView hostView, String url, boolean interactive, AdModel adModel) {
        this.context = context;
        this.adModel = adModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A url without a scheme gives a null scheme, which matches neither web scheme and so is
        // sent to openDeepLink as well.
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        // The result goes back to the WebView: true stops it from loading the link, false lets it
        // try the link itself.
        return AdClickUtil.openDeepLink(context, url, adModel, null, null, null);
    }
}
