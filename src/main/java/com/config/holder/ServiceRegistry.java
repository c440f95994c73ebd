package com.config.holder;

import app.services.core.Registry;
import app.bridge.LifecycleHost;
import app.sdk.lifecycle.impl.AppLifecycleImpl;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Registers the {@code @ServiceImpl} classes that no other registry names.
 */
public final class ServiceRegistry implements Registry {
    private static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();
    static {
        SparseArray<Object> lifecycle = new SparseArray<>();
        lifecycle.put(0, new AppLifecycleImpl());
        SERVICES.put(LifecycleHost.class, lifecycle);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return SERVICES;
    }
}
