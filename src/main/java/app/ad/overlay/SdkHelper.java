package app.ad.overlay;

import android.app.Activity;
import android.content.Context;

import app.cdkey.ui.SplashManager;
import app.stat.SdkBootstrap;
import sdk.privacy.AgreementManager;

/**
 * The privacy-agreement gate between the entry screen and the game.
 */
public class SdkHelper {

    /** Whether the privacy agreement still has to be accepted. */
    public static boolean checkEnvironment(Context context) {
        return !AgreementManager.getInstance(context).isAgreed();
    }

    /**
     * Shows the privacy agreement over the entry activity; accepting it starts the SDK services
     * and goes on to the game, refusing it closes the entry activity.
     */
    public static void invokeWithActivity(final Activity activity, int requestCode) {
        AgreementManager manager = AgreementManager.getInstance(activity);
        manager.listener = new AgreementManager.Listener() {
            @Override
            public void onConfirm() {
                SdkBootstrap.init(activity.getApplicationContext());
                SplashManager.getInstance().launchNextActivity(activity);
            }

            @Override
            public void onClose() {
                activity.finish();
            }
        };
        manager.show(activity);
    }
}
