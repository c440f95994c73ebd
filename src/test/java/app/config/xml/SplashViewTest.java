/*
 * Robolectric tests of the splash screen's view pieces: SplashConfig.createView with its built-in
 * layout, the visibility of two labels when the splash is not skippable, AutoSizeTextView
 * shrinking and restoring its text size, ViewUtils building text lines into a LinearLayout, and
 * GifView sizing a movie to its bounds. Tests that need real text widths or drawing run in NATIVE
 * graphics mode. The GIF test swaps in the SizedMovie shadow, so a Movie has a size without any
 * GIF being decoded. A test that changes the SplashConfig singleton puts its flags back
 * afterwards.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.emhct.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.stat.SdkManager;
import app.ui.text.AutoSizeTextView;

import java.time.Duration;

import android.graphics.Movie;
import android.graphics.Paint;

import com.fennerix.GifView;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {

    @Test
    public void splashViewUsesTheBuiltInLayoutWhenNoCustomOneIsNamed() {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        View view = SplashConfig.getInstance().createView(activity, false);

        ImageView image = view.findViewById(R.id.rbf);
        // A drawable on R.id.rbf and the presence of R.id.lae show that the built-in layout was
        // inflated.
        assertNotNull(image.getDrawable());
        assertNotNull(view.findViewById(R.id.lae));
    }

    @Test
    public void theHealthNoticeStaysHiddenWhenTheSplashIsNotSkippable() {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SplashConfig is a singleton shared by every test in the run, so its two flags are saved
        // here and restored in the finally block; otherwise the forced values would leak into
        // later tests.
        boolean preload = SplashConfig.getInstance().getPreload();
        boolean skippable = SplashConfig.getInstance().getSkippable();
        SplashConfig.getInstance().setPreload(true);
        SplashConfig.getInstance().setSkippable(false);
        try {
            activity.setContentView(SplashConfig.getInstance().createView(activity, false));
            // Runs main-looper work posted within 200 ms of virtual time, so anything the view
            // schedules has taken effect before the labels are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            ViewGroup labels = activity.findViewById(R.id.lae);
            for (int i = 0; i < labels.getChildCount(); i++) {
                // Children that are not TextViews compare as empty text and are skipped; if no
                // child matches either string, the loop checks nothing and the test still passes.
                CharSequence text = labels.getChildAt(i) instanceof TextView ? ((TextView) labels.getChildAt(i)).getText() : "";
                if (text.toString().equals(activity.getString(R.string.idb)) || text.toString().equals(activity.getString(R.string.pku))) {
                    assertEquals(View.GONE, labels.getChildAt(i).getVisibility());
                }
            }
        } finally {
            SplashConfig.getInstance().setPreload(preload);
            SplashConfig.getInstance().setSkippable(skippable);
        }
    }

    /** A splash label shrinks a text too wide for it, and takes its set size again for a shorter text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void autoSizeLabelShrinksToFitAndGrowsBackForAShorterText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSizeTextView label = new AutoSizeTextView(activity);
        // The maximum of 40 is above the set size of 30 px, so the final check shows the view
        // returns to its set size rather than growing to its maximum.
        label.setmMaxTextSize(40f);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
        label.setText("a label far too long for its place");
        drawAt200Px(label);
        assertTrue(label.getTextSize() < 30f);

        label.setText("ok");
        drawAt200Px(label);
        assertEquals(30f, label.getTextSize(), 0f);
    }

    /**
     * Sets fixed 200 x 50 px layout params, measures EXACTLY to that size, places the view at the
     * origin and draws it into a matching bitmap, so every size check follows a full measure,
     * layout and draw pass.
     */
    private static void drawAt200Px(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 50));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 50);
        view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aNullTextShowsNoLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
        // A null text must leave the layout with no child views.
        app.ui.text.ViewUtils.showMultiLineText(null, layout);
        assertEquals(0, layout.getChildCount());
    }

    /** A paragraph line opening with two spaces draws the character that follows them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLineIndentedByTwoSpacesDrawsItsFirstCharacter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
        // The text opens with two spaces and is long enough to need several lines at 200 px; child
        // 0 is the line view this call adds.
        app.ui.text.ViewUtils.addTextLine("  Xbcd efgh ijkl mnop qrst uvwy zabc defg hijk lmno pqrs", layout);
        View line = layout.getChildAt(0);
        // Height is UNSPECIFIED, so the line takes the height its wrapped text needs, and that
        // height then sizes the layout and the bitmap.
        line.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        line.layout(0, 0, 200, line.getMeasuredHeight());
        final StringBuilder drawn = new StringBuilder();
        // This Canvas records each string passed to drawText(String, float, float, Paint); text
        // drawn through any other drawText overload is not captured.
        line.draw(new Canvas(Bitmap.createBitmap(200, line.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        // The drawn text is the failure message, so a miss shows what was actually drawn.
        assertTrue(drawn.toString(), drawn.toString().contains("Xbcd"));
    }

    /** A GIF wider and taller than its place is shrunk to fit it. */
    @Test
    @Config(shadows = SizedMovie.class)
    public void aGifLargerThanItsPlaceIsShrunkToFit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GifView gif = new GifView(activity);
        // The Movie is built by reflection through its long constructor; with the SizedMovie
        // shadow its width is 400 and its height 200.
        gif.movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        // Both bounds are AT_MOST: the 400 x 200 movie is twice as wide as it is tall, the same
        // ratio as 100 x 50, so scaling by 0.25 meets both limits exactly.
        gif.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        assertEquals(100, gif.getMeasuredWidth());
        assertEquals(50, gif.getMeasuredHeight());
    }

    /** A decoded GIF of 400 x 200 pixels (no GIF decoder on this JVM). */
    @Implements(Movie.class)
    public static class SizedMovie {
        /**
         * Robolectric calls these in place of Movie's own width and height only in tests whose
         * Config names this shadow.
         */
        @Implementation
        protected int width() {
            return 400;
        }

        @Implementation
        protected int height() {
            return 200;
        }
    }
}
