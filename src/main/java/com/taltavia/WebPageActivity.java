/*
 * Shows a full-screen WebView page that either renders HTML read from packaged entries or loads a
 * URL passed in the launching Intent, and reports outcomes to its caller through setResult.
 * onCreate configures the settings and picks the content source. Only when no packaged HTML was
 * found does it install PageClient, ChromeClient, DownloadHandler and JsBridge. The clients share
 * the activity's loadingView, errorPanel and loadState fields: a load error sets loadState to 1
 * and shows the error panel, and a tap on the title bar resets it to 0 and reloads. File picks
 * flow from onShowFileChooser through openFileChooser to onActivityResult, which hands the chosen
 * Uri to the stored callback.
 */
package com.taltavia;

import app.asset.crypto.AssetLoader;
import app.asset.crypto.ConfigStore;
import app.asset.crypto.Logger;
import app.asset.crypto.StringCodec;
import app.download.worker.DownloadTaskManager;
import app.model2.ItemInfo;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.emhct.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class WebPageActivity extends Activity {
    /**
     * Assigned in onCreate; the clients and the title-bar click listener all drive this same view.
     */
    public WebView webView;
    public TextView titleV;
    /**
     * May stay null if the layout lacks the view, so every use checks for null before changing its
     * visibility.
     */
    public View loadingView = null;
    /**
     * onCreate, shouldOverrideUrlLoading, onPageStarted and the title click listener use it
     * without a null check, so the layout must provide it.
     */
    public RelativeLayout errorPanel;
    /**
     * 0 while loading normally, 1 after the legacy onReceivedError; onPageFinished shows the error
     * panel while it is 1, and only the title-bar click sets it back to 0.
     */
    public int loadState = 0;
    /**
     * Latest page progress, 0 to 100, written by ChromeClient.onProgressChanged.
     */
    public int progress;
    /**
     * Set by onShowFileChooser and handed its value, then cleared, in onActivityResult; null means
     * no pick is pending.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Packaged page content; empty means onCreate falls back to the Intent URL and installs the
     * WebView clients.
     */
    public String  html = "";
    /**
     * Wraps the pick intent in a system chooser and starts it with request code 0x9001, the code
     * onActivityResult checks before delivering a result.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, 218));
        i.addCategory(StringDecryptor.decrypt(new byte[]{}, 233));
        i.setType(StringDecoder.decode(new byte[]{}, 55));
        startActivityForResult(Intent.createChooser(i, StringDecryptor.decrypt(new byte[]{}, 36)), 0x9001);
    }
    /**
     * Handles three outcomes. On RESULT_OK it delivers a one-element array, but only for request
     * code 0x9001 with a pending callback. On RESULT_CANCELED it delivers null, which tells the
     * page nothing was picked; this branch does not check the request code. Any other result code
     * returns at once and leaves the callback pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String str =  StringDecoder.decode(new byte[]{}, 223) + requestCode + StringDecoder.decode(new byte[]{}, 116);
        Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 24), str);
        // 处理网页文件选择的回调
        if(resultCode == Activity.RESULT_OK) {
            // Returning here skips the clearing at the end, so a foreign request code leaves a
            // pending callback untouched for the real result.
            if (requestCode != 0x9001 || filePathCallback == null) {
                return;
            }
            // With no returned intent or no data, the page gets an array holding a single null
            // element rather than a null array.
            Uri result = intent == null ? null : intent.getData();
            Uri[] uriArray=new Uri[1];
            uriArray[0]=result;
            filePathCallback.onReceiveValue(uriArray);
        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            if(filePathCallback == null)
                return;
            filePathCallback.onReceiveValue(null);
        }
        else {
            return;
        }
        // Reached only after a value was delivered; the callback is consumed once it has received
        // a value, and a later onShowFileChooser stores a new one.
        filePathCallback = null;
    }
    // 实现js调用安卓系统方法的类
    public final class JsBridge {

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }
        @JavascriptInterface
        public void jumpTo(String jumpTo) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 88), jumpTo);
            setResult(3, intent);
        }
        @JavascriptInterface
        public void giveReward(String reward) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 3), reward);
            setResult(2, intent);
        }

        @JavascriptInterface
        public void openWeb(String url) {
            String action = StringDecoder.decode(new byte[]{}, 251);
            Intent browseIntent;
            try {
                Uri uri = Uri.parse(url);
                browseIntent = new Intent(action, uri);
                startActivity(browseIntent);
            } catch (Exception e) {
            }
        }
    }
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            String  str =  StringDecoder.decode(new byte[]{}, 90) + progress;
            Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 35), str);
            WebPageActivity.this.progress = progress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String  str =  StringDecryptor.decrypt(new byte[]{}, 220) + title;
            Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 202), str);
            Intent intent = getIntent();
            String titlex = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, 137));
            TextView titleView = (TextView) findViewById(R.id.ftu);
            if(titlex == null || titlex.length() == 0)
                titleView.setText(title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String  str =  StringDecoder.decode(new byte[]{}, 107) + message;
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 248), str);

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[]{}, 203);
            String buttonTitle = StringDecryptor.decrypt(new byte[]{}, 254);
            String language = getResources().getConfiguration().locale.getLanguage();
            if(!language.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 127))){
                title = StringDecryptor.decrypt(new byte[]{}, 226);
                buttonTitle = StringDecoder.decode(new byte[]{}, 171);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(buttonTitle, null);
            // Returning true consumes every key, so Back cannot dismiss the dialog; with
            // setCancelable(false), only the positive button closes it.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String str = StringDecryptor.decrypt(new byte[]{}, 60) + keyCode + StringDecryptor.decrypt(new byte[]{}, 81) + event;
                    Logger.logInfo(StringDecryptor.decrypt(new byte[]{}, 117), str);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 88));
            WebPageActivity.this.filePathCallback = filePathCallback;
            WebPageActivity.this.openFileChooser();
            return true;
        }
    }

    public class PageClient extends WebViewClient {
        @Override //告诉WebView在WebView内加载网页
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            String  str =  StringDecryptor.decrypt(new byte[]{}, 226) + url;
            Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 7), str);
            errorPanel.setVisibility(View.GONE);
            boolean  retValue = false;
            if (!url.startsWith(StringDecryptor.decrypt(new byte[]{}, 202)) && !url.startsWith(StringDecryptor.decrypt(new byte[]{}, 48))) {
                try {
                    Uri uri2 = Uri.parse(url);
                    String action = StringDecryptor.decrypt(new byte[]{}, 26);
                    Intent browseIntent = new Intent(action, uri2);
                    startActivity(browseIntent);
                    retValue = true;
                } catch (Exception e) {
                    retValue = false;
                }
            }
            return retValue;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            String  str =  StringDecryptor.decrypt(new byte[]{}, 245) + sslError.getPrimaryError();
            Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 216), str);
            super.onReceivedSslError(webView, handler, sslError);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 99));

            errorPanel.setVisibility(View.GONE);
            if(loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 24));
            if(loadingView != null)
                loadingView.setVisibility(View.GONE);

            if( loadState == 1) {
                if ( errorPanel != null)
                    errorPanel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 242), StringDecryptor.decrypt(new byte[]{}, 98));
            if (webResourceResponse != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String str = StringDecoder.decode(new byte[]{}, 166) + webResourceResponse.getStatusCode();
                    Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 195), str);
                    String str1 = StringDecryptor.decrypt(new byte[]{}, 120) + webResourceResponse.getReasonPhrase();
                    Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 71), str1);
                }
            }
            if (webResourceRequest != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String str3 = StringDecoder.decode(new byte[]{}, 160) + webResourceRequest.getUrl();
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 164), str3);
                }
            }
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (webResourceError != null) {
                String str = StringDecryptor.decrypt(new byte[]{}, 3) + webResourceError.getErrorCode() + StringDecoder.decode(new byte[]{}, 64) + webResourceError.getDescription();
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 251), str);
            }
            if (webResourceRequest != null) {
                String str3 = StringDecoder.decode(new byte[]{}, 143) + webResourceRequest.getUrl();
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 76), str3);
                String str5 = StringDecoder.decode(new byte[]{}, 32) + webResourceRequest.getMethod();
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 140), str5);
                for (Map.Entry entry : webResourceRequest.getRequestHeaders().entrySet()) {
                    String str6 = StringDecryptor.decrypt(new byte[]{}, 37) + entry.getKey() + StringDecoder.decode(new byte[]{}, 73) + entry.getValue();
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 89), str6);
                }
            }
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
           @Override
          public void onReceivedError(WebView webView, int i, String str, String str2) {
                String str3 = StringDecryptor.decrypt(new byte[]{}, 152) + str;
                Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 56), str3);
                String str4 = StringDecryptor.decrypt(new byte[]{}, 143) + str2;
                 Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 63), str4);
                loadState = 1;
                if ( loadingView != null)
                    loadingView.setVisibility(View.GONE);

                if (webView != null) {
                    webView.loadUrl(StringDecoder.decode(new byte[]{}, 84));
                    WebPageActivity.this.webView.loadUrl(StringDecryptor.decrypt(new byte[]{}, 175) + StringDecoder.decode(new byte[]{}, 62));
                }
                if (errorPanel != null)
                    errorPanel.setVisibility(View.VISIBLE);
            }
         }
    /**
     * Keeps at most one confirmation dialog open; downloadDialog is non-null exactly while it is
     * showing, and pendingUrl is the URL it will enqueue.
     */
    public class DownloadHandler implements DownloadListener {
        public Dialog downloadDialog;
        public String pendingUrl;
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            confirmDownload(url);
        }
        /**
         * pendingUrl is replaced on every call, even when a dialog is already open. A second
         * download request while the dialog shows changes the URL that the positive button
         * enqueues, and no second dialog appears.
         */
        public final void confirmDownload(String url) {
            pendingUrl = url;
            if(downloadDialog == null) {
                String title = StringDecryptor.decrypt(new byte[]{}, 218);
                String message = StringDecryptor.decrypt(new byte[]{}, 96);
                String positiveLabel = StringDecryptor.decrypt(new byte[]{}, 181);
                String negativeLabel = StringDecryptor.decrypt(new byte[]{}, 33);
                String language = getResources().getConfiguration().locale.getLanguage();
                if(!language.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 141))){
                    title = StringDecoder.decode(new byte[]{}, 136);
                    message = StringDecryptor.decrypt(new byte[]{}, 239);
                    positiveLabel = StringDecryptor.decrypt(new byte[]{}, 87);
                    negativeLabel = StringDecryptor.decrypt(new byte[]{}, 14);
                }

                // Every way the dialog can close (positive, negative or cancel) resets
                // downloadDialog to null, so the next download request builds a fresh dialog.
                downloadDialog = new AlertDialog.Builder(WebPageActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                enqueueDownload(pendingUrl);
                                downloadDialog = null;
                            }
                        })
                        .setNegativeButton(negativeLabel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadDialog = null;
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadDialog = null;
                            }
                        }).show();
                // Outside taps no longer dismiss it; the Back key still cancels, which the cancel
                // listener handles.
                downloadDialog.setCanceledOnTouchOutside(false);
            }
        }
        /**
         * Builds an ItemInfo with fixed flag, level, version and sortOrder values, a summary
         * chosen by device language, and the URL as its name. It then queues a TaskConfig on the
         * DownloadTaskManager singleton. The task's request id is that summary, and its extra is a
         * decoded prefix plus the current time in milliseconds, so each enqueue carries a distinct
         * extra.
         */
        public final void enqueueDownload(String url) {

            ItemInfo iteManage = new ItemInfo();
            iteManage.flag = 0;
            iteManage.level = 0;
            iteManage.version = 1;
            String language = getResources().getConfiguration().locale.getLanguage();
            if(language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 115))){
                iteManage.summary  = StringDecryptor.decrypt(new byte[]{}, 246);
            }
            else {
                iteManage.summary = StringDecryptor.decrypt(new byte[]{}, 68);
            }
            iteManage.name = url;
            iteManage.sortOrder = 0;

            DownloadTaskManager downloadManager = DownloadTaskManager.getInstance(WebPageActivity.this);
            DownloadTaskManager.TaskConfig taskConfig = new DownloadTaskManager.TaskConfig(iteManage.name);  // URL
            taskConfig.setRequestId(iteManage.summary);
            taskConfig.setExtra(StringDecoder.decode(new byte[]{}, 184) + System.currentTimeMillis());  // now
            downloadManager.enqueue(taskConfig);
            }
        }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //关闭当前页面
    @Override
    public void onBackPressed() {
        finish();
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.dno);

        loadingView = findViewById(R.id.mc5);    // 进度
        errorPanel = (RelativeLayout)findViewById(R.id.z6v);  // 错误面板
        titleV  = (TextView) findViewById(R.id.xlh);

        // Starts hidden; only a load error brings it up.
        errorPanel.setVisibility(View.GONE);

        TextView tv = (TextView)findViewById(R.id.loading_text_id);
        if(tv != null) {
            // The loading text is replaced only when the device language differs from a decoded
            // code; otherwise the layout's text stays.
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 255))) {
                tv.setText(StringDecoder.decode(new byte[]{}, 0));
            }
        }

        webView=(WebView)findViewById(R.id.q5b);
        webView.setBackgroundColor(0xffffffff);  // WHITE

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true); // 开启 DOM storage 功能
        settings.setAllowUniversalAccessFromFileURLs(false); // 不允许 file 网页 CORS 跨域访问网络数据

        settings.setAllowContentAccess(true); // 允许网页使用内容方案系统访问内容提供商的内容。
        settings.setAllowFileAccess(true); // 允许网页使用文件方案系统访问内容提供商的内容。
        settings.setAllowFileAccessFromFileURLs(false); // 不允许 file 网页内 file方式获取资源

        settings.setUseWideViewPort(true); // 用此设置和setLoadWithOverviewMode设置可以使 WebView 适应网站适当显示比例
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置布局方式
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许网页 window.open

        settings.setLoadWithOverviewMode(true); // 让页面宽度自适应屏幕
        settings.setDisplayZoomControls(false); // 隐藏缩放控件

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  // 允许 https 页面加载 http 混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            settings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        // Any of these extras may be null; each later use checks for null or empty before
        // comparing.
        String url = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, 133));
        String pageMode = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, 144));
        String title = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, 45));

        // Locks portrait only for one decoded page mode; any exception from the request is ignored
        // and the activity keeps its current orientation.
        if (pageMode != null && pageMode.equals(StringDecoder.decode(new byte[]{}, 63))) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception ignored) { }
        }
        // Pinch zoom is on only for two decoded title values and off for every other title,
        // including a missing one.
        if (!TextUtils.isEmpty(title) && (title.equals(StringDecoder.decode(new byte[]{}, 91)) || title.equals(StringDecoder.decode(new byte[]{}, 118)))) {
            settings.setBuiltInZoomControls(true);
        }
        else {
            settings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        // Landscape keeps the default text size; only portrait with one decoded title rescales
        // text.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[]{}, 113))) {
                // Text zoom is 230 percent scaled by the screen width over 860 pixels, rounded to
                // two places and capped at 1.0. For 720 px the ratio is 0.8372, which rounds to
                // 0.84, and 230 × 0.84 = 193.2 truncates to 193 through the int compound
                // assignment. For 1080 px the ratio is 1.26, capped to 1.0, giving 230.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float  width = metrics.widthPixels;
                int fontSize = 230;
                double scale0 = new BigDecimal(width/(860.0f)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                scale0 = Math.min(scale0, 1.0);
                fontSize *= scale0;
                settings.setTextZoom(fontSize);
            }
        }

        html = "";
        try {
            String uriEntryName = "";
            // Only two decoded page modes name a packaged entry; any other mode, or none, leaves
            // uriEntryName empty and skips the lookup.
            if(TextUtils.equals(StringDecoder.decode(new byte[]{}, 68), pageMode)){
                uriEntryName = StringDecoder.decode(new byte[]{}, 50);
            }else if(TextUtils.equals(StringDecoder.decode(new byte[]{}, 178), pageMode)){
                uriEntryName = StringDecoder.decode(new byte[]{}, 223);
            }

            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 110), StringDecryptor.decrypt(new byte[]{}, 213) + uriEntryName);


            if(!TextUtils.isEmpty(uriEntryName)){
                String keyName = ConfigStore.getInstance(this).mapValue(uriEntryName);

                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 143), StringDecryptor.decrypt(new byte[]{}, 25) + keyName);

                // The first returned entry is the page; a null or empty list leaves html empty so
                // the URL path is taken.
                List<String> list = AssetLoader.loadEntriesFor(SdkManager.getSdkContext().getRootDir(), "", keyName);
                if(list != null && list.size() > 0){
                    html = list.get(0);
                    // For load mode 3 the entry is used as stored; for any other mode it is passed
                    // through StringCodec.decrypt twice.
                    if (AssetLoader.getLoadMode() != 3) {
                        html = StringCodec.decrypt( StringCodec.decrypt(list.get(0)));
                    }
                }
            }
        } catch (Throwable throwable) {
            // If decrypting throws, html still holds the raw entry assigned just before, so that
            // text is what gets rendered; a failure earlier in the lookup leaves html empty.
            throwable.printStackTrace();
        }

        String str2 =  StringDecoder.decode(new byte[]{}, 4) + html.length();
        Logger.logDebugMessage(StringDecryptor.decrypt(new byte[]{}, 61), str2);

        // Packaged HTML takes priority over the Intent URL. The loading view is hidden at once
        // because no PageClient is installed on this path to hide it in onPageFinished.
        if(!TextUtils.isEmpty(html) ) {
            if(loadingView != null)
                loadingView.setVisibility(View.GONE);
            webView.loadDataWithBaseURL("", html, StringDecoder.decode(new byte[]{}, 228), StringDecryptor.decrypt(new byte[]{}, 182), null);
        }
        else if(url != null) {
            webView.loadUrl(url);
        }
        else {
            // With neither HTML nor a URL, a localized toast is shown and finish() is called.
            // finish() does not end onCreate, so the remaining setup below still runs on a
            // finishing activity.
            String language = getResources().getConfiguration().locale.getLanguage();
            String errorMsg;
            if(language.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 101))){
                errorMsg = StringDecoder.decode(new byte[]{}, 78);
            }
            else{
                errorMsg = StringDecryptor.decrypt(new byte[]{}, 41);
            }
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            finish();
        }
        String urlText =  StringDecryptor.decrypt(new byte[]{}, 107) + url;
        Logger.logVerbose(StringDecoder.decode(new byte[]{}, 21), urlText);

        String          finalUrl = url;   // 只读副本
        // A tap fades the title bar in, hides the error panel, resets loadState and reloads the
        // original Intent URL. With an empty URL nothing reloads, so a packaged-HTML page without
        // a URL only gets the fade.
        titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                animator.setDuration(300);
                animator.start();
                if (webView != null) {
                    errorPanel.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(finalUrl)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        loadState = 0;
                        webView.loadUrl(finalUrl);
                    }
                }
            } });
        // Packaged HTML pages therefore get no URL interception, error handling, custom alerts,
        // file chooser, download prompt or JavaScript bridge.
        if(TextUtils.isEmpty(html)) {
            webView.setWebViewClient(new PageClient());//设置WebViewClient类
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 62));
        }

        // Set before any page title arrives; ChromeClient.onReceivedTitle overwrites it only when
        // the same extra is empty.
        if(title != null) {
            TextView titleView = (TextView)findViewById(R.id.ftu);
            titleView.setText(title);
        }
        // With any page mode, the refresh button is removed and the WebView is stretched to fill
        // the area below the tea view with zero margins. The new params replace whatever rules the
        // layout gave the WebView, and nothing changes if the button is missing.
        if(pageMode != null)
        {
            ImageButton      refreshButton = (ImageButton) findViewById(R.id.lb1);
            if(refreshButton != null) {
                ViewGroup parent = (ViewGroup) refreshButton.getParent();
                if (parent != null) {
                    parent.removeView(refreshButton);
                }
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                relativeParams.addRule(RelativeLayout.BELOW, R.id.tea);
                relativeParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(relativeParams);
            }
        }
    }

    /**
     * Sets result code 2 without data and closes, replacing any result and extra set earlier by
     * JsBridge.
     */
    public void onFreegetButtonClick(View v)
    {
        setResult(2);
        finish();
    }
    /**
     * Closes through onBackPressed, leaving whatever result was last set.
     */
    public void onCloseButtonClick(View v)
    {
        onBackPressed();
   }
}
