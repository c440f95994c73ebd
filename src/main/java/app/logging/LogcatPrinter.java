/*
 * Writes log lines to Android Logcat. It filters by a static tag allowlist, the enabled flag and
 * Log.isLoggable checks, and adds a prefix to each tag. When the global tag is loggable, it also
 * adds the caller's class, method and line in front of the message.
 */
package app.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

/**
 * 打印日志默认实现方式
 */
public class LogcatPrinter implements LogPrinter {
    /**
     * Used as a set: the keys are the allowed tags and the values are unused. The map is static,
     * so every instance shares it, and addAllowedTags fills it.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();
    public boolean enabled = true;
    public String tagPrefix = StringDecryptor.decryptString(new byte[]{}, 85);
    public String globalTag = StringDecoder.decodeString(new byte[]{}, 104);

    public static void addAllowedTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                allowedTags.put(tags.get(i), "");
            }
        }
    }

    @Override
    public void print(int level, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // On API 25 and lower, tags longer than 23 bytes are swapped for a fixed tag, because
        // Log.isLoggable throws IllegalArgumentException for longer tags on those versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            tag = StringDecryptor.decryptString(new byte[]{}, 125);
        }

        boolean isGlobalLoggable = Log.isLoggable(globalTag, level);
        boolean isTagLoggable = Log.isLoggable(tag, level);
        // A message is dropped only when its tag is not allowlisted, the printer is disabled, and
        // neither the global nor the given tag is loggable at this level. Allowlisted tags always
        // print.
        if (allowedTags != null && !allowedTags.containsKey(tag)) {
            // tag不在白名单中
            if (!enabled && !isGlobalLoggable && !isTagLoggable) {
                // 该日志不打印
                return;
            }
        }

        if (isGlobalLoggable) {
            // The fixed depth 5 assumes a set number of frames between the logging call site and
            // this method. Reaching print through another path shifts which frame is reported.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String className = caller.getClassName();
            String functionName = caller.getMethodName();
            int line = caller.getLineNumber();
            className = className.substring(className.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 141)) + 1);
            msg = className + StringDecoder.decodeString(new byte[]{}, 249) + functionName + StringDecryptor.decryptString(new byte[]{}, 121) + line + StringDecryptor.decryptString(new byte[]{}, 135) + msg;
        }

        // The prefix is added after the isLoggable checks, so those checks test the unprefixed
        // tag.
        tag = tagPrefix + tag;
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            // Levels outside VERBOSE to ERROR, such as ASSERT, are logged at info level, and the
            // throwable is dropped.
            default:
                Log.i(tag, msg);
                break;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
