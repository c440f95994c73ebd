/*
 * Builds the ordered list of chain steps for one request and runs it through a ChainExecutor that
 * starts at index 0 with this request as context. The mix is chosen from three request flags (dual
 * stack, secure, fallback) and the config's strategy. Dual-stack requests use DnsCacheInterceptor
 * and set a retry limit of 2 or 6. Single-stack requests use CacheLookupInterceptor and leave the
 * retry limit as it was. The config's provider value picks the parser given to each
 * ProviderInterceptor.
 */
package com.vivo.httpdns.chain;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsContext;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.cache.DnsCacheInterceptor;
import com.vivo.httpdns.dns.CacheLookupInterceptor;
import com.vivo.httpdns.dns.DnsInterceptor;
import com.vivo.httpdns.dns.FallbackInterceptor;
import com.vivo.httpdns.dns.GuaranteedIpInterceptor;
import com.vivo.httpdns.dns.ProviderInterceptor;
import com.vivo.httpdns.dns.SslInterceptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.pipeline.ChainExecutor;
import com.vivo.httpdns.pipeline.ChainListener;
import com.vivo.httpdns.chain.ChainTask;
import com.vivo.httpdns.response.Response;
import com.vivo.httpdns.parser.DefaultProvider;
import com.vivo.httpdns.parser.ErrorAwareJsonParser;
import com.vivo.httpdns.parser.HostJsonParser;
import com.vivo.httpdns.parser.IpListJsonParser;
import com.vivo.httpdns.parser.PlainTextParser;
import com.vivo.httpdns.parser.Provider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 支持拦截器链的请求实现
 */
public class ChainedRequest extends BaseRequest<Response> {

    private static final String TAG = null;

    public ChainedRequest(DnsContext client, HttpRequest request, Config config, SSLSocketFactory socketFactory,
            HostnameVerifier verifier, ChainListener<Response> chainListener) {
        super(client, request, config, socketFactory, verifier, chainListener);
    }

    /**
     * Maps config.getProvider() to a parser: 1 ErrorAwareJsonParser, 2 IpListJsonParser, 3
     * PlainTextParser, 4 HostJsonParser, and any other value, 0 included, DefaultProvider. Each
     * call builds a new instance, so every ProviderInterceptor gets its own parser.
     */
    private Provider createProvider() {
        Provider provider;
        switch (config.getProvider()) {
            case 1:
                provider = new ErrorAwareJsonParser();
                break;
            case 2:
                provider = new IpListJsonParser();
                break;
            case 3:
                provider = new PlainTextParser();
                break;
            case 4:
                provider = new HostJsonParser();
                break;
            default:
                provider = new DefaultProvider();
        }
        return provider;
    }

