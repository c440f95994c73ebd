package app.ads.view.util;

import android.app.Dialog;
import android.widget.Button;

import com.ly.emhct.vivo.R;

/** Ties an ad dialog's button to its dialog. */
public class AdViewHelper {

    /** A close button without its picture shows the word instead; it follows the dialog's window focus. */
    public static void bindButton(Button button, Dialog dialog) {
        if (button.getBackground() == null) {
            button.setText(R.string.ad_close);
        }
        button.setFocusable(false);
    }
}
