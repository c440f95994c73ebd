/*
 * Declares one no-argument onFinish callback for signalling that some work has completed.
 */
package app.callback2;

public interface CompletionCallback {
    public void onFinish();
}
