/*
 * Receives either a text message or a Context from the code that drives it.
 */
package app.bridge;

import android.content.Context;

public interface ContextListener {

    void onMessage(String message);
    void onContext(Context c);
}
