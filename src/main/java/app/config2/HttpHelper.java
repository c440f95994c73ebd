/*
 * Thin facade over the shared OkHttpManager singleton: construction makes sure the singleton
 * exists, GET calls go to its query-building get, and POST calls go to its executePost.
 */
package app.config2;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

public class HttpHelper {

    public HttpHelper() {
        new RequestOptions();
        initClient();
    }

    public HttpResult get(String url) {
        return getWithParams(url, null);
    }

    public interface ResultCallback{
        void onResult(HttpResult result);
    }

    public final HttpResult post(String url, RequestBody body) {
        // A null body throws NullPointerException here, before any request is made.
        Log.i(StringDecryptor.decryptString(new byte[]{}, 18), StringDecoder.decodeString(new byte[]{}, 234) + url + StringDecryptor.decryptString(new byte[]{}, 93) + body.toString());
        return OkHttpManager.getInstance().executePost(url, body);
    }


    public HttpResult postString(String url, String data) {
        return post(url,RequestBody.create(MediaType.parse(StringDecryptor.decryptString(new byte[]{}, 213)), data));
    }

    /**
     * Starts from a default HttpResult (code 500), so an exception thrown by OkHttpManager.get,
     * such as one for a malformed url, still returns a result instead of reaching the caller.
     */
    public HttpResult getWithParams(String url, Map<String, String> params) {
        HttpResult result = new HttpResult();
        try {
            result = OkHttpManager.getInstance().get(url, params);
        } catch (Exception e) {
        }
        return result;
    }

    public final void initClient() {
        OkHttpManager.getInstance();
    }
}
