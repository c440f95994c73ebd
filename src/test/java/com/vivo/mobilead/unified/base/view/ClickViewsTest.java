/*
 * Drives the SDK's clickable views with a real down and up touch inside a started Robolectric
 * activity, then checks the AdClickData each view hands to an AdWidgetClickListener. The shared
 * listener keeps only the latest click in a one-slot array, so each test reads got[0] after tap
 * returns. tap attaches the view at 200 by 100 pixels, sends both events at one point and drains
 * the main looper, so that click work the view posts runs before the assertions.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickForwardView;
import com.vivo.mobilead.unified.base.view.clickable.ClickTrackingAdView;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The ad SDK's click views: where a touch is released and what a click hands on. */
@RunWith(RobolectricTestRunner.class)
public class ClickViewsTest {

    private Activity activity;
    /**
     * A one-slot array lets the anonymous listener write a value the test methods read; it stays
     * null until a click arrives, which is what assertNotNull checks.
     */
    private final AdClickData[] got = new AdClickData[1];
    private final AdWidgetClickListener listener = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickData clickData) {
            got[0] = clickData;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void tap(View view, float x, float y) {
        FrameLayout root = new FrameLayout(activity);
        // The fixed 200-pixel width is where area.width() == 200 in the forward test comes from.
        root.addView(view, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up land on the same point 50 ms apart, so the pair reads as a tap at (x, y),
        // not as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs any click handling the view posted rather than ran inline;
        // without it got[0] could still be null when checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickIsForwardedWithTheReleasePointAndArea() {
        ClickForwardView view = new ClickForwardView(activity);
        view.setOnADWidgetClickListener(listener);
        tap(view, 30, 40);
        assertNotNull(got[0]);
        assertEquals(30, got[0].x);
        assertEquals(40, got[0].y);
        assertEquals(RequestConfig.AdPositionType.DEFAULT, got[0].positionType);
        assertEquals(200, got[0].area.width());
    }

    @Test
    public void iconClickCarriesTheWidgetPositionAndJump() {
        NativeClickView view = new NativeClickView(activity, 12);
        view.setOnADWidgetClickListener(listener);
        tap(view, 5, 6);
        assertEquals(RequestConfig.AdPositionType.WIDGET, got[0].positionType);
        assertTrue(got[0].jump);
    }

    @Test
    public void actionButtonShowsTheAppStateAndSetsBothRatios() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"appInfo\":{\"packageName\":\"com.example.game\"}}"));
        ClickTrackingAdView button = new ClickTrackingAdView(activity);
        button.setText(ad);
        // Before the package is installed, updateState gives the first of the two labels.
        button.updateState();
        assertEquals("下载", button.getText().toString());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        // Registering the package with the shadowed package manager makes the app look installed,
        // so after the tap the button shows the second label.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
        button.setOnAWClickListener(listener);
        tap(button, 10, 10);
        assertEquals("打开", button.getText().toString());
        assertEquals(1, got[0].clickMode);
        // Both ratios must arrive as exactly -1.0, hence the delta of 0.
        assertEquals(-1.0, got[0].verticalRatio, 0);
        assertEquals(-1.0, got[0].horizontalRatio, 0);
    }
}
