/*
 * Parses a plain-text reply into a DnsRecord: the body is split into items, the first item is
 * split again into IP addresses and the second, if present, is parsed as the TTL. A non-empty body
 * first marks the request as having received a response; an empty body gives the host-only failure
 * record.
 */
package com.vivo.httpdns.parser;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.response.Response;

/**
 * 解析纯文本格式的返回结果：IP 列表与 ttl。
 */
public class PlainTextParser implements Provider {

    private final String label = StringDecryptor.decryptString(new byte[]{}, 169);

    @Override
    public DnsRecord parse(Response response, HttpRequest request, Config config, String responseBody) {
        if (!TextUtils.isEmpty(responseBody)) {
            // Marks the request before parsing, so a reply whose TTL cannot be read still counts
            // as received.
            request.markResponseReceived();
        }
        if (!TextUtils.isEmpty(responseBody)) {
            String[] responseItems = responseBody.split(StringDecryptor.decryptString(new byte[]{}, 14));

            int ttl = 0;
            // With only one item, such as a body holding just addresses, ttl stays 0.
            if (responseItems.length > 1) {
                try {
                    // A non-numeric TTL is logged when internal logging is on and leaves ttl at 0,
                    // so the addresses are still returned.
                    ttl = Integer.parseInt(responseItems[1]);
                } catch (Throwable e) {
                    if (HttpDnsLog.internalLogEnabled) HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 66), e);
                }
            }

            // The addresses are passed on as split, with no empty-list check like the JSON parsers
            // make.
            String[] ips = responseItems[0].split(StringDecoder.decode(new byte[]{}, 85));

            return DnsRecord.create(request.getHost(), ips, ttl);
        } else {
            return DnsRecord.create(request.getHost());
        }
    }

}
