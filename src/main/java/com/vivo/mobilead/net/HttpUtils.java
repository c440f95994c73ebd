/*
 * Static helpers for ad network requests: reading and copying streams, setting a TLS socket
 * factory on HTTPS connections, URL-encoding and Base64 text, and converting between maps, JSON
 * and query strings. fillPlaceholders rewrites a URL by swapping each macro it contains for a
 * click or ad value. parseQuery feeds requestWithParams and requestAndAppend, which pass the
 * resulting map to RequestSigner.sign. requestAndAppend then adds the signature to the URL through
 * appendParam and urlEncode, while sendAndStore writes it into a header map. No state is kept
 * between calls, and most failures are logged or swallowed so that a fallback value is returned
 * instead.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class HttpUtils extends BaseNetUtils {

    /**
     * Reads until the stream reports end of data and returns every byte read, or an empty array
     * for an empty stream. The input stream is never closed here, so the caller still owns it.
     */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            outputStream.flush();
        }
        return outputStream.toByteArray() != null ? outputStream.toByteArray() : new byte[0];
    }

    /**
     * Copies every byte from is to os in 1024-byte chunks. The output stream is flushed and closed
     * even if reading fails, but the input stream stays open for the caller to close.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte b[] = new byte[1024];
        try {
            int c = 0;
            while ((c = is.read(b, 0, b.length)) != -1) {
                os.write(b, 0, c);
            }
        } finally {
            if (os != null) {
                try {
                    // A failed flush is ignored so that the close below still runs.
                    os.flush();
                } catch (Exception e) {
                }
                IoUtils.closeQuietly(os);
            }
        }
    }

    public static String applyIdentity(String s) {
        return s;
    }

    /**
     * Installs a socket factory from an SSLContext for the decoded protocol name. Passing null to
     * init makes the context use the default key managers, trust managers and random source. If
     * any step throws, the connection keeps the factory it already had.
     */
    public static void applySslSocketFactory(HttpsURLConnection connection) {
        SSLSocketFactory factory;
        try {
            String protocol = StringDecoder.decode(new byte[]{}, 177);
            SSLContext sslcontext = SSLContext.getInstance(protocol);
            sslcontext.init(null, null, null);
            factory = sslcontext.getSocketFactory();
            connection.setSSLSocketFactory(factory);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    // Splits the query part of a URL into key/value pairs, optionally URL-decoding the values.
    public static HashMap parseQuery(String query, boolean decode) {
        // Duplicate keys keep the last value seen, since each put overwrites the earlier entry.
        HashMap queryPairs = new HashMap();
        if (TextUtils.isEmpty(query)) {
            return queryPairs;
        }
        String paramStr = "";
        // The marker tested here and the delimiter used for splitting on the next line come from
        // separate decode calls. split takes a regular expression, and only element 1 is kept, so
        // text after a second delimiter is dropped.
        if (query.contains(StringDecoder.decode(new byte[]{}, 6))) {
            try {
                // If nothing follows the delimiter, split yields a single element and index 1
                // throws. The catch then leaves paramStr empty, so an empty map is returned.
                paramStr = query.split(StringDecoder.decode(new byte[]{}, 170))[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            paramStr = query;
        }

        // Pairs are parsed only when the parameter text contains this marker; otherwise an error
        // is logged and the map comes back empty.
        if (!TextUtils.isEmpty(paramStr) && paramStr.contains(StringDecoder.decode(new byte[]{}, 160))) {
            String[] pairs = paramStr.split(StringDecoder.decode(new byte[]{}, 205));
            for (String pair : pairs) {
                String[] fields = pair.split(StringDecoder.decode(new byte[]{}, 233));
                // When a pair splits into more than two fields, only the first two are used. A
                // pair with no value, or an empty pair, is stored with an empty value.
                if (fields.length > 1) {
                    if (TextUtils.isEmpty(fields[1])) {
                        fields[1] = "";
                    }
                    String value = fields[1];
                    if (decode) {
                        try {
                            // If decoding fails, the raw undecoded value is stored instead.
                            value = URLDecoder.decode(
                                    fields[1],
                                    StringDecoder.decode(new byte[]{}, 27));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    queryPairs.put(fields[0], value);
                } else if (fields.length == 1) {
                    queryPairs.put(fields[0], "");
                }
            }
        } else {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 185), StringDecryptor.decryptString(new byte[]{}, 130));
        }
        return queryPairs;
    }

    /**
     * Returns the input unchanged if encoding throws.
     */
    public static String urlEncode(String content) {
        try {
            content = URLEncoder.encode(content, StringDecoder.decode(new byte[]{}, 196));
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 119), StringDecryptor.decryptString(new byte[]{}, 227), e);
        }
        return content;
    }

    /**
     * NO_WRAP keeps the result on one line with no line breaks. If encoding fails, including on
     * null input, the original input is returned.
     */
    public static String base64Encode(String input) {
        String encodeResult = input;
        try {
            byte[] b = Base64.encode(input.getBytes(), Base64.NO_WRAP);
            encodeResult = new String(b, StringDecryptor.decryptString(new byte[]{}, 205));
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 43), e);
        }
        return encodeResult;
    }

    // Substitutes the macro placeholders in the URL with the given values.
    public static String fillPlaceholders(String url, long timestamp, int adTimeout, float x, float y, float width, float height, float x2, float y2, float x3, float y3,
                                          AdInfo adInfo, int style, String videoId, String gidBack, String tidBack, String bidBack, String adType) {
        // These five placeholders are filled only when style equals 2; with other styles they stay
        // in the URL as they are.
        if (style == 2) {
            if (url.contains(StringDecryptor.decryptString(new byte[]{}, 93))) {
                String value = urlEncode(String.valueOf(style));
                url = url.replace(StringDecoder.decode(new byte[]{}, 52), value);
            }
            if (url.contains(StringDecryptor.decryptString(new byte[]{}, 137))) {
                String value = urlEncode(videoId);
                url = url.replace(StringDecoder.decode(new byte[]{}, 110), value);
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 101))) {
                String value = urlEncode(gidBack);
                url = url.replace(StringDecoder.decode(new byte[]{}, 36), value);
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 92))) {
                String value = urlEncode(tidBack);
                url = url.replace(StringDecoder.decode(new byte[]{}, 151), value);
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 156))) {
                String value = urlEncode(bidBack);
                url = url.replace(StringDecryptor.decryptString(new byte[]{}, 64), value);
            }
        }
        // The timestamp and timeout are URL-encoded as text, while the float coordinates below go
        // in through String.valueOf without encoding: a width of 1080f becomes "1080.0".
        if (url.contains(StringDecryptor.decryptString(new byte[]{}, 195))) {
            String value = urlEncode(String.valueOf(timestamp));
            url = url.replace(StringDecoder.decode(new byte[]{}, 252), value);
        }

        if (url.contains(StringDecryptor.decryptString(new byte[]{}, 34))) {
            String value = urlEncode(String.valueOf(adTimeout));
            url = url.replace(StringDecoder.decode(new byte[]{}, 226), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 237))) {
            String value = String.valueOf(width);
            url = url.replace(StringDecoder.decode(new byte[]{}, 167), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 201))) {
            String value = String.valueOf(height);
            url = url.replace(StringDecryptor.decryptString(new byte[]{}, 241), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 79))) {
            String value = String.valueOf(x);
            url = url.replace(StringDecryptor.decryptString(new byte[]{}, 73), value);
        }
        if (url.contains(StringDecryptor.decryptString(new byte[]{}, 14))) {
            String value = String.valueOf(y);
            url = url.replace(StringDecoder.decode(new byte[]{}, 118), value);
        }
        if (url.contains(StringDecryptor.decryptString(new byte[]{}, 95))) {
            String value = String.valueOf(x2);
            url = url.replace(StringDecryptor.decryptString(new byte[]{}, 232), value);
        }
        if (url.contains(StringDecryptor.decryptString(new byte[]{}, 86))) {
            String value = String.valueOf(y2);
            url = url.replace(StringDecoder.decode(new byte[]{}, 231), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 79))) {
            String value = String.valueOf(x3);
            url = url.replace(StringDecoder.decode(new byte[]{}, 64), value);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 226))) {
            String value = String.valueOf(y3);
            url = url.replace(StringDecryptor.decryptString(new byte[]{}, 167), value);
        }
        // When adInfo is null, only the boolean placeholder is filled, with "false"; the other
        // adInfo placeholders remain.
        if (adInfo != null) {
            if (url.contains(StringDecoder.decode(new byte[]{}, 138))) {
                String value = Boolean.toString(adInfo.isEnabled());
                url = url.replace(StringDecoder.decode(new byte[]{}, 8), value);
            }
            if (url.contains(StringDecryptor.decryptString(new byte[]{}, 140))) {
                String value = String.valueOf(adInfo.getPrimaryValue());
                url = url.replace(StringDecryptor.decryptString(new byte[]{}, 161), value);
            }
            if (url.contains(StringDecryptor.decryptString(new byte[]{}, 48))) {
                String value = String.valueOf(adInfo.getSecondaryValue());
                url = url.replace(StringDecoder.decode(new byte[]{}, 252), value);
            }
            if (url.contains(StringDecryptor.decryptString(new byte[]{}, 154))) {
                String value = String.valueOf(adInfo.getTertiaryValue());
                url = url.replace(StringDecryptor.decryptString(new byte[]{}, 37), value);
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 166))) {
                String value = String.valueOf(adInfo.getDetailValue());
                url = url.replace(StringDecoder.decode(new byte[]{}, 22), value);
            }
        } else {
            if (url.contains(StringDecoder.decode(new byte[]{}, 232))) {
                String value = Boolean.toString(false);
                url = url.replace(StringDecoder.decode(new byte[]{}, 147), value);
            }
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 34))) {
            // If adType is null or empty, its placeholder is left in the URL.
            if (!TextUtils.isEmpty(adType)) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 248), adType);
            }
        }
        return url;
    }

    /**
     * Returns "" for a null or empty map. Entries with an empty key or value are skipped, so
     * {"a":"1","b":""} becomes {"a":"1"}, and a map with only such entries gives "{}". If any put
     * fails, the whole result is "".
     */
    public static String toJsonString(HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        if (map == null || map.size() == 0) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * Looks up one header and splits it into segments. The loop starts at index 1, so the first
     * segment is never examined. Each remaining segment is trimmed and must split into exactly two
     * parts, and the value of the first one whose name matches is returned. In every other case
     * oldCookie is returned.
     */
    public static String findCookie(Map<String, String> headers, String oldCookie) {
        String newCookie = headers.get(StringDecryptor.decryptString(new byte[]{}, 97));
        if (newCookie != null) {
            String[] cookiePairs = newCookie.split(StringDecoder.decode(new byte[]{}, 64));
            for (int i = 1; i < cookiePairs.length; i++) {
                String[] cookieValue = cookiePairs[i].trim().split(StringDecryptor.decryptString(new byte[]{}, 183));
                if (cookieValue.length == 2) {
                    if (cookieValue[0].equals(StringDecoder.decode(new byte[]{}, 8))) {
                        return cookieValue[1];
                    }
                }
            }
            return oldCookie;
        } else {
            return oldCookie;
        }
    }

    /**
     * Values parsed from queryAppend override same-named values from url through putAll. The null
     * check always passes, because parseQuery never returns null. Returns "" if signing throws.
     */
    public static String requestWithParams(String url, boolean decode, String queryAppend, boolean appendDecode) {
        HashMap params = parseQuery(url, decode);
        HashMap paramsAppend = parseQuery(queryAppend, appendDecode);
        String signature = "";
        try {
            if (params != null && paramsAppend != null) {
                params.putAll(paramsAppend);
            }
            String algorithm = StringDecryptor.decryptString(new byte[]{}, 13);
            signature = RequestSigner.sign(algorithm, url, params);
            String signKey = StringDecoder.decode(new byte[]{}, 187);
            LogUtil.debug(signKey, StringDecoder.decode(new byte[]{}, 163) + signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Signs the decoded query parameters of url and appends the signature as a parameter. If
     * signing or appending throws, the URL is returned unchanged.
     */
    public static String requestAndAppend(String url) {
        Map<String, String> params = parseQuery(url, true);
        String signature;
        String authPrefix;
        String authKey;
        try {
            String algorithm = StringDecoder.decode(new byte[]{}, 196);
            signature = RequestSigner.sign(algorithm, url,
                    params);
            authPrefix = StringDecryptor.decryptString(new byte[]{}, 80);
            authKey = StringDecryptor.decryptString(new byte[]{}, 226);
            LogUtil.debug(authPrefix, authKey + signature);
            String argName = StringDecryptor.decryptString(new byte[]{}, 240);
            url = appendParam(url, argName, signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Keeps only the first value of each header list. The null key is skipped, which is the key
     * HttpURLConnection uses for the status line. Every list must hold at least one value, because
     * get(0) on an empty list throws, and nothing here catches it.
     */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> conn) {
        Map<String, String> map = new HashMap();
        if (conn == null || conn.size() == 0) return map;
        for (Map.Entry<String, List<String>> entry : conn.entrySet()) {
            if (entry.getKey() != null) {
                map.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return map;
    }

    /**
     * Signs requestUrl together with the headers and writes the signature back into the caller's
     * map, so the map must be mutable. On failure the map is left unchanged.
     */
    public static void sendAndStore(String requestUrl, Map<String, String> headers) {
        String signature;
        String authPrefix;
        String authKey;
        try {
            String algorithm = StringDecoder.decode(new byte[]{}, 244);
            signature = RequestSigner.sign(algorithm, requestUrl, headers);
            authPrefix = StringDecoder.decode(new byte[]{}, 99);
            authKey = StringDecryptor.decryptString(new byte[]{}, 114);
            LogUtil.debug(authPrefix, authKey + signature);
            String headerName = StringDecryptor.decryptString(new byte[]{}, 112);
            headers.put(headerName, signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of two separator strings depending on whether url already contains the marker. The
     * value is URL-encoded but paramName is appended as given.
     */
    public static String appendParam(String url, String paramName, String paramValue) {
        if (url.contains(StringDecryptor.decryptString(new byte[]{}, 93))) {
            url += StringDecryptor.decryptString(new byte[]{}, 223) + paramName + StringDecoder.decode(new byte[]{}, 124) + urlEncode(paramValue);
        } else {
            url += StringDecryptor.decryptString(new byte[]{}, 179) + paramName + StringDecryptor.decryptString(new byte[]{}, 123) + urlEncode(paramValue);
        }
        return url;
    }
}
