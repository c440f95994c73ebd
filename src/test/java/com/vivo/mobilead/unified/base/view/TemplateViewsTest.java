/*
 * Exercises VafUtils helpers and one template view inside a Robolectric activity. It covers
 * padding parsing on null and on strings in the wrong form, the scale that a native express width
 * gives against the screen width in dp, and whether RichTextView's text child ellipsizes. Each
 * test builds its own VafContext from the activity made in setUp.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.vaf.VafUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad template helpers: padding values, the native express scale, template text. */
@RunWith(RobolectricTestRunner.class)
public class TemplateViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void paddingNeedsItsHiddenMarkers() {
        VafContext context = new VafContext(activity);
        assertNull(VafUtils.parsePadding(context, null));
        // the brackets, separator and unit suffixes are hidden strings (""): no value parses; split
        // at "" the first has seven parts (not four), the second's parts fail at the unit suffix
        assertNull(VafUtils.parsePadding(context, "{1,2,3,4}"));
        assertNull(VafUtils.parsePadding(context, "[1234]"));
    }

    @Test
    public void nativeExpressWidthIsClampedBetweenTemplateAndScreen() {
        // The screen width is turned from pixels into dp because the expected narrow-width scale
        // is a fraction of that dp value.
        int screenDp = DensityUtils.px2dp(activity, SystemUtil.getScreenWidth(activity));
        AdParams narrow = new AdParams.Builder("pos").setNativeExpressWidth(100).build();
        // For width 100 with argument 7 the scale must be 131 over the screen's dp width, within
        // 0.0001; width 5000 gives 1, and null params give exactly 1.
        assertEquals(131f / screenDp, VafUtils.getNativeScale(narrow, activity, 7), 0.0001f);
        AdParams wide = new AdParams.Builder("pos").setNativeExpressWidth(5000).build();
        assertEquals(1f, VafUtils.getNativeScale(wide, activity, 1), 0.0001f);
        assertEquals(1f, VafUtils.getNativeScale(null, activity, 1), 0f);
    }

    @Test
    public void templateTextWithoutEllipsizeKeepsItsWholeText() {
        RichTextView view = new RichTextView(new VafContext(activity), new ViewCache());
        // onParseValueFinished builds the native view; the TextView checked is that view's child
        // at index 1.
        view.onParseValueFinished(1f);
        ViewGroup nativeView = (ViewGroup) view.getNativeView();
        TextView text = (TextView) nativeView.getChildAt(1);
        assertNull(text.getEllipsize());
    }
}
