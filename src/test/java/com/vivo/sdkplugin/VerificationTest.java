package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.ui.DialogHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /** Starts a verification for {@code activity}; its answer lands in {@code answer[0]} (1 passed). */
    private static void verify(Activity activity, final int[] answer) {
        AuthManager.getInstance().login(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                answer[0] = 1;
            }

            @Override
            public void verifyFailed(int code) {
                answer[0] = code;
            }
        }, activity, "app-key");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void withoutTheGameCentreServiceTheVerificationIsNeverPassed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] answer = {0};
        verify(activity, answer);

        // the parameter check's refusal rests on its hidden tip texts ("" here), so it passes on;
        // with no game-centre service the ability check sends the player to the service's page,
        // and the verification is never passed
        assertEquals(0, answer[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogHostActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePayPromptChosenByItsTargetFailsTheVerificationAtItsHiddenPromptType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] answer = {0};
        verify(activity, answer);

        Intent intent = new Intent(activity, DialogHostActivity.class)
                .putExtra(DialogHostActivity.EXTRA_TARGET, PayDialog.class.getName());
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class, intent).setup().get();
        // the prompt's two types (open in browser, pay to unlock) are hidden strings: the type the
        // page was given matches neither, so the prompt closes and the verification fails (107)
        assertEquals(107, answer[0]);
        assertTrue(host.isFinishing());
    }
}
