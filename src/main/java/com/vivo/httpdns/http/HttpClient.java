/*
 * Creates lookup requests and the chained calls that run them. All of them share one config, one
 * parameter provider, and the platform's default TLS socket factory and hostname verifier. The
 * config-fetch request borrows the same TLS settings and parameter provider through the getters.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.BaseRequest;
import com.vivo.httpdns.chain.ChainedRequest;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsContext;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.pipeline.ChainListener;
import com.vivo.httpdns.response.Response;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Makes lookup requests and the resolution chains that run them. */
public class HttpClient {
    private final Config config;
    private final ParamProvider paramProvider;
    /**
     * Captured once, when the client is created; every call and the config request reuse these
     * same instances.
     */
    private final SSLSocketFactory sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public HttpClient(Config config, ParamProvider paramProvider) {
        this.config = config;
        this.paramProvider = paramProvider;
    }

    public Request newRequest(String host) {
        return new HttpOptions(host, config, paramProvider);
    }

    public BaseRequest<Response> newCall(DnsContext context, Request request, ChainListener<Response> listener) {
        // The request must be an `HttpRequest`, as `newRequest` returns; any other `Request` fails
        // this cast.
        return new ChainedRequest(context, (HttpRequest) request, config, sslSocketFactory, hostnameVerifier, listener);
    }

    public ParamProvider getParamProvider() {
        return paramProvider;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }
}
