/*
 * Declares a single setup step that receives the Application object.
 */
package analytics.core;

import android.app.Application;

public abstract class SdkInitializer {
    public abstract boolean init(Application application);
}
