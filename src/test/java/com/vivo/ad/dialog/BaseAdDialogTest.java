/*
 * Tests the buttons and listeners of BaseAdDialog through InterstitialAdDialog, built over a plain
 * Robolectric activity. The ad model comes from JSON, and the adInfo "enabled" flag decides
 * whether feedback entries are built. Tests click the close buttons and the ad mark, or show the
 * dialog and idle the main looper, then read the strings the listeners add to the shared events
 * list.
 */
package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.interstitial.InterstitialAdDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An ad dialog's buttons: the close buttons, the feedback entries, the ad mark and the position report. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdDialogTest {
    /**
     * Filled by the show and position listeners; each test gets a new instance, so the list starts
     * empty.
     */
    private final List<String> events = new ArrayList<>();

    // The interstitial's dialog, the one subclass in the tree.
    private BaseAdDialog dialog(boolean feedback) throws Exception {
        // A fresh activity per dialog, so each dialog in a test has its own window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel ad = new AdModel(new JSONObject().put("adId", "ad-1").put("title", "Game")
                .put("adMark", "AD").put("adSource", "source")
                .put("adInfo", new JSONObject().put("enabled", feedback)));
        return new InterstitialAdDialog(activity, ad, "code-1", null);
    }

    @Test
    public void theCloseButtonsDismissTheDialog() throws Exception {
        BaseAdDialog first = dialog(false);
        first.show();
        first.closeButton.performClick();
        assertFalse(first.isShowing());

        BaseAdDialog second = dialog(false);
        // Close style 0 switches to the small close button, which the test then finds as the first
        // child of contentLayout.
        second.setCloseStyle(0);
        second.show();
        View smallClose = (View) second.contentLayout.getChildAt(0);
        smallClose.performClick();
        assertFalse(second.isShowing());
    }

    // The feedback entries' colours are hidden strings: building them stops there (parseColor of "").
    @Test(expected = StringIndexOutOfBoundsException.class)
    public void feedbackEntriesStopAtTheirHiddenColours() throws Exception {
        dialog(true);
    }

    @Test
    public void withoutFeedbackThereAreNoEntries() throws Exception {
        BaseAdDialog plain = dialog(false);
        // With feedback off, the root layout holds a single child and no feedback entries.
        assertEquals(1, plain.rootLayout.getChildCount());
    }

    @Test
    public void theAdMarkOpensItsDialogAndTellsTheShowListener() throws Exception {
        BaseAdDialog d = dialog(false);
        d.setShowListener(dialog -> events.add("mark shown"));
        // Rebuilds the ad mark after the listener is set, so the new mark is built with that
        // listener.
        d.loadAdView(d.adModel, d.getContext());
        d.show();
        d.adView.performClick();
        // Idles so that work posted by the click runs before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.toString(), events.contains("mark shown"));
    }

    @Test
    public void aPositionListenerGetsTheAdsBoundsWhenShown() throws Exception {
        BaseAdDialog d = dialog(false);
        // Only right and bottom are recorded; left and top are not checked.
        final int[] bounds = new int[4];
        d.setPositionListener((dialog, left, top, right, bottom) -> {
            bounds[2] = right;
            bounds[3] = bottom;
            events.add("position");
        });
        d.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.contains("position"));
        // Positive right and bottom show the dialog was laid out with a real size before the
        // listener was called.
        assertTrue(bounds[2] > 0 && bounds[3] > 0);
    }

    @Test
    public void listenersSetAfterBuildingReachTheAdMark() throws Exception {
        BaseAdDialog d = dialog(false);
        // Unlike theAdMarkOpensItsDialogAndTellsTheShowListener, the mark is not rebuilt, so the
        // listener must reach the mark created when the dialog was built.
        d.setShowListener(dialog -> events.add("mark shown"));
        d.show();
        d.adView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.toString(), events.contains("mark shown"));
    }
}
