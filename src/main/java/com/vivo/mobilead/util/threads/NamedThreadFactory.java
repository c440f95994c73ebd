/*
 * Gives each new thread the factory's name followed by a running count.
 */
package com.vivo.mobilead.util.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Threads named after their pool. */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter starts at zero and is incremented before use, so a factory named "loader"
        // yields threads "loader1", then "loader2"; AtomicInteger keeps the numbers unique when
        // threads are made concurrently.
        return new Thread(r, name + count.incrementAndGet());
    }
}
