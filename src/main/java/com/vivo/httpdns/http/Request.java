package com.vivo.httpdns.http;

/** A lookup request as the client hands it out ({@link HttpClient#newRequest}). */
public interface Request {
    void setDegraded(boolean degraded);
}
