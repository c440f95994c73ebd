package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The application and activity lifecycle hooks shared by the service interfaces that extend it.
 */
public interface _AbstractSimpleStub {

    void onAppStart();

    void attachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
