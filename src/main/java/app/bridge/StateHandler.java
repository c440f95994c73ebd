/*
 * Single-method contract that receives state changes as an app.callback2 FinishListener.
 */
package app.bridge;

import app.callback2.FinishListener;

public interface StateHandler {

    void onStateChanged(FinishListener state);
}
