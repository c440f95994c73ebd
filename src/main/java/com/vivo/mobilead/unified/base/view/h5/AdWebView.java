/*
 * Shows an ad's HTML page in a web view and connects that page to native ad handling. loadAd
 * stores the ad data and calls setupWebView, which picks the JavaScript interfaces and clients. It
 * then loads either the interactive URL or the H5 URL. In interactive mode, pause, resume, mute
 * and focus changes reach the page as script strings passed to loadUrl, and refreshTask sends a
 * tick every second. In smartH5 mode, JsBridge and the preloader are exposed, and a placeholder
 * page loads before the real page. Download clicks from the page go through DownloadHelper or
 * handleDownloadClick and end in reportAction.
 */
package com.vivo.mobilead.unified.base.view.h5;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ClickConfig;
import com.vivo.ad.model.DeepLinkInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.net.UrlParams;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.view.js.AdJsCallback;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppInstallChecker;
import com.vivo.mobilead.util.ClickResult;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.util.EventLogger;
import com.vivo.mobilead.util.JsScriptBuilder;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.ActivityClickListener;
import com.vivo.mobilead.util.broadcast.BroadcastMessage;
import com.vivo.mobilead.util.broadcast.ClickHelper;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the web view and as a layout component: the IView methods near the end forward to
 * the standard View measure and layout calls.
 */
public class AdWebView extends CommonWebView implements IView, S5View {
    private Context context;
    /**
     * Picks interactive mode. setupWebView and loadAd read this flag, and setMute, pause, resume
     * and notifyFocusChanged do nothing while it is false, so it must be set before loadAd.
     */
    private boolean interactive = false;
    /**
     * When this is false and interactive is also false, loadAd returns right after setupWebView
     * without loading any page, and setPreloadFlag and loadPlaceholder do nothing.
     */
    private boolean smartH5 = true;
    /**
     * Starts from the view's visibility at construction; after that focusListener overwrites it
     * with window focus, so isViewable needs both visibility and focus.
     */
    private boolean visible = getVisibility() == View.VISIBLE;

    private AdModel adModel;
    private BackUrlInfo backUrlInfo;
    private String pageSource;
    private int adPosition;

    /**
     * Passed to DownloadHelper.handle on both stream download paths; it stays 1 unless setFrom is
     * called.
     */
    private int from = 1;

    private String decodedText = StringDecoder.decode(new byte[]{}, 98);
    private String decodedLabel = StringDecryptor.decode(new byte[]{}, 176);
    private String decodedTag = StringDecryptor.decode(new byte[]{}, 174);

    /**
     * Exposed to the page in smartH5 mode only; setPreloadFlag writes its flag, which the page can
     * then read through the interface.
     */
    private Preloader preloader = new Preloader();

    private WebCallback webCallback;

