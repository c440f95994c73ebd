/*
 * Holds one plugin update record and converts it to and from a JSON object string. toJson writes
 * all seven fields under decoded keys, and fromJson reads them back into a new instance. toString
 * wraps the JSON between two decoded strings. Both conversions swallow any exception: toJson
 * returns an empty string and fromJson returns null.
 */
package com.vivo.unionsdk.update;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import org.json.JSONObject;

public class UpdateInfo implements Comparable<UpdateInfo> {
    public String description;
    public String downloadUrl;
    public boolean forceUpdate;
    public int fileSize;
    public String packageName;
    public int minVersionCode;
    public int versionCode;

    /**
     * Ordering depends on versionCode alone, and a null argument ranks below this object. For
     * example, versionCode 12 against 9 returns 3, so this object sorts after the other.
     */
    @Override
    public int compareTo(UpdateInfo other) {
        if (other == null) {
            return 1;
        }
        return this.versionCode - other.versionCode;
    }

    
    /**
     * A null info throws NullPointerException inside the try, which ends in an empty string.
     * Android's JSONObject.put with a null String value removes the key, so a null description or
     * URL leaves no entry in the output.
     */
    public static String toJson(UpdateInfo info) {
        try {
            JSONObject jsonObject = new JSONObject();
            
            final String KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, 196);
            final String KEY_VERSION_CODE = StringDecoder.decode(new byte[]{}, 34);
            final String KEY_MIN_VERSION_CODE = StringDecryptor.decryptString(new byte[]{}, 52);
            final String KEY_DOWNLOAD_URL = StringDecoder.decode(new byte[]{}, 211);
            final String KEY_DESCRIPTION = StringDecoder.decode(new byte[]{}, 5);
            final String KEY_FILE_SIZE = StringDecoder.decode(new byte[]{}, 231);
            final String KEY_FORCE_UPDATE = StringDecoder.decode(new byte[]{}, 54);
            
            jsonObject.put(KEY_PACKAGE_NAME, info.packageName);
            jsonObject.put(KEY_VERSION_CODE, info.versionCode);
            jsonObject.put(KEY_MIN_VERSION_CODE, info.minVersionCode);
            jsonObject.put(KEY_DOWNLOAD_URL, info.downloadUrl);
            jsonObject.put(KEY_DESCRIPTION, info.description);
            jsonObject.put(KEY_FILE_SIZE, info.fileSize);
            jsonObject.put(KEY_FORCE_UPDATE, info.forceUpdate);
            return jsonObject.toString();
        } catch (Exception e) {
            // Callers must treat an empty string as a failed serialization.
            return "";
        }
    }

    
    /**
     * getString, getInt and getBoolean throw JSONException when a key is missing or cannot be
     * coerced, so a single absent or malformed field makes the whole result null. getInt coerces a
     * numeric string, so "12" reads as 12.
     */
    public static UpdateInfo fromJson(String json) {
        try {
            UpdateInfo info = new UpdateInfo();
            JSONObject jsonObject = new JSONObject(json);
            
            final String KEY_PACKAGE_NAME = StringDecryptor.decryptString(new byte[]{}, 125);
            final String KEY_VERSION_CODE = StringDecryptor.decryptString(new byte[]{}, 34);
            final String KEY_MIN_VERSION_CODE = StringDecoder.decode(new byte[]{}, 39);
            final String KEY_DOWNLOAD_URL = StringDecoder.decode(new byte[]{}, 11);
            final String KEY_DESCRIPTION = StringDecoder.decode(new byte[]{}, 87);
            final String KEY_FILE_SIZE = StringDecryptor.decryptString(new byte[]{}, 187);
            final String KEY_FORCE_UPDATE = StringDecoder.decode(new byte[]{}, 161);
            
            info.packageName = jsonObject.getString(KEY_PACKAGE_NAME);
            info.versionCode = jsonObject.getInt(KEY_VERSION_CODE);
            info.minVersionCode = jsonObject.getInt(KEY_MIN_VERSION_CODE);
            info.downloadUrl = jsonObject.getString(KEY_DOWNLOAD_URL);
            info.description = jsonObject.getString(KEY_DESCRIPTION);
            info.fileSize = jsonObject.getInt(KEY_FILE_SIZE);
            info.forceUpdate = jsonObject.getBoolean(KEY_FORCE_UPDATE);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // A failed toJson contributes an empty string, leaving only the two surrounding strings.
        return StringDecryptor.decryptString(new byte[]{}, 122) + toJson(this) + StringDecryptor.decryptString(new byte[]{}, 26);
    }
}
