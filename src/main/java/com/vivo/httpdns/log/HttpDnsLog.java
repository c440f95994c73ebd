/*
 * Static logging front end whose switches come from properties read through ReflectionHelper once,
 * when the class loads. Every level method passes an Android priority to dispatchLogRecord. That
 * method adds optional tag, process and thread prefixes, splits the text into pieces of at most
 * 4000 characters, and hands each piece to writeLog. writeLog sends the piece to LogUtil and to
 * the shared LogFileWriter, if one exists. Before init runs with a non-null Context, the process
 * prefix is empty and nothing is written to a file.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.log.LogUtil;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.util.ReflectionHelper;

import java.io.File;

public final class HttpDnsLog {
    /**
     * True only when the property value equals the fixed comparison text; it gates verbose and
     * debug output to LogUtil and is one input of TRACE_ENABLED.
     */
    private static final boolean DEBUG_LEVELS_ENABLED;
    /**
     * Stays false until init runs with a non-null Context, which sets it from the application's
     * debuggable flag.
     */
    private static boolean debuggable;
    /**
     * Defaults to false; when true, init creates the file writer even if forceFileLog is false.
     */
    private static final boolean FILE_LOG_ENABLED;
    /**
     * The default of -1 means unset; init uses this value only when it is at least 5, and caps it
     * at 100.
     */
    private static final int MAX_FILE_SIZE_MB;
    /**
     * The three prefix switches below all default to true; formatMessage adds each prefix only
     * while its switch is set.
     */
    private static final boolean TAG_IN_MESSAGE;
    private static final boolean THREAD_IN_MESSAGE;
    private static final boolean PROCESS_IN_MESSAGE;
    /**
     * True only when the property equals the fixed comparison text; on its own it does not turn
     * tracing on.
     */
    public static final boolean TRACE_PROPERTY_SET;
    public static final boolean TRACE_ENABLED;
    public static final boolean EXTRA_PROPERTY_SET;
    /**
     * Set by init to the part of the package name after the last separator, or to the whole name;
     * formatMessage places it in the process prefix.
     */
    private static String processSuffix;
    /**
     * Null until init builds it; readers copy it to a local first, so each null check and the call
     * after it use the same reference.
     */
    private static LogFileWriter fileWriter;
    private static final String FIRST_TEXT;
    private static final String SECOND_TEXT;
    private static final String THIRD_TEXT;
    private static final String FOURTH_TEXT;
    private static final String FIFTH_TEXT;
    private static final String PACKAGE_SEPARATOR;
    private static final String SEVENTH_TEXT;
    private static final String EIGHTH_TEXT;
    private static final String NINTH_TEXT;
    private static final String TENTH_TEXT;

    static {
        // The fields assigned in this block are read later in the same block, so this block must
        // keep its order of assignments.
        String debugProperty = ReflectionHelper.getStringPropertyOrDefault(StringDecryptor.decryptString(new byte[]{}, 109),
                StringDecryptor.decryptString(new byte[]{}, 220));
        DEBUG_LEVELS_ENABLED = StringDecryptor.decryptString(new byte[]{}, 38).equals(debugProperty);
        debuggable = false;
        FILE_LOG_ENABLED = ReflectionHelper.getBooleanProperty(StringDecryptor.decryptString(new byte[]{}, 160), false);
        MAX_FILE_SIZE_MB = ReflectionHelper.getIntProperty(StringDecoder.decodeString(new byte[]{}, 113), -1);
        TAG_IN_MESSAGE = ReflectionHelper.getBooleanProperty(StringDecoder.decodeString(new byte[]{}, 14), true);
        THREAD_IN_MESSAGE = ReflectionHelper.getBooleanProperty(StringDecryptor.decryptString(new byte[]{}, 107), true);
        PROCESS_IN_MESSAGE = ReflectionHelper.getBooleanProperty(StringDecoder.decodeString(new byte[]{}, 23), true);
        TRACE_PROPERTY_SET = ReflectionHelper.getStringPropertyOrDefault(StringDecryptor.decryptString(new byte[]{}, 114),
                StringDecryptor.decryptString(new byte[]{}, 204))
                .equals(StringDecryptor.decryptString(new byte[]{}, 227));
        // Reads DEBUG_LEVELS_ENABLED and FILE_LOG_ENABLED, so it must stay after both assignments,
        // or it would see their default false values.
        TRACE_ENABLED = TRACE_PROPERTY_SET && (DEBUG_LEVELS_ENABLED || FILE_LOG_ENABLED);
        EXTRA_PROPERTY_SET = ReflectionHelper.getStringPropertyOrDefault(StringDecryptor.decryptString(new byte[]{}, 173),
                StringDecoder.decodeString(new byte[]{}, 185))
                .equals(StringDecryptor.decryptString(new byte[]{}, 19));
        processSuffix = "";
        fileWriter = null;
        FIRST_TEXT = StringDecryptor.decryptString(new byte[]{}, 194);
        SECOND_TEXT = StringDecryptor.decryptString(new byte[]{}, 219);
        THIRD_TEXT = StringDecryptor.decryptString(new byte[]{}, 62);
        FOURTH_TEXT = StringDecryptor.decryptString(new byte[]{}, 128);
        FIFTH_TEXT = StringDecryptor.decryptString(new byte[]{}, 126);
        PACKAGE_SEPARATOR = StringDecryptor.decryptString(new byte[]{}, 187);
        SEVENTH_TEXT = StringDecoder.decodeString(new byte[]{}, 136);
        EIGHTH_TEXT = StringDecryptor.decryptString(new byte[]{}, 93);
        NINTH_TEXT = StringDecoder.decodeString(new byte[]{}, 77);
        TENTH_TEXT = StringDecryptor.decryptString(new byte[]{}, 186);
    }

    /** The switches the library's classes test: trace logs, trace reports, debug and verbose detail. */
    public static final boolean internalLogEnabled = TRACE_ENABLED;
    /**
     * Java runs static initializers in textual order, so these copies see the values set by the
     * block above; moved above the block, they would all read false.
     */
    public static final boolean reportEnabled = EXTRA_PROPERTY_SET;
    public static final boolean isDebug = DEBUG_LEVELS_ENABLED;
    public static final boolean isVerbose = TRACE_ENABLED;

    /**
     * The priority numbers match android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
     */
    public static void debug(String tag, String msg) {
        dispatchLogRecord(3, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        dispatchLogRecord(6, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        dispatchLogRecord(4, tag, msg, tr);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        dispatchLogRecord(2, tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        dispatchLogRecord(2, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        dispatchLogRecord(5, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        dispatchLogRecord(3, tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        dispatchLogRecord(6, tag, msg, tr);
    }

    /**
     * Adds the tag prefix, then the process prefix, then the thread id and name, then msg. With
     * all three switches off it returns msg unchanged, and a null msg is appended as the text
     * null.
     */
    private static String formatMessage(String tag, String msg) {
        return new StringBuilder()
                .append(TAG_IN_MESSAGE
                ? StringDecryptor.decryptString(new byte[]{}, 65) + tag
                + StringDecryptor.decryptString(new byte[]{}, 178) : "")
                .append(PROCESS_IN_MESSAGE ? StringDecoder.decodeString(new byte[]{}, 222) + processSuffix + StringDecoder.decodeString(new byte[]{}, 78) : "")
                .append(THREAD_IN_MESSAGE
                ? StringDecryptor.decryptString(new byte[]{}, 0) + Thread.currentThread().getId()
                + StringDecoder.decodeString(new byte[]{}, 172) + Thread.currentThread().getName()
                + StringDecryptor.decryptString(new byte[]{}, 21) : "").append(msg).toString();
    }

    public static void info(String tag, String msg) {
        dispatchLogRecord(4, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        dispatchLogRecord(5, tag, msg, tr);
    }

    /**
     * A null context skips all setup: debuggable and processSuffix keep their values and no writer
     * is made. The debuggable check runs on the context as passed, before it is replaced by the
     * application context.
     */
    public static void init(@NonNull Context context, boolean forceFileLog) {
        int sizeMb = 5;
        if (context != null) {
            debuggable = checkDebuggable(context);
            context = context.getApplicationContext();
            String packageName = context.getPackageName();
            int lastIndexOf = packageName.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 187));
            // An index of 0 or -1 keeps the whole package name, so a separator at the very start
            // is not stripped.
            if (lastIndexOf > 0) {
                processSuffix = packageName.substring(lastIndexOf + 1);
            } else {
                processSuffix = packageName;
            }
        }
        if ((FILE_LOG_ENABLED || forceFileLog) && context != null) {
            // The class lock means concurrent or repeated calls build at most one writer, and
            // later calls keep the first one.
            synchronized (HttpDnsLog.class) {
                if (fileWriter == null) {
                    File externalFilesDir = context.getExternalFilesDir(StringDecoder.decodeString(new byte[]{}, 44));
                    // If the directory is missing and mkdirs fails, no writer is made and file
                    // logging stays off without any report.
                    if (externalFilesDir != null && (externalFilesDir.exists() || externalFilesDir.mkdirs())) {
                        LogFileWriter writer = fileWriter = new LogFileWriter(new File(externalFilesDir,
                                StringDecoder.decodeString(new byte[]{}, 249)), processSuffix);
                        // Examples of the size chosen: an unset or 3 MB value gives 5 MB, 50 gives
                        // 50, and 200 is capped to 100; 5 becomes 5*1024*1024 = 5242880 bytes.
                        if (MAX_FILE_SIZE_MB >= 5) {
                            sizeMb = MAX_FILE_SIZE_MB;
                        }
                        writer.setMaxFileSize((sizeMb > 100 ? 100 : sizeMb) * 1024 * 1024L);
                    }
                }
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Sends one piece to LogUtil and to the file writer for the given priority. Verbose and debug
     * reach LogUtil only when DEBUG_LEVELS_ENABLED; info, warn and error go to it regardless. Any
     * other priority writes nothing. An Exception from either output is caught and reported
     * through Log.e, so it does not reach the caller.
     */
    private static void writeLog(int priority, String tag, String msg, Throwable tr) {
        Exception failure;
        if (priority == 2) {
            try {
                if (DEBUG_LEVELS_ENABLED) {
                    if (tr == null) {
                        LogUtil.verbose(tag, msg);
                    } else {
                        LogUtil.verbose(tag, msg, tr);
                    }
                }
                // The file writer receives the record even when DEBUG_LEVELS_ENABLED is false, so
                // file output does not depend on the console switch.
                LogFileWriter writer = fileWriter;
                if (writer != null) {
                    writer.logVerbose(tag, msg, tr);
                }
                return;
            } catch (Exception ex) {
                failure = ex;
            }
        } else {
            if (priority == 3) {
                try {
                    if (DEBUG_LEVELS_ENABLED) {
                        if (tr == null) {
                            LogUtil.debug(tag, msg);
                        } else {
                            LogUtil.debug(tag, msg, tr);
                        }
                    }
                    LogFileWriter writer = fileWriter;
                    if (writer != null) {
                        writer.logDebug(tag, msg, tr);
                    }
                    return;
                } catch (Exception ex) {
                    failure = ex;
                }
            } else if (priority == 4) {
                try {
                    if (tr == null) {
                        LogUtil.info(tag, msg);
                    } else {
                        LogUtil.info(tag, msg, tr);
                    }
                    LogFileWriter writer = fileWriter;
                    if (writer != null) {
                        writer.logInfo(tag, msg, tr);
                    }
                    return;
                } catch (Exception ex) {
                    failure = ex;
                }
            } else if (priority == 5) {
                try {
                    if (tr == null) {
                        LogUtil.warn(tag, msg);
                    } else {
                        LogUtil.warn(tag, msg, tr);
                    }
                    LogFileWriter writer = fileWriter;
                    if (writer != null) {
                        writer.logWarn(tag, msg, tr);
                    }
                    return;
                } catch (Exception ex) {
                    failure = ex;
                }
            } else if (priority == 6) {
                try {
                    if (tr == null) {
                        LogUtil.error(tag, msg);
                    } else {
                        LogUtil.error(tag, msg, tr);
                    }
                    LogFileWriter writer = fileWriter;
                    if (writer != null) {
                        writer.logError(tag, msg, tr);
                    }
                    return;
                } catch (Exception ex) {
                    failure = ex;
                }
            } else {
                return;
            }
        }
        // Reached only through one of the catch blocks, so failure has been assigned; each
        // successful branch returns earlier.
        String text = StringDecryptor.decryptString(new byte[]{}, 240) + failure;
        Log.e(StringDecryptor.decryptString(new byte[]{}, 230), text);
    }

    /**
     * True means a flush was queued on the writer's executor, not that records are already on
     * disk.
     */
    public static boolean flushFileLog() {
        LogFileWriter writer = fileWriter;
        if (writer != null) {
            writer.flushRecords();
            return true;
        }
        return false;
    }

    /**
     * When the tag is in the text, the Android tag is replaced by a fixed tag. Example: 9500
     * characters are written as the ranges 0-4000, 4000-8000 and 8000-9500, and tr goes with every
     * piece. Empty text writes nothing, even when tr is non-null.
     */
    private static void dispatchLogRecord(int priority, String tag, String msg, Throwable tr) {
        String text = formatMessage(tag, msg);
        if (TAG_IN_MESSAGE) {
            tag = StringDecoder.decodeString(new byte[]{}, 241);
        }
        // Emit the text in chunks of at most 4000 characters
        int end;
        for (int start = 0; start < text.length(); start = end) {
            int length = text.length();
            end = start + 4000;
            writeLog(priority, tag, length < end ? text.substring(start) : text.substring(start, end), tr);
        }
    }

    /**
     * Returns false if reading the application info throws. When TRACE_ENABLED is set, it logs
     * both the failure and the final result through info.
     */
    private static boolean checkDebuggable(Context context) {
        boolean result = false;
        try {
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE
            if ((context.getApplicationInfo().flags & 2) != 0) {
                result = true;
            }
        } catch (Exception e) {
            if (TRACE_ENABLED) {
                info(StringDecryptor.decryptString(new byte[]{}, 110),
                        StringDecryptor.decryptString(new byte[]{}, 94), e);
            }
        }
        if (TRACE_ENABLED) {
            String text = StringDecryptor.decryptString(new byte[]{}, 27) + result;
            info(StringDecoder.decodeString(new byte[]{}, 189), text);
        }
        return result;
    }
}
