/*
 * Reports the size of a network response and stores its body in the disk cache under the request
 * url. parseResponse first takes an estimate from the response stream, then lets a non-empty
 * numeric header value replace it, and finally hands the stream to DiskCache. All of this runs
 * under one lock shared by every instance.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 缓存
 */
public class ContentLengthRequest extends ApiRequest<ContentLengthRequest.ResponseSize> {

    /**
     * Static, so the parsing and cache writes of all instances run one at a time; the zero-length
     * array serves only as a monitor.
     */
    private static byte[] LOCK = new byte[0];
    private String url;

    public ContentLengthRequest(String url, RequestListener listener) {
        super(1, url, listener);
        this.url = url;
    }

    @Override
    public ResponseSize parseResponse(NetworkResponse networkResponse) {
        ResponseSize responseSize;
        synchronized (LOCK) {
            responseSize = new ResponseSize();
            try {
                if (networkResponse != null) {
                    InputStream inputStream = networkResponse.inputStream;
                    if (inputStream != null) {
                        // available() is only an estimate of the bytes readable without blocking.
                        // It stays the result when the header is absent, empty or not a number,
                        // and contentLength stays 0 when there is no stream or the call throws.
                        responseSize.contentLength = (long) inputStream.available();
                    }
                }
            } catch (IOException e) {

            }
            try {
                if (networkResponse != null
                        && networkResponse.headers != null && networkResponse.headers.containsKey(StringDecoder.decode(new byte[]{}, 37))) {
                    String sizeStr = networkResponse.headers.get(StringDecoder.decode(new byte[]{}, 250));
                    if (!TextUtils.isEmpty(sizeStr)) {
                        responseSize.contentLength = Long.parseLong(sizeStr);
                    }
                }
            } catch (Exception e) {

            }
            //缓存当前inputStream
            if (networkResponse != null && networkResponse.inputStream != null) {
                // Runs after both size reads, and hands the stream to the cache keyed by the url
                // kept at construction.
                DiskCache.getInstance().putFile(url, networkResponse.inputStream);
            }
        }
        return responseSize;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class ResponseSize {
        public long contentLength;
    }
}
