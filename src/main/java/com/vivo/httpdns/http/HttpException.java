package com.vivo.httpdns.http;

import java.io.IOException;

/** An HTTP-DNS server could not be reached or answered with an error. */
public class HttpException extends IOException {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
