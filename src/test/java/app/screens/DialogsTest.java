/*
 * Tests the update prompts and the notice dialog on a plain Robolectric activity. Dialogs are read
 * back through Robolectric's latest-dialog shadows. The main looper is idled after each button
 * click so that dismissals and follow-up dialogs posted by the click take effect. NoticeDialog
 * keeps a static instance, which is cleared before and after each test so state from one test does
 * not reach the next.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ly.emhct.vivo.R;

import app.crash.meta.CrashRecord;
import app.crash.meta.NoticeDialog;
import app.net.sign.UpdateDialogs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeDialog.instance = null;
    }

    @After
    public void tearDown() {
        NoticeDialog.instance = null;
    }

    @Test
    public void updatePromptLeadsToTheUpdateDialogOrCloses() {
        UpdateDialogs.showUpdatePrompt(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lw9), shadowOf(prompt).getTitle().toString());
        assertEquals(activity.getString(R.string.j6f), shadowOf(prompt).getMessage().toString());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button shows a second, separate dialog instead of reusing the prompt.
        assertNotSame(prompt, update);
        assertTrue(update.isShowing());
        assertEquals(activity.getString(R.string.zv2), shadowOf(update).getTitle().toString());
        // a quarter of the screen's height, in pixels
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a screen 800 pixels high gives an update dialog 200 pixels high; integer
        // division drops any remainder.
        assertEquals(metrics.heightPixels / 4, update.getWindow().getAttributes().height);

        // "later" closes the update dialog and leaves the game running
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isShowing());
        assertFalse(activity.isFinishing());
    }

    private static CrashRecord notice(int level) {
        // The label is "n" followed by the level; the summary fills the dialog title, the version
        // fills the tip text, and the level selects the confirm button's text.
        CrashRecord item = new CrashRecord();
        item.setLabel("n" + level);
        item.setSummary("Maintenance");
        item.setVersion("Servers restart at 3:00.");
        item.setLevel(level);
        return item;
    }

    @Test
    public void noticeDialogShowsTheNoticeAndItsLevelDecidesTheButton() {
        // The JSON argument is an empty object; level 1 gives the confirm button a different text
        // from level 2 below.
        NoticeDialog.getInstance().showDialog(notice(1), "{}");
        Dialog exitNotice = ShadowDialog.getLatestDialog();
        Button confirm = exitNotice.findViewById(R.id.login_notice_confirm);
        assertEquals(activity.getString(R.string.smn), confirm.getText().toString());
        // Dismissed by hand so that the level 2 notice below becomes the latest dialog.
        exitNotice.dismiss();

        NoticeDialog.getInstance().showDialog(notice(2), "{}");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Maintenance", ((TextView) notice.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("Servers restart at 3:00.", ((TextView) notice.findViewById(R.id.login_notice_tip)).getText().toString());
        confirm = notice.findViewById(R.id.login_notice_confirm);
        assertEquals(activity.getString(R.string.c6f), confirm.getText().toString());

        // level 2 goes on to the next notice; with none left the dialog closes and the game goes on
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** The first notice id matches no notice's code: nothing is shown, and the dispatch does not crash. */
    @Test
    public void noticeWhoseIdMatchesNoCodeIsSkipped() {
        NoticeDialog dialog = NoticeDialog.getInstance();
        // Filling the fields directly leaves one stored notice under "n2" and a single id, 7, that
        // does not match it.
        dialog.parsed = true;
        dialog.itemsByKey.put("n2", notice(2));
        dialog.ids = new Integer[]{7};
        dialog.dispatchAction("{}");
        // The unmatched id is still consumed, which leaves the id array empty.
        assertEquals(0, dialog.ids.length);
    }
}
