/*
 * Converts between a parameter map and a query string. buildQuery URL-encodes each non-empty key
 * and value, joins the pairs with separator strings, then URL-encodes the whole string once more.
 * parseQuery takes the text after the first split match, breaks it into pairs with a Scanner and
 * keeps their order in a LinkedHashMap. It does not URL-decode names or values.
 */
package com.vivo.secboxsdk.util;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class UrlQueryCodec {

    /**
     * Pairs follow the map's key iteration order. Empty keys and values are appended unencoded. A
     * null key or value is appended by StringBuilder as "null". An empty map returns the encoding
     * of "". An unsupported charset name throws UnsupportedEncodingException.
     */
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        List<String> keys = new ArrayList<>(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String str = keys.get(i);
            String value = params.get(str);
            if (!TextUtils.isEmpty(str)) {
                str = URLEncoder.encode(str, StringDecoder.decryptString(new byte[]{}, 209));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecryptor.decryptString(new byte[]{}, 203));
            }
            // Only the last pair gets a different joiner and no trailing string after its value,
            // so the output does not end with a pair delimiter.
            if (i == keys.size() - 1) {
                sb.append(str).append(StringDecryptor.decryptString(new byte[]{}, 144)).append(value);
            } else {
                sb.append(str).append(StringDecryptor.decryptString(new byte[]{}, 235)).append(value).append(StringDecoder.decryptString(new byte[]{}, 178));
            }
        }
        // This second pass escapes the separators and every % produced by the first pass again, so
        // readers of this output must decode twice.
        return URLEncoder.encode(sb.toString(), StringDecoder.decryptString(new byte[]{}, 202));
    }

    /**
     * Returns an empty map when the input is null or empty, lacks the marker, or has nothing after
     * it. Returns null when any pair makes parsing throw, including a duplicate name, so callers
     * must tell null apart from an empty map.
     */
    public static Map<String, String> parseQuery(String query) {
        String queryStr;
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        if (query.contains(StringDecryptor.decryptString(new byte[]{}, 19))) {
            // With limit 2 only the first match splits, so later matches stay inside the query
            // part. The split argument is a regular expression.
            String[] queryArray = query.split(StringDecryptor.decryptString(new byte[]{}, 233), 2);
            if (queryArray != null && 2 == queryArray.length) {
                queryStr = queryArray[1];
            } else {
                queryStr = null;
            }
        } else {
            queryStr = null;
        }
        if (!TextUtils.isEmpty(queryStr)) {
            Scanner scanner = null;
            try {
                try {
                    scanner = new Scanner(queryStr);
                    scanner.useDelimiter(StringDecryptor.decryptString(new byte[]{}, 34));
                    while (scanner.hasNext()) {
                        String nameValue = scanner.next();
                        // Only the first separator splits a pair, so a value may contain more of
                        // them. A pair without any separator becomes that name with an empty
                        // value, e.g. "a" gives ("a", "").
                        String[] nameValueEntry = nameValue.split(StringDecryptor.decryptString(new byte[]{}, 177), 2);
                        if (nameValueEntry.length > 2) {
                            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 59), -1000);
                        }
                        String name = nameValueEntry[0];
                        String value = nameValueEntry.length == 1 ? "" : nameValueEntry[1];
                        // A repeated name is rejected rather than overwriting the first value, and
                        // the catch below turns the whole result into null.
                        if (params.containsKey(name)) {
                            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[]{}, 214), -1000);
                        }
                        params.put(name, value);
                    }
                } catch (Exception e) {
                    SecBoxLog.error(StringDecoder.decryptString(new byte[]{}, 158), StringDecryptor.decryptString(new byte[]{}, 15) + e.getMessage());
                    params = null;
                }
                return params;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return params;
    }
}
