package com.vivo.httpdns;

import com.vivo.httpdns.dispatch.DnsService;

/** Static entry point of the HTTP-DNS client used by the ad SDK's HTTP calls. */
public class HttpDnsSDKService {
    private static volatile DnsService service;

    /** Resolves {@code host} for the client registered under {@code appId}; an empty array when nothing resolves. */
    public static String[] getIpsByHostSync(String appId, String host) {
        DnsService current = service;
        if (current == null) {
            return new String[0];
        }
        return current.getIps(appId, host);
    }
}
