/*
 * Holds the fields of one report record and converts it to and from a string map whose keys are
 * decoded at run time. fillMap writes only non-empty fields, joining tags into one string.
 * fillFromMap applies only non-empty values and splits the tag string back into a list. Title and
 * uuid reads can be redirected through ReportRegistry: when parentId names a registered entry,
 * that entry's values take precedence.
 */
package com.vivo.sdkplugin.data;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class ReportData {
	/**
	 * This record's own uuid. getResolvedUuid prefers the parent entry's uuid when one is
	 * registered and non-empty.
	 */
	public String uuid;
	/**
	 * Key of another entry in ReportRegistry. When it is set, getTitle and getResolvedUuid look
	 * that entry up first.
	 */
	public String parentId;
	public String packageName;
	public String title;
	public String url;
	public String sdkType;
	public String channel;
	public String appVersion;
	public String deviceId;
	public String content;
	public String appName;
	/**
	 * Stored in the map as a single joined string by fillMap and rebuilt by splitTags in
	 * fillFromMap.
	 */
	public ArrayList<String> tags;
	public String description;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setDeviceId(String deviceId) {
		// Null or empty values are ignored, so this setter never clears a device id that is
		// already set.
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		this.deviceId = deviceId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Puts a key only for each non-empty field. Keys already in the map are overwritten only by
	 * non-empty fields, and all other keys are left untouched.
	 */
	public void fillMap(Map<String, String> map) {
		String value;
		if (!TextUtils.isEmpty(value = this.packageName)) {
			map.put(StringDecoder.decryptString(new byte[]{},246), value);
		}

		if (!TextUtils.isEmpty(value = this.parentId)) {
			map.put(StringDecoder.decryptString(new byte[]{},149), value);
		}
		if (!TextUtils.isEmpty(value = this.channel)) {
			map.put(StringDecoder.decryptString(new byte[]{},2), value);
		}
		if (!TextUtils.isEmpty(value = this.appVersion)) {
			map.put(StringDecoder.decryptString(new byte[]{},155), value);
		}
		if (!TextUtils.isEmpty(value = this.uuid)) {
			map.put(StringDecoder.decryptString(new byte[]{},31), value);
		}
		if (!TextUtils.isEmpty(value = this.deviceId)) {
			map.put(StringDecryptor.decryptString(new byte[]{},185), value);
		}
		if (!TextUtils.isEmpty(value = this.title)) {
			map.put(StringDecryptor.decryptString(new byte[]{},138), value);
		}
		if (!TextUtils.isEmpty(value = this.url)) {
			map.put(StringDecoder.decryptString(new byte[]{},222), value);
		}
		if (!TextUtils.isEmpty(value = this.sdkType)) {
			map.put(StringDecryptor.decryptString(new byte[]{},37), value);
		}

		if (!TextUtils.isEmpty(value = this.appName)) {
			map.put(StringDecoder.decryptString(new byte[]{},236), value);
		}

		if (!TextUtils.isEmpty(value = this.content)) {
			map.put(StringDecoder.decryptString(new byte[]{},38), value);
		}


		// joinTags returns null for a null or empty list and an empty string when every tag is
		// empty. Either result skips the key.
		String tagStr = joinTags(this.tags);
		if (!TextUtils.isEmpty(tagStr)) {
			map.put(StringDecoder.decryptString(new byte[]{},95), tagStr);
		}
		if (!TextUtils.isEmpty(value = this.description)) {
			map.put(StringDecryptor.decryptString(new byte[]{},10), value);
		}
	}

	/**
	 * Returns the parent entry's uuid if parentId resolves in ReportRegistry and that uuid is
	 * non-empty. Otherwise it falls back to this record's uuid, even when that is empty.
	 */
	public String getResolvedUuid() {
		if (!TextUtils.isEmpty(parentId)) {
			ReportEntry entry = ReportRegistry.getInstance().getEntryByKey(parentId);
			if (entry != null) {
				String resolvedUuid = entry.getUuid();
				if (!TextUtils.isEmpty(resolvedUuid)) {
					return resolvedUuid;
				}
			}
		}
		return uuid;
	}

	/**
	 * Unlike getResolvedUuid, a found parent entry's title is returned even when it is null or
	 * empty. Since the parent's getTitle runs the same check, the lookup continues through its own
	 * parentId.
	 */
	public String getTitle() {
		if (!TextUtils.isEmpty(parentId)) {
			ReportEntry entry = ReportRegistry.getInstance().getEntryByKey(parentId);
			if (entry != null) {
				return entry.getTitle();
			}
		}
		return title;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Only the map is checked for null or emptiness, so data must be non-null. Values go through
	 * the setters, so fields already set on data survive missing or empty keys.
	 */
	public static void fillFromMap(Map<String, String> map, ReportData data) {
		String value;
		if (map == null || map.size() <= 0) {
			return;
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecryptor.decryptString(new byte[]{}, 224)))) {
			data.setPackageName(value);
		}

		if (!TextUtils.isEmpty(value = map.get(StringDecryptor.decryptString(new byte[]{},32)))) {
			data.setParentId(value);
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},71)))) {
			data.setChannel(value);
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},20)))) {
			data.setAppVersion(value);
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},100)))) {
			data.setUuid(value);
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},39)))) {
			data.setDeviceId(value);
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecryptor.decryptString(new byte[]{},54)))) {
			data.setTitle(value);
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},80)))) {
			data.setUrl(value);
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},142)))) {
			data.setSdkType(value);
		}

		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},91)))) {
			data.setAppName(value);
		}

		if (!TextUtils.isEmpty(value = map.get(StringDecryptor.decryptString(new byte[]{},47)))) {
			data.setContent(value);
		}

		ArrayList<String> tagList;
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},188)))) {
			// Tags are set only if splitting yields at least one non-empty tag.
			if ((tagList = splitTags(value)) != null && tagList.size() > 0) {
				data.setTags(tagList);
			}
		}
		if (!TextUtils.isEmpty(value = map.get(StringDecoder.decryptString(new byte[]{},167)))) {
			data.setDescription(value);
		}
	}

	/**
	 * Appends each non-empty tag followed by a decoded delimiter, so the result ends with a
	 * trailing delimiter. For example, the tags a, an empty tag and b give a, delimiter, b,
	 * delimiter.
	 */
	private static String joinTags(ArrayList<String> tags) {
		String tagStr = null;
		if (tags != null && tags.size() > 0) {
			StringBuilder tempSb = new StringBuilder();
			for (String tag : tags) {
				if (TextUtils.isEmpty(tag)) {
					continue;
				}
				tempSb.append(tag).append(StringDecoder.decryptString(new byte[]{},125));
			}
			tagStr = tempSb.toString();
		}
		return tagStr;
	}

	/**
	 * Returns null only for null or empty input. Otherwise it returns a list, which may be empty.
	 */
	private static ArrayList<String> splitTags(String tagStr) {
		if (TextUtils.isEmpty(tagStr)) {
			return null;
		}
		ArrayList<String> tags = new ArrayList<>();
		String[] tagArray = null;
		// String.split treats the decoded value as a regular expression, and the empty pieces it
		// produces are dropped below.
		tagArray = tagStr.split(StringDecoder.decryptString(new byte[]{},67));
		if (tagArray != null && tagArray.length > 0) {
			for (String tag : tagArray) {
				if (!TextUtils.isEmpty(tag)) {
					tags.add(tag);
				}
			}
		}
		return tags;
	}
}
