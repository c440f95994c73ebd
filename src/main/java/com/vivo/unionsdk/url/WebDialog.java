/*
 * Shows a web page full-screen inside the host activity and gives pages on allowed hosts a
 * JavaScript bridge for reporting login, payment, cookie and process-control events back to the
 * SDK. onCreate builds the views, configures the WebView, reads the action type and start URL from
 * params, and calls loadUrl, which attaches the bridge only when isAllowedUrl accepts the URL. The
 * WebViewClient rewrites targetUrl as pages start and as links are followed, and each bridge
 * method except close checks that field again before acting. onDestroy calls dispatchPendingAction
 * to settle a login or payment the page never reported, then tears the WebView down.
 */
package com.vivo.unionsdk.url;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.PluginManager;
import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.sdkplugin.data.ReportRegistry;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.MideDexManager;
import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class WebDialog extends BaseDialog {

    /**
     * The URL passed to loadUrl after the extra parameter is appended. onVivoAccountLogout reuses
     * it to apply the common cookies again.
     */
    private String currentUrl;
    private WebView webView;
    private TextView tipView;
    private ProgressBar progressBar;
    /**
     * Set when clearHistory is called with a nonzero argument. doUpdateVisitedHistory clears it,
     * so it triggers at most one deferred history clear.
     */
    private boolean clearHistoryPending;
    /**
     * Set once the page reports a login, so dispatchPendingAction does not send a second login
     * result when the dialog is destroyed.
     */
    private boolean resultSent;
    /**
     * Volatile because the UI-thread client callbacks write it, while bridge methods read it on
     * the WebView's JavaScript thread.
     */
    private volatile String targetUrl;
    /**
     * Stays -1 unless setActionType parses a param. 0 selects login handling and 1 selects payment
     * handling in dispatchPendingAction; any other value does nothing there.
     */
    private int actionType = -1;
    private boolean killOnExit = false;

    /**
     * Methods the page's JavaScript can call. Android runs them off the main thread, so UI work is
     * posted elsewhere. Each guarded method catches Throwable and reports it to StabilityMonitor,
     * so no exception reaches the WebView.
     */
    public class JsBridge {

        @JavascriptInterface
        public String getFingerCode() {
            try {
                // Returns the SdkManager user id only while the current page passes isAllowedUrl.
                // It returns an empty string when the page is not allowed or a call throws.
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return "";
                }
                return SdkManager.getInstance().getUserId();
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
                return "";
            }
        }

        @JavascriptInterface
        public void onPayResult(int i, String str, String str2) {
            try {
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                MideDexManager.getInstance().setPayResult(i, str, str2);
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String str) {
            try {
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                // Set before any parsing, so dispatchPendingAction sends no second login result
                // even if a later step throws.
                WebDialog.this.resultSent = true;
                // The same page-supplied string is parsed twice: once for the cookie to sync and
                // once for the entry stored in AccountManager and ReportRegistry.
                final String cookie = CookieHelper.getCookie(str);
                final ReportEntry reportEntry = CookieHelper.parseTradeInfo(str);
                AccountManager.getInstance().setAccountInfo(reportEntry);
                ReportRegistry.getInstance().register(WebDialog.this.packageName, reportEntry, null);
                // Notifying listeners, restoring the session and closing the dialog all touch
                // UI-bound objects, so they are posted to the main thread.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override // com.vivo.unionsdk.utils.SafetyTask
                    public void doTask() {
                        AccountManager.getInstance().notifyLoginResult(0, reportEntry, -1);
                        MideDexManager.getInstance().restoreSession(str);
                        WebDialog.this.close();
                    }
                });
                // Cookie syncing is moved to a worker thread so it blocks neither the JavaScript
                // thread nor the UI.
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override // com.vivo.unionsdk.utils.SafetyTask
                    public void doTask() {
                        CookieSyncManager.getInstance(WebDialog.this.activity).syncCookie(reportEntry, cookie);
                    }
                });
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void close() {
            // Unlike the other bridge methods, this one does not check targetUrl.
            WebDialog.this.close();
        }

        @JavascriptInterface
        public void restartPay(String str, String str2) {
            try {
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                // Both arguments are only logged. The pay page is reopened through MideDexManager
                // with this dialog's activity.
                LOG.d(StringDecoder.decode(new byte[]{}, 155),
                        StringDecryptor.decode(new byte[]{}, 106) + str + StringDecoder.decode(new byte[]{}, 102) + str2);
                MideDexManager.getInstance().reopenPayPage(WebDialog.this.activity);
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int i) {
            try {
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                // An argument of 0 clears history right away. The call is posted to the WebView
                // because the bridge runs off its thread. Any other value defers the clear to the
                // next doUpdateVisitedHistory, which happens after the next navigation is
                // recorded.
                if (i == 0) {
                    if (WebDialog.this.webView != null) {
                        WebDialog.this.webView.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                WebDialog.this.webView.clearHistory();
                            }
                        });
                    }
                } else {
                    // Cleared on the next history update
                    WebDialog.this.clearHistoryPending = true;
                }
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int i) {
            try {
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                // Only an argument of 1 acts: cookies are cleared, and then the common cookies for
                // currentUrl are set again. The webView null check skips the second step after
                // onDestroy.
                if (i == 1) {
                    clearAllCookie();
                    if (WebDialog.this.webView != null) {
                        CookieHelper.setCommonCookies(WebDialog.this.activity, WebDialog.this.currentUrl);
                    }
                }
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                // Ends the whole host process, not just this dialog.
                Helpers.killCurrentProcess();
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String str) {
            try {
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                // Hands the page-supplied string straight to CookieHelper, which stores it as
                // cookie parameters.
                CookieHelper.syncCookieParams(WebDialog.this.activity, str);
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecoder.decode(new byte[]{}, 197), StringDecryptor.decode(new byte[]{}, 173));
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(final String str, boolean z) {
            // The log call runs before the URL check, so it fires even for pages that are not
            // allowed.
            LOG.i(StringDecryptor.decode(new byte[]{}, 55), StringDecryptor.decode(new byte[]{}, 130));
            try {
                if (!WebDialog.this.isAllowedUrl(WebDialog.this.targetUrl)) {
                    return;
                }
                // The application context is passed instead of the activity, so the receiver does
                // not hold on to this dialog's activity.
                PluginManager.getInstance().dispatchAntiAddiction(WebDialog.this.activity.getApplicationContext(), str, z);
            } catch (Throwable th) {
                StabilityMonitor.getInstance().reportException(th, true);
            }
        }
    }

    /**
     * The map becomes params, which onCreate reads for the action type, start URL and kill-on-exit
     * flag.
     */
    public WebDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    private void initViews() {
        // ADJUST_RESIZE shrinks the page when the soft keyboard opens, so focused inputs stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Children are stacked in the order they are added: the WebView at the bottom, the
        // full-size error tip above it, and the progress strip on top.
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        relativeLayout.addView(this.webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.tipView = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(this.tipView, layoutParams);
        this.tipView.setText(StringDecoder.decode(new byte[]{}, 112));
        this.tipView.setBackgroundColor(Color.WHITE);
        this.tipView.setGravity(Gravity.CENTER);
        this.tipView.setVisibility(View.GONE);
        // The tip has no click handling, so its touches pass through to the WebView, where this
        // listener sees them.
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap on the error tip hides it and reloads the page
                if (WebDialog.this.tipView.getVisibility() == View.VISIBLE) {
                    // Only ACTION_UP hides the tip and reloads the page. Returning true for every
                    // event while the tip shows keeps the page underneath from scrolling or
                    // reacting.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        WebDialog.this.tipView.setVisibility(View.GONE);
                        if (WebDialog.this.webView != null) {
                            WebDialog.this.webView.reload();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // The horizontal style makes onProgressChanged's 0 to 100 values draw as a 2dp bar across
        // the top.
        ProgressBar progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar = progressBar;
        relativeLayout.addView(progressBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.activity, 2.0f)));
        // The layout replaces the activity's whole content view, so this dialog takes over its
        // activity.
        this.activity.setContentView(relativeLayout);
    }

    // Reports the result that was not delivered before the page closed
    private void dispatchPendingAction() {
        // Example: actionType 0 with no login reported sends result 1 with a null entry, where a
        // reported login sends 0. actionType 1 with MideDexManager still paying finishes the
        // payment. Every other case does nothing.
        int i = this.actionType;
        if (i == 0) {
            if (this.resultSent) {
                return;
            }
            AccountManager.getInstance().notifyLoginResult(1, null, -1);
        } else if (i != 1 || !MideDexManager.getInstance().isPaying()) {
        } else {
            MideDexManager.getInstance().finishPay(this.activity);
        }
    }

    private void initWebSettings() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The cache mode is set twice. The later LOAD_NO_CACHE call is the one that takes effect.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 144));
        settings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // Three named interfaces are removed before loadUrl adds any, so only interfaces this
        // class adds later stay on the page.
        this.webView.removeJavascriptInterface(StringDecryptor.decode(new byte[]{}, 222));
        this.webView.removeJavascriptInterface(StringDecryptor.decode(new byte[]{}, 243));
        this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 75));
        this.webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Recording each starting URL, redirects included, makes the bridge checks follow
                // whatever page is actually loading.
                WebDialog.this.targetUrl = url;
                WebDialog.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LOG.d(StringDecoder.decode(new byte[]{}, 83), StringDecryptor.decode(new byte[]{}, 141) + url);
                WebDialog.this.progressBar.setVisibility(View.GONE);
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only main-frame failures show the tip. A failed image or script leaves the page
                // as it is. A fixed URL is loaded first, and the tip is shown over it.
                if (webResourceRequest.isForMainFrame()) {
                    webView.loadUrl(StringDecryptor.decode(new byte[]{}, 82));
                    WebDialog.this.tipView.setVisibility(View.VISIBLE);
                }
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
                // There are three cases. Non-network schemes are sent to another app through an
                // Intent, and the WebView does not load them. Network URLs that fail
                // UrlHostChecker are left for the WebView to load, after targetUrl is updated so
                // bridge checks apply to them. Trusted URLs are loaded by this code and return
                // true.
                if (requestUrl == null) {
                    return false;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 77), StringDecryptor.decode(new byte[]{}, 33) + requestUrl);
                if (!URLUtil.isNetworkUrl(requestUrl)) {
                    try {
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 187), Uri.parse(requestUrl));
                        WebDialog.this.activity.startActivity(intent);
                    } catch (Exception e) {
                        LOG.d(StringDecryptor.decode(new byte[]{}, 60), e.getMessage());
                    }
                    return true;
                } else if (!UrlHostChecker.isTrustedUrl(requestUrl)) {
                    LOG.e(StringDecryptor.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 140));
                    WebDialog.this.targetUrl = requestUrl;
                    return false;
                } else {
                    WebDialog.this.targetUrl = requestUrl;
                    String url = webView.getUrl();
                    LOG.d(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 143) + url);
                    // An empty current URL means no page is shown yet, so there is no value for
                    // the extra header and the plain load is used.
                    if (TextUtils.isEmpty(url)) {
                        webView.loadUrl(requestUrl);
                    } else {
                        // The header value is the current page URL after UrlHelpers.getPureUrl. If
                        // building it throws, the request loads without the header.
                        HashMap hashMap = new HashMap();
                        try {
                            String pureUrl = UrlHelpers.getPureUrl(webView.getUrl());
                            hashMap.put(StringDecoder.decode(new byte[]{}, 24), pureUrl);
                            webView.loadUrl(requestUrl, hashMap);
                        } catch (Exception e2) {
                            LOG.d(StringDecryptor.decode(new byte[]{}, 59), StringDecryptor.decode(new byte[]{}, 202), e2);
                            webView.loadUrl(requestUrl);
                            return true;
                        }
                    }
                    return true;
                }
            }

            @Override // android.webkit.WebViewClient
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                // One-shot: the flag is reset before clearing, so later history updates leave the
                // history alone.
                if (!WebDialog.this.clearHistoryPending || WebDialog.this.webView == null) {
                    return;
                }
                WebDialog.this.clearHistoryPending = false;
                WebDialog.this.webView.clearHistory();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                WebDialog.this.progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }
        });
        this.webView.setDownloadListener(new DownloadListener() {
            @Override // android.webkit.DownloadListener
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads open in the external browser. If the download URL is the page being
                // shown, the WebView steps back so it does not stay on that entry.
                Helpers.openByBrowser(WebDialog.this.activity, url);
                if (!TextUtils.equals(url, WebDialog.this.webView.getUrl())) {
                    return;
                }
                WebDialog.this.webView.goBack();
            }
        });
    }

    // Only network URLs without user info on the listed host suffixes may use the JS bridge
    private boolean isAllowedUrl(String url) {
        // Empty and non-network URLs return false. A URL carrying user info, such as one with a
        // name before an @ sign in front of the host, is refused before the host is read. After
        // that, a host containing the blocked substring is refused, and anything else passes only
        // if it ends with one of the two listed suffixes.
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            String[] strArr = {StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 231)};
            Uri parse = Uri.parse(url);
            if (parse.getUserInfo() != null) {
                return false;
            }
            String host = parse.getHost();
            LOG.d(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 120) + host);
            if (host.contains(StringDecoder.decode(new byte[]{}, 123))) {
                return false;
            }
            for (int i = 0; i < 2; i++) {
                if (host.endsWith(strArr[i])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void setActionType(String value) {
        try {
            // An empty value leaves actionType at -1. "1" becomes 1. A non-numeric value throws
            // NumberFormatException, which is logged and leaves the previous value unchanged.
            if (!TextUtils.isEmpty(value)) {
                this.actionType = Integer.valueOf(value).intValue();
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 181), e.toString());
        }
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL that fails isAllowedUrl loads with a named interface removed first and without the
        // parameter or cookies. targetUrl is not set here; onPageStarted sets it once loading
        // begins.
        if (!isAllowedUrl(url)) {
            WebView webView = this.webView;
            if (webView == null) {
                return;
            }
            webView.removeJavascriptInterface(StringDecryptor.decode(new byte[]{}, 217));
            webView.loadUrl(url);
            return;
        }
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }
        // The bridge is attached before loading, the extra parameter is appended, and the common
        // cookies are set for the final URL, so the first request carries them.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 214));
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecryptor.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 214));
        this.currentUrl = UrlHelpers.appendParams(url, hashMap);
        CookieHelper.setCommonCookies(this.activity, this.currentUrl);
        // targetUrl is set before loading so bridge calls made before onPageStarted see an allowed
        // URL.
        this.targetUrl = this.currentUrl;
        this.webView.loadUrl(this.currentUrl);
    }

    @Override // com.vivo.unionsdk.ui.BaseDialog
    public void onCreate() {
        // Order matters here: the WebView must exist before its settings, and the clients must be
        // set before the first loadUrl. The action type is read before loading so later callbacks
        // see it.
        super.onCreate();
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        initWebSettings();
        setActionType(this.params.get(StringDecryptor.decode(new byte[]{}, 219)));
        loadUrl(this.params.get(StringDecryptor.decode(new byte[]{}, 98)));
        // killOnExit changes only when the first param is non-empty. parseBoolean returns true
        // only for "true", ignoring case, so any other value sets it to false.
        if (!TextUtils.isEmpty(this.params.get(StringDecryptor.decode(new byte[]{}, 88)))) {
            this.killOnExit = Boolean.parseBoolean(this.params.get(StringDecoder.decode(new byte[]{}, 124)));
        }
    }

    @Override // com.vivo.unionsdk.ui.BaseDialog
    public boolean onBackPressed() {
        WebView webView = this.webView;
        // Back steps through the page history first. Only when there is no history left does it
        // optionally kill the process and then defer to BaseDialog.
        if (webView == null || !webView.canGoBack()) {
            if (this.killOnExit) {
                Helpers.killCurrentProcess();
            }
            return super.onBackPressed();
        }
        this.webView.goBack();
        return true;
    }

    @Override // com.vivo.unionsdk.ui.BaseDialog
    public void onDestroy() {
        // Pending results are dispatched before teardown, while actionType and the payment state
        // are still in place.
        dispatchPendingAction();
        WebView webView = this.webView;
        if (webView != null) {
            webView.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override // com.vivo.unionsdk.ui.BaseDialog
    public void enforcePortrait() {
        try {
            // The orientation is requested only when it differs, and any exception is logged
            // instead of passed to the caller.
            if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 213), StringDecryptor.decode(new byte[]{}, 242) + e.getMessage());
        }
    }

    @Override // com.vivo.unionsdk.ui.BaseDialog
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 9527 && iArr.length > 0) {
            int grantResult = iArr[0];
        }
    }
}
