/*
 * Declares a single onFinish method that takes no arguments and returns nothing.
 */
package app.callback2;

public interface FinishCallback {
    void onFinish();
}
