/*
 * Contract offering an init that takes only a Context and a setup that also takes an app id.
 */
package app.bridge;

import android.content.Context;

public interface Initializer {
    void init(Context context);
    void setup(Context context, String appId);
}
