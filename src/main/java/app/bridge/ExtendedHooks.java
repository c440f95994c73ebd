/*
 * Adds to ActivityHooks a keyed setup step with string parameters and event tracking with object
 * parameters.
 */
package app.bridge;

import android.content.Context;

import java.util.HashMap;

public interface ExtendedHooks extends ActivityHooks {
    void configure(Context ctx, String key, HashMap<String, String> params);

    void track(String event, HashMap<String, Object> params);
}
