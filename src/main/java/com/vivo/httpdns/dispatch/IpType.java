package com.vivo.httpdns.dispatch;

/** The address family a lookup asks for. */
public enum IpType {
    IPV4,
    IPV6,
    UNKNOWN
}
