/*
 * Sends one HTTP request as a SafetyTask and reports the outcome to a DataLoadListener. doTask
 * sets the method and writes the signed parameters as a form-encoded or JSON body. It then
 * branches on the response: status 200 with a parser reads the whole body as a JSON object and
 * hands the parsed result to onDataLoadSucceeded, otherwise a StreamListener gets the raw stream
 * and any other listener gets a failure. Failures carry LoadError code 1 for parsing, 2 for an
 * unusable response and 0 for exceptions, and finally closes the stream and connection.
 */
package com.vivo.unionsdk.request;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpLoadTask extends SafetyTask {
    private HashMap<String, String> params;
    private String url;
    private DataLoadListener listener;
    private ResponseParser parser;
    /**
     * Defaults to POST, but the constructor always overwrites it.
     */
    private int requestMethod = DataRequester.METHOD_POST;
    private boolean jsonBody = false;
    /**
     * Used both for URL-encoding the body and for decoding the response.
     */
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    public HttpLoadTask(HashMap<String, String> params, int requestMethod, String url, DataLoadListener listener, ResponseParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Each pair ends with '&', so {a="x y", b=null} gives a=x+y&b=& in HashMap order; a charset
     * error returns an empty body.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        try {
            for (HashMap.Entry<String, String> entry : params.entrySet()) {
                result.append(URLEncoder.encode(entry.getKey(), CHARSET.name()));
                result.append('=');
                result.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), CHARSET.name()));
                result.append('&');
            }
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // When the SDK is disabled, the task returns without any listener callback.
        if (!SdkInitializer.getInstance().isEnabled()) {
            return;
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        PrintWriter printWriter = null;
        BufferedReader bufferedReader = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (requestMethod == DataRequester.METHOD_GET) {
                connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 39));
            } else {
                connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 175));
            }
            // Only the connect timeout is set, at 5000 ms; reads use the connection's default.
            connection.setConnectTimeout(5 * 1000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if (jsonBody) {
                connection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 58), StringDecryptor.decryptString(new byte[]{}, 17));
            }
            if (params != null) {
                // When the helper returns at least two non-empty entries, the first two are put
                // into the caller's own map as key and value, so the signature is sent and also
                // stays in that map.
                String[] data = UrlHelpers.getSignParamForPostRequest(params);
                String key = null;
                String value = null;
                if (data.length > 1) {
                    key = data[0];
                    value = data[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
                // The body must be written before getResponseCode, which completes the request.
                printWriter = new PrintWriter(connection.getOutputStream());
                if (jsonBody) {
                    printWriter.write((new JSONObject(params)).toString());
                } else {
                    printWriter.write(encodeParams(params));
                }
                printWriter.flush();
                printWriter.close();
            }
            // A 200 with no parser falls through, so a StreamListener still gets the stream in
            // that case.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                inputStream = connection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
                String tempStr = "";
                StringBuilder localBuilder = new StringBuilder();
                // readLine drops line endings, so a decoded separator is appended after each line.
                while ((tempStr = bufferedReader.readLine()) != null) {
                    localBuilder.append(tempStr);
                    localBuilder.append(StringDecoder.decodeString(new byte[]{}, 20));
                }
                try {
                    DataResult data = parser.parseData(new JSONObject(localBuilder.toString()));
                    if (listener != null) {
                        listener.onDataLoadSucceeded(data);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 101),
                            StringDecoder.decodeString(new byte[]{}, 75),
                            e);
                }
            } else if (listener instanceof StreamListener) {
                inputStream = connection.getInputStream();
                if (inputStream == null) {
                    listener.onDataLoadFailed(new LoadError(2));
                } else {
                    ((StreamListener) listener).onStreamReceived(inputStream);
                }
            } else {
                if (listener != null) {
                    listener.onDataLoadFailed(new LoadError(2));
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecoder.decodeString(new byte[]{}, 116),
                    StringDecryptor.decryptString(new byte[]{}, 10),
                    e);
        } finally {
            // A close failure calls onDataLoadFailed with null, so listeners must accept a null
            // error, possibly after a success callback.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.e(StringDecryptor.decryptString(new byte[]{}, 144),
                            StringDecoder.decodeString(new byte[]{}, 237),
                            e);
                    if (listener != null) {
                        listener.onDataLoadFailed(null);
                    }
                }
            }

            if (connection != null) {
                // Runs on every path, including when no stream was opened.
                connection.disconnect();
            }
        }
    }
}
