package com.rncicc;

import app.text.decrypt.StringDecryptor;

import com.webview.WebViewActivity;

/**
 * The survey page: a web view showing the address that {@code NavigationService} hands in.
 */
public class SurveyActivity extends WebViewActivity {

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra(StringDecryptor.decryptString(new byte[]{}, 197));
    }
}