    /**
     * destroy sets this to null, so the null checks below stop any later handler work once the
     * view is destroyed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // Ticks the callback once per second until the handler's callbacks are cleared
    private SafeRunnable refreshTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTick();
            }
            // After destroy the handler is null, so a tick already running when destroy happens
            // does not post another one.
            if (mainHandler != null) {
                mainHandler.postDelayed(refreshTask, 1000);
            }
        }
    };
    /**
     * ClickHelper registers this on each stream download click. Messages are forwarded only when
     * the view's context is an Activity; otherwise they are dropped.
     */
    private ActivityClickListener clickListener = new ActivityClickListener() {
        @Override
        public void onMessage(final BroadcastMessage msg) {
            Context context = getContext();
            if (context instanceof Activity) {
                ClickHelper.handleMessage(msg, adModel, (Activity) context);
            }
        }
    };
    /**
     * Shared by both JsBridge download methods, handleDownloadClick and reportAction. Each stream
     * click resets it to -1, and reportAction copies it into the click data as the click result.
     */
    private int downloadResult;
    private int clickArea;
    /**
     * Exposed to the page only in interactive mode, through setupWebView.
     */
    private AdJsCallback jsCallback = new AdJsCallback() {
        @JavascriptInterface
        public void downloadApp() {
            // Install state is read before the download starts, so the callback receives the state
            // as it was at the moment of the click.
            boolean isAppInstalled = AppInstallChecker.isInstalled(adModel);
            AdClickData clickData = new AdClickData()
                    .setClickFlag(false)
                    .setPageSource(pageSource)
                    .setAdId(adModel.getAdId())
                    .setBackUrlInfo(backUrlInfo)
                    .setClickArea(clickArea)
                    .setAdPosition(adPosition)
                    .setView(AdWebView.this);
            // This local variable hides the field of the same name, so this result goes only to
            // webCallback and does not change the value reportAction reads.
            int downloadResult = DownloadHelper.download(AdWebView.this.getContext(), adModel, clickData);
            if (webCallback != null) {
                webCallback.onDownloadClick(downloadResult, isAppInstalled, RequestConfig.AdPositionType.H5);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            return (AdWebView.this.getVisibility() == View.VISIBLE) && visible;
        }

        @JavascriptInterface
        public void reportAdEvent(String eventId, String params) {
            ReportUtils.reportJsEvent(adModel, eventId, params);
        }
    };

    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean isInFocus) {
            visible = isInFocus;
        }
    };

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver treeObserver = getViewTreeObserver();
        if (treeObserver != null) {
            treeObserver.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusListener();
    }

    private void removeFocusListener() {
        ViewTreeObserver treeObserver = getViewTreeObserver();
        if (treeObserver != null) {
            treeObserver.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setInteract(boolean interact) {
        this.interactive = interact;
    }

    /**
     * Builds a two-entry JSON object whose second value is isMute, wraps it in script text, and
     * hands the result to loadUrl so the page runs it. Nothing is sent outside interactive mode.
     */
    public void setMute(boolean isMute) {
        if (interactive) {
            //设置静音对象
            JSONObject muteObj = new JSONObject();
            try {
                muteObj.put(StringDecoder.decode(new byte[]{}, 107), StringDecryptor.decode(new byte[]{}, 195));
                muteObj.put(StringDecoder.decode(new byte[]{}, 197), isMute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String muteJsonStr = muteObj.toString();

            String script = StringDecoder.decode(new byte[]{}, 104) + muteJsonStr + StringDecryptor.decode(new byte[]{}, 153);
            loadUrl(script);
        }
    }

    /**
     * Clears every pending tick on the main handler and then tells the page it lost focus. After
     * destroy only the focus message is sent.
     */
    public void pause() {
        if (interactive) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            notifyFocusChanged(false);
        }
    }

    /**
     * Removing callbacks before posting stops repeated resume calls from starting parallel tick
     * chains; the first tick arrives after 1000 ms.
     */
    public void resume() {
        if (interactive) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(refreshTask, 1000);
            }
            notifyFocusChanged(true);
        }
    }

    /**
     * Sends a JSON focus message to the page as script text through loadUrl, following the same
     * pattern as setMute; the boolean goes in as the second entry.
     */
    public void notifyFocusChanged(boolean isInFocus) {
        if (interactive) {
            JSONObject focusObj = new JSONObject();
            try {
                focusObj.put(StringDecryptor.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 142));
                focusObj.put(StringDecryptor.decode(new byte[]{}, 54), isInFocus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String focusJsonStr = focusObj.toString();

            String script = StringDecryptor.decode(new byte[]{}, 19) + focusJsonStr + StringDecoder.decode(new byte[]{}, 131);
            loadUrl(script);
        }
    }

    /**
     * Does nothing when no ad is loaded. The event report fills all eight coordinate slots with
     * -999. The click data then gets -999 for down and up positions, the current downloadResult,
     * and click area 1 no matter what the clickArea field holds.
     */
    private void reportAction(AdClickData clickData, String clickPosId) {
        if (adModel == null) {
            return;
        }

        AdReporter.reportEvent(adModel,
                RequestConfig.ReportEventType.CLICK,
                -999,
                -999,
                -999,
                -999,
                -999,
                -999,
                -999,
                -999,
                pageSource,
                clickData.clickTag);

        clickData.setDownX(-999)
                .setDownY(-999)
                .setUpX(-999)
                .setUpY(-999)
                .setClickResult(downloadResult)
                .setPageSource(pageSource)
                .setAdId(adModel.getAdId())
                .setClickArea(1);

        ReportUtils.reportClick(adModel,
                AdUtils.getClickInfo(context, adModel),
                clickData,
                String.valueOf(BaseParser.AdSceneType.DEFAULT),
                false,
                clickPosId);
    }

    /**
     * Stores the ad context that every later click, report and download uses, then calls
     * setupWebView before any URL loads so the interfaces and clients are in place.
     */
    public void loadAd(AdModel adModel, String pageSource, BackUrlInfo backUrlInfo, int clickArea, int adPosition) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.pageSource = pageSource;
        this.adPosition = adPosition;
        this.clickArea = clickArea;

        setupWebView(getContext(), adModel);

        if (interactive) {
            // In interactive mode, the interact URL loads, then pause stops ticks and sends focus
            // false, and setMute(false) unmutes. With no interact URL nothing loads, and the
            // method still returns without touching the H5 URL.
            if (adModel.getInteractInfo() != null && !TextUtils.isEmpty(adModel.getInteractInfo().getUrl())) {
                loadUrl(adModel.getInteractInfo().getUrl());
                pause();
                setMute(false);
            }
            return;
        } else if (!smartH5) {
            return;
        }

        String h5Url = adModel.getH5Url();
        if (!TextUtils.isEmpty(h5Url)) {
            HashMap<String, String> macros = new HashMap<>();
            // Screen orientation 1 selects one macro key/value pair and any other orientation
            // selects the other pair; UrlParams.fillParams then writes that pair into h5Url.
            if (DensityUtils.getScreenOrientation(context) == 1) {
                macros.put(StringDecryptor.decode(new byte[]{}, 165), StringDecryptor.decode(new byte[]{}, 131));
            } else {
                macros.put(StringDecoder.decode(new byte[]{}, 79), StringDecryptor.decode(new byte[]{}, 190));
            }

            h5Url = UrlParams.fillParams(h5Url, macros);
        }

        if (!TextUtils.isEmpty(h5Url)) {
            // Order matters: the preload flag is set to 1 and the placeholder loads before the
            // real H5 URL. An empty H5 URL loads nothing at all.
            setPreloadFlag(1);
            loadPlaceholder();
            loadUrl(h5Url);
        }
    }

    /**
     * Forwards the flag to the preloader, which the page reads; ignored when smartH5 is false.
     */
    public void setPreloadFlag(int flag) {
        if (!smartH5) {
            return;
        }
        preloader.setFlag(flag);
    }

    public void loadPlaceholder() {
        if (!smartH5) {
            return;
        }
        // The placeholder is a fixed URL string that needs no ad data.
        String toLoadUrl = StringDecoder.decode(new byte[]{}, 84);
        loadUrl(toLoadUrl);
    }

    /** Loads the shown page again, so that it reads the preload flag set for its showing. */
    public void startLoad() {
        reload();
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Runs on every loadAd, so each call adds the interfaces again and replaces the chrome client,
     * download listener and web view client. Interfaces are added only for interactive or smartH5
     * mode; with neither mode, none are added.
     */
    private void setupWebView(Context context, final AdModel adModel) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Applies only from API 11 up to, but not including, API 19, where three named JavaScript
        // interfaces are removed first.
        if (sdkInt >= Build.VERSION_CODES.HONEYCOMB && sdkInt < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(StringDecryptor.decode(new byte[]{}, 136));
            removeJavascriptInterface(StringDecryptor.decode(new byte[]{}, 89));
            removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 172));
        }
        // Defaults to 1 when the ad has no web config; JsBridge passes this value to
        // JsActionChecker.isAllowed before any download action.
        int actionType = 1;
        if (adModel != null && adModel.getWebConfig() != null) {
            actionType = adModel.getWebConfig().getJsActionType();
        }
        if (interactive) {
            addJavascriptInterface(jsCallback, StringDecoder.decode(new byte[]{}, 22));
        } else if (smartH5) {
            addJavascriptInterface(new JsBridge(this, actionType), StringDecoder.decode(new byte[]{}, 176));
            addJavascriptInterface(preloader, StringDecryptor.decode(new byte[]{}, 147));
        }

        setWebChromeClient(new HtmlWebChromeClient(context));

        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Reports 0 when isClick() returns true and 1 otherwise, together with the ad and
                // page source.
                ReportUtils.reportDownloadStart(adModel, pageSource, isClick() ? 0 : 1);
            }

        });

        AdWebViewClient webViewClient = new AdWebViewClient(context, this, this, false, false, adModel) {

            // Runs the base client's handling first, then tells webCallback which URL finished.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Once the page becomes visible in smartH5 mode, runs the script that
                // JsScriptBuilder builds from the web config's script name and arguments. The
                // result is ignored, and the base method is not called.
                if (smartH5 && adModel != null && adModel.getWebConfig() != null) {
                    String commitScript = JsScriptBuilder.build(context,
                            adModel.getWebConfig().getScriptName(),
                            adModel.getWebConfig().getScriptArgs());
                    view.evaluateJavascript(commitScript, null);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Both the general load error and the SSL error reach webCallback as the same
                // onPageError call, after the base client has handled them.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onPageError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onPageError();
                }
            }
        };
        setWebViewClient(webViewClient);
    }

    /**
     * Exposed to the page in smartH5 mode. It holds the web view and action type so every download
     * method can check JsActionChecker.isAllowed first.
     */
    public final class JsBridge {
        private CommonWebView webView;
        private int actionType;

        public JsBridge(CommonWebView webView, int actionType) {
            this.webView = webView;
            this.actionType = actionType;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            // Any exception while building the button text is logged as a warning and turns into
            // an empty string, so the page never receives an exception.
            try {
                return AdUtils.getButtonText(context, adModel);
            } catch (Exception e) {
                final String msg = StringDecoder.decode(new byte[]{}, 154) + e.getMessage();
                VOpenLog.w(StringDecoder.decode(new byte[]{}, 99), msg);
                return "";
            }
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            // A blocked action returns before the listener registration or any change to
            // downloadResult.
            if (!JsActionChecker.isAllowed(actionType, webView)) {
                return;
            }
            ClickHelper.register(adModel, clickListener);
            downloadResult = -1;
            // This overload checks install state natively, and it reports button type 2 below.
            boolean isAppInstalled = AppInstallChecker.isInstalled(adModel);
            AdClickData clickData = new AdClickData()
                    .setPageSource(pageSource)
                    .setAdPosition(adPosition)
                    .setClickArea(clickArea)
                    .setView(AdWebView.this);
            // When DownloadHelper can handle the ad, its result is used directly. Otherwise
            // handleDownloadClick tries the click config or a deep link, and if neither applies it
            // returns the -1 set above.
            if (DownloadHelper.canHandle(adModel)) {
                downloadResult = DownloadHelper.handle(context, adModel, from, clickData);
            } else {
                clickData.setAppInstalled(isAppInstalled);
                downloadResult = handleDownloadClick(clickData);
            }
            clickData.setClickResult(downloadResult)
                    .setTriggerType(-1)
                    .setButtonType(2)
                    .setPositionType(RequestConfig.AdPositionType.H5);
            // Reports the click with its result, trigger type -1 and H5 position type, plus a
            // fixed click position id for this overload.
            reportAction(clickData, StringDecoder.decode(new byte[]{}, 178));
        }

        @JavascriptInterface
        public void streamDownloadApp(int buttonType, boolean appInstalled) {
            if (!JsActionChecker.isAllowed(actionType, webView)) {
                return;
            }
            ClickHelper.register(adModel, clickListener);
            downloadResult = -1;
            AdClickData clickData = new AdClickData()
                    .setPageSource(pageSource)
                    .setAdPosition(adPosition)
                    .setClickArea(clickArea)
                    .setView(AdWebView.this);
            if (DownloadHelper.canHandle(adModel)) {
                downloadResult = DownloadHelper.handle(context, adModel, from, clickData);
            } else {
                clickData.setAppInstalled(appInstalled);
                downloadResult = handleDownloadClick(clickData);
            }
            clickData.setClickResult(downloadResult)
                    .setPositionType(RequestConfig.AdPositionType.H5)
                    .setTriggerType(-1)
                    .setButtonType(buttonType);
            // Uses a different fixed click position id, so reports can tell the two overloads
            // apart.
            reportAction(clickData, StringDecryptor.decode(new byte[]{}, 115));
        }

    }

    // Returns 1 (app opened) or 2 (page opened) when the click config of type 1 or a deep link applies, otherwise -1
    private int handleDownloadClick(AdClickData clickData) {
        DeepLinkInfo deepLinkInfo = adModel.getDeepLink();
        ClickConfig clickConfig = adModel.getClickConfig();
        String adId = adModel.getAdId();
        // Sets page source and click area on the caller's click data before either branch uses it
        // for dispatchClick.
        clickData.setPageSource(pageSource)
                .setClickArea(clickArea);
        // A type 1 click config takes priority over any deep link. If openApp succeeds, success is
        // reported. If it fails, the click is dispatched and the failure's error code and message
        // are reported.
        if (clickConfig != null && 1 == clickConfig.getType()) {
            ClickResult ret = AdClickUtil.openApp(context, adModel, backUrlInfo, clickArea);
            if (ret.success) {
                ReportUtils.reportDeepLinkResult(adModel, 0, 0, "",
                        pageSource, -1, -1, adId);
                return 1;
            }
            AdClickUtil.dispatchClick(getContext(), adModel, clickData);
            ReportUtils.reportDeepLinkResult(adModel, 1, ret.errorCode, ret.errorMessage
                    , pageSource, -1, -1, adId);
            return 2;
        }
        // The deep-link branch writes the field itself, so the field and the return value stay the
        // same. Without a deep link, the field is returned exactly as the caller left it.
        if (deepLinkInfo != null) {
            if (AdClickUtil.canOpenDeepLink(getContext(), deepLinkInfo.getUrl())) {
                // The event is logged before the deep link opens, with the click area as its
                // value.
                EventLogger.logEvent(adModel, StringDecoder.decode(new byte[]{}, 142), String.valueOf(clickArea));
                AdClickUtil.openDeepLink(getContext(), deepLinkInfo.getUrl(), adModel, pageSource,
                        String.valueOf(adPosition), String.valueOf(clickArea));
                downloadResult = 1;
            } else {
                AdClickUtil.dispatchClick(getContext(), adModel, clickData);
                downloadResult = 2;
            }
        }
        return downloadResult;
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void destroy() {
        removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 47));
        removeJavascriptInterface(StringDecryptor.decode(new byte[]{}, 99));
        removeJavascriptInterface(StringDecryptor.decode(new byte[]{}, 52));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        removeFocusListener();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }
}
