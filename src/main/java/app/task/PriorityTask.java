/*
 * Runnable base that wraps the subclass's execute between optional listener onStart and onFinish
 * callbacks and carries an integer priority that callers set and read.
 */
package app.task;

public abstract class PriorityTask implements Runnable {

    public TaskListener listener;
    public int priority = 0;

    public abstract void execute();

    public int getPriority() {
        return this.priority;
    }

    @Override
    public void run() {
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onStart(this);
        }
        // If execute throws, onFinish is not called and the exception leaves run.
        execute();
        TaskListener taskListener2 = this.listener;
        if (taskListener2 != null) {
            taskListener2.onFinish(this);
        }
    }

    public void setPriority(int i) {
        this.priority = i;
    }
}
