/*
 * Holds a resolution outcome built either from a cached record, which keeps its TTL, or from a
 * host and IPs with TTL zero. Code and msg are set afterwards through chainable setters.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/** The answer of a resolution: the host, its IPs, a result code and message. */
public class DnsResult {
    private final String host;
    private final String[] ips;
    private final int ttl;
    /**
     * Zero and null until setCode and setMsg are called.
     */
    private int code;
    private String msg;

    public DnsResult(DnsRecord record) {
        this.host = record.getHost();
        this.ips = record.getIps();
        this.ttl = record.getTtl();
    }

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
        this.ttl = 0;
    }

    /**
     * Uses an empty array rather than null, so callers can read its length without a check.
     */
    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getTtl() {
        return ttl;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
