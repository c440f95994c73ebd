/*
 * Contract with a Context init and an isAllowed check that returns a boolean.
 */
package app.bridge;

import android.content.Context;

public interface Gatekeeper {
    boolean isAllowed();
    void init(Context context);
}
