package com.rncicc;

import app.asset.crypto.Logger;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * The survey page: a web view showing the address that {@code NavigationService} hands in.
 */
public class SurveyActivity extends Activity {

    private static final String TAG = "SurveyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra(StringDecryptor.decryptString(new byte[]{}, 197));
        Logger.logDebug(TAG, "open " + url);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }
}
