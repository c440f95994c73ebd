package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.Response;

/** Reads a record out of a resolver's answer. */
public interface Provider {
    DnsRecord parse(Response response, HttpRequest request, Config config, String body);
}
