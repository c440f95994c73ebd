package com.webview;

import app.asset.crypto.Logger;
import app.model2.ItemInfo;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * A plain web page: shows the address held in the {@link ItemInfo} that
 * {@code ActivityLauncher.startWithExtras} hands in (its {@code name}).
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = pageUrl();
        Logger.logDebug(getClass().getSimpleName(), "open " + url);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    /** The address to show; null when none was handed in. */
    protected String pageUrl() {
        ItemInfo info = getIntent().getParcelableExtra(StringDecryptor.decryptString(new byte[]{}, 39));
        return info == null ? null : info.name;
    }
}