    @Override
    public Response doRequest() throws IOException {
        // Rebuilt on every call; list order is the order handed to ChainExecutor. Example: a
        // non-secure dual-stack request with strategy 1 and provider 3 yields DnsInterceptor,
        // DnsCacheInterceptor, SslInterceptor, FallbackInterceptor,
        // ProviderInterceptor(PlainTextParser), GuaranteedIpInterceptor, with retry limit 6.
        List<ChainTask<Response>> interceptors = new ArrayList<>();

        // 根据不同情况进行组合
        if (request.isDualStack()) {
            // Secure dual-stack requests ignore the strategy and isFallback and always get the
            // same three steps.
            if (request.isSecure()) { // https
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 163), StringDecryptor.decryptString(new byte[]{}, 155));
                }
                // Mutates the shared request object, so the limit stays set after doRequest and is
                // visible to anything that reads the request later.
                request.setRetryLimit(2);
                interceptors.add(new DnsInterceptor());
                interceptors.add(new DnsCacheInterceptor());
                interceptors.add(new SslInterceptor());
            } else {
                // No default case: a strategy other than 0, 1 or 2 leaves the list empty and the
                // retry limit unchanged, and an empty chain is executed.
                switch (config.getStrategy()) {
                    case 0:
                        if (HttpDnsLog.internalLogEnabled) {
                            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 214), StringDecryptor.decryptString(new byte[]{}, 35));
                        }
                        request.setRetryLimit(2);
                        interceptors.add(new DnsInterceptor());
                        interceptors.add(new DnsCacheInterceptor());
                        interceptors.add(new SslInterceptor());
                        interceptors.add(new GuaranteedIpInterceptor());
                        break;
                    // Strategies 1 and 2 hold the same six steps. Strategy 1 places SslInterceptor
                    // before FallbackInterceptor and ProviderInterceptor; strategy 2 places it
                    // after them.
                    case 1:
                        if (HttpDnsLog.internalLogEnabled) {
                            HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 216));
                        }
                        request.setRetryLimit(6);
                        interceptors.add(new DnsInterceptor());
                        interceptors.add(new DnsCacheInterceptor());
                        interceptors.add(new SslInterceptor());
                        interceptors.add(new FallbackInterceptor());
                        interceptors.add(new ProviderInterceptor(createProvider()));
                        interceptors.add(new GuaranteedIpInterceptor());
                        break;
                    case 2:
                        if (HttpDnsLog.internalLogEnabled) {
                            HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 206));
                        }
                        request.setRetryLimit(6);
                        interceptors.add(new DnsInterceptor());
                        interceptors.add(new DnsCacheInterceptor());
                        interceptors.add(new FallbackInterceptor());
                        interceptors.add(new ProviderInterceptor(createProvider()));
                        interceptors.add(new SslInterceptor());
                        interceptors.add(new GuaranteedIpInterceptor());
                        break;
                }
            }
        } else {

            // Single-stack secure requests ignore the strategy and isFallback and never set a
            // retry limit.
            if (request.isSecure()) { // https
                if (HttpDnsLog.internalLogEnabled) {
                    HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 158));
                }
                interceptors.add(new DnsInterceptor());
                interceptors.add(new CacheLookupInterceptor());
                interceptors.add(new SslInterceptor());
            } else {
                // isFallback is checked only for non-secure single-stack requests. It bypasses the
                // strategy and leaves out both SslInterceptor and GuaranteedIpInterceptor.
                if (request.isFallback()) { // 强制降级请求
                    if (HttpDnsLog.internalLogEnabled) {
                        HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 15));
                    }
                    interceptors.add(new DnsInterceptor());
                    interceptors.add(new CacheLookupInterceptor());
                    interceptors.add(new FallbackInterceptor());
                    interceptors.add(new ProviderInterceptor(createProvider()));
                } else {
                    // Same three orderings as the dual-stack strategies, but with
                    // CacheLookupInterceptor and no retry-limit change. An unknown strategy again
                    // yields an empty list.
                    switch (config.getStrategy()) {
                        case 0:
                            if (HttpDnsLog.internalLogEnabled) {
                                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 100), StringDecryptor.decryptString(new byte[]{}, 236));
                            }
                            interceptors.add(new DnsInterceptor());
                            interceptors.add(new CacheLookupInterceptor());
                            interceptors.add(new SslInterceptor());
                            interceptors.add(new GuaranteedIpInterceptor());
                            break;
                        case 1:
                            if (HttpDnsLog.internalLogEnabled) {
                                HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 23));
                            }
                            interceptors.add(new DnsInterceptor());
                            interceptors.add(new CacheLookupInterceptor());
                            interceptors.add(new SslInterceptor());
                            interceptors.add(new FallbackInterceptor());
                            interceptors.add(new ProviderInterceptor(createProvider()));
                            interceptors.add(new GuaranteedIpInterceptor());
                            break;
                        case 2:
                            if (HttpDnsLog.internalLogEnabled) {
                                HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 135), StringDecryptor.decryptString(new byte[]{}, 162));
                            }
                            interceptors.add(new DnsInterceptor());
                            interceptors.add(new CacheLookupInterceptor());
                            interceptors.add(new FallbackInterceptor());
                            interceptors.add(new ProviderInterceptor(createProvider()));
                            interceptors.add(new SslInterceptor());
                            interceptors.add(new GuaranteedIpInterceptor());
                            break;
                    }
                }
            }

        }

        // 执行拦截器链
        ChainExecutor<Response> chain = new ChainExecutor<>(interceptors, 0, this);
        // The chain's result is returned unchanged; an IOException from any step propagates to
        // execute or to AsyncRequest.
        Response response = chain.execute();
        return response;
    }
}
