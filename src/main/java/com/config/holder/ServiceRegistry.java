/*
 * Maps three service interfaces to implementations that are created once, in the static
 * initializer, and hands the whole map out through getCache. Each interface gets a SparseArray
 * keyed by an int, and every entry here sits at key 0.
 */
package com.config.holder;

import app.services.core.Registry;
import app.bridge.LifecycleHost;
import app.bridge.MediaHost;
import app.bridge.TrackerHost;
import app.account.service.AccountServiceImpl;
import app.sdk.lifecycle.impl.AppLifecycleImpl;
import analytics.core.StatsLifecycleBridge;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Registers the {@code @ServiceImpl} classes that no other registry names.
 */
public final class ServiceRegistry implements Registry {
    /**
     * Filled when the class loads. getCache returns this same map rather than a copy, so every
     * caller shares it.
     */
    private static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();
    static {
        SparseArray<Object> lifecycle = new SparseArray<>();
        // Instances are created eagerly when the class loads, not on first lookup.
        lifecycle.put(0, new AppLifecycleImpl());
        SERVICES.put(LifecycleHost.class, lifecycle);
        SparseArray<Object> tracker = new SparseArray<>();
        tracker.put(0, new StatsLifecycleBridge());
        SERVICES.put(TrackerHost.class, tracker);
        SparseArray<Object> media = new SparseArray<>();
        media.put(0, new AccountServiceImpl());
        SERVICES.put(MediaHost.class, media);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return SERVICES;
    }
}
