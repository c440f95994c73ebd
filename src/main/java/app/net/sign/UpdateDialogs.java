/*
 * Builds two chained dark-themed update dialogs: a prompt whose confirm button opens a detailed
 * dialog, and that detailed dialog, whose confirm button clears cached data, runs a shell command
 * ending in the app's package name, and then ends the activity and the process. Dialog text comes
 * from string resources and a remote config label.
 */
package app.net.sign;

import app.asset.crypto.CacheCleaner;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.ly.emhct.vivo.R;

import java.io.IOException;

public class UpdateDialogs {
    /**
     * Scales by display density and adds 0.5 before truncating, so positive results round to the
     * nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showUpdatePrompt(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.lw9));
        builder.setMessage(activity.getResources().getString(R.string.j6f));

        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming only opens the detailed dialog; no update action happens at this
                // step.
                showUpdateDialog(activity);
            }
        };
        builder.setPositiveButton(StringDecoder.decodeString(new byte[] {}, 20), positiveClickListener);

        DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(StringDecoder.decodeString(new byte[] {}, 124), negativeClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    public static void showUpdateDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(activity.getResources().getString(R.string.zv2));

        String messageFormat = activity.getResources().getString(R.string.oio);
        String replacement1 = RemoteConfig.loadInstance().getLabel();
        String replacement2 = StringDecryptor.decryptString(new byte[] {}, 192);
        String replacement3 = StringDecoder.decodeString(new byte[] {}, 239);

        // The three parts are joined into a single string that fills the format's placeholder. The
        // result is parsed as HTML, so markup in the resource or the label is rendered.
        String updateMessage = String.format(messageFormat, replacement2 + replacement1 + replacement3);
        builder.setMessage(Html.fromHtml(updateMessage));

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height is read before the dialog is built, so that the window can be sized after it
        // is shown.
        int screenHeight = metrics.heightPixels;

        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CacheCleaner.clearAll(activity.getApplicationContext());
                // If the command fails to start, the error is only logged; the activity still
                // finishes and the process still exits.
                try {
                    Runtime.getRuntime().exec(StringDecryptor.decryptString(new byte[] {}, 231) + activity.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                // Ends the whole process, not just this activity, so other activities and
                // in-memory state are dropped as well.
                System.exit(0);
            }
        };
        builder.setPositiveButton(StringDecryptor.decryptString(new byte[] {}, 164), positiveClickListener);

        DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(StringDecoder.decodeString(new byte[] {}, 168), negativeClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        // This is applied after show(). The width fills the screen and the height is a quarter of
        // the pixel height; for example, 2400 px gives 600.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (screenHeight / 4.0f));
    }
}
