package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the calls already made, so that a call guarded against repeats runs only once.
 */
public class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<>();

    /** True when {@code call} was made before (and is to be dropped); records it otherwise. */
    public static synchronized boolean intercept(String call) {
        return !CALLED.add(call);
    }
}
