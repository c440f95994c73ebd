/*
 * Holds four report values and turns them into a JSONObject under fixed keys; content and extra
 * start as empty strings, while adId and adTitle stay null until set.
 */
package com.vivo.mobilead.cache;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.mobilead.util.LogUtil;

import org.json.JSONObject;

public class AdReportData {

    private String adId;
    private String adTitle;

    private String content = "";
    private String extra = "";

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            // org.json's put removes the key when the value is null, so an unset id or title is
            // left out of the result.
            result.put(StringDecoder.decodeString(new byte[]{}, 6), adId);
            result.put(StringDecryptor.decryptString(new byte[]{}, 207), adTitle);
            result.put(StringDecryptor.decryptString(new byte[]{}, 224), content);
            result.put(StringDecryptor.decryptString(new byte[]{}, 17), extra);
            return result;
        } catch (Exception e) {
            LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 87),
                    StringDecryptor.decryptString(new byte[]{}, 223) + e);
        }
        // Callers get null instead of an exception when building the object fails.
        return null;
    }

}
