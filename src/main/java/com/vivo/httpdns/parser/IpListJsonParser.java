/*
 * Builds a DnsRecord for the requested host from a JSON object holding an address array and a TTL.
 * Empty or unparseable bodies, a missing array and an empty array all return the host-only failure
 * record; success uses the three-argument DnsRecord.create with no timestamp.
 */
package com.vivo.httpdns.parser;

import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析返回的 json 中的 IP 列表和 ttl。
 */
public class IpListJsonParser implements Provider {

    @Override
    public DnsRecord parse(Response response, HttpRequest request, Config config, String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return DnsRecord.create(request.getHost());
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = TextUtils.isEmpty(responseBody) ? null : new JSONObject(responseBody);
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return DnsRecord.create(request.getHost());
        }

        String clientIP = jsonObject.optString(StringDecoder.decode(new byte[]{}, 234));
        // optInt yields 0 when the value is absent or not a number.
        int ttl = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 234));

        JSONArray ips = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 141));
        // A missing array fails here, while an empty one fails further down after the copy loop.
        if (ips == null) {
            return DnsRecord.create(request.getHost());
        }

        String[] finalIps = new String[ips.length()];

        for (int i = 0; i < ips.length(); i++) {
            finalIps[i] = ips.optString(i);
        }


        if (finalIps.length == 0) {
            // IP 列表为空，按请求失败处理。
            return DnsRecord.create(request.getHost());
        }

        return DnsRecord.create(request.getHost(), finalIps, ttl);
    }
}
