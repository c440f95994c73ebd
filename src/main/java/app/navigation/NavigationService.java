/*
 * Serves the ShareLauncher entry points, marked @ServiceImpl, by turning each call into a screen
 * or a dialog. shareText and openBrowser hand off to the shared ActivityLauncher. openMail starts
 * SurveyActivity on the main thread. shareWithTitle shows a ConfirmDialog and routes its result to
 * one of two NativeBridge calls. Every method returns silently when its context or activity is
 * null.
 */
package app.navigation;

import app.asset.crypto.Logger;
import app.asset.crypto.MainThreadRunner;
import app.bridge.ShareLauncher;
import app.launcher.ActivityLauncher;
import app.text.decrypt.StringDecryptor;
import com.telvirix.NativeBridge;
import com.rncicc.SurveyActivity;
import app.ConfirmDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class NavigationService implements ShareLauncher {

    @Override
    public void shareText(Context context, String url, String title, String alias) {
        if (context == null) {
            return;
        }
        // This runs on the caller's thread, because startWithData does not switch threads the way
        // startWithExtras does.
        ActivityLauncher.sharedInstance().startWithData(context, url, title, alias);
    }

    @Override
    public void openMail(final Activity activity, final String data) {
        if (activity == null) {
            return;
        }
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof Activity) {
                    Intent intent = new Intent(activity, SurveyActivity.class);
                    // data goes in as a single string extra, which SurveyActivity reads under the
                    // same key.
                    intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 197), data);
                    activity.startActivity(intent);
                } else {
                    String message = StringDecryptor.decryptString(new byte[]{}, 191) + data;
                    Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 53), message);
                }
            }
        });
    }

    @Override
    public void openBrowser(Activity activity, String message) {
        if (activity == null) {
            return;
        }
        // Through startSimple the message becomes the ItemInfo name with a null tag, so
        // WebViewActivity opens.
        ActivityLauncher.sharedInstance().startSimple(activity, message);
    }

    @Override
    public void shareWithTitle(final Activity activity, final String title, final String message) {
        if (activity == null) {
            return;
        }
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built and shown inside the runnable because Android UI work
                // belongs on the main thread.
                ConfirmDialog dialog = new ConfirmDialog(activity, title, message);
                dialog.setResultListener(new ConfirmDialog.ResultListener() {
                    @Override
                    public void onResult(String title, String message) {
                        // The returned title picks the bridge call: one decoded value goes to
                        // deliverFirst and another to deliverSecond. Any other title is ignored.
                        if (title.equals(StringDecryptor.decryptString(new byte[]{}, 179))) {
                            NativeBridge.deliverFirst(message);
                        } else if (title.equals(StringDecryptor.decryptString(new byte[]{}, 83))) {
                            NativeBridge.deliverSecond(message);
                        }
                    }

                    @Override
                    public void onDismiss(ConfirmDialog source) {
                    }
                });
                dialog.show();
            }
        });
    }
}
