/*
 * Single-method contract that takes a ResultListener from app.net.callback.
 */
package app.bridge;

import app.net.callback.ResultListener;

public interface MediaHost {
    void attachMedia(ResultListener listener);
}
