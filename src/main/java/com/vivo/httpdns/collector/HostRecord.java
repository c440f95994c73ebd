package com.vivo.httpdns.collector;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import com.vivo.httpdns.log.HttpDnsLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostRecord {

    private static final String TAG = null;

    public static final String KEY_HOST = null;

    public static final String KEY_TIMESTAMP = null;

    public static final String KEY_EXTRA = null;

    public static final String KEY_SOURCE_IP = null;

    public static final String KEY_TTL = null;

    public static final String KEY_CLIENT_IP = null;

    public static final String KEY_IP_TYPE = null;

    public static final String KEY_CNAME = null;

    public static final String KEY_QUERY_TIME = null;

    public static final String KEY_IP_LIST = null;

    public static final String RECORD_TYPE = null;

    private HostRecord() {
    }

    private String host;
    private String cname;
    private String timestamp;
    private String extra;
    private String sourceIp;
    private int ttl;
    private String clientIp;
    private String ipType;
    private long queryTime;
    private List<IpRecord> ipList;

    public static HostRecord create(String host, List<IpRecord> calledIps) {
        HostRecord instance = new HostRecord();
        instance.host = host;
        instance.timestamp = String.valueOf(System.currentTimeMillis());
        instance.extra = "";

        if (calledIps != null && !calledIps.isEmpty()) {
            long expireTime = calledIps.get(0).getExpireTime();
            String hostName = calledIps.get(0).getHostName();
            boolean trace = HttpDnsLog.EXTRA_PROPERTY_SET;
            if (trace) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decodeString(new byte[]{}, 12)).append(hostName).append(StringDecoder.decodeString(new byte[]{}, 195)).append(expireTime).append(StringDecoder.decodeString(new byte[]{}, 123));
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 216), sb.toString());
            }

            instance.queryTime = expireTime;
            instance.ipList = calledIps;

            if (trace) {
                // Only the first record of the matching type is logged
                for (IpRecord record : calledIps) {
                    String type = record.getRecordType();
                    if (StringDecryptor.decryptString(new byte[]{}, 116).equals(type)) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(StringDecoder.decodeString(new byte[]{}, 213)).append(hostName).append(StringDecryptor.decryptString(new byte[]{}, 221)).append(record.getResolveTime()).append(StringDecryptor.decryptString(new byte[]{}, 57));
                        HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 247), sb2.toString());

                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(StringDecryptor.decryptString(new byte[]{}, 252)).append(hostName).append(StringDecryptor.decryptString(new byte[]{}, 21)).append(expireTime - record.getResolveTime()).append(StringDecryptor.decryptString(new byte[]{}, 124));
                        HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 233), sb3.toString());
                        break;
                    }
                }
            }
        }
        return instance;
    }

    public String getIpType() {
        return ipType;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getExtra() {
        return extra;
    }

    public String getHost() {
        return host;
    }

    public String getCname() {
        return cname;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public void setClientIp(String localIp) {
        this.clientIp = localIp;
    }

    public String getClientIp() {
        return clientIp;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 0), host);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 199), timestamp);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 222), extra);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 189), sourceIp);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 113), ttl);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 238), clientIp);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 155), ipType);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 32), cname);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 225), queryTime);

            JSONArray ipArray = new JSONArray();
            if (ipList != null) {
                for (IpRecord ipRecord : ipList) {
                    ipArray.put(ipRecord.toJson());
                }
            }
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 88), ipArray);
        } catch (JSONException e) {
            if (HttpDnsLog.TRACE_ENABLED) {
                HttpDnsLog.error(StringDecryptor.decryptString(new byte[]{}, 200), StringDecoder.decodeString(new byte[]{}, 193), e);
            }
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decryptString(new byte[]{}, 236)).append(host).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 28)).append(timestamp).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 1)).append(extra).append('\'');
        builder.append(StringDecryptor.decryptString(new byte[]{}, 143)).append(sourceIp).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 167)).append(ttl);
        builder.append(StringDecoder.decodeString(new byte[]{}, 140)).append(clientIp).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 158)).append(ipType).append('\'');
        builder.append(StringDecoder.decodeString(new byte[]{}, 74)).append(cname).append('\'');
        builder.append(StringDecryptor.decryptString(new byte[]{}, 83)).append(queryTime);
        builder.append(StringDecoder.decodeString(new byte[]{}, 77)).append(ipList);
        builder.append('}');
        return builder.toString();
    }
}
