/*
 * Process-wide OkHttp wrapper: one lazily created instance owns one OkHttpClient, with timeouts
 * taken from RequestOptions and proxying turned off. Synchronous methods (get, executePost,
 * executePostBytes) block and return an HttpResult filled from the response, keeping its defaults
 * on exceptions. The enqueue methods return at once and report through HttpHelper.ResultCallback
 * on OkHttp threads. GET URLs pass through buildUrl, which appends the query map. The postX
 * helpers only pick a media type and wrap the payload in a RequestBody before delegating.
 */
package app.config2;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

public class OkHttpManager {
    public RequestOptions config;

    public static OkHttpManager instance = null;
    public OkHttpClient client;

    public static ReentrantLock instanceLock = new ReentrantLock();


    public static String TAG = "HttpClientManager";

    public static int defaultTimeout = -1;

    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two managers.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            instanceLock.lock();
            if (instance == null) {
                instance = new OkHttpManager();
            }
            instanceLock.unlock();
        }
        return instance;
    }

    public OkHttpManager() {
        // If building throws, the exception is swallowed and client stays null. Each request
        // method then fails inside its try block, so synchronous calls return a default HttpResult
        // and enqueue calls never invoke their callback.
        try {
            config = new RequestOptions();
            // Timeouts are read from RequestOptions as seconds; Proxy.NO_PROXY makes every
            // connection go direct, ignoring any system proxy.
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
        }
    }


    /**
     * A null or empty map returns the url text unchanged. Otherwise each entry is appended as
     * separator, key, joiner, value, without URL encoding. The first entry may use a different
     * separator, depending on whether url already contains the string checked below.
     */
    public final String buildUrl(String url, Map<String, String> query) {
        if (query == null) {
            return url;
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        boolean isFirstParam = true;
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // isFirstParam only changes inside this branch. So when url already contains the
            // checked string, every entry, the first included, takes the appending path below.
            if (isFirstParam && !url.contains(StringDecryptor.decryptString(new byte[]{}, 11))) {
                urlBuilder.append(StringDecryptor.decryptString(new byte[]{}, 49));
                urlBuilder.append(entry.getKey());
                urlBuilder.append(StringDecoder.decodeString(new byte[]{}, 133));
                urlBuilder.append(entry.getValue());
                isFirstParam = false;
                // For a map {a=1, b=2} on a url without that string, a=1 goes through this branch
                // and b=2 through the lines below.
                continue;
            }
            urlBuilder.append(StringDecryptor.decryptString(new byte[]{}, 92));
            urlBuilder.append(entry.getKey());
            urlBuilder.append(StringDecryptor.decryptString(new byte[]{}, 57));
            urlBuilder.append(entry.getValue());
        }
        return urlBuilder.toString();
    }

    /**
     * Blocks the calling thread until the call completes, then copies code, message and body text
     * from the response. Any exception is logged, and fields not yet set keep their defaults. For
     * example, a failed connection leaves code 500 and empty data, while a failure reading the
     * body keeps the real code but empty data.
     */
    public HttpResult executePost(String url, RequestBody body) {
        Logger.logDebugMessage(TAG, StringDecoder.decodeString(new byte[]{}, 199) + url + StringDecoder.decodeString(new byte[]{}, 130) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        HttpResult result = new HttpResult();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setData(response.body().string());
        } catch (Exception e) {
            Logger.logDebugTrace(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Same flow as executePost, but the response body is read as raw bytes into HttpResult.body,
     * and data stays empty.
     */
    public HttpResult executePostBytes(String url, RequestBody body) {
        Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 127) + url + StringDecoder.decodeString(new byte[]{}, 8) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        HttpResult result = new HttpResult();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().bytes());
        } catch (Exception e) {
            Logger.logDebugTrace(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Returns immediately; OkHttp runs the call on its own threads and invokes one of the two
     * callback methods there. The tag is stored on the request. An exception while building the
     * request, such as one for a malformed url, is swallowed, and the callback is then never
     * called.
     */
    public final void enqueuePost(String url, RequestBody body, HttpHelper.ResultCallback callback, String tag) {
        Logger.logDebugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 27) + url + StringDecryptor.decryptString(new byte[]{}, 166) + body.toString());
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(tag)
                    .build();
            // A single HttpResult is captured by the anonymous callback and filled on the OkHttp
            // thread, so callback.onResult runs there, not on the caller's thread.
            HttpResult result = new HttpResult();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebugMessage(getTag(), StringDecryptor.decryptString(new byte[]{}, 43) + e.toString());
                    if (callback != null) {
                        // Transport failures report defaultTimeout (-1) instead of an HTTP status,
                        // a value no server reply can carry.
                        result.setCode(defaultTimeout);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebugMessage(getTag(), StringDecryptor.decryptString(new byte[]{}, 252) + response.toString());
                    if (callback != null) {
                        // An IOException from reading the body propagates out of onResponse, and
                        // the callback is then not called.
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setData(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e){}
    }

    public HttpResult postString(String url, String data) {
        // Text payload with a fixed media type; the response is read as text through executePost.
        return executePost(url, RequestBody.create(MediaType.parse(StringDecryptor.decryptString(new byte[]{}, 240)), data));
    }

    public HttpResult postBytes(String url, byte[] data) {
        // Byte payload whose response is read back as bytes through executePostBytes.
        return executePostBytes(url, RequestBody.create(MediaType.parse(StringDecoder.decodeString(new byte[]{}, 245)), data));
    }

    public void enqueuePostString(String url, String data, HttpHelper.ResultCallback callback, String tag) {
        enqueuePost(url, RequestBody.create(MediaType.parse(StringDecoder.decodeString(new byte[]{}, 160)), data), callback, tag);
    }

    public HttpResult postBytesForString(String url, byte[] data) {
        // Byte payload whose response is read as text, unlike postBytes.
        return executePost(url, RequestBody.create(MediaType.parse(StringDecryptor.decryptString(new byte[]{}, 50)), data));
    }

    public HttpResult get(String url) {
        // A null map makes buildUrl return the url text unchanged.
        return get(url, null);    }

    /**
     * Asynchronous GET, built like get but run through enqueue. Failures are handled as in
     * enqueuePost, except that a build exception has its stack trace printed instead of being
     * silently swallowed.
     */
    public void enqueueGet(String url, Map<String, String> query, HttpHelper.ResultCallback callback, String tag) {
        try {
            Request request = new Request.Builder()
                    .url(buildUrl(url, query))
                    .tag(tag)
                    .get()
                    .build();
            HttpResult result = new HttpResult();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebugMessage(getTag(), StringDecoder.decodeString(new byte[]{}, 62) + e.toString());
                    if (callback != null) {
                        result.setCode(defaultTimeout);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebugMessage(getTag(), StringDecoder.decodeString(new byte[]{}, 22) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setData(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * buildUrl and Request.Builder.url run outside the try block, so a url OkHttp rejects throws
     * to the caller. Only errors from executing the call or reading the body are caught and
     * printed.
     */
    public HttpResult get(String url, Map<String, String> query) {
        Request request = new Request.Builder()
                .url(buildUrl(url, query))
                .get()
                .build();
        HttpResult result = new HttpResult();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setData(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
