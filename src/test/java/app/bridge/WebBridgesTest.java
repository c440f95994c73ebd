/*
 * Checks the two web-facing services that ServiceLocator exposes. The jsBridge, a JsBridgeImpl,
 * must pass a report's value to its IntCallback and keep its rules for versions, validation and
 * responses. The browserHandler, a BridgeServiceImpl, is handed a WebView through onProgress.
 * After that it keeps https links in the view and opens other schemes with an ACTION_VIEW intent,
 * which is started from that view's activity.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import ad.bridge.BridgeServiceImpl;
import ads.loader.JsBridgeImpl;
import app.services.core.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebBridgesTest {

    @Test
    public void jsBridgeReportsFinishToTheRegisteredCallback() {
        JsBridge bridge = ServiceLocator.jsBridge;
        assertTrue(bridge instanceof JsBridgeImpl);

        final List<Integer> got = new ArrayList<>();
        bridge.report(new app.callback2.IntCallback() {
            @Override
            public void onInt(int value) {
                got.add(value);
            }
        }, 7, "id", "req");
        // Idles the main looper, so a callback posted there has run before got is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(7, (int) got.get(0));
    }

    @Test
    public void jsBridgeRules() {
        JsBridge bridge = ServiceLocator.jsBridge;
        // Versions compare part by part as numbers: 10 > 9 makes "1.10" newer, a missing part
        // counts as 0 so "2.0" equals "2", and 2 < 3 decides "1.2.3" against "1.3" before the
        // third part.
        assertTrue(bridge.compareVersions("1.10", "1.9") > 0);
        assertEquals(0, bridge.compareVersions("2.0", "2"));
        assertTrue(bridge.compareVersions("1.2.3", "1.3") < 0);
        // With the flag true, the first call for key "k" and "c" passes and an identical second
        // call fails; with the flag false the same pair passes again.
        assertTrue(bridge.validate(true, "k", "c"));
        assertFalse(bridge.validate(true, "k", "c"));
        assertTrue(bridge.validate(false, "k", "c"));
        // Unparsable text gives null when the flag is false and an empty JSON object when it is
        // true.
        assertNull(bridge.parseResponse("not json", false));
        assertEquals(0, bridge.parseResponse("not json", true).length());
        assertEquals(1, bridge.parseResponse("{\"a\":1}", false).optInt("a"));
    }

    @Test
    public void browserHandlerSendsNonWebLinksOutOfTheWebViewItWasHanded() {
        BrowserHandler handler = ServiceLocator.browserHandler;
        assertTrue(handler instanceof BridgeServiceImpl);

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        WebView webView = new WebView(activity);
        // Hands the view to the handler; the intent checked below is started from this view's
        // activity.
        handler.onProgress(webView, 50, "https://example.com/", "t");

        assertFalse(handler.shouldOverride("https://example.com/next", null, false, false, true));
        // A market: link is handled outside the view: the method returns true and starts an
        // ACTION_VIEW intent carrying the same URI.
        assertTrue(handler.shouldOverride("market://details?id=x", null, false, false, true));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=x", started.getDataString());
        assertFalse(handler.canGoBack());
    }
}
