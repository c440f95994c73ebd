package com.vivo.httpdns.dispatch;

/** The HTTP-DNS service behind {@link com.vivo.httpdns.HttpDnsSDKService}; {@link DnsDispatcher} implements it. */
public interface DnsService {
    String[] getIps(String appId, String host);
}
