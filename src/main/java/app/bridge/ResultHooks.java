/*
 * Extends ActivityHooks with delivery of new intents and of activity results carrying request and
 * result codes.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ResultHooks extends ActivityHooks {

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
