/*
 * Buffers log records in a static list and appends them to one file. Each level method queues an
 * EnqueueTask on the instance's single-thread executor. That task checks or creates the file and
 * adds the record. It writes the buffer at once when the buffer reaches maxRecords; otherwise it
 * posts a delayed main-looper message that later calls flushRecords. Every access to the list runs
 * on that executor, so one writer writes records in the order they were logged. The list and the
 * handler are static and shared by all instances.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogFileWriter {
    /**
     * 5 * 1024 * 1024 bytes.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 5242880L;
    /**
     * Created on the first record that does not trigger an immediate flush; it holds the writer
     * that created it, so delayed flushes from any instance reach that writer.
     */
    private static Handler handler;
    private static final int MSG_FLUSH = 1;
    private static LinkedList<LogRecord> records = new LinkedList<>();
    private static final String FIRST_LABEL = StringDecoder.decodeString(new byte[]{}, 231);
    private static final String SECOND_LABEL = StringDecryptor.decryptString(new byte[]{}, 40);
    private static final String THIRD_LABEL = StringDecoder.decodeString(new byte[]{}, 247);
    private static final String FOURTH_LABEL = StringDecryptor.decryptString(new byte[]{}, 118);
    private static final String FIFTH_LABEL = StringDecoder.decodeString(new byte[]{}, 101);
    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;
    private int maxRecords = 32;
    /**
     * 60000 ms, so buffered records wait up to one minute unless the count limit is reached first.
     */
    private long flushDelayMs = 60000L;
    /**
     * Cleared by EnqueueTask when the file is unusable; after that enqueueRecord drops records,
     * and nothing here sets it back to true.
     */
    private boolean enabled = true;
    private File logFile;
    private String processName;
    private ExecutorService executor;

    public LogFileWriter(final File logFile, final String processName) {
        this.logFile = logFile;
        this.processName = processName;
        // One worker thread and an unbounded queue run the tasks one at a time, in the order they
        // were submitted.
        this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * The first argument is a level label; EnqueueTask stores it in the record's tag field, so the
     * caller's tag and message move to the message and detail fields.
     */
    public void logInfo(final String tag, final String msg) {
        this.enqueueRecord(StringDecoder.decodeString(new byte[]{}, 102), tag, msg, null);
    }

    public void logVerbose(final String tag, final String msg) {
        this.enqueueRecord(StringDecryptor.decryptString(new byte[]{}, 108), tag, msg, null);
    }

    public void logWarn(final String tag, final String msg) {
        this.enqueueRecord(StringDecryptor.decryptString(new byte[]{}, 247), tag, msg, null);
    }

    public void logError(final String tag, final String msg) {
        this.enqueueRecord(StringDecoder.decodeString(new byte[]{}, 157), tag, msg, null);
    }

    public void logInfo(final String tag, final String msg, final Throwable tr) {
        this.enqueueRecord(StringDecryptor.decryptString(new byte[]{}, 65), tag, msg, tr);
    }

    public void logVerbose(final String tag, final String msg, final Throwable tr) {
        this.enqueueRecord(StringDecryptor.decryptString(new byte[]{}, 229), tag, msg, tr);
    }

    public void logWarn(final String tag, final String msg, final Throwable tr) {
        this.enqueueRecord(StringDecoder.decodeString(new byte[]{}, 176), tag, msg, tr);
    }

    public void logError(final String tag, final String msg, final Throwable tr) {
        this.enqueueRecord(StringDecryptor.decryptString(new byte[]{}, 138), tag, msg, tr);
    }

    /**
     * Queued behind any pending records and flushes, so those run before the file is deleted.
     */
    public void deleteLogFile() {
        this.executor.execute(new DeleteTask());
    }

    public void flushRecords() {
        this.executor.execute(new FlushTask());
    }

    public void logDebug(final String tag, final String msg) {
        this.enqueueRecord(StringDecoder.decodeString(new byte[]{}, 138), tag, msg, null);
    }

    /**
     * Checked at each flush against the file's current length.
     */
    public void setMaxFileSize(final long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void logDebug(final String tag, final String msg, final Throwable tr) {
        this.enqueueRecord(StringDecoder.decodeString(new byte[]{}, 238), tag, msg, tr);
    }

    /**
     * A value of 1 or less flushes on every record.
     */
    public void setMaxRecords(final int maxRecords) {
        this.maxRecords = maxRecords;
    }

    public void setFlushDelayMs(final long flushDelayMs) {
        this.flushDelayMs = flushDelayMs;
    }

    /**
     * The enabled flag is read on the caller's thread, while EnqueueTask clears it on the executor
     * thread.
     */
    private void enqueueRecord(final String level, final String tag, final String msg, final Throwable tr) {
        if (this.enabled) {
            this.executor.execute(new EnqueueTask(level, tag, msg, tr));
        }
    }

    public static class LogRecord {
        /**
         * The time is taken when the record is created on the caller's thread, so it shows when
         * the log call was made, not when the record was written.
         */
        private long timeMillis = System.currentTimeMillis();
        private String tag;
        private String message;
        private String detail;
        private Throwable throwable;

        public LogRecord(final String tag, final String message, final String detail, final Throwable throwable) {
            this.tag = tag;
            this.message = message;
            this.detail = detail;
            this.throwable = throwable;
        }
    }

    public class FlushTask implements Runnable {
        private FlushTask() {
        }

        @Override
        public void run() {
            // The size is taken once; only this executor changes the list, so no record is added
            // while the loop runs.
            final int size = records.size();
            if (size <= 0) {
                return;
            }
            PrintWriter printWriter = null;
            try {
                // The file is appended to while it is below maxFileSize; at or above the limit the
                // stream is opened without append, so the file starts again from empty. Example:
                // with the default limit, a 5242880-byte file is truncated.
                printWriter = new PrintWriter(new FileOutputStream(LogFileWriter.this.logFile, LogFileWriter.this.logFile.length() < LogFileWriter.this.maxFileSize));
                // The date format is created for each flush and used on this thread only.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decryptString(new byte[]{}, 4), Locale.CHINA);
                for (int i = 0; i < size; ++i) {
                    final LogRecord logRecord = records.get(i);
                    final long timeMillis = logRecord.timeMillis;
                    printWriter.write(simpleDateFormat.format(new Date(timeMillis))
                            + StringDecryptor.decryptString(new byte[]{}, 232)
                            + Process.myPid()
                            + StringDecryptor.decryptString(new byte[]{}, 64) + LogFileWriter.this.processName
                            + StringDecryptor.decryptString(new byte[]{}, 125) + logRecord.tag
                            + StringDecoder.decodeString(new byte[]{}, 132) + logRecord.message
                            + StringDecryptor.decryptString(new byte[]{}, 32) + logRecord.detail);
                    printWriter.write(StringDecryptor.decryptString(new byte[]{}, 82));
                    if (logRecord.throwable != null) {
                        logRecord.throwable.printStackTrace(printWriter);
                    }
                    printWriter.flush();
                }
                // The list is cleared only after every record has been written; if writing throws,
                // the list is kept and the next flush starts again from its first record.
                records.clear();
            }
            catch (Exception ex) {}
            finally {
                if (printWriter != null) {
                    printWriter.close();
                }
            }
        }
    }

    public class DeleteTask implements Runnable {
        private DeleteTask() {
        }

        @Override
        public void run() {
            // Returns without doing anything when there is no file or the path is not a regular
            // file.
            if (LogFileWriter.this.logFile == null || !LogFileWriter.this.logFile.exists() || !LogFileWriter.this.logFile.isFile()) {
                return;
            }
            try {
                final boolean delete = LogFileWriter.this.logFile.delete();
                if (!delete) {
                    System.out.println(StringDecoder.decodeString(new byte[]{}, 82));
                }
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Runs on the main looper and holds the writer through a weak reference, so a pending message
     * does not keep the writer alive; once the writer is collected, messages are ignored.
     */
    public static class WriterHandler extends Handler {
        private WeakReference<LogFileWriter> refWriter;

        public WriterHandler(final LogFileWriter referent) {
            super(Looper.getMainLooper());
            this.refWriter = new WeakReference<LogFileWriter>(referent);
        }

        @Override
        public void handleMessage(final Message message) {
            if (message.what == MSG_FLUSH) {
                final LogFileWriter logFileWriter = this.refWriter.get();
                if (logFileWriter == null) {
                    return;
                }
                logFileWriter.flushRecords();
            }
            else {
                super.handleMessage(message);
            }
        }
    }

    public class EnqueueTask implements Runnable {
        private LogRecord record;

        public EnqueueTask(final String level, final String tag, final String msg, final Throwable tr) {
            this.record = new LogRecord(level, tag, msg, tr);
        }

        @Override
        public void run() {
            // Checked for every record: a null file or an existing path that is not a file
            // disables writing, and a missing file is created, with a failure or exception also
            // disabling writing.
            if (LogFileWriter.this.logFile == null) {
                LogFileWriter.this.enabled = false;
            }
            else if (!LogFileWriter.this.logFile.exists() || LogFileWriter.this.logFile.isFile()) {
                try {
                    if (!LogFileWriter.this.logFile.exists() && !LogFileWriter.this.logFile.createNewFile()) {
                        LogFileWriter.this.enabled = false;
                    }
                }
                catch (Exception ex) {
                    LogFileWriter.this.enabled = false;
                }
            }
            else {
                LogFileWriter.this.enabled = false;
            }
            if (!LogFileWriter.this.enabled) {
                return;
            }
            records.add(this.record);
            // Example with the default of 32: the 32nd buffered record removes the pending delayed
            // message and flushes at once on this executor thread.
            if (records.size() >= LogFileWriter.this.maxRecords) {
                if (handler != null) {
                    handler.removeMessages(1);
                }
                new FlushTask().run();
            }
            else {
                if (handler == null) {
                    handler = new WriterHandler(LogFileWriter.this);
                }
                // At most one delayed message is pending, so the delay counts from the first
                // record buffered while none is pending.
                if (!handler.hasMessages(MSG_FLUSH)) {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_FLUSH), LogFileWriter.this.flushDelayMs);
                }
            }
        }
    }
}
