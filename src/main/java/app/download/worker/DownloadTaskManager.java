/*
 * Tracks download tasks and hands each one to WorkManager as a one-time DownloadWorker job, then
 * routes progress events back to per-task callbacks. enqueue records per-key flags, fills in a
 * request id and calls startTask, which derives a destination file and a numeric task id from the
 * key, packs the config into worker input Data and enqueues unique work named and tagged by that
 * id. Four maps share state by task id or by key: tasks and callbacks by id, keepFlags and
 * cancelableFlags by key. cancelTask and cancelByKey stop the work by tag and clear entries, and
 * onMessageEvent delivers TaskEvents posted on the default EventBus.
 */
package app.download.worker;

import app.asset.crypto.Logger;
import app.asset.crypto.PrefsStore;
import app.notification.NotificationHelper;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadTaskManager {
    /**
     * Shared singleton; it keeps the Context from the first getInstance call, and later calls
     * ignore their argument.
     */
    public static DownloadTaskManager instance;

    public Context context;
    public HashMap<Long, TaskCallback> callbacks;
    public HashMap<Long, TaskConfig> tasks;
    public HashMap<String, Boolean> keepFlags;
    public HashMap<String, Boolean> cancelableFlags;

    public DownloadTaskManager(Context context) {
        this.context = context;
        this.tasks = new HashMap<>();
        this.keepFlags = new HashMap<>();
        this.cancelableFlags = new HashMap<>();
        this.callbacks = new HashMap<>();
        // Registration makes onMessageEvent receive TaskEvents from the default EventBus for the
        // life of this object.
        EventBus.getDefault().register(this);
    }

    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null)
            instance = new DownloadTaskManager(context);
        return instance;
    }

    /**
     * A callback registered under an id replaces any earlier one for that id; cancelTask and
     * cancelByKey remove it.
     */
    public void registerCallback(long taskId, TaskCallback callback) {
        callbacks.put(taskId, callback);
    }

    /**
     * Returns 0 and does nothing for a null config; otherwise returns the id from startTask, which
     * a caller can pass to registerCallback.
     */
    public long enqueue(TaskConfig config) {
        long id = 0;
        if (config != null) {
            // These flags are keyed by the task key, not the id; cancelByKey reads cancelableFlags
            // to decide whether to also cancel a notification tagged with the key.
            keepFlags.put(TaskConfig.getKey(config), TaskConfig.isRecurring(config));
            cancelableFlags.put(TaskConfig.getKey(config), TaskConfig.isExpedited(config));
            // A missing or empty request id is replaced by the current time in milliseconds, so
            // the worker always receives one.
            if (TextUtils.isEmpty(TaskConfig.getRequestId(config)))
                config.setRequestId(String.valueOf(System.currentTimeMillis()));
            id = startTask(config);
        }
        return id;
    }

    /**
     * Requires a non-null config with a non-null key, since key.indexOf would otherwise throw.
     * When the key lacks the marker string, fileName stays empty and the destination is the
     * directory itself.
     */
    public final long startTask(TaskConfig config) {
        String requestId = TaskConfig.getRequestId(config);
        long id;
        String directory = TaskConfig.getDirectory(config);
        String key = TaskConfig.getKey(config);
        String fileName = "";
        if (key.indexOf(StringDecoder.decode(new byte[]{}, 236)) != -1)
            fileName = key.substring(key.lastIndexOf(StringDecoder.decode(new byte[]{}, 223)) + 1);
        if (fileName.contains(StringDecryptor.decryptString(new byte[]{}, 204)))
            fileName = fileName.replaceAll(StringDecoder.decode(new byte[]{}, 97), "");
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 206) + fileName);
        File destination;
        // An empty directory in the config falls back to the app cache path from getCachePath.
        if (!TextUtils.isEmpty(directory)) destination = new File(directory, fileName);
        else destination = new File(getCachePath(context), fileName);
        if (!destination.exists()) destination.mkdirs();
        // The task id is the key's hash narrowed to int range
        id = (int) (NotificationHelper.getInstance(context).hash(key.getBytes()) & ~0L);
        // The same key always hashes to the same id, so enqueuing a key again cancels the earlier
        // work before its config is replaced in tasks.
        if (tasks.containsKey(id)) cancelTask(id);
        tasks.put(id, config);
        // Every TaskConfig field plus the key, destination path and id is copied into the worker
        // input; the worker reads them by these names, so a name changed here must change there
        // too.
        Data input = new Data.Builder()
                .putString(StringDecryptor.decryptString(new byte[]{}, 36), key)
                .putString(StringDecryptor.decryptString(new byte[]{}, 115), destination.getPath())
                .putLong(StringDecryptor.decryptString(new byte[]{}, 50), id)
                .putBoolean(StringDecryptor.decryptString(new byte[]{}, 111), TaskConfig.isExpedited(config))
                .putInt(StringDecryptor.decryptString(new byte[]{}, 92), TaskConfig.getRetryCount(config))
                .putInt(StringDecoder.decode(new byte[]{}, 106), TaskConfig.getPriority(config))
                .putBoolean(StringDecryptor.decryptString(new byte[]{}, 14), TaskConfig.isRecurring(config))
                .putString(StringDecoder.decode(new byte[]{}, 0), requestId)
                .putString(StringDecoder.decode(new byte[]{}, 17), TaskConfig.getExtra(config))
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(id))
                .setInputData(input)
                .build();
        // With KEEP, if unfinished unique work of this name already exists, this request is
        // dropped instead of replacing it.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP,request);
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 172), String.valueOf(id));
        return id;
    }

    @NonNull
    public final String getCachePath(@NonNull Context context) {
        // Prefers external cache storage and uses internal cache when getExternalCacheDir returns
        // null.
        String path = context.getExternalCacheDir() == null ? context.getCacheDir().getPath() : context.getExternalCacheDir().getPath();
        return path + StringDecryptor.decryptString(new byte[]{}, 74);
    }

    /**
     * Leaves the tasks entry in place; startTask overwrites it right after calling this.
     */
    public final void cancelTask(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (callbacks != null && callbacks.containsKey(id)) callbacks.remove(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent event) {
        if (event != null) {
            // Events whose id has no registered callback are dropped.
            TaskCallback callback = callbacks.get(event.getId());
            if (callback != null) callback.onTaskEvent(event);
        }
    }

    /**
     * Finds the first task whose key equals the given one; key must be non-null whenever some task
     * has a non-empty key, or key.equals throws outside the catch.
     */
    public void cancelByKey(String key) {
        try {
            long id = 0;
            if (tasks != null) {
                Iterator<Long> iterator = tasks.keySet().iterator();
                while (iterator.hasNext()) {
                    long taskId = iterator.next();
                    TaskConfig config = tasks.get(taskId);
                    String taskKey = TaskConfig.getKey(config);
                    if (!TextUtils.isEmpty(taskKey) && (key.equals(taskKey))) {
                        id = taskId;
                        break;
                    }
                }
            }
            // The notification tagged with the key is cancelled only when the task was enqueued
            // with expedited set.
            if (cancelableFlags != null && cancelableFlags.containsKey(key) && cancelableFlags.get(key))
                NotificationHelper.getInstance(context).cancelByTag(key);
            // If no task matched, id is still 0, so work tagged 0 is cancelled and only entries
            // under id 0 are removed.
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
            if (callbacks != null && callbacks.containsKey(id)) callbacks.remove(id);
            if (tasks != null && tasks.containsKey(id)) tasks.remove(id);
            if (keepFlags != null && keepFlags.containsKey(key)) keepFlags.remove(key);
            if (cancelableFlags != null && cancelableFlags.containsKey(key))
                cancelableFlags.remove(key);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public interface TaskCallback {
        void onTaskEvent(TaskEvent event);
    }

    /**
     * Fluent settings for one task; defaults are one retry, priority 1, and empty directory and
     * extra. The static getters throw on a null config.
     */
    public static class TaskConfig {
        public String key;
        public String directory = "";
        public boolean recurring;
        public boolean expedited;
        public int retryCount = 1;
        public int priority = 1;
        public String requestId;
        public String extra = "";

        public TaskConfig(String key) {
            this.key = key;
        }

        public static String getKey(TaskConfig config) {
            return config.key;
        }

        public static String getDirectory(TaskConfig config) {
            return config.directory;
        }

        public static String getExtra(TaskConfig config) {
            return config.extra;
        }

        public static int getRetryCount(TaskConfig config) {
            return config.retryCount;
        }

        public static int getPriority(TaskConfig config) {
            return config.priority;
        }

        public static String getRequestId(TaskConfig config) {
            return config.requestId;
        }

        public static boolean isRecurring(TaskConfig config) {
            return config.recurring;
        }

        public static boolean isExpedited(TaskConfig config) {
            return config.expedited;
        }

        public TaskConfig setExpedited(boolean expedited) {
            this.expedited = expedited;
            return this;
        }

        public TaskConfig setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public TaskConfig setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskConfig setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public TaskConfig setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public TaskConfig setExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }
}
