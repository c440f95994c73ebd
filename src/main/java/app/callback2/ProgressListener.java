/*
 * Reports progress as an int; the interface itself sets no range for that value.
 */
package app.callback2;

public interface ProgressListener {
    public void onProgress(int progress);
}
