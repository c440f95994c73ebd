package com.vivo.unionsdk.utils;

import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.url.ParamSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the union SDK's request URLs and parameters.
 */
public class UrlHelpers {
    /** {@code url} with the URL-encoded {@code params} appended as its query. */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        boolean first = url == null || !url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(ResourceText.encode(entry.getKey())).append('=').append(ResourceText.encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** Adds the signed device and account parameters every account request carries. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        params.putAll(CookieHelper.buildCommonParams(context, null, null));
    }

    /** {@code url} without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The signature parameter of a POST request's parameters: {key, value}. */
    public static String[] getSignParamForPostRequest(Map<String, String> params) {
        String sign = ParamSigner.buildSignedQuery(SdkContext.getContext(), new HashMap<>(params));
        return new String[]{StringDecoder.decodeString(new byte[]{}, 0), sign};
    }

    /** The query parameters of {@code url}. */
    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            LOG.e("UrlHelpers", "bad url " + url, e);
        }
        return map;
    }
}
