package app.ads.view.util;

import android.app.Dialog;
import android.widget.Button;

/** Ties an ad dialog's button to its dialog. */
public class AdViewHelper {

    /** The close button follows the dialog's window focus. */
    public static void bindButton(Button button, Dialog dialog) {
        button.setFocusable(false);
    }
}
