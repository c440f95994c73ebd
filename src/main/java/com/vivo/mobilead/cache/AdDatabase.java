/*
 * Keeps ad task records in a SQLite store that is reached through one lazily created shared
 * instance. After init is given a Context, it builds a database helper and a background
 * HandlerThread. The insert, update and delete methods post their work to that thread's Handler,
 * so writes run one at a time in the order they were posted, while queryAll reads on the caller's
 * thread. Each operation wraps its work in openDatabase and closeDatabase, which share a reference
 * count so the connection opens on first use and closes when the last current user finishes.
 * Before init, writes are dropped and queryAll returns an empty list.
 */
package com.vivo.mobilead.cache;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdDatabase {
    /**
     * Marked volatile so the double-checked locking in getInstance never lets another thread see a
     * partly constructed instance.
     */
    private static volatile AdDatabase instance;

    private AdDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private HandlerThread thread;
    private Handler handler;
    /**
     * Counts the callers currently holding the database. It only changes inside the synchronized
     * openDatabase and closeDatabase, so each increment must be paired with exactly one decrement.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Checks once without the lock for the common fast path, then checks again under the class
     * lock so two racing threads cannot both construct an instance.
     */
    public static AdDatabase getInstance() {
        if (instance == null) {
            synchronized (AdDatabase.class) {
                if (instance == null) {
                    instance = new AdDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any other method, because the helper and handler stay null until it does.
     * Using the application context keeps the helper from holding on to a shorter-lived Context.
     */
    public synchronized void init(Context context) {
        this.dbHelper = new AdDatabaseHelper(context.getApplicationContext());
        this.thread = new HandlerThread(StringDecryptor.decrypt(new byte[]{}, 187));
        this.thread.start();
        // Binding the Handler to the new thread's looper makes every runnable posted by insert,
        // update and delete run on that single thread.
        this.handler = new Handler(this.thread.getLooper());
    }

    // Reference-counted: the database is opened by the first user and closed by the last one.
    private synchronized SQLiteDatabase openDatabase() {
        // Returns null without touching the count, so nothing needs to be undone. The matching
        // closeDatabase call takes its own null-helper branch.
        if (this.dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 183));
            return null;
        } else {
            // Only the caller that raises the count from 0 to 1 opens the connection. Later
            // callers reuse the field until the count drops back to zero.
            if (this.openCount.incrementAndGet() == 1) {
                try {
                    this.database = dbHelper.getWritableDatabase();
                } catch (RuntimeException e) {
                    // Undoes the increment before rethrowing, so the count returns to 0 and the
                    // next caller tries to open the database again.
                    this.openCount.decrementAndGet();
                    throw e;
                }
            }
            return this.database;
        }
    }

    /**
     * Reads every row matched by queryCursor into new records. The connection is released in
     * finally, whatever happens.
     */
    public List<AdTaskRecord> queryAll() {
        List<AdTaskRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryCursor(openDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 250)));
                    // A negative stored count is replaced with 5 before the increment. For
                    // example, a stored -1 becomes 6 and a stored 2 becomes 3.
                    if (retryCount < 0) {
                        retryCount = 5;
                    }
                    retryCount++;
                    long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 220)));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 95)));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 216)));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 7)));
                    int source = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 187)));
                    String packageName = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 140)));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 111)));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 190)));
                    int state = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 214)));
                    int errorCode = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 72)));

                    // The record receives the already incremented retry count. The remaining
                    // columns are set through setters after construction.
                    AdTaskRecord taskRecord = new AdTaskRecord(url, type, createTime, source, retryCount, duration);
                    taskRecord.setPackageName(packageName);
                    taskRecord.setTitle(title);
                    taskRecord.setDescription(description);
                    taskRecord.setState(state);
                    taskRecord.setErrorCode(errorCode);
                    list.add(taskRecord);
                }
            } else {
                // A null cursor is only logged, and the empty list is returned.
                LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 124), StringDecryptor.decrypt(new byte[]{}, 234));
            }
        } catch (Exception e) {
            // Catches any failure, such as a missing column from getColumnIndexOrThrow or a null
            // database when init never ran. Records already added stay in the returned list.
            LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 103), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 90), StringDecryptor.decrypt(new byte[]{}, 52), e);
            }
            // Runs even after a failure, which keeps the reference count balanced with the
            // openDatabase call above.
            closeDatabase();
        }

        LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 106), StringDecryptor.decrypt(new byte[]{}, 8) + list.size());
        return list;
    }

    /**
     * Joins three fixed fragments into the selection and passes no selection arguments. The null
     * column list asks for all columns.
     */
    private Cursor queryCursor(SQLiteDatabase database) {
        StringBuffer selection = new StringBuffer();
        selection.append(StringDecryptor.decrypt(new byte[]{}, 190))
                .append(StringDecryptor.decrypt(new byte[]{}, 14))
                .append(StringDecryptor.decrypt(new byte[]{}, 62));

        return database.query(StringDecryptor.decrypt(new byte[]{}, 8), null, selection.toString(), null,
                null, null, null);
    }

    /**
     * Does nothing to the count when there is no helper or open database, which matches
     * openDatabase returning early. Exceptions thrown while closing are swallowed.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 119));
        } else if (database == null) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 7));
        } else {
            try {
                // Only the last holder closes the connection. Clearing the field lets the next
                // openDatabase call reopen it.
                if (this.openCount.decrementAndGet() == 0) {
                    database.close();
                    database = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns at once if init has not run. Otherwise the write happens later on the handler
     * thread, so callers get no result or error back.
     */
    public void insert(final AdTaskRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String t = StringDecryptor.decrypt(new byte[]{}, 175) + System.currentTimeMillis();
                LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 172), t);
                // The null check happens on the background thread, after the timing log line has
                // already been written.
                if (record == null) {
                    return;
                }
                String tag = StringDecryptor.decrypt(new byte[]{}, 105);
                try {
                    LogUtil.info(tag, StringDecryptor.decrypt(new byte[]{}, 86) + record.getUrl() + StringDecoder.decode(new byte[]{}, 5) + record.getSource()
                            + StringDecoder.decode(new byte[]{}, 148) + record.getDescription());
                    SQLiteDatabase database = openDatabase();
                    // If the insert throws, the catch logs the error and finally still releases
                    // the connection.
                    long insertId = database.insert(StringDecryptor.decrypt(new byte[]{}, 57), null, toContentValues(record));
                    // Stores the row id that SQLiteDatabase.insert returns, which is -1 on
                    // failure, through setDuration. Update and delete later append getDuration to
                    // their selection strings.
                    record.setDuration(insertId);
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 18), StringDecryptor.decrypt(new byte[]{}, 144) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 0) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Posts a background write that changes only the retry count column of the rows matched by the
     * record's getDuration value.
     */
    public void update(final AdTaskRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                String tag = StringDecryptor.decrypt(new byte[]{}, 242);
                try {
                    LogUtil.debug(tag, StringDecryptor.decrypt(new byte[]{}, 79) + record.getUrl() + StringDecoder.decode(new byte[]{}, 66) + record.getSource()
                            + StringDecryptor.decrypt(new byte[]{}, 218) + record.getDuration() + StringDecryptor.decrypt(new byte[]{}, 216) + record.getRetryCount());
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 6), record.getRetryCount());
                    StringBuilder selection = new StringBuilder();
                    // Appends the numeric value straight into the selection text, so no selection
                    // arguments are passed.
                    selection.append(StringDecoder.decode(new byte[]{}, 188)).append(record.getDuration());
                    // The log reports whether at least one row matched. Matching no rows is not
                    // treated as an error.
                    int rows = database.update(StringDecoder.decode(new byte[]{}, 196), values, selection.toString(), null);
                    LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 59), StringDecryptor.decrypt(new byte[]{}, 29) + record.getDuration()
                            + StringDecoder.decode(new byte[]{}, 31) + (rows > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 128), StringDecryptor.decrypt(new byte[]{}, 19) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Posts a background removal of the rows whose selection is built from the record's
     * getDuration value. It runs in posting order relative to any earlier insert or update.
     */
    public void delete(final AdTaskRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                String tag = StringDecryptor.decrypt(new byte[]{}, 99);
                try {
                    LogUtil.debug(tag, StringDecoder.decode(new byte[]{}, 146) + record.getUrl() + StringDecryptor.decrypt(new byte[]{}, 76) + record.getSource()
                            + StringDecoder.decode(new byte[]{}, 169) + record.getDuration() + StringDecoder.decode(new byte[]{}, 202) + record.getRetryCount());
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(StringDecryptor.decrypt(new byte[]{}, 164), 2);
                    StringBuilder selection = new StringBuilder();
                    selection.append(StringDecryptor.decrypt(new byte[]{}, 14)).append(record.getDuration());
                    // Takes the same selection-text approach as update, and logs whether any row
                    // was removed.
                    int rows = database.delete(StringDecoder.decode(new byte[]{}, 97), selection.toString(), null);

                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 27) + record.getDuration()
                            + StringDecoder.decode(new byte[]{}, 178) + (rows > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 53), StringDecryptor.decrypt(new byte[]{}, 16) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Maps the record's fields to column values for insert. The boxed getters let a null field be
     * written as SQL NULL.
     */
    private ContentValues toContentValues(AdTaskRecord taskRecord) {
        ContentValues values = new ContentValues();
        String url = taskRecord.getUrl();
        values.put(StringDecoder.decode(new byte[]{}, 62), url);
        Integer type = taskRecord.getType();
        values.put(StringDecoder.decode(new byte[]{}, 112), type);
        Long createTime = taskRecord.getCreateTime();
        values.put(StringDecryptor.decrypt(new byte[]{}, 85), createTime);
        Integer retryCount = taskRecord.getRetryCount();
        values.put(StringDecryptor.decrypt(new byte[]{}, 79), retryCount);
        String source = taskRecord.getSource();
        values.put(StringDecryptor.decrypt(new byte[]{}, 174), source);
        String packageName = taskRecord.getPackageName();
        values.put(StringDecryptor.decrypt(new byte[]{}, 178), packageName);
        String title = taskRecord.getTitle();
        values.put(StringDecoder.decode(new byte[]{}, 237), title);
        Integer state = taskRecord.getState();
        values.put(StringDecoder.decode(new byte[]{}, 144), state);
        Integer errorCode = taskRecord.getErrorCode();
        values.put(StringDecryptor.decrypt(new byte[]{}, 148), errorCode);
        // An empty or null description leaves this column out of the values, so the inserted row
        // gets whatever the table gives a missing column.
        if (!TextUtils.isEmpty(taskRecord.getDescription())) {
            String description = taskRecord.getDescription();
            values.put(StringDecryptor.decrypt(new byte[]{}, 250), description);
        }
        return values;
    }
}
