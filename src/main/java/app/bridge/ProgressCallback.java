/*
 * Progress contract with init, a start that takes a job id, percent updates, completion, and
 * errors with a code.
 */
package app.bridge;

public interface ProgressCallback {
    void init();
    void onStart(String jobId);
    void onProgressUpdate(int percent);
    void onComplete();
    void onError(int errorCode, String message);
}
