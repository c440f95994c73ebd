/*
 * A process-wide singleton that maps package names to entry keys and keys to ReportEntry objects,
 * which ReportData uses to resolve parent entries. init must run before register, which reads the
 * stored context. Package lookups go through packageToKey and then entriesByKey, so unregister
 * hides an entry from getEntryForPackage while getEntryByKey can still return it.
 */
package com.vivo.sdkplugin.data;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class ReportRegistry {
	private HashMap<String, String> packageToKey = new HashMap<>();
	private HashMap<String, ReportEntry> entriesByKey = new HashMap<>();
	private String currentAccount;
	private Context context;

	private static ReportRegistry instance;

	private ReportRegistry() {}

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized ReportRegistry getInstance() {
		if (instance == null) {
			instance = new ReportRegistry();
		}
		return instance;
	}

	public ReportEntry getEntryByKey(String parentId) {
		return entriesByKey.get(parentId);
	}

	public void setCurrentAccount(String currentAccount) {
		this.currentAccount = currentAccount;
	}

	public String getCurrentAccount() {
		return currentAccount;
	}

	public void init(Context context) {
		// Only the first call takes effect, and it keeps the application context rather than the
		// one passed in.
		if (this.context != null) {
			return;
		}
		this.context = context.getApplicationContext();
	}

	public void register(String packageName, ReportEntry entry, ReportEntry defEntry) {
		LOG.i(StringDecoder.decryptString(new byte[]{},52), StringDecoder.decryptString(new byte[]{},214) + packageName
				+ StringDecoder.decryptString(new byte[]{},244) + context.getPackageName());
		// Registrations for any package other than the host app's are logged and ignored.
		if (!context.getPackageName().equals(packageName)) {
			return;
		}
		synchronized (entriesByKey) {
			// Entries are keyed by their own package name, not by getKey. A default entry, when
			// given, is stored alongside under its own package name and replaces any earlier entry
			// with the same key.
			entriesByKey.put(entry.getPackageName(), entry);
			if (defEntry != null) {
				entriesByKey.put(defEntry.getPackageName(), defEntry);
			}
		}
		packageToKey.put(packageName, entry.getPackageName());
	}

	public void unregister(String packageName, int timeout) {
		// Removes only the package mapping, so the entry itself stays in entriesByKey.
		packageToKey.remove(packageName);
	}

	public ReportEntry getEntryForPackage(String packageName) {
		String key;
		// Returns null for an empty name, an empty registry, or a package that has no mapped key.
		if (TextUtils.isEmpty(packageName) || packageToKey.size() <= 0) {
			return null;
		}
		if (TextUtils.isEmpty(key = packageToKey.get(packageName))) {
			return null;
		}
		return entriesByKey.get(key);
	}
}
