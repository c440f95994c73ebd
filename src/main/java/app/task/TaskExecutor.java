/*
 * Runs work on one of three thread pools owned by one shared instance: a two-thread fixed pool, a
 * cached pool and a single-thread pool. Callers pass a PriorityTask and a pool selector to submit,
 * or a plain Runnable to execute or executeDelayed, which wrap it in a PriorityTask and send it to
 * the cached pool.
 */
package app.task;

import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which the JVM does once, so all callers
         * share one set of pools.
         */
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public TaskExecutor() {
        this.fixedPool = Executors.newFixedThreadPool(2);
        this.cachedPool = Executors.newCachedThreadPool();
        this.singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * The delay is spent sleeping on the pool thread itself, so each waiting task holds a
     * cached-pool thread; a null runnable is ignored.
     */
    public void executeDelayed(final Runnable runnable, final long j) {
        if (runnable != null) {
            PriorityTask task = new PriorityTask() {
                @Override
                public void execute() {
                    try {
                        Thread.sleep(j);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String message = StringDecryptor.decryptString(new byte[]{}, 146) + getPriority();
                    Logger.logDebugTrace(StringDecoder.decryptString(new byte[]{76}, 56), message);
                    runnable.run();
                }
            };
            // the submission time in seconds serves as the task's priority
            task.setPriority(new Long(System.currentTimeMillis() / 1000L).intValue());
            submit(task);
        }
    }

    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0L);
    }

    public void submit(PriorityTask priorityTask) {
        submit(priorityTask, 2);
    }

    /**
     * Selector 1 picks the single-thread pool, where tasks run one at a time in order, 2 the
     * cached pool and 3 the two-thread pool; any other value drops the task without running or
     * reporting it.
     */
    public void submit(PriorityTask priorityTask, int priority) {
        ExecutorService executorService;
        if (priority == 1) {
            executorService = this.singlePool;
        } else if (priority == 2) {
            executorService = this.cachedPool;
        } else if (priority != 3) {
            return;
        } else {
            executorService = this.fixedPool;
        }
        executorService.execute(priorityTask);
    }
}
