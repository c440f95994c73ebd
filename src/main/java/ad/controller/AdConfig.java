/*
 * Keeps a JSON-parsed string map, accepted only when it holds a required key, and answers lookups
 * from it with an empty string for anything missing.
 */
package ad.controller;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import app.asset.crypto.PrefsStore;

import java.util.HashMap;

public class AdConfig {
    public HashMap<String, String> values = null;

    public String getValue(String key)
    {
        String value = values != null ? values.get(key) : null;
        return value == null ? "" : value;
    }


    /**
     * A parsed map without the required key is discarded, and any map accepted earlier stays in
     * place.
     */
    public boolean parse(String json)
    {
        HashMap<String, String> values = PrefsStore.parseStringMap(json);

        if (values.containsKey(StringDecoder.decode(new byte[]{}, 203))) {
            this.values = values;
            return true;
        }

        return false;
    }

    public String getClickUrl()
    {
        return getValue(StringDecryptor.decryptString(new byte[]{}, 75));
    }

    public String getImageUrl()
    {
        return getValue(StringDecryptor.decryptString(new byte[]{}, 125));
    }
}
