/*
 * Job queue contract taking app.callback2 Token jobs, with cancel, remove, resume and size calls.
 */
package app.bridge;

import app.callback2.Token;

public interface DownloadController {
    void init();
    void enqueue(Token job);
    void cancelAll();
    int getQueueSize();
    void remove(String entityId);
    void resume();
}
