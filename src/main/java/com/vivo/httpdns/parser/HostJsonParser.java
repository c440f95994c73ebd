/*
 * Reads a JSON reply that maps host names to address entries and extracts the entry for the
 * requested host. The top-level sync-cache mode string is handed to the Response before any status
 * check, so it is applied even when the lookup then fails. A null response, a non-200 status, a
 * missing host entry or a missing IP array each return the host-only failure record; success uses
 * the per-host TTL.
 */
package com.vivo.httpdns.parser;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析按域名分组的 json 结果，取出指定域名的 IP 列表和 ttl。
 */
public class HostJsonParser implements Provider {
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

        // optString gives an empty string when the key is absent, and that empty value still
        // overwrites the Response's mode.
        String syncCacheMode = jsonObject.optString(StringDecoder.decode(new byte[]{}, 232));
        if (response != null) {
            response.setSyncCacheMode(syncCacheMode); //更新同步缓存控制
        }

        int ttl = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 63));//获取global ttl

        JSONObject ipDnsMapJson = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 68)); //获取domain ip列表 json

        // Checked after the mode is stored, so a non-200 reply still updates the sync cache
        // control.
        if (response == null || response.getStatusCode() != 200) {
            return DnsRecord.create(request.getHost());
        }

        // The requested host is used as a key inside the map object; a missing map or a missing
        // key both give null.
        JSONObject ipDnsJson = ipDnsMapJson == null ? null : ipDnsMapJson.optJSONObject(request.getHost()); //获取指定域名的IP列表

        if (ipDnsJson == null) { //没有该域名的数据，按请求失败处理
            return DnsRecord.create(request.getHost());
        }

        // This per-host value, not the top-level one, becomes the record's TTL; it is 0 if absent.
        int realTtl = ipDnsJson.optInt(StringDecryptor.decryptString(new byte[]{}, 139));//获取该域名的ttl
        JSONArray ipsArray = ipDnsJson.optJSONArray(StringDecoder.decode(new byte[]{}, 10));//获取IP列表

        if (ipsArray == null) {//IP列表为空，按请求失败处理
            return DnsRecord.create(request.getHost());
        }

        // An empty JSON array passes the null check and produces a record with zero addresses.
        String[] finalIps = new String[ipsArray.length()];
        for (int i = 0; i < ipsArray.length(); i++) {
            finalIps[i] = ipsArray.optString(i);
        }

        return DnsRecord.create(request.getHost(), finalIps, realTtl, DnsRecord.currentTimeSeconds());
    }
}
