/*
 * Collects analytics and lifecycle calls from the app and fans them out to SdkListener plugins,
 * whose class names are read from XML documents when the base context is attached. Most public
 * methods call every registered listener at once, in registration order. The event method that
 * takes a map works differently: it queues a copy of the map, and a background thread later adds
 * session-timing fields, hands a copy to each listener and then to StatsManager. Several methods
 * also record a key-behavior event through StatsManager, and that component is probed only once.
 * Call applicationAttachBaseContext before anything else, because the listener list stays empty
 * until it runs; init then starts the worker thread once.
 */
package com.talmetec;

import analytics.core.StatsManager;
import sdk.analytics.listener.SdkListener;
import app.asset.crypto.AssetLoader;
import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.asset.crypto.SessionTimer;
import app.registry.InstanceRegistry;
import app.settings.SettingsManager;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.runtime.support.common.tools.device.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SdkTracker extends InstanceRegistry {
    /**
     * Queue of event name and parameter-copy pairs, shared by callers and the worker thread; each
     * read or write locks on this list itself.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents;
    /**
     * Filled only by registerListener during loadListeners; the forwarding methods iterate it
     * without locking, so it must be fully populated before events start arriving.
     */
    private final List<SdkListener> listeners = new ArrayList<SdkListener>();
    /**
     * The worker thread also serves as the monitor for wait and notify between event producers and
     * the worker.
     */
    private Thread eventThread;
    /**
     * Tri-state StatsManager availability: -1 not yet probed, 0 probe failed or in progress, 1
     * usable.
     */
    private int initState = -1;
    /**
     * Set by the first init call so the thread start and launch events happen at most once.
     */
    private boolean initialized = false;
    public static final String TAG = null;

    /**
     * Returns the live queue rather than a copy, so callers must hold its monitor while touching
     * it.
     */
    public static ArrayList getPendingEvents(
            SdkTracker tracker) {
        return tracker.pendingEvents;
    }

    /**
     * The thread is only created here; it runs once init starts it, and events queued before that
     * wait in pendingEvents.
     */
    public SdkTracker() {
        super();
        this.pendingEvents = new ArrayList<>();
        // Background worker: drains queued events, dispatches them, then waits for the next notify
        this.eventThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Worker-local buffer, so listener dispatch runs without holding the queue lock
                // and producers are never blocked by slow listeners.
                final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEventList;
                pendingEventList = new ArrayList<>();
                while (true) {
                    try {
                        while (true) {
                            // Moves every queued entry into the local buffer and empties the
                            // shared queue in one locked step, so no entry is seen twice or lost.
                            synchronized (pendingEvents) {
                                pendingEventList.addAll(getPendingEvents(SdkTracker.this));
                                getPendingEvents(SdkTracker.this).clear();
                            }
                            if (pendingEventList.size() > 0) {
                                // The Application comes from SdkManager at dispatch time; the
                                // buffer is cleared afterwards even if dispatch stopped early.
                                dispatchEvents(SdkManager.getInstance().getApplication(), pendingEventList);
                                pendingEventList.clear();
                            }
                            // Inside the anonymous Thread, this is the same object that
                            // getEventThread returns, so the producer's notify and this wait use
                            // one monitor. Because the emptiness check and the wait run under that
                            // monitor, and producers add before they notify under it, a wakeup
                            // cannot slip in between.
                            synchronized (getEventThread(SdkTracker.this)) {
                                if (pendingEvents.isEmpty()) this.wait();
                            }
                            // Pauses 200 ms after each wake-up, so bursts of events are gathered
                            // into larger batches.
                            Thread.sleep(200L);
                        }
                    } catch (Throwable throwable2) {
                        throwable2.printStackTrace();
                        final String string = StringDecryptor.decryptString(new byte[]{}, 84) + throwable2;
                        Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 12), string);
                    }
                }
            }
        };
    }

    /**
     * Processes one drained batch in order; an exception stops the rest of the batch, and the
     * caller then clears the buffer, so those remaining entries are not retried.
     */
    private void dispatchEvents(final Application application, final ArrayList<Map.Entry<String, HashMap<String, String>>> list) {
        try {
            if (list.isEmpty()) {
                return;
            }

            for (Map.Entry<String, HashMap<String, String>> stringHashMapEntry : list) {
                final String s = stringHashMapEntry.getKey();
                final HashMap<String, String> map = stringHashMapEntry.getValue();
                // Adds the timing fields to the queued map in place before it is copied, so
                // listeners and the stats call both see them.
                this.sdkExtendParameters(s, map);
                // One copy per event is shared by all listeners and StatsManager, keeping the
                // queued map apart from whatever listeners do with theirs.
                final HashMap<String, String> map2 = new HashMap<String, String>(map);
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 219) + s);
                for (final SdkListener sdkListener : this.listeners) {
                    sdkListener.event(application.getApplicationContext(), s, map2);
                }
                this.recordKeyBehavior(s, map2);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            final String string = StringDecoder.decode(new byte[]{}, 64) + throwable;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 35), string);
        }
    }

    // Reads the configured XML documents and registers every listener class named in them
    private void loadListeners(final Context context) {
        final List<String> contents;
        final ArrayList<String> list = new ArrayList<String>();
        try {
            // A settings value chooses what AssetLoader reads; each returned string is expected to
            // be a whole XML document, and a null or empty result means no listeners are
            // registered.
            contents = AssetLoader.loadContents(context, SettingsManager.getShared().getValue(StringDecoder.decode(new byte[]{}, 208)));
            if (contents == null || contents.size() == 0) {
                return;
            }
            for (final String content : contents) {
                final Element documentElement;
                // Bytes come from the platform default charset; a document whose root element is
                // null is skipped.
                if ((documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(content.getBytes())).getDocumentElement()) != null) {
                    final NodeList elementsByTagName = documentElement.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 111));
                    // Only the first element with the decoded tag name is used, and its text
                    // content is taken as a class name. The list check stops a name from being
                    // added twice, so two documents naming the same class register it once.
                    final Element element = (Element)elementsByTagName.item(0);
                    if (element == null || list.contains(element.getTextContent())) {
                        continue;
                    }
                    list.add(element.getTextContent());
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (ParserConfigurationException ex2) {
            ex2.printStackTrace();
        }
        catch (SAXException ex3) {
            ex3.printStackTrace();
        }

        // Registration runs after parsing, so listener order follows the order of the documents.
        for (final String className : list) {
            this.registerListener(className, context);
        }
    }

    /**
     * Static entry point onto the private batch dispatcher.
     */
    public static void dispatchEvents(
            SdkTracker tracker,
            Application application,
            ArrayList list) {
        tracker.dispatchEvents(application, list);
    }

    /**
     * Instantiates the class only if it is assignable to SdkListener, loading it through this
     * class's own loader. Unknown classes, missing no-arg constructors and construction errors are
     * all swallowed, leaving the list unchanged.
     */
    private void registerListener(final String className, final Context context) {
        if (className == null) {
            return;
        }
        final ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            final Class<SdkListener> clazz = SdkListener.class;
            final Class<?> obj = classLoader.loadClass(className);
            if (clazz.isAssignableFrom(obj)) {
                // Class.newInstance needs an accessible no-argument constructor.
                final SdkListener sdkListener = (SdkListener) obj.newInstance();
                this.listeners.add(sdkListener);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Static accessor for the worker thread, used by the worker to reach its own monitor.
     */
    public static Thread getEventThread(
            SdkTracker tracker) {
        return tracker.eventThread;
    }

    /**
     * Resolves the shared instance that InstanceRegistry keeps for this class.
     */
    public static SdkTracker getInstance() {
        return (SdkTracker) InstanceRegistry.getInstance(SdkTracker.class);
    }


    /**
     * The map may be null, since several callers pass null for name-only events. The first call
     * probes StatsManager; if getInstance throws, initState stays 0 and every later call skips
     * stats without trying again.
     */
    public void recordKeyBehavior(final String s, final HashMap<String, String> hashMap) {
        if (this.initState == -1) {
            this.initState = 0;
            try {
                StatsManager.getInstance();
                this.initState = 1;
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (this.initState == 1) {
            StatsManager.getInstance().keyBehaviorEvent(s, hashMap);
        }
    }


    /**
     * Forwards the request code, result code and Intent unchanged to each listener.
     */
    public void activityOnActivityResult(final Activity activity, final int n, final int n2, final Intent intent) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onActivityResult(activity, n, n2, intent);
        }
    }

    /**
     * Lifecycle forwards such as this one reach only the listeners registered so far, with no
     * stats recording.
     */
    public void activityOnCreate(final Activity activity) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCreate(activity);
        }
    }

    public void activityOnDestroy(final Activity activity) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDestroy(activity);
        }
    }

    public void activityOnPause(final Activity activity) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPause(activity);
        }
    }

    public void activityOnResume(final Activity activity) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onResume(activity);
        }
    }

    /**
     * Loads listeners from the Application itself and ignores the context parameter; calling it
     * twice would register every listener class a second time.
     */
    public void applicationAttachBaseContext(final Application application, final Context context) {
        this.loadListeners((Context) application);
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().applicationAttachBaseContext(application);
        }
    }

    /**
     * Plain forward with no stats recording.
     */
    public void applicationOnCreate(final Application application) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().applicationOnCreate(application);
        }
    }


    /**
     * Both bonus overloads forward their numeric arguments unchanged.
     */
    public void bonus(final double n, final int n2) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().bonus(n, n2);
        }
    }

    public void bonus(final String s, final int n, final double n2, final int n3) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().bonus(s, n, n2, n3);
        }
    }

    /**
     * Purchase-style calls go only to listeners, not to StatsManager.
     */
    public void buy(final String s, final int n, final double n2) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().buy(s, n, n2);
        }
    }


    /**
     * The try wraps the whole loop, so a listener that throws stops the later listeners from
     * receiving this crash report.
     */
    public void crashUpload(final String s, final HashMap<String, Object> hashMap) {
        try {
            for (final SdkListener sdkListener : this.listeners) {
                sdkListener.crashUpload(s, hashMap);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void event(final Context context, final String s) {
        // Names with a decoded prefix are sent through the queued map path with an empty map; that
        // way they pass through sdkExtendParameters and the worker thread and are not dispatched
        // at once.
        if (!TextUtils.isEmpty(s) && s.startsWith(StringDecryptor.decryptString(new byte[]{}, 142))) {
            this.event(context, s, new HashMap<String, String>());
        }
        else {
            final Iterator<SdkListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().event(context, s);
            }
            // Name-only events reach StatsManager with a null parameter map.
            this.recordKeyBehavior(s, (HashMap<String, String>) null);
        }
    }

    public void event(final Context context, final String s, final String s2) {
        // A null value falls back to the name-only form, which may itself reroute into the queue.
        if (s2 == null) {
            this.event(context, s);
        }
        else {
            final Iterator<SdkListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().event(context, s, s2);
            }
            // For stats the pair is turned into a one-entry map keyed by the event name itself,
            // for example name "shop" and value "open" giving {shop=open}.
            final HashMap<String, String> hashMap = new HashMap<String, String>(1);
            hashMap.put(s, s2);
            this.recordKeyBehavior(s, hashMap);
        }
    }

    // Queues the event for the background thread and wakes it up
    public void event(final Context context, final String s, final HashMap<String, String> hashMap) {
        try {
            synchronized (this.pendingEvents) {
                // Copying detaches the queued map from the caller's later changes; a null map
                // makes the HashMap constructor throw NullPointerException, which the catch below
                // logs, and nothing is queued.
                this.pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(s, new HashMap<String, String>(hashMap)));
            }
            // Object.notify must be called while holding the thread's monitor, or it throws
            // IllegalMonitorStateException.
            synchronized (this.eventThread) {
                this.eventThread.notify();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            final String string = StringDecoder.decode(new byte[]{}, 47) + t;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 177), string);
        }
    }

    /**
     * Dispatched at once to listeners only, with the map passed through as is, not copied and not
     * recorded in stats.
     */
    public void eventValue(final Context context, final String s, final HashMap<String, String> hashMap, final int n) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().eventValue(context, s, hashMap, n);
        }
    }

    /**
     * Stats get a decoded prefix joined with the level string, with no parameters.
     */
    public void failLevel(final String s, final String s2) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().failLevel(s, s2);
        }
        this.recordKeyBehavior(StringDecryptor.decryptString(new byte[]{}, 69) + s, (HashMap) null);
    }

    public void finishLevel(final String s, final String s2) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().finishLevel(s, s2);
        }
        this.recordKeyBehavior(StringDecryptor.decryptString(new byte[]{}, 45) + s, (HashMap) null);
    }

    /**
     * The flag stops a second Thread.start, which would throw IllegalThreadStateException. The
     * thread starts before the launch events below are queued, so they are drained right away.
     */
    public void init(final Context context) {
        if (!this.initialized) {
            this.initialized = true;
            if (this.eventThread != null) {
                this.eventThread.start();
            }
            final Iterator<SdkListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().init(context);
            }
            // When the stored int read here is 0, a 1 is written through MmkvStore and an extra
            // event is sent; the second event is sent on every first init of the process.
            if (MmkvStore.getInt(StringDecryptor.decryptString(new byte[]{}, 225), 0) == 0) {
                MmkvStore.putInt(StringDecryptor.decryptString(new byte[]{}, 116), 1);
                this.event(context, StringDecryptor.decryptString(new byte[]{}, 62));
            }
            this.event(context, StringDecoder.decode(new byte[]{}, 90));
        }
    }

    /**
     * Writes four tracking fields from Utils into the caller's own map, or into a new one when
     * null, and sends it straight to listeners. It skips the queue, the session-timing fields and
     * StatsManager.
     */
    public void limitedEvent(final Context context, final String s, HashMap<String, String> time) {
        if (time == null) {
            time = new HashMap<String, String>();
        }
        // Values are made into strings by joining them to the empty string.
        time.put(StringDecoder.decode(new byte[]{}, 106), Utils.getTrackingId());
        time.put(StringDecoder.decode(new byte[]{}, 17), "" + Utils.getTrackingValue());
        time.put(StringDecryptor.decryptString(new byte[]{}, 80), "" + Utils.getTrackingExtra());
        time.put(StringDecryptor.decryptString(new byte[]{}, 18), "" + Utils.getTrackingState());
        for (final SdkListener sdkListener : this.listeners) {
            sdkListener.event(context, s, time);
        }
    }

    /**
     * onPageEnd and onPageStart pass the page name through with no other handling.
     */
    public void onPageEnd(final String s) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPageEnd(s);
        }
    }

    public void onPageStart(final String s) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPageStart(s);
        }
    }

    /**
     * Both pay overloads are plain forwards with arguments in the same order.
     */
    public void pay(final double n, final double n2, final int n3) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().pay(n, n2, n3);
        }
    }

    public void pay(final double n, final String s, final int n2, final double n3, final int n4) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().pay(n, s, n2, n3, n4);
        }
    }

    /**
     * The one-argument and two-argument sign-in forms go to the matching listener overloads.
     */
    public void profileSignIn(final String s) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().profileSignIn(s);
        }
    }

    public void profileSignIn(final String s, final String s2) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().profileSignIn(s, s2);
        }
    }

    public void profileSignOff() {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().profileSignOff();
        }
    }

    /**
     * Like crashUpload, one throwing listener ends delivery to the rest.
     */
    public void realTimeUpload(final String s, final HashMap<String, Object> hashMap) {
        try {
            for (final SdkListener sdkListener : this.listeners) {
                sdkListener.realTimeUpload(s, hashMap);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Only names with a decoded prefix get session-timing fields, and elapsedSecondsSinceLast
     * comes from SessionTimer. Elapsed times above 40 seconds are capped: 55 writes "40" plus a
     * second marker entry, while 12 writes "12" under another key.
     */
    public void sdkExtendParameters(final String s, final HashMap<String, String> hashMap) {
        int elapsedSecondsSinceLast = -1;
        try {
            if (!TextUtils.isEmpty(s) && s.startsWith(StringDecryptor.decryptString(new byte[]{}, 75))) {
                elapsedSecondsSinceLast = SessionTimer.getSharedInstance().elapsedSecondsSinceLast();
                if (elapsedSecondsSinceLast > 40) {
                    hashMap.put(StringDecoder.decode(new byte[]{}, 209), "" + 40);
                    hashMap.put(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 81));
                }
                else {
                    hashMap.put(StringDecoder.decode(new byte[]{}, 62), "" + elapsedSecondsSinceLast);
                }
                // The millisecond field uses the uncapped value, so 55 seconds becomes "55000"
                // even though the capped entry says 40; other names leave the map untouched.
                hashMap.put(StringDecryptor.decryptString(new byte[]{}, 239), "" + elapsedSecondsSinceLast * 1000);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Account id, first-launch list and GL context are forwarded as received.
     */
    public void setAccountId(final String s) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().setAccountId(s);
        }
    }

    public void setFirstLaunchEvent(final Context context, final List<String> list) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(final GL10 gl10) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().setOpenGLContext(gl10);
        }
    }

    /**
     * Stats get a decoded prefix joined with the level number, for example level 7 appended as
     * "7".
     */
    public void setPlayerLevel(final int n) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().setPlayerLevel(n);
        }
        this.recordKeyBehavior(StringDecryptor.decryptString(new byte[]{}, 139) + n, (HashMap) null);
    }

    /**
     * Same pattern as failLevel and finishLevel, but with only the level name.
     */
    public void startLevel(final String s) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().startLevel(s);
        }
        this.recordKeyBehavior(StringDecryptor.decryptString(new byte[]{}, 11) + s, (HashMap) null);
    }

    /**
     * The common-parameter map is handed over without copying, so listeners share the caller's
     * instance.
     */
    public void trackCommonParameter(final Map<String, Object> map) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(final String s) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().trackCustomParameter(s);
        }
    }

    /**
     * Item-use calls go to listeners only, with no stats recording.
     */
    public void use(final String s, final int n, final double n2) {
        final Iterator<SdkListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().use(s, n, n2);
        }
    }


}
