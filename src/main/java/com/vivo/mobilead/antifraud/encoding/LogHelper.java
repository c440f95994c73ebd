/*
 * Gates Android logcat output behind a static enabled flag and a numeric minimum level, formatting
 * each message through formatMessage. Each public method emits only when enabled is set and
 * logLevel is at or below its own priority, while errorAlways skips the flag check. Both settings
 * change only through the private setters, so they keep their field defaults unless those are
 * called.
 */
package com.vivo.mobilead.antifraud.encoding;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.util.Log;

public final class LogHelper {

    /**
     * Compared against android.util.Log priorities (VERBOSE 2 up to ERROR 6); at the default 5
     * only warn and error messages can pass.
     */
    private static int logLevel = 5;
    public static String tag;
    /**
     * Defaults to false, so every gated method stays silent until setEnabled(true) runs.
     */
    private static boolean enabled;

    static {
        tag = ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[]{}, 142));
    }

    // Prefixes the formatted message with the current thread id; String[] arguments are joined first.
    private static String formatMessage(String format, Object... args) {
        for(int index = 0; index < args.length; ++index) {
            if (args[index] instanceof String[]) {
                args[index] = joinStrings((String[])args[index]);
            }
        }

        // Runs after the String[] conversion so arrays appear as joined text rather than their
        // object identity.
        format = String.format(format, args);
        return StringDecryptor.decryptString(new byte[]{}, 230) + Thread.currentThread().getId() + StringDecoder.decode(new byte[] { -42, -10 }, 139) + format;
    }

    private static String joinStrings(String[] values) {
        // An empty array returns a fixed decoded string instead of reaching values[-1] below.
        if (values.length == 0) {
            return StringDecoder.decode(new byte[] { 12, 81 }, 87);
        } else {
            StringBuilder builder = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 135));

            // Stops one short so the separator goes only between elements; {"a","b"} gives prefix,
            // a, separator, b, then the closing text.
            for(int index = 0; index < values.length - 1; ++index) {
                builder.append(values[index]);
                builder.append(StringDecryptor.decryptString(new byte[]{}, 27));
            }

            builder.append(values[values.length - 1]);
            builder.append(StringDecryptor.decryptString(new byte[]{}, 72));
            return builder.toString();
        }
    }

    private static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(String logTag, String format, Object... args) {
        if (enabled && logLevel <= 3) {
            Log.d(logTag, formatMessage(format, args));
        }
    }

    public static void printThrowable(Throwable throwable) {
        if (enabled) {
            // Writes to the standard error stream rather than through Log, and ignores logLevel.
            throwable.printStackTrace();
        }
    }

    private static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void warn(String logTag, String format, Object... args) {
        if (enabled && logLevel <= 5) {
            Log.w(logTag, formatMessage(format, args));
        }
    }

    public static void error(String logTag, String format, Object... args) {
        if (enabled && logLevel <= 6) {
            Log.e(logTag, formatMessage(format, args));
        }
    }

    public static void info(String logTag, String format, Object... args) {
        if (enabled && logLevel <= 4) {
            Log.i(logTag, formatMessage(format, args));
        }
    }

    private static void verbose(String logTag, String format, Object... args) {
        if (enabled && logLevel <= 2) {
            Log.v(logTag, formatMessage(format, args));
        }
    }

    // Logs regardless of the enabled flag.
    private static void errorAlways(String logTag, String format, Object... args) {
        // Still honors logLevel, so a level above 6 silences this method too.
        if (logLevel <= 6) {
            Log.e(logTag, formatMessage(format, args));
        }
    }
}
