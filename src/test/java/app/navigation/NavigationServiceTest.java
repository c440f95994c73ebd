/*
 * Tests for the navigation facade and the in-app web page activity, run under Robolectric. The
 * first test calls the three methods of ServiceLocator.shareLauncher and reads which activity each
 * one started through the host activity's shadow. The other tests open WebPageActivity with an
 * address, then call the WebViewClient and download listener held by its WebView, as the WebView
 * itself would, and check loadState, the error panel, the download dialogs and the SSL handler.
 * The main looper is idled wherever the code posts its work instead of running it at once.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.services.core.ServiceLocator;

import com.rncicc.SurveyActivity;
import com.taltavia.WebPageActivity;
import com.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import app.text.decrypt.StringDecoder;
import java.util.Collections;
import java.util.Map;
import org.robolectric.shadows.ShadowDialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

@RunWith(RobolectricTestRunner.class)
public class NavigationServiceTest {

    @Test
    public void shareLauncherOpensTheWebPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The locator must hand out a NavigationService, or the rest of this test would be
        // checking some other launcher.
        assertTrue(ServiceLocator.shareLauncher instanceof NavigationService);

        // openBrowser: ActivityLauncher posts the start of WebViewActivity, which loads the address
        ServiceLocator.shareLauncher.openBrowser(host, "https://example.com/page");
        // Runs the posted start; without idling, getNextStartedActivity would still return null
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real WebViewActivity so the address it carries can
        // be checked on the WebView it loads.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://example.com/page", shadowOf(findWebView(page)).getLastLoadedUrl());

        // No idle before reading the started intent: the test expects shareText to start
        // WebPageActivity directly rather than posting it.
        ServiceLocator.shareLauncher.shareText(host, "https://example.com/a", "title", "alias");
        assertEquals(WebPageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // openMail likewise starts its activity at once, here the survey screen.
        ServiceLocator.shareLauncher.openMail(host, "https://example.com/survey");
        assertEquals(SurveyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageWithoutAddressCloses() {
        // An empty intent carries no address, so the page is expected to finish during setup.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
        // script in a file page gets no access to other files or origins
        assertFalse(page.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(page.webView.getSettings().getAllowFileAccessFromFileURLs());
    }

    private static WebView findWebView(Activity activity) {
        // The WebView is expected as the first child of the content frame; the cast throws if some
        // other view is there.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    @Test
    public void aMainPageThatFailsToLoadShowsTheErrorPanel() {
        WebPageActivity page = openPage();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // a sub-resource failing leaves the page as it is
        client.onReceivedError(page.webView, request(false), error());
        // loadState stays 0 after a sub-resource error, and only the main-frame error below moves
        // it to 1.
        assertEquals(0, page.loadState);
        client.onReceivedError(page.webView, request(true), error());
        assertEquals(1, page.loadState);
        assertEquals(View.VISIBLE, page.errorPanel.getVisibility());
    }

    @Test
    public void aDownloadPromptClosedWithTheBackKeyLetsTheNextOneShow() {
        WebPageActivity page = openPage();
        // Blank user agent, disposition and MIME type with a length of 1 are enough for the
        // listener to show its prompt.
        shadowOf(page.webView).getDownloadListener().onDownloadStart("https://example.com/a.apk", "", "", "", 1);
        Dialog first = ShadowDialog.getLatestDialog();
        // The prompt is closed with the back key rather than a button, and the next download must
        // still get a fresh dialog.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        shadowOf(page.webView).getDownloadListener().onDownloadStart("https://example.com/b.apk", "", "", "", 1);
        // A different dialog that is showing means the second download was not held back by the
        // first one.
        assertTrue(ShadowDialog.getLatestDialog() != first);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static WebPageActivity openPage() {
        // The address is stored under a key obtained from StringDecoder rather than a key written
        // out here.
        Intent intent = new Intent().putExtra(StringDecoder.decode(new byte[]{}, 133), "https://example.com/page");
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    private static WebResourceRequest request(final boolean mainFrame) {
        // A minimal request in which only isForMainFrame varies, since that flag is what separates
        // the two error cases above.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.com/page"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            // The code and description only need to look like a real network failure; the test
            // checks the effect, not these values.
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }

    @Test
    public void aPageWithABadCertificateIsCancelledInsteadOfLeftLoading() {
        WebPageActivity page = openPage();
        // A one-element array lets the anonymous handler record the call.
        final boolean[] cancelled = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // An expired-certificate error with no certificate object; the client is expected to call
        // cancel rather than proceed or leave the request pending.
        shadowOf(page.webView).getWebViewClient().onReceivedSslError(page.webView, handler,
                new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://example.com/page"));
        assertTrue(cancelled[0]);
    }
}
