/*
 * Closes any number of streams and drops every exception they throw; closeQuietly only hands on to
 * close.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closing streams without caring whether that fails. */
public class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        close(closeables);
    }

    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // A null array or a null entry is skipped, and each close has its own try, so one failure
        // does not stop the rest.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
