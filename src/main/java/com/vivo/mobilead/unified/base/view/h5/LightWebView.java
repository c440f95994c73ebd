/*
 * Transparent CommonWebView, raised above its siblings, that loads an ad model's web URL. loadAd
 * copies the ad's cookie setting and installs an AdWebViewClient that also reports load errors. A
 * JavaScript bridge is registered only once a non-null components listener is supplied.
 */
package com.vivo.mobilead.unified.base.view.h5;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.LightJsBridge;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.web.AdWebViewClient;

public class LightWebView extends CommonWebView implements S9View {

    private String bridgeName = StringDecoder.decodeString(new byte[]{101}, 87);

    private AdModel adModel;

    private String tagText = StringDecryptor.decryptString(new byte[]{}, 255);
    private String titleText = StringDecryptor.decryptString(new byte[]{}, 40);

    private LightComponentsListener lightListener;

    public LightWebView(Context context) {
        super(context, false);
        initView();
    }

    /**
     * A null listener is stored but registers nothing, so a bridge added earlier stays in place. A
     * second non-null listener injects a new bridge under the same decoded name, replacing the
     * earlier one.
     */
    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.lightListener = lightComponentsListener;
        if (lightComponentsListener != null) {
            addJavascriptInterface(new LightJsBridge(getContext(), this, lightListener), StringDecryptor.decryptString(new byte[]{}, 254));
        }
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        this.bringToFront();
    }

    /**
     * The model is stored before the null check, so a null argument clears the previous model and
     * returns without loading anything.
     */
    public void loadAd(final AdModel adModel, final String pageTag) {
        this.adModel = adModel;
        if (adModel == null) {
            return;
        }
        final AdInfo adInfo = adModel.getAdInfo();
        if (adInfo != null){
            // Set only when AdInfo exists. Otherwise the inherited cookie flag keeps its earlier
            // value.
            isCookieAccess = adInfo.isCookieEnabled();
        }

        AdWebViewClient webViewClient = new AdWebViewClient(getContext(), this, this, adModel.getWebUrl(), false, adModel) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Reads the field, not the captured parameter. For example, after loadAd(A) and
                // then loadAd(B), an error reaching A's client is reported with B.
                ReportUtils.reportLoadError(LightWebView.this.adModel, pageTag, 1);

            }
        };
        setWebViewClient(webViewClient);
        loadUrl(adModel.getWebUrl());
    }
}
