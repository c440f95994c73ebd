package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the union SDK's requests on a worker thread through {@link HttpLoadTask}.
 */
public class DataRequester {
    /** Method 0: the parameters are posted in the body. */
    public static final int METHOD_POST = 0;
    /** Method 1: a plain fetch of the URL (downloads). */
    public static final int METHOD_GET = 1;

    /** Posts {@code params} to {@code url}; the answer goes through {@code parser} to {@code listener}. */
    public static void request(String url, Map<String, String> params, DataLoadListener listener, ResponseParser parser) {
        request(url, METHOD_POST, params, listener, parser);
    }

    /** Fetches {@code url} with {@code method}; a {@link StreamListener} gets the body as a stream. */
    public static void request(String url, int method, Map<String, String> params, DataLoadListener listener, ResponseParser parser) {
        HashMap<String, String> body = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpLoadTask(body, method, url, listener, parser));
    }

    public static void requestData(String url, Map<String, String> params, DataLoadListener listener, ResponseParser parser) {
        request(url, params, listener, parser);
    }
}
