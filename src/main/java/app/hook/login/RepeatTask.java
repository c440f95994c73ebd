package app.hook.login;

import java.util.concurrent.ScheduledFuture;

/**
 * A check run again and again by a scheduler until it is marked finished: then it cancels its own
 * schedule and tells its stopper, once.
 */
public class RepeatTask implements Runnable {

    private ScheduledFuture future;
    private Stopper stopper;
    private volatile boolean finished;
    private boolean stopped;

    public interface Stopper {
        void onStop();
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setStopper(Stopper stopper) {
        this.stopper = stopper;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        Stopper toTell = null;
        synchronized (this) {
            if (!finished || stopped || future == null) {
                return;
            }
            stopped = true;
            future.cancel(false);
            toTell = stopper;
        }
        if (toTell != null) {
            toTell.onStop();
        }
    }
}
