/*
 * Web view on CommonWebView that implements S5View and adds no behaviour. The isNeedUserAgent flag
 * is passed straight to the parent constructor, which decides what it does.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecoder;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class PlainWebView extends CommonWebView implements S5View {
    private String lightnessTxtTag = StringDecoder.decode(new byte[]{67}, 113);
    private String truncatedKillSubscriberTag = StringDecoder.decode(new byte[]{-42}, 226);
    private String bisectorPairedFragmentTag = StringDecoder.decode(new byte[]{78}, 123);

    public PlainWebView(Context context, boolean isNeedUserAgent) {
        super(context, isNeedUserAgent);
    }
}
