/*
 * A registry whose cache maps a class key to a SparseArray of instances. It is filled once at
 * class load with one NavigationService at index 0 under ShareLauncher. getCache returns the same
 * mutable map every time.
 */
package com.welnofen;

import app.bridge.ShareLauncher;
import app.navigation.NavigationService;
import app.services.core.Registry;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements Registry {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new NavigationService());
        services.put(ShareLauncher.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return services;
    }
}
