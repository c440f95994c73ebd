package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;

import java.util.Map;

/** The request for the HTTP-DNS config: the back-up domains the last config named, then the app's servers. */
public class HttpDnsRequest extends HttpRequest {
    private final ParamProvider paramProvider;

    public HttpDnsRequest(Config config, ParamProvider paramProvider) {
        super("", config);
        this.paramProvider = paramProvider;
        setServers(config.getBackDomainList(), config.getDefaultServerIps());
    }

    @Override
    protected Map<String, String> buildParams() {
        return paramProvider != null ? paramProvider.getExtraParams() : null;
    }
}
