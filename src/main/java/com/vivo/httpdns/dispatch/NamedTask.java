/*
 * Runs a task under its own name: the current thread is renamed for the length of `execute` and
 * then given back its old name.
 */
package com.vivo.httpdns.dispatch;

/** A task whose thread carries the task's name while it runs. */
public abstract class NamedTask implements Runnable {
    protected final String name;

    public NamedTask(String format, Object... args) {
        // The name is formatted only when arguments are given, so a bare name containing '%' is
        // used as it stands rather than parsed as a format.
        this.name = args == null || args.length == 0 ? format : String.format(format, args);
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            // Restored in `finally`, so a pooled thread does not keep the task's name even when
            // `execute` throws.
            thread.setName(oldName);
        }
    }

    public abstract void execute();
}
