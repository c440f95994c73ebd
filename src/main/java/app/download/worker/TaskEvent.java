/*
 * Carries a task id with progress, total and an optional message; DownloadTaskManager receives it
 * on the main thread and passes it to the callback registered for getId(). Constructors without a
 * message leave message null, and the three-argument one leaves total 0.
 */
package app.download.worker;

public class TaskEvent {
    public long id;
    public int progress;
    public int total;
    public String message;

    public TaskEvent(long id, int progress, int total, long i) {
        this.id = id;
        this.progress = progress;
        this.total = total;
    }

    public TaskEvent(long id, int progress, int total, int i) {
        this.id = id;
        this.progress = progress;
        this.total = total;
    }

    public TaskEvent(long id, int progress, String message) {
        this.id = id;
        this.progress = progress;
        this.message = message;
    }

    public TaskEvent(long id, int progress, int total, String message) {
        this.id = id;
        this.progress = progress;
        this.total = total;
        this.message = message;
    }

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }
}
