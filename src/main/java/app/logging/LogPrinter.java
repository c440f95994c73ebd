/*
 * Sink LogManager calls with each level, tag, message and throwable.
 */
package app.logging;

/**
 * print 实际输出日志的方法
 */
public interface LogPrinter {
    void print(int level, String tag, String msg, Throwable tr);
}
