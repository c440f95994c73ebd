/*
 * A test helper that registers itself on the default EventBus and records each CodedEvent posted
 * there, and that also offers a polling wait. Call start before the code under test posts and stop
 * afterwards. get and size lock the list because events may be delivered on another thread.
 */
package app.net;

import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.cdkey.ui.CodedEvent;

/** Collects the answers posted to the game (EventBus {@link CodedEvent}s) for the tests. */
public class GameEvents {

    public final List<CodedEvent> received = new ArrayList<>();

    @Subscribe
    public void onGameEvent(CodedEvent event) {
        synchronized (received) {
            received.add(event);
        }
    }

    public GameEvents start() {
        EventBus.getDefault().register(this);
        return this;
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    public CodedEvent get(int i) {
        synchronized (received) {
            return received.get(i);
        }
    }

    public int size() {
        synchronized (received) {
            return received.size();
        }
    }

    /** Waits up to 5 s for {@code condition}. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms. On timeout it fails the test with an AssertionError instead of
        // returning.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
