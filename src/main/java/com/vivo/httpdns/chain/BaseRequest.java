/*
 * Holds one DNS request's inputs (request, config, TLS socket factory, hostname verifier, the
 * client's cache and a chain listener) and exposes them through the RequestChain getters so chain
 * steps can read them. Subclasses supply doRequest. execute runs it on the calling thread and then
 * reports this request to client.onEvent. enqueue instead wraps the callback in an AsyncRequest
 * and hands it to client.enqueue; that task runs doRequest, reports to the callback, then calls
 * client.onTaskFinished.
 */
package com.vivo.httpdns.chain;

import app.text.decrypt.StringDecoder;

import androidx.annotation.NonNull;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.DnsContext;
import com.vivo.httpdns.dispatch.NamedTask;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.chain.ChainCallback;
import com.vivo.httpdns.pipeline.ChainListener;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRequest<T> implements RequestChain<T> {

    /**
     * Dispatcher shared with other requests: it supplies the cache and receives queued tasks,
     * completion events and task-finished notices.
     */
    public final DnsContext client;

    // 请求参数
    public final HttpRequest request;

    // 配置信息
    public Config config;

    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;

    /**
     * Read from client.getCache() once, at construction, and returned by getTracker from then on.
     */
    private DnsCache tracker;
    private ChainListener<T> chain;

    public BaseRequest(@NonNull DnsContext client, @NonNull HttpRequest request, @NonNull Config config,
            SSLSocketFactory socketFactory, HostnameVerifier verifier, ChainListener<T> chainListener) {
        this.client = client;
        this.request = request;
        this.config = config;
        this.sslSocketFactory = socketFactory;
        this.hostnameVerifier = verifier;
        tracker = client.getCache();
        chain = chainListener;
    }

    /**
     * Does not run doRequest itself; the result reaches the callback only when the client executes
     * the queued task.
     */
    public void enqueue(final ChainCallback<T> callback) {
        AsyncRequest request = new AsyncRequest(callback);
        client.enqueue(request);
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public ChainListener<T> getChain() {
        return chain;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public HttpRequest getRequest() {
        return request;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * onEvent is reached only when doRequest returns normally; an IOException propagates and skips
     * the event.
     */
    public T execute() throws IOException {
        T response = doRequest();
        client.onEvent(this);
        return response;
    }

    @Override
    public DnsCache getTracker() {
        return tracker;
    }

    public abstract T doRequest() throws IOException;

    public final class AsyncRequest extends NamedTask {

        private final ChainCallback<T> callback;

        public AsyncRequest(ChainCallback<T> callback) {
            super(StringDecoder.decode(new byte[]{}, 252), "");
            this.callback = callback;
        }

        /**
         * Only IOException is caught; it is reported as code 500 with the exception's text. This
         * path never calls client.onEvent.
         */
        @Override
        public void execute() {
            try {
                T response = doRequest();
                callback.succeed(response);
            } catch (IOException e) {
                callback.failed(500, e.toString());
            }

            // Reached after succeed or failed returns; it is not in a finally block.
            client.onTaskFinished(this);
        }
    }


}
