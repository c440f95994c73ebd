package com.vivo.httpdns.chain;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.pipeline.ChainListener;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/** The request an interceptor chain runs for, as the interceptors see it. */
public interface RequestChain<T> {
    SSLSocketFactory getSslSocketFactory();

    ChainListener<T> getChain();

    Config getConfig();

    HttpRequest getRequest();

    HostnameVerifier getHostnameVerifier();

    DnsCache getTracker();
}
