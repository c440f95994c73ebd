package com.vivo.httpdns.http;

/** What an HTTP-DNS or config server answered: status, body and status text; for a failed connection, its exception. */
public class HttpResult {
    public final int code;
    public final String body;
    public final String detail;
    public final HttpException exception;

    public HttpResult(int code, String body, String detail, HttpException exception) {
        this.code = code;
        this.body = body;
        this.detail = detail;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean isError() {
        return exception != null;
    }

    public boolean hasAddress() {
        return isSuccessful() && body != null;
    }
}
