package com.vivo.mobilead.util.loader;

import com.vivo.mobilead.util.threads.SafeRunnable;

/** Adds the listener of a load to the load of the same url that is already running. */
public class NotifyRunnable extends SafeRunnable {
    private final LoadRunnable load;

    public NotifyRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        LoadTask task = (LoadTask) ResourceLoader.getTasks().get(load.url);
        if (task != null) {
            task.addListener(load.listener);
        }
    }
}
