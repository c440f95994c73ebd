/*
 * Singleton entry point for logging. log first hands each call to an optional custom LogPrinter,
 * then to the default LogcatPrinter, splitting long text into chunks. addTags and setEnabled
 * configure the LogcatPrinter filter.
 */
package app.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public LogcatPrinter defaultPrinter;
    /**
     * Gets every call, including empty messages, before the default printer.
     */
    public LogPrinter customPrinter;
    public static volatile LogManager instance = null;
    public static ReentrantLock instanceLock = new ReentrantLock();

    public static LogManager getInstance() {
        if (instance == null) {
            instanceLock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            instanceLock.unlock();
        }
        return instance;
    }

    public LogManager() {
        defaultPrinter = new LogcatPrinter();
    }

    public void addTags(List<String> tags) {
        LogcatPrinter.addAllowedTags(tags);
    }

    public void setEnabled(boolean enabled) {
        if (defaultPrinter != null) {
            defaultPrinter.setEnabled(enabled);
        }
    }

    public void log(int level, String tag, String msg, Throwable tr) {
        if (customPrinter != null) {
            customPrinter.print(level, tag, msg, tr);
        }
        // Empty or null messages stop here, after the custom printer has already seen them.
        if (defaultPrinter == null || TextUtils.isEmpty(msg)) {
            return;
        }

        // The chunk count uses integer division, and the last chunk takes the rest. So 7500
        // characters gives two chunks: 0–2999 and 3000–7499, which is 4500 characters. Text under
        // 3000 characters prints whole.
        int segmentSize = 3000;
        int length = msg.length();
        if (length / segmentSize >= 1) {
            int arrayNum = length / segmentSize;
            for (int i = 0; i < arrayNum; i++) {
                String str = null;
                if (i == arrayNum - 1) {
                    str = msg.substring(i * segmentSize);
                } else {
                    str = msg.substring(i * segmentSize, (i + 1) * segmentSize);
                }
                defaultPrinter.print(level, tag, str, tr);
            }
        } else {
            defaultPrinter.print(level, tag, msg, tr);
        }
    }
}
