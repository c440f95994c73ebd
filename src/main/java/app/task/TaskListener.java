/*
 * Callback pair that PriorityTask.run invokes around execute, passing the task itself.
 */
package app.task;

public interface TaskListener {
    void onFinish(PriorityTask priorityTask);

    void onStart(PriorityTask priorityTask);
}
