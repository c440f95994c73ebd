/*
 * Shows a confirm/cancel alert over an activity and reports through a ResultListener. Confirm
 * calls onResult with the title and message, and then the dialog's dismiss listener calls
 * onDismiss. That dismiss callback also covers cancel and the back key.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A dialog with a title, a message and confirm/cancel buttons. Confirming hands the title and the
 * message to the {@link ResultListener}; every way of closing it ends in {@link ResultListener#onDismiss}.
 */
public class ConfirmDialog {

    public interface ResultListener {
        void onResult(String title, String message);

        void onDismiss(ConfirmDialog source);
    }

    private final Activity activity;
    private final String title;
    private final String message;
    private ResultListener resultListener;

    public ConfirmDialog(Activity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at click time, so one set after show still applies;
                        // with none set, the buttons only close the dialog.
                        if (resultListener != null) {
                            resultListener.onResult(title, message);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Each show builds a new AlertDialog, so each call gets its own onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.onDismiss(ConfirmDialog.this);
                }
            }
        });
        // Needs the activity's UI thread, as Android dialogs do.
        dialog.show();
    }
}
