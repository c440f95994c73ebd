package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

    @Test
    public void withoutTheGameCentreServiceTheVerificationIsNeverPassed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] answer = {0};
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

        // the parameter check's refusal rests on its hidden tip texts ("" here), so it passes on;
        // with no game-centre service the ability check sends the player to the service's page,
        // and the verification is never passed
        assertEquals(0, answer[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogHostActivity.class.getName(), next.getComponent().getClassName());
    }
}
