/*
 * Keeps a process-wide registry of ActivityClickListener lists keyed by cache key, and passes each
 * broadcast message whose data equals a key to that key's listeners. Callers add listeners with
 * addCallback, then call registerAction for a key that is already present. That registers one
 * ActionReceiver on the SDK context and installs a resume handler on ActivityMonitor. While the
 * monitored activity is paused, matching messages are held in pendingMessages and replayed on
 * resume. Removing the last key calls release, which unregisters the receiver, clears both maps
 * and nulls the singleton, so the next getInstance builds a fresh registry.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.appmonitor.ActivityMonitor;
import com.vivo.mobilead.manager.AdSdkManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BroadcastManager {

    private ActionReceiver receiver;
    /**
     * Works as a 0/1 registration flag. registerReceiver returns early at 1 and release returns
     * early at 0, so a second registerAction while registered does nothing.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    /**
     * The values are CopyOnWriteArrayList, so the delivery loops in the receiver and resume paths
     * can iterate while listeners are added or removed.
     */
    private Map<String, List<ActivityClickListener>> callbacks;
    /**
     * Created on the first message that arrives while the activity is paused. It holds the latest
     * message per data key until onResume delivers it.
     */
    private Map<String, BroadcastMessage> pendingMessages;

    private static volatile BroadcastManager instance;

    public static BroadcastManager getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }


    private BroadcastManager() {
        callbacks = new ConcurrentHashMap<String, List<ActivityClickListener>>();
    }

    /**
     * Returns at once when nothing is registered, so repeat calls do nothing. Otherwise it sets
     * the counter back to 0 and unregisters the receiver if both it and the SDK context exist. It
     * then discards held messages and listeners, and nulls the singleton so that later getInstance
     * calls start over.
     */
    private void release() {
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (receiver != null && AdSdkManager.getInstance().getContext() != null)
            AdSdkManager.getInstance().getContext().unregisterReceiver(receiver);
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        instance = null;
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    /**
     * The list is created on first use of a key and later calls append to it, so a listener added
     * twice is called twice per message. Empty keys and null listeners are ignored. Adding does
     * not register the receiver; registerAction must follow.
     */
    public void addCallback(String cacheKey, ActivityClickListener callback) {
        if (TextUtils.isEmpty(cacheKey) || callback == null) return;
        if (callbacks == null) return;
        if (!callbacks.containsKey(cacheKey)) {
            List<ActivityClickListener> newListeners = new CopyOnWriteArrayList<ActivityClickListener>();
            newListeners.add(callback);
            callbacks.put(cacheKey, newListeners);
        } else {
            List<ActivityClickListener> orgListeners = callbacks.get(cacheKey);
            if (orgListeners != null) {
                orgListeners.add(callback);
            }
        }
    }

    /**
     * Matches by reference (==), not equals, so an equal but distinct listener object is reported
     * as absent.
     */
    public boolean hasCallback(String cacheKey, ActivityClickListener callback) {
        boolean has = false;
        if (TextUtils.isEmpty(cacheKey) || callback == null) return has;
        if (callbacks == null) return false;
        List<ActivityClickListener> orgListeners = callbacks.get(cacheKey);
        if (orgListeners != null && orgListeners.size() > 0) {
            for (ActivityClickListener item : orgListeners) {
                if (item == callback) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Drops every listener of the key at once. If that empties the map, release tears down the
     * receiver and the singleton. An unknown key changes nothing and never reaches release.
     */
    public void removeCallbacksFor(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) return;
        if (callbacks == null) return;
        if (callbacks.containsKey(cacheKey)) {
            callbacks.remove(cacheKey);
            int len = callbacks.size();
            if (len == 0) {
                release();
            }
        }
    }

    /**
     * Registers only when the key already has listeners, so addCallback must come first or this
     * call is a no-op.
     */
    public void registerAction(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) return;
        if (callbacks == null) return;
        if (callbacks.containsKey(cacheKey)) {
            registerReceiver();
        }
    }

    /**
     * Sets the counter to 1 and builds a filter with one runtime-decoded action. It creates the
     * shared receiver only if none exists yet, registers it, and then replaces the ActivityMonitor
     * listener with the resume handler below.
     */
    private void registerReceiver() {
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();
        //注册全局广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecryptor.decrypt(new byte[]{}, 173));
        if (receiver == null) {
            receiver = new ActionReceiver(new ActivityClickListener() {
                @Override
                public void onMessage(BroadcastMessage msg) {
                    if (callbacks != null) {
                        if (msg != null && !TextUtils.isEmpty(msg.getData())) {
                            Set<Map.Entry<String, List<ActivityClickListener>>> entrys = callbacks.entrySet();
                            for (Map.Entry<String, List<ActivityClickListener>> entry : entrys) {
                                if (entry != null && msg.getData().equals(entry.getKey())) {
                                    if (!ActivityMonitor.getInstance().isPausedNow()) {
                                        if (entry.getValue() != null && entry.getValue().size() > 0) {
                                            for (ActivityClickListener item : entry.getValue()) {
                                                if (item != null) {
                                                    item.onMessage(msg);
                                                }
                                            }
                                        }
                                    } else {
                                        //保存数据，等到页面resume时再通知
                                        if (pendingMessages == null) {
                                            pendingMessages = new ConcurrentHashMap<String, BroadcastMessage>();
                                        }
                                        pendingMessages.put(msg.getData(), msg);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        if (AdSdkManager.getInstance().getContext() != null) {
            // From Android 13 (TIRAMISU), a context-registered receiver must declare its export
            // flag; RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AdSdkManager.getInstance().getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AdSdkManager.getInstance().getContext().registerReceiver(receiver, intentFilter);
            }
        }
        // Replaces the ActivityMonitor listener on every registration. The handler reads this
        // instance's callbacks and pendingMessages.
        ActivityMonitor.getInstance().setListener(new ActivityMonitor.ActivityListener() {
            @Override
            public void onResume() {
                if (pendingMessages != null) {
                    Set<Map.Entry<String, BroadcastMessage>> sets = pendingMessages.entrySet();
                    for (Map.Entry<String, BroadcastMessage> item : sets) {
                        if (item != null && !TextUtils.isEmpty(item.getKey()) && callbacks != null && callbacks.get(item.getKey()) != null && callbacks.get(item.getKey()).size() > 0) {
                            for (ActivityClickListener listener : callbacks.get(item.getKey())) {
                                BroadcastMessage value = item.getValue();
                                String key = item.getKey();
                                if (listener != null && value != null && !TextUtils.isEmpty(key)) {
                                    switch (value.getType()) {
                                        case 1:
                                            listener.onMessage(value);
                                            break;
                                        case 2:
                                            listener.onMessage(new BroadcastMessage(1, value.getData()));
                                            listener.onMessage(value);
                                            break;
                                        case 3:
                                            listener.onMessage(new BroadcastMessage(1, value.getData()));
                                            listener.onMessage(new BroadcastMessage(2, value.getData()));
                                            listener.onMessage(value);
                                            break;
                                        default:
                                    }
                                    if (pendingMessages != null) {
                                        pendingMessages.remove(key);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * Removes the listener, compared with equals, from every key's list that contains it. A list
     * left empty drops its key, and an empty map then triggers release. Removing entries while
     * iterating is allowed because ConcurrentHashMap iterators are weakly consistent.
     */
    public void removeCallback(ActivityClickListener listener) {
        if (listener == null) return;
        if (callbacks == null || callbacks.size() <= 0) return;

        Set<Map.Entry<String, List<ActivityClickListener>>> entrys = callbacks.entrySet();
        for (Map.Entry<String, List<ActivityClickListener>> entry : entrys) {
            if (entry != null) {
                List<ActivityClickListener> org = entry.getValue();
                if (org != null && org.size() > 0 && org.contains(listener)) {
                    org.remove(listener);
                    if (org.size() == 0) {
                        callbacks.remove(entry.getKey());
                        if (callbacks.size() == 0) {
                            release();
                        }
                    }
                }
            }
        }
    }

    /**
     * Bridges the platform broadcast to one ActivityClickListener. Intents carrying the expected
     * action become BroadcastMessage objects read from the intent extras.
     */
    public static class ActionReceiver extends BroadcastReceiver {
        private ActivityClickListener callback;

        public ActionReceiver(ActivityClickListener listener) {
            callback = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (StringDecoder.decode(new byte[]{}, 53).equals(action)) {
                    if (callback != null) {
                        BroadcastMessage message = new BroadcastMessage(intent);
                        callback.onMessage(message);
                    }
                }
            }
        }
    }

}
