package com.vivo.sdkplugin.data;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class ReportEntry extends ReportData {
	private String version;
	public boolean enabled = false;

	public static ReportEntry fromMap(Map<String, String> map) {
		if (map == null || map.size() <= 0) {
			LOG.e(StringDecoder.decryptString(new byte[]{},158), StringDecoder.decryptString(new byte[]{},8));
			return null;
		}
		ReportEntry entry = new ReportEntry();
		String value;
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},223)))) {
			entry.setEnabled(String.valueOf(1).equals(value));
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},184)))) {
			entry.setVersion(value);
		}
		ReportData.fillFromMap(map, entry);
		return entry;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean hasParentId() {
		return !TextUtils.isEmpty(parentId);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.decryptString(new byte[]{},161), String.valueOf(enabled ? 1 : 0));
		String value;
		if (!TextUtils.isEmpty(value = version)) {
			map.put(StringDecryptor.decryptString(new byte[]{},114), value);
		}
		fillMap(map);
		return map;
	}

	@Override
	public String toString() {
		if (LOG.DEBUG) {
			return StringDecryptor.decryptString(new byte[]{},82) + packageName + StringDecoder.decryptString(new byte[]{},36)
					+ parentId + StringDecryptor.decryptString(new byte[]{},104) + appVersion + StringDecoder.decryptString(new byte[]{},237) + enabled + StringDecryptor.decryptString(new byte[]{},192)
					+ sdkType + StringDecryptor.decryptString(new byte[]{},38);
		}
		return super.toString();
	}

	public String getKey() {
		if (!TextUtils.isEmpty(parentId)) {
			return parentId;
		}
		return packageName;
	}
}
