/*
 * Declares callbacks that follow activity lifecycle stages and application setup, so one
 * implementation can receive creation, resume, pause, start, stop and attach events.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ActivityHooks {

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause();

    void onStart(Activity activity);

    void onStop(Activity activity);

    void init(Context context);

    void attach(Application application, Context context);

    void onAppCreate(Application application);
}
