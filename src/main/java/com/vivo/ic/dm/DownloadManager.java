/*
 * Keeps every download as a Task in a concurrent map keyed by id, and runs each one on a
 * ThreadManager worker. Callers change a task's status from their own threads. The worker
 * re-checks that status before each chunk it writes, so pause and cancel take effect between
 * chunks. Resume puts the task back to pending and schedules a new worker, which continues from
 * the file's current length with a Range request.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import com.vivo.ic.dm.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The download library's entry: its helpers (the network probe) work once it is initialised. It
 * downloads a url into a file on a worker thread, can pause, resume (from the bytes it has) and cancel,
 * and tells its listeners the progress and each status (see {@link Downloads.Impl}).
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private volatile Context context;
    /**
     * Ids start at 1 because incrementAndGet runs from 0, so findId's -1 never matches a real
     * download.
     */
    private final AtomicLong lastId = new AtomicLong();
    /**
     * Finished and failed tasks stay here; only cancel removes one, so findId also finds completed
     * downloads.
     */
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    /** What a download tells: its bytes so far of the total, and each new status. */
    public interface Listener {
        void onProgress(long id, String url, long downloaded, long total);

        void onStatusChanged(long id, String url, int status);
    }

    private static class Task {
        final long id;
        final String url;
        final File file;
        volatile int status = Downloads.Impl.STATUS_PENDING;
        /**
         * The thread that last claimed the task. A resumed task gets a new worker, so an older
         * thread still reading fails owns() and stops.
         */
        volatile Thread worker;

        Task(long id, String url, File file) {
            this.id = id;
            this.url = url;
            this.file = file;
        }
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }

    public void addListener(Listener listener) {
        // Adding the same listener twice keeps it once.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Starts downloading the values' url into the file they name; gives the download's id. */
    public long start(ContentValues values) {
        String url = values.getAsString(Downloads.Impl.COLUMN_URI);
        String path = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("a download needs a url and a file");
        }
        Task task = new Task(lastId.incrementAndGet(), url, new File(path));
        tasks.put(task.id, task);
        // The download runs asynchronously; the id is returned before any byte arrives.
        run(task);
        return task.id;
    }

    public void pause(long id) {
        Task task = tasks.get(id);
        // Covers pending (190) and running (191 to 192). A pending task paused before its worker
        // starts is skipped by the worker's check in download().
        if (task != null && (task.status == Downloads.Impl.STATUS_PENDING || Downloads.Impl.isDownloading(task.status))) {
            setStatus(task, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        Task task = tasks.get(id);
        // Only statuses 193 to 196 can resume. Setting pending first is what lets the new worker's
        // claim in download() pass.
        if (task != null && Downloads.Impl.isStatusPause(task.status)) {
            setStatus(task, Downloads.Impl.STATUS_PENDING);
            run(task);
        }
    }

    /** Stops the download and deletes what it wrote. */
    public void cancel(long id) {
        // Removed first so findId, pause and resume no longer see it. The status is set without
        // setStatus, so listeners hear nothing, but the worker fails owns() at its next chunk.
        Task task = tasks.remove(id);
        if (task != null) {
            task.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
            task.file.delete();
        }
    }

    /** The download of this url that is still known, or -1. */
    public long findId(String url) {
        for (Task task : tasks.values()) {
            if (TextUtils.equals(task.url, url)) {
                return task.id;
            }
        }
        return -1;
    }

    private void run(final Task task) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(Task task) {
        // Checking for pending and claiming the task happen under the task's lock, so at most one
        // queued worker moves it to running.
        synchronized (task) {
            if (task.status != Downloads.Impl.STATUS_PENDING) {
                return;
            }
            task.worker = Thread.currentThread();
            setStatus(task, Downloads.Impl.STATUS_RUNNING);
        }
        HttpURLConnection connection = null;
        try {
            // Bytes already on disk are requested again only from that offset onward.
            long have = task.file.exists() ? task.file.length() : 0;
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            // A 4xx or 5xx code becomes the status itself, so 404 reports 404; any other
            // unexpected code, such as 304, reports 495.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                setStatus(task, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            // 206 means the server honoured the range, so the file is appended to. 200 sends the
            // whole body, so the file is overwritten and counting restarts at 0. For example, with
            // 1000 bytes on disk and a 206 of length 500, downloaded starts at 1000 and total is
            // 1500.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long downloaded = append ? have : 0;
            // An unknown content length is passed to listeners as a total of -1.
            long total = connection.getContentLength() < 0 ? -1 : downloaded + connection.getContentLength();
            File dir = task.file.getParentFile();
            // A parent directory that cannot be created ends the task with 492.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                setStatus(task, Downloads.Impl.STATUS_FILE_ERROR);
                return;
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(task.file, append);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    synchronized (task) {
                        // After a pause or cancel, the chunk just read is not written; the finally
                        // block closes both streams.
                        if (!owns(task)) {
                            return;
                        }
                        out.write(buffer, 0, read);
                    }
                    downloaded += read;
                    for (Listener listener : listeners) {
                        listener.onProgress(task.id, task.url, downloaded, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Success is reported only if no pause or cancel came while the last chunk was read.
            if (owns(task)) {
                setStatus(task, Downloads.Impl.STATUS_SUCCESS);
            }
        } catch (Exception e) {
            VLog.d("DownloadManager", "download failed: " + e.getMessage());
            if (owns(task)) {
                setStatus(task, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Both tests are needed: a running status alone could belong to a newer worker after a resume.
     */
    private static boolean owns(Task task) {
        return task.status == Downloads.Impl.STATUS_RUNNING && task.worker == Thread.currentThread();
    }

    /**
     * Listeners run on whichever thread changes the status: the worker or the thread calling pause
     * or resume.
     */
    private void setStatus(Task task, int status) {
        task.status = status;
        for (Listener listener : listeners) {
            listener.onStatusChanged(task.id, task.url, status);
        }
    }
}
