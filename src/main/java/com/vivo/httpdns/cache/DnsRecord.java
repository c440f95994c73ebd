/*
 * Holds one host's resolved addresses, with the second they were stored, their TTL and the cache
 * key they are filed under. Every static create overload ends in the four-argument one, which sets
 * the type to IPv4 and derives the key from the host, so a record stays keyed for IPv4 until
 * setType and setKey change it. isExpired measures age in seconds against either the record's TTL
 * or a configured cache time.
 */
package com.vivo.httpdns.cache;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.IpType;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * A domain record
 */
public class DnsRecord {
    /**
     * 域名
     */
    private String host;
    /**
     * 类型
     */
    private int type;
    /**
     * ips
     */
    private String[] ips;
    /**
     * 有效期
     */
    private int ttl;
    /**
     * 最后更新时间
     */
    private long time;
    /**
     * cache key
     */
    private String key;
    private int maxSize = 200;

    /**
     * Stays -1 until setQueryTime is called, and it takes part in equals and hashCode.
     */
    private long queryTime = -1;
    private boolean fromCache = false;
    private int state = 0;
    /**
     * Bit set built by addFlag; updateState never clears it, so it keeps every 2 or 4 ever
     * reported.
     */
    private int flags = 0;

    private String domain;

    public static DnsRecord create(String host) {
        // The empty address array makes isEmpty true, and the TTL is 0.
        return create(host, new String[0], 0, currentTimeSeconds());
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public static DnsRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String[] getIps() {
        return ips;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DnsRecord.class != o.getClass()) return false;

        DnsRecord record = (DnsRecord) o;

        // fromCache, state, flags, domain and maxSize are left out, so records differing only in
        // those are equal, matching hashCode.
        return queryTime == record.queryTime && type == record.type && ttl == record.ttl && time == record.time && isEqual(host, record.host)
                && Arrays.equals(ips, record.ips) && isEqual(key, record.key);
    }

    public String getDomain() {
        return domain;
    }

    public int getState() {
        return state;
    }

    private boolean isEqual(Object one, Object two) {
        return one == two || (one != null && one.equals(two));
    }

    public long getTime() {
        return time;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(new Object[]{queryTime, host, type, ttl, time, key});
        result = 31 * result + Arrays.hashCode(ips);
        return result;
    }

    public static DnsRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, currentTimeSeconds());
    }

    public int getTtl() {
        return ttl;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isEmpty() {
        // Only the first address is validated, so later invalid entries do not make the record
        // empty.
        return ips == null || ips.length == 0 || !HttpDnsUtils.isValidIp(ips[0]);
    }

    public boolean isExpired() {
        // Strictly greater: with ttl 0 and time 100 the record is fresh at second 100 and expired
        // from second 101.
        return currentTimeSeconds() - time > ttl;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isBlocked() {
        // Exact comparison with 8, so a state holding 8 plus other bits is not blocked.
        return state == (1 << 3);
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, 21) + queryTime + StringDecoder.decode(new byte[]{}, 51) + host + '\''
                + StringDecryptor.decrypt(new byte[]{}, 243) + Arrays.toString(ips) + StringDecryptor.decrypt(new byte[]{}, 84) + type
                + StringDecoder.decode(new byte[]{}, 186) + ttl + StringDecryptor.decrypt(new byte[]{}, 247) + time
                + StringDecoder.decode(new byte[]{}, 117) + key + '\'' + StringDecryptor.decrypt(new byte[]{}, 200) + fromCache + '}';
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void updateState(int state) {
        // state is replaced while the flag is OR-ed in: updateState(2) then updateState(8) leaves
        // state 8 and flags 2.
        setState(state);
        addFlag(state);
    }

    public boolean isExpired(Config config) {
        // toSeconds(1) is 1, so the configured cache time counts seconds.
        long cacheTtlInSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // a cache time of 0 or less counts as always expired
        return cacheTtlInSeconds <= 0 || currentTimeSeconds() - time > cacheTtlInSeconds;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void addFlag(int flag) {
        // Any other value, including 8, leaves flags unchanged.
        if (flag == 2 || flag == 4) {
            flags |= flag;
        }
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so all record times have one-second resolution.
        return System.currentTimeMillis() / 1000;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static DnsRecord create(String host, String[] ips, int ttl, long time) {
        DnsRecord record = new DnsRecord();
        record.host = host;
        record.type = IpType.IPV4.ordinal();
        record.ips = ips;
        record.ttl = ttl;
        record.time = time;
        // The key includes the network name at creation time.
        record.key = HttpDnsUtils.buildCacheKey(host, IpType.IPV4);
        return record;
    }

    public long getQueryTime() {
        return queryTime;
    }
}
