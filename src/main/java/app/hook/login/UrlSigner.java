package app.hook.login;

import app.asset.crypto.HashUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs an order's parameters for the pay service: the non-empty parameters sorted by name and
 * joined as {@code name=value&...}, followed by {@code &} and the MD5 of the signing key, then
 * MD5 of the whole, in lower-case hex.
 */
public class UrlSigner {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String value = entry.getValue();
            if (value == null || value.length() == 0) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(value);
        }
        text.append('&').append(HashUtils.digestHex(key == null ? "" : key));
        return HashUtils.digestHex(text.toString());
    }
}
