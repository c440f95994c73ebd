/*
 * Robolectric tests that drive the agreement screen end to end and check what each button leads
 * to. setUp resets the stored consent and installs a listener that counts confirm and close
 * callbacks. Each test builds the activity, clicks through the agree button, the disagree path or
 * the close path, and then checks the two counters, whether consent was stored, and whether the
 * activity is finishing.
 */
package sdk.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.ly.emhct.vivo.R;
import com.ralmevio.AgreementDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import app.stat.SdkManager;

/**
 * The agreement screen through its own joining: AgreementDialogActivity, AgreementManager, SizedDialog.
 * The screen's link colours are hidden strings ("" in this build) and Color.parseColor("") throws,
 * so the test host parses "" as black; every other colour string is parsed as usual.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgreementFlowTest.HiddenColorShadow.class)
public class AgreementFlowTest {

    /**
     * These are one-element arrays so the anonymous listener can increment them. JUnit 4 builds a
     * new test instance for each test method, so the counts start at zero in every test.
     */
    private final int[] confirms = new int[1];
    private final int[] closes = new int[1];
    private AgreementManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().init(app);
        manager = AgreementManager.getInstance(app);
        // Stored consent is cleared before the new listener goes in, because
        // disagreeAsksAgainThenCloses expects isAgreed() to stay false.
        manager.clear();
        manager.listener = new AgreementManager.Listener() {
            @Override
            public void onConfirm() {
                confirms[0]++;
            }

            @Override
            public void onClose() {
                closes[0]++;
            }
        };
    }

    @Test
    public void agreeStoresConsentAndConfirms() {
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up and clicked.
        AgreementDialogActivity activity = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();

        activity.findViewById(R.id.btn_agreement_positive).performClick();

        assertEquals(1, confirms[0]);
        assertEquals(0, closes[0]);
        assertTrue(manager.isAgreed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeAsksAgainThenCloses() {
        AgreementDialogActivity activity = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        // consent mode not set (-1) counts as 6: the disagree button shows and refusing asks once more
        View negative = activity.findViewById(R.id.btn_agreement_negative);
        assertEquals(View.VISIBLE, negative.getVisibility());

        negative.performClick();

        // The dialog shown last is the confirm dialog that the disagree click opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // While that dialog is open the agreement layout is hidden but the activity is still
        // alive, so a first refusal does not close the screen.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_agreement_root).getVisibility());
        assertFalse(activity.isFinishing());

        confirm.findViewById(R.id.btn_negative).performClick();

        assertEquals(0, confirms[0]);
        assertEquals(1, closes[0]);
        assertFalse(manager.isAgreed());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingInTheConfirmDialogStoresConsent() {
        AgreementDialogActivity activity = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        // Like the disagree button, the close button leads to the confirm dialog, whose positive
        // button still stores consent.
        activity.findViewById(R.id.btn_agreement_close).performClick();

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        assertEquals(1, confirms[0]);
        assertTrue(manager.isAgreed());
        assertTrue(activity.isFinishing());
    }

    /** Parses the hidden (empty) colour strings as black. */
    @Implements(Color.class)
    public static class HiddenColorShadow {

        @Implementation
        protected static int parseColor(String colorString) {
            // Only the empty string is replaced. For example, parseColor("") gives Color.BLACK,
            // while "#FF0000" falls through to the real parser.
            if (colorString.isEmpty()) {
                return Color.BLACK;
            }
            // The @Direct reflector calls the real Color.parseColor and bypasses this shadow, so
            // the method does not call itself again.
            return reflector(ColorReflector.class).parseColor(colorString);
        }
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String colorString);
    }
}
