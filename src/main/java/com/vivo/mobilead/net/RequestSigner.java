/*
 * Computes a request signature. sign() joins the upper-cased method, the URL path and a canonical
 * parameter string with carriage returns, then passes the result to DigestUtils.toHexDigest.
 * buildQueryString() URL-encodes each non-empty value, sorts entries by key, joins them with fixed
 * separators and appends a fixed suffix. The same parameters therefore give the same signature
 * regardless of the input map's iteration order.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {

    /**
     * 获取验签码
     *
     * @param method      请求方法（POST/GET）
     * @param requestHost 请求地址
     * @param paramMap    请求参数
     * @return 返回验签码
     */
    public static String sign(String method, String requestHost, Map<String, String> paramMap) throws Exception {
        // Only the path of the URL enters the signature, so host, port and query of requestHost do
        // not affect it; a malformed URL throws MalformedURLException.
        URL url = new URL(requestHost);
        String logPrefix = StringDecoder.decodeString(new byte[]{}, 43);
        String logMessage = logPrefix + url.getPath();
        LogUtil.debug(StringDecoder.decodeString(new byte[]{}, 40), logMessage);
        String sign = method.toUpperCase() + "\r" + url.getPath() + "\r" + buildQueryString(paramMap);
        return DigestUtils.toHexDigest(sign);
    }

    /**
     * 各参数按key进行字典排序并拼接，末尾追加固定后缀，形成参数串字符串
     */
    private static String buildQueryString(Map<String, String> params) throws Exception {
        // TreeMap sorts keys in natural String order, so entries {b=2, a=1} are emitted as a then
        // b whatever order the input map iterates in; a null key would throw here.
        Map<String, String> sortedParams = new TreeMap<String, String>();
        StringBuilder queryBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // Empty or null values skip encoding and are stored unchanged.
                if (TextUtils.isEmpty(entry.getValue())) {
                    value = entry.getValue();
                } else {
                    value = URLEncoder.encode(entry.getValue(), StringDecoder.decodeString(new byte[]{}, 105));
                }
                sortedParams.put(entry.getKey(), value);
            }
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                // The separator is added only between entries, never before the first one.
                if (queryBuilder.length() > 0) {
                    queryBuilder.append(StringDecoder.decodeString(new byte[]{}, 164));
                }
                queryBuilder.append(entry.getKey()).append(StringDecryptor.decryptString(new byte[]{}, 84)).append(entry.getValue());
            }
            // The fixed suffix is always appended, even when the parameter map is empty.
            queryBuilder.append(StringDecryptor.decryptString(new byte[]{}, 49)).append(StringDecryptor.decryptString(new byte[]{}, 250)).append(StringDecryptor.decryptString(new byte[]{}, 58)).append(StringDecoder.decodeString(new byte[]{}, 12));
            return queryBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is rethrown wrapped in a plain Exception, matching the
            // method's throws clause.
            throw new Exception(e);
        }
    }
}
