package sdk.privacy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.ui.text.ViewUtils;

/**
 * A dialog of a given layout and style whose window is sized in dp; a size below 0 is a
 * LayoutParams constant (-1 MATCH_PARENT, -2 WRAP_CONTENT).
 */
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float widthDp, float heightDp, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = toSize(context, widthDp);
            lp.height = toSize(context, heightDp);
            window.setAttributes(lp);
        }
    }

    private static int toSize(Context context, float dp) {
        return dp < 0 ? (int) dp : ViewUtils.dpToPx(context, dp);
    }
}
