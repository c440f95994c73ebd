package com.vivo.httpdns;

/** Lets the app keep chosen hosts off HTTP-DNS. */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
