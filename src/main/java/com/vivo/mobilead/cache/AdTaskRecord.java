/*
 * Mutable record for one ad task: its url and source, creation time, type, retry count, duration,
 * state, error code, enabled flag and linked AdModel, plus display fields such as title, image,
 * package name, deep link and click url. Fields change only through the constructors and setters,
 * except that parseCode derives the code field from a marker in the url. The static
 * replacePlaceholders fills a url from a map of values through ErrorReporter.replaceParameter and
 * does not touch any record.
 */
package com.vivo.mobilead.cache;

import app.asset.crypto.Logger;
import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;
import java.util.Set;

public class AdTaskRecord {
    private int position;
    private String url;
    private String imageUrl;
    private String title;
    private String description;
    private String code;
    private String packageName;
    private String deepLink;
    private String clickUrl;
    private long createTime;
    private int type;
    private int retryCount;
    /**
     * Holds -1 in a record made with the two-argument constructor until setDuration supplies a
     * value.
     */
    private long duration;
    private int state;
    private String source;
    private com.vivo.ad.model.AdModel adModel;
    /**
     * Neither constructor sets this or enabled, so every record starts with error code 0 and
     * enabled true.
     */
    private int errorCode = 0;
    private boolean enabled = true;

    /**
     * For a fresh task; the six-argument constructor instead takes the creation time, type, retry
     * count and duration from the caller.
     */
    public AdTaskRecord(String url, String source) {
        this.url = url;
        this.source = source;
        this.createTime = System.currentTimeMillis();
        this.type = 1;
        this.retryCount = 0;
        this.duration = -1;
    }

    public AdTaskRecord(String url, String source, long createTime, int type, int retryCount, long duration) {
        this.url = url;
        this.source = source;
        this.createTime = createTime;
        this.type = type;
        this.retryCount = retryCount;
        this.duration = duration;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }


    /**
     * If the url holds the marker, takes up to three characters starting
     * six characters after the second marker as the code.
     *
     * @return the code, or the previous one if the url has no marker
     */
    public String parseCode() {
        // The presence check and the index lookup use two separate fixed strings, and the offset
        // is counted from where the second one is found.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecryptor.decryptString(new byte[]{}, 250))) {
            int ind = url.indexOf(StringDecoder.decodeString(new byte[]{}, 14));
            ind = ind + 6;
            int endInd = ind + 3;

            // Example: a marker at index 10 in a 30-character url gives ind 16 and endInd 19, so
            // characters 16 to 18 are taken; in an 18-character url endInd passes the last index
            // and substring(16) yields only two characters.
            if (endInd > url.length() - 1) {
                code = url.substring(ind);
            } else {
                code = url.substring(ind, endInd);
            }

            LogUtil.logDebug(StringDecoder.decodeString(new byte[]{}, 24),
                    StringDecoder.decodeString(new byte[]{}, 196) + code);
        }
        // Without a marker the field is unchanged, and since nothing else sets it, it stays null
        // until a matching url has been parsed once.
        return code;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeepLink(String s) {
        deepLink = s;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getType() {
        return type;
    }

    public com.vivo.ad.model.AdModel getAdModel() {
        return adModel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }


    public int getRetryCount() {
        return retryCount;
    }


    public long getDuration() {
        return duration;
    }

    public String getDeepLink() {
        // Null and empty deep links both come back as "", so callers never get null here.
        return TextUtils.isEmpty(deepLink) ? "" : deepLink;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Joins every field except position, imageUrl, clickUrl, adModel and enabled between fixed
        // separators; a null field appears as "null".
        return StringDecoder.decodeString(new byte[]{}, 77) + duration +
                StringDecoder.decodeString(new byte[]{}, 247) + url +
                StringDecoder.decodeString(new byte[]{}, 127) + createTime +
                StringDecryptor.decryptString(new byte[]{}, 120) + type +
                StringDecryptor.decryptString(new byte[]{}, 137) + retryCount +
                StringDecoder.decodeString(new byte[]{}, 133) + source +
                StringDecryptor.decryptString(new byte[]{}, 169) + packageName +
                StringDecoder.decodeString(new byte[]{}, 234) + title +
                StringDecoder.decodeString(new byte[]{}, 211) + description +
                StringDecoder.decodeString(new byte[]{}, 239) + state +
                StringDecryptor.decryptString(new byte[]{}, 199) + errorCode +
                StringDecryptor.decryptString(new byte[]{}, 217) + code +
                StringDecoder.decodeString(new byte[]{}, 123) + deepLink +
                StringDecryptor.decryptString(new byte[]{}, 210);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getState() {
        return state;
    }

    public void setAdModel(com.vivo.ad.model.AdModel adModel) {
        this.adModel = adModel;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSource() {
        return source;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Substitutes every non-empty value of the map into the url under its key.
     */
    public static String replacePlaceholders(String url, Map<String, String> adClickEventInfo) {

        // A null map leaves the url as given; an empty map does the same but still reaches the log
        // call.
        if (adClickEventInfo == null) {
            return url;
        }

        Set<String> keys = adClickEventInfo.keySet();
        // Each replacement works on the result of the one before, in the map's own iteration
        // order, so with a HashMap that order is not fixed; keys whose value is null or empty are
        // skipped.
        for (String key : keys) {
            String value = adClickEventInfo.get(key);
            if (!TextUtils.isEmpty(value)) {
                url = ErrorReporter.replaceParameter(url, key, value);
            }
        }

        // Logs the final url whether or not anything was replaced.
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 131),
                StringDecoder.decodeString(new byte[]{}, 121) + url);
        return url;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
