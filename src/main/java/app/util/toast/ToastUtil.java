/*
 * Shows a short-duration Toast with the given message on the given context.
 */
package app.util.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String message) {
        Toast aToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        aToast.show();
    }

}
