/*
 * Base for a typed network request. It holds the type code, URL and listener fixed at
 * construction, plus two volatile flags, cancelled and finished, that different threads can set
 * and read without locking. Subclasses supply the parsing of a NetworkResponse into T and the
 * headers. deliver hands a parsed result to the listener only when one is set.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecryptor;

import java.util.Map;

public abstract class ApiRequest<T> extends BaseNetUtils {
    private final int type;
    private final String url;
    public RequestListener callback;
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;

    public ApiRequest(int type, String url, RequestListener listener) {
        this.type = type;
        this.url = url;
        this.callback = listener;
    }

    public void deliver(T response) {
        if (this.callback != null) {
            this.callback.onResponse(response);
        }

    }

    public abstract T parseResponse(NetworkResponse networkresponse) throws RequestException;

    public String getUrl() {
        return this.url;
    }


    public boolean isFinished() {
        return this.finished;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getType() {
        return this.type;
    }

    public void setFinished(boolean mFinished) {
        this.finished = mFinished;
    }

    public abstract Map<String, String> getHeaders();

    /**
     * Default content type; a subclass may override it.
     */
    public String getContentType() {
        return StringDecryptor.decryptString(new byte[]{}, 14);
    }
}
