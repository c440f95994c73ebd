package com.vivo.mobilead.antifraud.http;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts an id report to the anti-fraud server and hands the answer to a {@link ServerCallback}. */
public class HttpRequest {
    private static final int ERROR_NO_SERVER = -100;
    private static final int ERROR_IO = -101;

    private RequestBuilder builder;

    public HttpRequest setBuilder(RequestBuilder builder) {
        this.builder = builder;
        return this;
    }

    /**
     * Posts the body; a body that is not encoded yet goes as Base64. A failed post is tried again
     * while the callback asks for it.
     */
    public void post(byte[] body, boolean encoded, Object extra, ServerCallback<?> callback) {
        Request request = new Request();
        request.body = encoded ? body : Base64.encode(body, Base64.NO_WRAP);
        request.reportKey = String.valueOf(System.currentTimeMillis());
        if (callback != null) {
            request.maxRetry = callback.maxRetry;
            callback.request = request;
        }
        send(request, callback);
    }

    private void send(Request request, ServerCallback<?> callback) {
        while (true) {
            String url = builder == null ? "" : builder.getUrl();
            int code;
            String message;
            if (TextUtils.isEmpty(url)) {
                code = ERROR_NO_SERVER;
                message = "no server";
            } else {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    OutputStream out = connection.getOutputStream();
                    out.write(request.body);
                    out.close();
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        String answer = readAll(connection.getInputStream());
                        if (callback != null) {
                            callback.onResponse(answer);
                        }
                        return;
                    }
                    message = connection.getResponseMessage();
                } catch (Exception e) {
                    code = ERROR_IO;
                    message = String.valueOf(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            if (callback == null || callback.handleError(message, code) || request.cancelled) {
                return;
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One post: its body, how often it was tried, and the key it is kept under when refused. */
    public static class Request {
        public volatile boolean cancelled;
        public int retryCount;
        public int maxRetry;
        public byte[] body;
        public String reportKey;
    }

    /** Gets the server's answer; decides on failures whether the post is tried again. */
    public abstract static class ServerCallback<T> {
        public Request request;
        private final boolean retry;
        private final int maxRetry;

        public ServerCallback(boolean retry, int maxRetry) {
            this.retry = retry;
            this.maxRetry = maxRetry;
        }

        public abstract void onResponse(String answer);

        /** Counts the failed try; true when the post is given up, false to try it again. */
        public boolean handleError(String message, int code) {
            request.retryCount++;
            return !retry || request.retryCount >= request.maxRetry;
        }
    }
}
