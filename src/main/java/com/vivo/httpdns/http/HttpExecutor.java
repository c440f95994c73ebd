/*
 * Sends a single HTTP(S) GET to the request's current server and wraps the status, body and status
 * text in an `HttpResult`. A missing server or missing required parameters throw before anything
 * is sent. Connection and I/O failures are returned inside the result rather than thrown. Which
 * server is used and whether to retry are left to the caller, through the request.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.util.HttpDnsChecker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Sends one request to the request's current server and reads the answer. */
public class HttpExecutor {
    private static final int TIMEOUT_MS = 5000;
    private final HttpRequest request;
    private final Config config;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpExecutor(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResult execute() throws HttpException {
        // `getServer` returns "" once the server index has gone past the list, so this is the
        // signal that no server is left.
        if (request.getServer().isEmpty()) {
            throw new HttpException("no server");
        }
        if (!HttpDnsChecker.hasRequiredParams(request, request.getParams(), config)) {
            throw new HttpException("missing parameters");
        }
        // Counted before connecting, so `canRetry` counts an attempt that then fails to connect as
        // spent.
        request.markSent();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getRequestUrl()).openConnection();
            if (connection instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, so an error answer still
            // carries its body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // The status text is kept as the result's detail.
            return new HttpResult(code, read(in), connection.getResponseMessage(), null);
        } catch (IOException e) {
            // Code -1 marks a connection that never produced a status; `isSuccessful` is false and
            // `isError` is true for it.
            return new HttpResult(-1, null, e.toString(), new HttpException(e.toString(), e));
        } finally {
            if (connection != null) {
                // Always disconnects, because caching is off and the result has already been read.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever the response's charset header says.
            return out.toString("UTF-8");
        } finally {
            // Closed in `finally`, so a read error does not leak the stream.
            in.close();
        }
    }
}
