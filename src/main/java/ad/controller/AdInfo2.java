/*
 * Carries one ad's display data (title, page, image and click URLs) plus placement fields set
 * later through setFields, and serializes all eight fields to a JSON string.
 */
package ad.controller;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo2 {

    public String adId;
    public String appName;
    public String adSlot;
    public int position;
    public String title;
    public String url;
    public String imageUrl;
    public String clickUrl;


    public AdInfo2(String title, String url, String imageUrl, String clickUrl)
    {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    public String getUrl()
    {
        return this.url;
    }

    /**
     * Each put goes under a key produced by the string decoders; if any put throws JSONException,
     * the trace is printed and an empty string is returned instead of a partial object.
     */
    public String toJson()
    {
        JSONObject object = new JSONObject();

        try {
            object.put(StringDecryptor.decryptString(new byte[]{}, 113), position);
            object.put(StringDecryptor.decryptString(new byte[]{}, 139), adId);
            object.put(StringDecoder.decode(new byte[]{}, 79), appName);
            object.put(StringDecoder.decode(new byte[]{}, 188), adSlot);
            object.put(StringDecryptor.decryptString(new byte[]{}, 222), title);
            object.put(StringDecryptor.decryptString(new byte[]{}, 132), url);
            object.put(StringDecryptor.decryptString(new byte[]{}, 25), imageUrl);
            object.put(StringDecryptor.decryptString(new byte[]{}, 120), clickUrl);
            return  object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * This is separate from the constructor, so until it runs adId, appName and adSlot are null
     * and position is 0; toJson then writes position as 0 and omits the null fields, since
     * JSONObject.put with a null value removes the key.
     */
    public void setFields(String adId, String appName, String adSlot, int pos)
    {
        this.adId = adId;
        this.appName = appName;
        this.adSlot = adSlot;
        this.position = pos;
    }

}
