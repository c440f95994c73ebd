/*
 * Fans analytics calls out to a list of PlatformSdk handlers and forwards lifecycle signals to
 * StatsAgent. applicationOnCreate parses XML descriptors loaded from assets into two lists of
 * class names and instantiates the onCreate list at once. init later starts the worker thread and
 * instantiates the pre-init list, so applicationOnCreate must run first or that list is empty.
 * event(String, HashMap) puts events on a locked queue that the worker thread drains in batches to
 * handlers, StatsAgent and EventTracker, while ad and trigger queries delegate to EventTracker.
 */
package analytics.core;

import app.asset.crypto.AssetLoader;
import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.registry.InstanceRegistry;
import app.stat.SdkManager;
import app.settings.SettingsManager;
import app.config.xml.SplashConfig;
import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.Bootstrap;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class StatsManager extends InstanceRegistry {
    /**
     * Static, so both lists are shared by every instance; loadModuleConfig clears and refills
     * them, and a contains check keeps out duplicate names.
     */
    private static final List<String> preInitClasses = new ArrayList<>();
    private static final List<String> onCreateClasses = new ArrayList<>();
    /**
     * Pairs of event name and parameter copy, passed from event callers to eventThread; adds and
     * drains both synchronize on this list.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<>();
    /**
     * Fallback that getActiveFlag returns when reading the config or store throws.
     */
    private int activeFlag = 0;
    /**
     * Filled only by loadClassByName, so fan-out calls made before any class loads reach no
     * handler.
     */
    private final List<PlatformSdk> handlers = new ArrayList<>();
    /**
     * Makes init one-shot, so eventThread is started at most once; a second Thread.start would
     * throw.
     */
    private boolean initialized = false;
    private Application application = null;

    public static StatsManager getInstance() {
        return (StatsManager) InstanceRegistry.getInstance(StatsManager.class);
    }

    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (PlatformSdk eventRouter : handlers) {
            eventRouter.onActivityResult(activity, i, i2, intent);
        }
    }

    /**
     * In each lifecycle method the handlers are notified before StatsAgent.
     */
    public void activityOnCreate(Activity activity) {
        for (PlatformSdk eventRouter : handlers) {
            eventRouter.onCreate(activity);
        }
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 145), StringDecryptor.decrypt(new byte[]{}, 164));
        StatsAgent.getInstance().destroyAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (PlatformSdk eventRouter : handlers) {
            eventRouter.onDestroy(activity);
        }
        StatsAgent.getInstance().onMainActivityCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        for (PlatformSdk eventRouter : handlers) {
            eventRouter.onPause(activity);
        }
        Logger.logDebugMessage(StringDecryptor.decrypt(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 24));
        StatsAgent.getInstance().pauseAll();
    }

    public void activityOnResume(Activity activity) {
        for (PlatformSdk eventRouter : handlers) {
            eventRouter.onResume(activity);
        }
        Logger.logDebugMessage(StringDecryptor.decrypt(new byte[]{}, 241), StringDecryptor.decrypt(new byte[]{}, 114));
        StatsAgent.getInstance().resumeAll();
    }

    /**
     * Stores the application early so classes loaded later get a context; applicationOnCreate sets
     * it again.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        Logger.logDebugMessage(StringDecryptor.decrypt(new byte[]{}, 121), StringDecryptor.decrypt(new byte[]{}, 45));
    }

    public void applicationOnCreate(Application application) {
        // The application must be set before loadModuleConfig and loadClassByName run, because
        // both use it.
        this.application = application;
        loadModuleConfig();
        for (String loadClassByName : onCreateClasses) {
            loadClassByName(loadClassByName);
        }
        String decode = StringDecoder.decode(new byte[]{}, 134);
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 251), decode + onCreateClasses.size() + StringDecryptor.decrypt(new byte[]{}, 121) + preInitClasses.size());
    }

    /**
     * Delivers on the calling thread, unlike the map overload, which queues.
     */
    public void event(String str, String str2) {
        for (PlatformSdk eventRouter : handlers) {
            eventRouter.event(getApplication(), str, str2);
        }
    }

    public void event(String str, HashMap<String, String> hashMap) {
        // A null map becomes empty, so neither the log text nor the queued copy holds null.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String decode = StringDecryptor.decrypt(new byte[]{}, 147) + str + StringDecoder.decode(new byte[]{}, 252) + hashMap;
        Logger.logDebugMessage(StringDecryptor.decrypt(new byte[]{}, 193), decode);
        try {
            synchronized (pendingEvents) {
                // Queues a copy, so later changes by the caller don't alter the queued event.
                pendingEvents.add(new AbstractMap.SimpleEntry(str, new HashMap(hashMap)));
            }
            // Wake the worker thread so it delivers the queued events
            synchronized (eventThread) {
                eventThread.notify();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 220), StringDecryptor.decrypt(new byte[]{}, 109) + th);
        }
    }

    public int getActiveFlag() {
        try {
            // A non-empty config value wins and is also saved through StatsAgent, e.g. "3" returns
            // 3. Otherwise the stored int is returned, defaulting to 0. A non-numeric value throws
            // NumberFormatException and ends in the catch, which returns activeFlag.
            String configValue = SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 120));
            if (!TextUtils.isEmpty(configValue)) {
                int parseInt = Integer.parseInt(configValue);
                StatsAgent.getInstance().saveVersionCode(parseInt);
                return parseInt;
            }
            return MmkvStore.getInt(StringDecryptor.decrypt(new byte[]{}, 29), 0);
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 105) + th);
            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Events queued before this call wait in pendingEvents until the thread starts and drains
     * them.
     */
    public void init() {
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 108));
        if (!initialized) {
            initialized = true;
            Thread thread = eventThread;
            if (thread != null) {
                thread.start();
            }
            Bootstrap.start();
            loadPreInitClasses();
            StatsAgent.getInstance().init();
        }
    }

    public boolean isQueryEventTrigger(String str) {
        return EventTracker.getInstance().isQueryEventTrigger(str);
    }

    /**
     * Skips the queue and handlers and hands the event straight to StatsAgent; sendEvents also
     * calls this for each event it delivers.
     */
    public void keyBehaviorEvent(String str, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String decode = StringDecoder.decode(new byte[]{}, 177) + str + StringDecryptor.decrypt(new byte[]{}, 252) + hashMap;
        Logger.logDebugMessage(StringDecryptor.decrypt(new byte[]{}, 126), decode);
        StatsAgent.getInstance().event(str, hashMap);
    }

    public void pay(double d, double d2, int i) {
        for (PlatformSdk eventRouter : handlers) {
            eventRouter.pay(d, d2, i);
        }
    }

    public void pay(double d, String str, int i, double d2, int i2) {
        for (PlatformSdk eventRouter : handlers) {
            eventRouter.pay(d, str, i, d2, i2);
        }
    }

    public int queryAdTypeDisPlayCount(String str) {
        return EventTracker.getInstance().getDisplayCount(str);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String str) {
        return EventTracker.getInstance().getDisplayIgnoreOutsideCount(str);
    }

    public long queryEventTriggerNewTime(String str) {
        return EventTracker.getInstance().getTriggerNewTime(str);
    }

    public void registerMonitorEvent(ArrayList<String> arrayList) {
        EventTracker.getInstance().setTriggerEvents(arrayList);
    }

    /**
     * Also persists the value through StatsAgent; getActiveFlag returns this field only when its
     * read throws.
     */
    public void setActiveFlag(int i) {
        activeFlag = i;
        StatsAgent.getInstance().saveVersionCode(activeFlag);
    }

    public void setAppointEventListener(EventCallbacks.TriggerListener appointEventListener) {
        EventTracker.getInstance().setListener(appointEventListener);
    }

    private void loadPreInitClasses() {
        for (String loadClassByName : preInitClasses) {
            loadClassByName(loadClassByName);
        }
    }

    // Reads the module XML descriptors and collects the class names to load at init and at onCreate
    private void loadModuleConfig() {
        // Clearing first means a repeated onCreate rebuilds both lists rather than appending to
        // them.
        preInitClasses.clear();
        onCreateClasses.clear();
        // With no application set, both lists stay empty and nothing is loaded.
        if (application != null) {
            try {
                String value = SettingsManager.getShared().getValue(StringDecoder.decode(new byte[]{}, 15));
                String tag = StringDecryptor.decrypt(new byte[]{}, 32);
                Logger.logDebugMessage(tag, StringDecryptor.decrypt(new byte[]{}, 75) + value);
                // The asset location comes from a setting, and each returned string is parsed as
                // one XML document.
                List<String> loadContents = AssetLoader.loadContents(application, value);
                String traceTag = StringDecryptor.decrypt(new byte[]{}, 90);
                Logger.logDebugTrace(traceTag, StringDecryptor.decrypt(new byte[]{}, 224) + loadContents.size());
                int i = 0;
                while (i < loadContents.size()) {
                    try {
                        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
                        Element documentElement = newInstance.newDocumentBuilder().parse(new ByteArrayInputStream(loadContents.get(i).getBytes())).getDocumentElement();
                        if (documentElement != null) {
                            // Only the first element with each of the two tag names is read, and
                            // its text is taken as a class name.
                            Element element = (Element) documentElement.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 156)).item(0);
                            if (element != null && !preInitClasses.contains(element.getTextContent())) {
                                preInitClasses.add(element.getTextContent());
                            }
                            Element element2 = (Element) documentElement.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 137)).item(0);
                            if (element2 != null && !onCreateClasses.contains(element2.getTextContent())) {
                                onCreateClasses.add(element2.getTextContent());
                            }
                        }
                        i++;
                    } catch (Exception e) {
                        // One bad document ends the whole scan: later documents are skipped, but
                        // names already collected stay.
                        e.printStackTrace();
                        return;
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Returns true for a PlatformSdk, even one dropped because its init returned false, and for an
     * SdkInitializer. Returns false for null, any other type, or any exception such as a missing
     * class or no public no-argument constructor.
     */
    private boolean loadClassByName(String str) {
        if (str == null) {
            return false;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 227), str);
        try {
            Class<?> cls = Class.forName(str);
            if (PlatformSdk.class.isAssignableFrom(cls)) {
                PlatformSdk eventRouter = (PlatformSdk) cls.newInstance();
                if (eventRouter.init(application)) {
                    handlers.add(eventRouter);
                }
                return true;
            } else if (!SdkInitializer.class.isAssignableFrom(cls)) {
                return false;
            } else {
                ((SdkInitializer) cls.newInstance()).init(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For each entry it delivers to the handlers, then to StatsAgent through keyBehaviorEvent,
     * then to EventTracker.
     */
    private void sendEvents(Application application2, ArrayList<Map.Entry<String, HashMap<String, String>>> arrayList) {
        Map.Entry next;
        try {
            if (arrayList.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<String, HashMap<String, String>>> it = arrayList.iterator();
            while (it.hasNext()) {
                next = it.next();
                String str = (String) next.getKey();
                HashMap<String, String> hashMap = (HashMap) next.getValue();
                // A fresh map per event keeps handlers from changing the queued entry.
                HashMap hashMap2 = new HashMap();
                String decode = StringDecoder.decode(new byte[]{}, 252);
                Logger.logDebugTrace(decode, StringDecryptor.decrypt(new byte[]{}, 129) + str);
                try {
                    if (hashMap.size() > 0) {
                        hashMap2.putAll(hashMap);
                    }
                    for (PlatformSdk eventRouter : handlers) {
                        eventRouter.event(getApplication(), str, hashMap2);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                keyBehaviorEvent(str, hashMap2);
                EventTracker.getInstance().onEvent(str, hashMap2);
            }
        } catch (Throwable th2) {
            // A throw outside the inner try abandons the rest of the batch.
            th2.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 76) + th2);
        }
    }

    /**
     * Copies and clears the queue under its lock, then delivers outside the lock so event callers
     * never block on handler work.
     */
    private Thread eventThread = new Thread() {
        @Override
        public void run() {
            super.run();
            ArrayList<Map.Entry<String, HashMap<String, String>>> batch = new ArrayList<>();
            while (true) {
                try {
                    // Drain the queue, deliver the batch, then sleep until the next notify
                    while (true) {
                        synchronized (pendingEvents) {
                            batch.addAll(pendingEvents);
                            pendingEvents.clear();
                        }
                        if (batch.size() > 0) {
                            sendEvents(SdkManager.getInstance().getApplication(), batch);
                            batch.clear();
                        }
                        synchronized (eventThread) {
                            // Checking for emptiness before waiting means an event queued during
                            // delivery is picked up on the next pass instead of needing another
                            // notify.
                            if (pendingEvents.isEmpty()) wait();
                        }
                        // The pause after each wake lets events queued in quick succession be
                        // delivered together in one batch.
                        Thread.sleep(200L);
                    }
                } catch (Throwable th) {
                    // Any throw, including an interrupt during wait or sleep, is logged, and the
                    // outer loop starts draining again. batch is not cleared here, so entries it
                    // holds at that point would be delivered again.
                    th.printStackTrace();
                    String message = StringDecoder.decode(new byte[]{}, 255) + th;
                    Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 201), message);
                }
            }
        }
    };
}
