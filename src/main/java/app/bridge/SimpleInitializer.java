/*
 * Minimal contract that has only a Context init.
 */
package app.bridge;

import android.content.Context;

public interface SimpleInitializer {
    void init(Context context);
}
