/*
 * Tracks the app's activities through lifecycle callbacks and keeps, on its own handler thread, a
 * map of named records that a broadcast can activate and turn into a page shown over the latest
 * resumed activity. recordPage adds records, and requestPage marks one active and may pass it to
 * loadPage, which builds the PageLoader on the main thread. onResume registers the receiver once,
 * and requestPage unregisters it when the map empties. The map, lastSwitchTime and receiverCount
 * are used on the work thread, while activityStack, paused and activity change in main-thread
 * callbacks. Nothing in onResume, loadPage or unregisterReceiver acts until registerLifecycle has
 * run and an activity has resumed.
 */
package com.vivo.mobilead.appmonitor;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ForegroundManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.PageLoader;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityMonitor {

    private static final String TAG = StringDecryptor.decryptString(new byte[]{}, 15);

    /**
     * Lazy holder: the singleton is built when getInstance first touches this class, and class
     * initialization guarantees one instance.
     */
    private static class InstanceHolder {
        private static final ActivityMonitor INSTANCE = new ActivityMonitor();

        public static ActivityMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    public interface ActivityListener {

        void onResume();

        void onPause();

    }

    /**
     * The thread must start before getLooper, which returns null for a thread that is not alive
     * and would leave the Handler without a looper.
     */
    private ActivityMonitor() {
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    private boolean enabled = true;

    /**
     * Insertion-ordered, so requestPage walks records in the order recordPage added them; read and
     * changed only inside work-thread runnables.
     */
    private LinkedHashMap<String, PageRecord> pageRecords = new LinkedHashMap<>();

    /**
     * 5 * 60 * 1000 = 300000 ms, the minimum gap requestPage keeps between two loads.
     */
    private long maxIdleMillis = 5 * 60 * 1000L;

    /**
     * Set only in onActivityResumed and not cleared when that activity is destroyed.
     */
    private Activity activity;

    /**
     * Starts at 0, so the first requestPage passes the busy check.
     */
    private long lastSwitchTime;

    /**
     * Simple class names in creation order without duplicates; the last entry is treated as the
     * top activity.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    private boolean paused = false;

    private Handler workHandler;

    private PageLoader pageLoader;

    private HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 32));

    private PackageChangeReceiver receiver;

    /**
     * Stays at 0 or 1: onResume registers only at 0 and unregisterReceiver decrements only above
     * 0.
     */
    private AtomicInteger receiverCount = new AtomicInteger(0);

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityListener listener;

    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushActivityName(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any destroyed activity releases the loader, not only the one it was built on.
            if (pageLoader != null) {
                pageLoader.release();
                pageLoader = null;
            }
            removeActivityName(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the top activity's pause counts; an empty stack or unnamed activity is also
            // treated as top.
            if (isTopActivity(activity)) {
                paused = true;
                if (listener != null) {
                    listener.onPause();
                }
                ForegroundManager.getInstance().onPause();
                ForegroundManager.getInstance().setForeground(!paused);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every resumed activity clears the flag, with no top check, and becomes the target
            // for loadPage.
            paused = false;
            if (listener != null) {
                listener.onResume();
            }
            ForegroundManager.getInstance().onResume();
            ForegroundManager.getInstance().setForeground(!paused);
            ActivityMonitor.this.activity = activity;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /**
     * A name already present keeps its first time and active flag; calls made while disabled are
     * dropped.
     */
    public void recordPage(final String pageName) {
        if (!enabled) {
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(pageName)) {
                    return;
                }
                long time = System.currentTimeMillis();
                PageRecord old = pageRecords.get(pageName);
                if (old == null) {
                    PageRecord newRecord = new PageRecord();
                    newRecord.setName(pageName);
                    newRecord.setTime(time);
                    // New records start inactive, so requestPage only loads names it has been
                    // asked for.
                    newRecord.setActive(false);
                    pageRecords.put(pageName, newRecord);
                }
            }
        });
    }

    /**
     * Not gated by enabled; the record is marked active before the idle and pause checks, so a
     * skipped request can still be loaded by a later one.
     */
    public void requestPage(final String pageName) {
        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(pageName)) {
                    return;
                }
                final PageRecord oldRecord = pageRecords.get(pageName);
                if (oldRecord == null) {
                    return;
                }
                oldRecord.setActive(true);
                long now = System.currentTimeMillis();
                // With maxIdleMillis 300000 and the last load 200000 ms ago, 200000 <= 300000
                // makes it busy and nothing loads.
                boolean isBusy = (now - lastSwitchTime) <= maxIdleMillis;
                if (isBusy) {
                    return;
                }
                if (!isResumed()) {
                    return;
                }
                try {
                    // iterate over a copy, records are removed while walking
                    for (Map.Entry<String, PageRecord> entry : new ArrayList<>(pageRecords.entrySet())) {
                        PageRecord record = entry.getValue();
                        if (!record.isActive()) {
                            continue;
                        }
                        String name = entry.getKey();
                        // Active records are removed before the age check, so expired ones are
                        // dropped too; the walk stops at the first record still in time.
                        removePageRecord(name);
                        long lastTime = record.getTime();
                        // 2 * 300 * 1000 = 600000 ms; a record made 700000 ms ago is skipped.
                        boolean isTimeoutForPage = (System.currentTimeMillis() - lastTime) > (2 * 300 * 1000L);
                        if (isTimeoutForPage) {
                            continue;
                        }
                        // Set before loadPage, which can still return without showing anything.
                        lastSwitchTime = System.currentTimeMillis();
                        loadPage(name);
                        break;
                    }
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 16), StringDecryptor.decryptString(new byte[]{}, 214) + e.getMessage());
                }
                // Once no records remain, package broadcasts are no longer needed.
                if (pageRecords.size() == 0) {
                    unregisterReceiver();
                }
            }
        });
    }

    /**
     * activity is checked on the caller's thread but used later on the main thread.
     */
    public void loadPage(final String pageName) {
        if (activity == null) {
            return;
        }
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appName = queryAppLabel(pageName);
                    if (TextUtils.isEmpty(appName)) {
                        return;
                    }
                    // Releasing first keeps only one live loader.
                    if (pageLoader != null) {
                        pageLoader.release();
                    }
                    pageLoader = new PageLoader(activity);
                    pageLoader.load(pageName, appName);
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 226), StringDecryptor.decryptString(new byte[]{}, 118));
                }
            }
        });
    }

    /**
     * Treats the name as a package name; returns "" when there is no activity or the lookup
     * throws, which makes loadPage skip.
     */
    private String queryAppLabel(String pageName) {
        if (activity == null) {
            return "";
        }
        String appName = "";
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(pageName, 0);
            if (ai != null) {
                appName = packageManager.getApplicationLabel(ai).toString();
            }
        } catch (Exception ignore) {
        }
        return appName;
    }

    /**
     * Returns "" for an empty stack.
     */
    public String getLastActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    private void pushActivityName(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String currentName = activity.getClass().getSimpleName();
        // Two instances of one class share an entry, so destroying either one removes it.
        if (!activityStack.contains(currentName)) {
            activityStack.add(currentName);
        }
    }

    public void onResume() {
        if (!enabled || activity == null) {
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Registration happens only at count 0; the count rises before registering, so it
                // stays 1 even if registerReceiver throws.
                if (receiverCount.get() == 0) {
                    receiverCount.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecryptor.decryptString(new byte[]{}, 76));
                    filter.addDataScheme(StringDecoder.decode(new byte[]{}, 110));
                    receiver = new PackageChangeReceiver();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // flag 2: Context.RECEIVER_EXPORTED
                            activity.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            activity.getApplicationContext().registerReceiver(receiver, filter);
                        }
                    } catch (Exception e) {
                        LogUtil.error(StringDecoder.decode(new byte[]{}, 248), StringDecryptor.decryptString(new byte[]{}, 182));
                    }
                }
            }
        });
    }

    /**
     * True until a top activity pauses.
     */
    public boolean isResumed() {
        return !paused;
    }

    public boolean isPausedNow() {
        return paused;
    }

    public void unregisterReceiver() {
        if (activity == null) {
            return;
        }
        // Without a prior registration the call does nothing.
        if (receiverCount.get() > 0) {
            receiverCount.decrementAndGet();
            try {
                activity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtil.error(TAG, StringDecryptor.decryptString(new byte[]{}, 242));
            }
        }
    }

    public void setMaxIdleMillis(long maxIdleMillis) {
        // Negative values are ignored; 0 makes requestPage busy only within the same millisecond
        // as the last load.
        if (maxIdleMillis < 0) {
            return;
        }
        this.maxIdleMillis = maxIdleMillis;
    }

    /**
     * Gates only recordPage and onResume.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void removeActivityName(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String currentName = activity.getClass().getSimpleName();
        // LinkedList.remove drops the first matching name.
        activityStack.remove(currentName);
    }

    private void removePageRecord(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        pageRecords.remove(pageName);
    }

    public boolean isTopActivity(Activity activity) {
        if (activityStack.size() == 0) {
            return true;
        }
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        String currentName = activity.getClass().getSimpleName();
        // Compares against the last-created name, not the resumed one.
        String topActivityName = activityStack.get(activityStack.size() - 1);
        return currentName.equals(topActivityName);
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    /**
     * One listener; a new call replaces the old.
     */
    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }
}
