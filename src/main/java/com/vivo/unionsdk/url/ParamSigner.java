/*
 * Builds a checksum token from the values of a parameter map; keys play no part. The values are
 * URL-decoded and sorted in natural string order. Each value is prefixed with a fixed separator,
 * and the pieces are joined into one string. Four-byte lead sequences are stripped from its bytes
 * before Wave.waveStringNet computes a number. That number is appended to a fixed prefix and
 * URL-encoded. A null map, a null context, an empty value list or any exception yields "".
 */
package com.vivo.unionsdk.url;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamSigner {
    /**
     * Decoding is always requested here. A null map is logged with a fresh Throwable, so the
     * caller's stack trace shows in the log.
     */
    public static String buildSignedQuery(Context context, HashMap<String, String> params) {
        if (params == null) {
            Throwable th = new Throwable();
            LOG.e(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decryptString(new byte[]{}, 240), th);
            return "";
        }
        return signSortedParams(context, collectDecodedValues(params, true));
    }

    /**
     * A null value becomes "" and still takes a slot. If decoding throws, for example
     * IllegalArgumentException on a malformed escape such as "%zz", the raw value is kept.
     * Successful decoding turns "+" into a space.
     */
    private static ArrayList<String> collectDecodedValues(HashMap<String, String> paramsMap, boolean isDecode) {
        ArrayList<String> values = new ArrayList<>();
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (isDecode) {
                    try {
                        value = URLDecoder.decode(value, StringDecryptor.decryptString(new byte[]{}, 5));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                values.add(value);
            }
        }
        return values;
    }

    private static String signSortedParams(Context context, ArrayList<String> values) {
        if (values != null && values.size() > 0) {
            // Sorting makes the result independent of HashMap iteration order: values {"b", "a"}
            // always become "a", "b". Duplicates are kept.
            Collections.sort(values);
            String[] valuesString = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                valuesString[i] = values.get(i);
            }
            String str = encodeWithChecksum(context, valuesString);
            return str;
        }
        return "";
    }

    /**
     * A String[] passed to this varargs parameter becomes the Object[] itself, so each sorted
     * value is one item. Every exception while building the token is caught and turns into "".
     */
    private static String encodeWithChecksum(Context context, Object... metas) {
        if (context != null && metas != null) {
            try {
                StringBuffer buffer = new StringBuffer();
                if (metas != null) {
                    for (Object item : metas) {
                        if (item == null) {
                            item = "";
                        }
                        buffer.append(StringDecoder.decode(new byte[]{}, 16));
                        buffer.append(item.toString());
                    }
                }
                String raw = buffer.toString();
                long checksum = Wave.waveStringNet(stripFourByteChars(raw));
                return URLEncoder.encode(StringDecryptor.decryptString(new byte[]{}, 151) + checksum, StringDecryptor.decryptString(new byte[]{}, 10));
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }
        LOG.e(StringDecryptor.decryptString(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 124));
        return "";
    }

    private static String stripFourByteChars(String entry) {
        try {
            List<Byte> byteList = new ArrayList<>();
            byte[] bytes = entry.getBytes(StringDecoder.decode(new byte[]{}, 12));
            int len = bytes.length;
            int i = 0;
            while (i < len) {
                // A byte whose top five bits are 11110 (mask 0xF8 equals 0xF0), with at least four
                // bytes left, is skipped together with the next three. Any other byte is kept. For
                // example, bytes 61 F0 9F 98 80 62 reduce to 61 62. A lead byte with fewer than
                // four bytes remaining is kept.
                if ((bytes[i] & 248) != 240 || len - i < 4) {
                    byteList.add(Byte.valueOf(bytes[i]));
                    i++;
                } else {
                    // skip the whole four-byte sequence
                    i += 4;
                }
            }
            byte[] finalyBytes = new byte[byteList.size()];
            for (int i2 = 0; i2 < finalyBytes.length; i2++) {
                finalyBytes[i2] = byteList.get(i2).byteValue();
            }
            // The kept bytes are decoded with a charset name; any failure is logged and returns
            // "".
            return new String(finalyBytes, StringDecoder.decode(new byte[]{}, 216));
        } catch (Exception ex) {
            String errmsg = ex.getMessage();
            LOG.e(StringDecoder.decode(new byte[]{}, 141), errmsg, ex);
            return "";
        }
    }
}
