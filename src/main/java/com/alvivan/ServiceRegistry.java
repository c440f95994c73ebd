/*
 * Supplies a Registry whose lookup table holds one entry, mapping the JsBridge interface to a
 * single JsBridgeImpl instance created at class load and stored under key 0.
 */
package com.alvivan;

import app.services.core.Registry;
import app.bridge.JsBridge;
import ads.loader.JsBridgeImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements Registry {
    private static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();
    static {
        SparseArray<Object> byType = new SparseArray<>();
        byType.put(0, new JsBridgeImpl());
        SERVICES.put(JsBridge.class, byType);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        // Returns the static map itself, so any change a caller makes is seen by every later
        // lookup.
        return SERVICES;
    }
}
