package com.alvivan;

import app.services.core.Registry;
import app.bridge.JsBridge;
import ads.loader.ServiceImpl2;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements Registry {
    private static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();
    static {
        SparseArray<Object> byType = new SparseArray<>();
        byType.put(0, new ServiceImpl2());
        SERVICES.put(JsBridge.class, byType);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return SERVICES;
    }
}
