/*
 * Turns a JSON DNS reply into a DnsRecord for the requested host, choosing the IPv4 or IPv6
 * address array according to the request's IpType. An empty body, unparseable JSON, an error code
 * of 400 or more, or any non-empty error message each yield the host-only failure record from
 * DnsRecord.create(host). Otherwise a missing domain falls back to the request host, and the
 * domain, addresses, TTL and current time in seconds go into the result.
 */
package com.vivo.httpdns.parser;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.IpType;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.response.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析带错误码的 json 结果，按请求的 IP 类型取出对应的 IP 列表。
 */

public class ErrorAwareJsonParser implements Provider {

    @Override
    public DnsRecord parse(Response response, HttpRequest request, Config config, String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            // 返回内容为空，按请求失败处理。
            return DnsRecord.create(request.getHost());
        }
        // step 1: 判断 data 中内容是否是一个正常的 dns result 格式的 json
        JSONObject dnsResultJson = null;
        try {
            // The JSONObject constructor throws on malformed text; the empty catch leaves the
            // variable null, so the next check returns the failure record.
            dnsResultJson = TextUtils.isEmpty(responseBody) ? null : new JSONObject(responseBody);
        }catch (Exception e) {
            //dnsResultJson为空的话，解析异常。
        }

        if (dnsResultJson == null) {
            return DnsRecord.create(request.getHost());
        }

        // optInt yields 0 when the key is missing or not numeric, so a reply without an error code
        // passes the check below.
        int errorCode = dnsResultJson.optInt(StringDecryptor.decryptString(new byte[]{}, 186));
        String errorMsg = dnsResultJson.optString(StringDecryptor.decryptString(new byte[]{}, 192));
        // Either condition alone fails the lookup: code 200 with a non-empty message still fails,
        // while code 0 with no message goes on.
        if (errorCode >= 400 || !TextUtils.isEmpty(errorMsg)) {
            if (HttpDnsLog.internalLogEnabled) {
                // The message is built only when internal logging is on, so the string
                // concatenation is skipped otherwise.
                String log = StringDecoder.decode(new byte[]{}, 15) + errorCode
                        + StringDecryptor.decryptString(new byte[]{}, 51) + errorMsg;
                HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 136), log);
            }
            // 服务端错误，按照返回失败处理。
            return DnsRecord.create(request.getHost());
        }

        // step 2: 提取 dnsResultJson 中 domain, ttl, ipv4s, ipv6s
        String domain = dnsResultJson.optString(StringDecoder.decode(new byte[]{}, 94));
        if (TextUtils.isEmpty(domain)) {
            domain = request.getHost();
        }
        // A missing or non-numeric TTL becomes 0 through optInt.
        int ttl = dnsResultJson.optInt(StringDecoder.decode(new byte[]{}, 149));

        JSONArray ipv4sJson = dnsResultJson.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 232)); // ipv4 list
        // Starts empty, so a request for the other IP type or a missing array still gives a record
        // with no addresses rather than null.
        String[] ipv4s = new String[0];
        if (ipv4sJson != null && request.getIpType() == IpType.IPV4) {
            ipv4s = new String[ipv4sJson.length()];
            for (int i = 0; i < ipv4sJson.length(); i++) {
                ipv4s[i] = ipv4sJson.optString(i);
            }
        }

        JSONArray ipv6sJson = dnsResultJson.optJSONArray(StringDecoder.decode(new byte[]{}, 91)); // ipv6 list
        if (ipv6sJson != null && request.getIpType() == IpType.IPV6) {
            // IPv6 addresses go into the same array variable, so the record holds only the family
            // that matches the request.
            ipv4s = new String[ipv6sJson.length()];
            for (int i = 0; i < ipv6sJson.length(); i++) {
                ipv4s[i] = ipv6sJson.optString(i);
            }
        }

        DnsRecord dnsResult = DnsRecord.create(domain, ipv4s, ttl, DnsRecord.currentTimeSeconds());
        return dnsResult;
    }
}
