/*
 * Shows an alert that cannot be dismissed and forwards its two button clicks to the listener: the
 * positive button calls onSuccess and the negative one onFailure. A single dialog is kept in a
 * field, so calling show again while it is visible does nothing.
 */
package app.hook.login;

import app.account.callback.AccountCallback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ly.emhct.vivo.R;

/**
 * Tells the player that the game needs a signed-in account: "sign in" tries again
 * ({@link AccountCallback#onSuccess()}), "quit" leaves the game ({@link AccountCallback#onFailure()}).
 */
public class LoginTipDialog {

    private final Context context;
    /**
     * Can be set or replaced after show, because the click handlers read this field only when a
     * button is pressed, so the latest listener gets the answer.
     */
    private AccountCallback listener;
    private AlertDialog dialog;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setListener(AccountCallback listener) {
        this.listener = listener;
    }

    public void show() {
        // Keeps a second call from stacking another dialog over the one on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.login_tip_message)
                .setCancelable(false)
                .setPositiveButton(R.string.login_tip_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                })
                .setNegativeButton(R.string.login_tip_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
