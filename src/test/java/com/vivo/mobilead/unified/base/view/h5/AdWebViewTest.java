/*
 * Loads ads into an AdWebView and inspects it through Robolectric's ShadowWebView: the url it last
 * loaded and the object registered as a script interface. The first test reads the Preloader's
 * flag. The second turns interaction on, sets a WebCallback and calls the bridge's downloadApp by
 * reflection, as page script would. It then checks what the callback got and which activity the
 * page started.
 */
package com.vivo.mobilead.unified.base.view.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.RequestConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The H5 ad page: what it loads for an ad, and what its script interface does. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

    private Activity activity;
    /**
     * Holds result, installed flag and position type from onDownloadClick at indexes 0 to 2, read
     * back with casts.
     */
    private final Object[] download = new Object[3];
    private final WebCallback callback = new WebCallback() {
        @Override
        public void onTick() {
        }

        @Override
        public void onDownloadClick(int result, boolean appInstalled, RequestConfig.AdPositionType positionType) {
            download[0] = result;
            download[1] = appInstalled;
            download[2] = positionType;
        }

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onPageError() {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void smartH5AdLoadsItsPageAsPreloaded() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a1\",\"h5Url\":\"https://ad.test/page\"}"));
        AdWebView view = new AdWebView(activity);
        view.loadAd(ad, "src", null, 1, 2);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("https://ad.test/page", shadow.getLastLoadedUrl());
        // the script interface names are hidden (""), so the last one added answers under ""
        Preloader preloader = (Preloader) shadow.getJavascriptInterface("");
        // The Preloader registered for this ad must report flag 1.
        assertEquals(1, preloader.getFlag());
    }

    @Test
    public void interactivePageDownloadCallOpensTheAdPage() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a2\",\"h5Url\":\"https://ad.test/app\","
                + "\"interactInfo\":{\"url\":\"https://ad.test/play\"}}"));
        AdWebView view = new AdWebView(activity);
        view.setInteract(true);
        view.setWebCallback(callback);
        view.loadAd(ad, "src", null, 1, 2);
        ShadowWebView shadow = shadowOf(view);
        // This test asserts only that some url was loaded, not which.
        assertNotNull(shadow.getLastLoadedUrl());

        Object bridge = shadow.getJavascriptInterface("");
        // getMethod finds only public methods; setAccessible lets invoke reach it even if the
        // bridge's class itself is not public.
        Method downloadApp = bridge.getClass().getMethod("downloadApp");
        downloadApp.setAccessible(true);
        downloadApp.invoke(bridge);

        // The call must report result 2, not installed, and the H5 position type.
        assertEquals(2, download[0]);
        assertFalse((Boolean) download[1]);
        assertEquals(RequestConfig.AdPositionType.H5, download[2]);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The page opened is the ad's h5Url, not the interactInfo url.
        assertEquals("https://ad.test/app", opened.getDataString());
    }
}
