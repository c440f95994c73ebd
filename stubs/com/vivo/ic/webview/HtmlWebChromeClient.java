// Stand-in for the vivo "ic" web view library's HtmlWebChromeClient (not on a public registry):
// the plain android.webkit.WebChromeClient.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {

    public HtmlWebChromeClient(Context context) {
    }
}
