package com.vivo.mobilead.util.loader;

import com.vivo.mobilead.util.threads.SafeRunnable;

/** Ends the running load of a url, so the next load of it starts afresh. */
public class CompleteRunnable extends SafeRunnable {
    private final LoadRunnable load;

    public CompleteRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        ResourceLoader.getTasks().remove(load.url);
    }
}
