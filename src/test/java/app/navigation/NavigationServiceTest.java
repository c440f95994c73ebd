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

@RunWith(RobolectricTestRunner.class)
public class NavigationServiceTest {

    @Test
    public void shareLauncherOpensTheWebPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ServiceLocator.shareLauncher instanceof NavigationService);

        // openBrowser: ActivityLauncher posts the start of WebViewActivity, which loads the address
        ServiceLocator.shareLauncher.openBrowser(host, "https://example.com/page");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://example.com/page", shadowOf(findWebView(page)).getLastLoadedUrl());

        ServiceLocator.shareLauncher.shareText(host, "https://example.com/a", "title", "alias");
        assertEquals(WebPageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ServiceLocator.shareLauncher.openMail(host, "https://example.com/survey");
        assertEquals(SurveyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageWithoutAddressCloses() {
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
        // script in a file page gets no access to other files or origins
        assertFalse(page.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(page.webView.getSettings().getAllowFileAccessFromFileURLs());
    }

    private static WebView findWebView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }
}
