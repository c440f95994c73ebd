/*
 * Contract for sharing text from a Context toward a package name and target hint, and, from an
 * Activity, for opening a browser, opening mail to an address or sharing a titled URL.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

public interface ShareLauncher {
    void shareText(Context context, String text, String packageName, String targetHint);
    void openBrowser(Activity activity, String url);
    void shareWithTitle(Activity activity, String title, String url);
    void openMail(Activity activity, String address);
}
