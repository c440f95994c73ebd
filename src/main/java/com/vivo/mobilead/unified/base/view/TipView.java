/*
 * Shows short toasts one at a time: each new message cancels the one before it.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** A short hint over an ad page. */
public class TipView {
    private final Context context;
    private Toast toast;

    public TipView(Context context) {
        this.context = context;
    }

    public void show(String message) {
        // Cancelling the previous toast first keeps rapid calls from queueing messages behind each
        // other.
        hide();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
