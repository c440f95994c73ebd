/*
 * Lazily created singleton that forwards session start and report calls to
 * ServiceLocator.sessionHelper. When that helper is null, start only logs a debug message and
 * report does nothing.
 */
package app.cdkey.ui;

import android.content.Context;

import app.asset.crypto.Logger;
import app.callback2.ErrorMarker;
import app.services.core.ServiceLocator;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

public class Tracker {

    public interface TrackerListener {}

    public static Tracker instance;

    public String         sessionId;

    /**
     * Set to 100 by the constructor and passed to the helper's onFail call in start.
     */
    public int            queueLimit;

    public Tracker() {
        StringDecryptor.decryptString(new byte[0x00], 0xab);
        queueLimit = 100;
        // Starts null; getSessionId returns this field as is.
        sessionId = null;
    }

    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    /**
     * Ignores the listener it is given.
     */
    public void setListener(TrackerListener listener) {
    }

    public void report(boolean isShown, String eventId) {
        if (ServiceLocator.sessionHelper != null) {
            ServiceLocator.sessionHelper.onDone(isShown, eventId);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Calls load before onFail on the same helper, passing queueLimit and an ErrorMarker with an
     * empty body.
     */
    public void start(Context context, String sessionPassword) {
        if (ServiceLocator.sessionHelper != null) {
            ServiceLocator.sessionHelper.load(context, sessionPassword);
            ServiceLocator.sessionHelper.onFail(queueLimit, new ErrorMarker() {
            });
        } else {
            Logger.logDebug(StringDecoder.decode(new byte[0x00], 0x68), StringDecryptor.decryptString(new byte[0x00], 0x27));
        }
    }

}
