/*
 * Supplies a Registry whose table holds one entry, mapping ResultHooks to a single
 * ActivityLifecycleServiceImpl instance created at class load and stored under key 0.
 */
package com.zaltanix;

import app.limit.ActivityLifecycleServiceImpl;
import app.services.core.Registry;
import app.bridge.ResultHooks;

import android.util.SparseArray;

import java.util.HashMap;

public final class ModuleRegistry implements Registry {
    private static final HashMap<Class, SparseArray<Object>> MODULES = new HashMap<>();
    static {
        SparseArray<Object> byType = new SparseArray<>();
        byType.put(0, new ActivityLifecycleServiceImpl());
        MODULES.put(ResultHooks.class, byType);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        // Returns the static map itself, so changes made by a caller persist for all later
        // lookups.
        return MODULES;
    }
}
