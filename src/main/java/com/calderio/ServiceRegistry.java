/*
 * Registers one BridgeServiceImpl under the BrowserHandler class, at key 0 of a SparseArray, in a
 * static map filled once at class load; getCache returns that same map, not a copy.
 */
package com.calderio;

import ad.bridge.BridgeServiceImpl;
import app.services.core.Registry;
import app.bridge.BrowserHandler;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 服务注册表
 */
public final class ServiceRegistry implements Registry {

	private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

	static {
		SparseArray<Object> browserHandler = new SparseArray<>();
		{
			browserHandler.put(0, new BridgeServiceImpl());
		}
		registry.put(BrowserHandler.class, browserHandler);
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getCache() {
		return registry;
	}
}
