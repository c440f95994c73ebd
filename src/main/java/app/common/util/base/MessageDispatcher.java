/*
 * Main-thread Handler singleton that fans each message out to registered Listener objects.
 * Messages go to dispatchToListeners when at least one listener is registered; otherwise only a
 * log line is written. The public listeners Vector is the shared state that callers add to and
 * remove from directly.
 */
package app.common.util.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.util.Vector;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();
    public Vector<Listener> listeners = new Vector<>();

    public interface Listener {
        void onMessage(Message message);
    }

    public MessageDispatcher() {
        // With the main looper, handleMessage and every onMessage callback run on the UI thread,
        // whatever thread sent the message.
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 188));
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.get();
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (getListenerCount() > 0) {
            dispatchToListeners(msg);
        } else {
            Log.e(TAG, StringDecryptor.decryptString(new byte[]{}, 215));
        }
    }

    public final void dispatchToListeners(Message msg) {
        // Iterate over a snapshot, newest listener first.
        Object[] snapshot = listeners.toArray();
        // With listeners [A, B, C], C runs first, then B, then A; listeners added or removed
        // during a callback only affect the next message.
        for (int i = snapshot.length - 1; i >= 0; --i)  {
            final Listener listener = ((Listener) snapshot[i]);
            listener.onMessage(msg);
        }
    }

    /**
     * The static field is created once, when this holder class is first used by get().
     */
    public static class InstanceHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher get() {
            return INSTANCE;
        }
    }
}
