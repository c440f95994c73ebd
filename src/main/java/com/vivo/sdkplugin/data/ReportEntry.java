/*
 * Extends ReportData with an enabled flag, a version and account fields, and converts the record
 * to and from a string map. fromMap reads the flag and version itself and delegates the shared
 * fields to ReportData.fillFromMap. toMap writes the flag, the version and then the shared fields
 * through fillMap. getKey identifies the entry by parentId when set, otherwise by package name.
 */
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

	/**
	 * Logs and returns null for a null or empty map. enabled becomes true only when the value is
	 * exactly "1", and a missing key leaves it false.
	 */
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
		// The flag is always written, as 1 or 0, unlike every other field, which appears only when
		// non-empty.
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
		// With LOG.DEBUG on, it builds a summary of package, parent, app version, enabled flag and
		// SDK type. Otherwise it returns the default Object string, since ReportData does not
		// override toString.
		if (LOG.DEBUG) {
			return StringDecryptor.decryptString(new byte[]{},82) + packageName + StringDecoder.decryptString(new byte[]{},36)
					+ parentId + StringDecryptor.decryptString(new byte[]{},104) + appVersion + StringDecoder.decryptString(new byte[]{},237) + enabled + StringDecryptor.decryptString(new byte[]{},192)
					+ sdkType + StringDecryptor.decryptString(new byte[]{},38);
		}
		return super.toString();
	}

	/**
	 * A sub-entry is keyed by its parent's id, so it shares a key with that parent rather than
	 * using its own package name.
	 */
	public String getKey() {
		if (!TextUtils.isEmpty(parentId)) {
			return parentId;
		}
		return packageName;
	}

	// The signed-in account carried with the entry (login result of the web page or the service).
	private String openId;
	private String token;
	private String authToken;
	private String nickname;
	private String uid;
	private String account;
	private String ticket;
	private String extra;
	private String transNo;
	private String orderAmount;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** The user id the game gets: the account's open id. */
	public String getUserId() {
		return openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** The auth token of a newer service; empty from older ones, which give {@link #getLegacyAuthToken()}. */
	public String getAuthToken() {
		return authToken;
	}

	/**
	 * Returns the same field as getToken.
	 */
	public String getLegacyAuthToken() {
		return token;
	}

	/**
	 * When no nickname is set, it falls back to the plain title field, not the parent lookup done
	 * by getTitle.
	 */
	public String getName() {
		return TextUtils.isEmpty(nickname) ? title : nickname;
	}

	public String getUsername() {
		return getName();
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Writes the same field as setNickname, under a different capitalization.
	 */
	public void setNickName(String nickname) {
		setNickname(nickname);
	}

	public String getUid() {
		return uid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getChannel() {
		return channel;
	}

	/** The entry's credential, sent with its key. */
	public String getValue() {
		return uuid;
	}

	public String getParentKey() {
		return parentId;
	}

	/** Whether the account is a sub-account of another (it has a parent). */
	public boolean isSubAccount() {
		return hasParentId();
	}

	public String getTransNo() {
		return transNo;
	}

	public String getOrderAmount() {
		return orderAmount;
	}
}
