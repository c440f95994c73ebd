/*
 * Queues JSON strings and posts them over HTTP from one background thread. The shared accessor
 * fetches the registry instance and calls initClient, which builds an OkHttp client once, with
 * 10-second timeouts and no proxy, and starts the worker. enqueue appends to the pending list,
 * which the worker drains through post. getUrl keeps an endpoint read from the SDK config source,
 * or returns a built-in default when none is set.
 */
package app.net.sign;

import app.asset.crypto.Logger;
import app.config2.HttpHelper;
import app.registry.InstanceRegistry;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import java.net.Proxy;
import java.net.HttpURLConnection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogUploader extends InstanceRegistry {
    public static LogUploader shared() {
        LogUploader log = (LogUploader) InstanceRegistry.getInstance(LogUploader.class);
        // initClient returns early once started is set, so repeated calls here create no second
        // client or worker.
        log.initClient();
        return log;
    }

    public static void postFromQueue(LogUploader uploader, String json) {
        uploader.post(json);
    }

    public CopyOnWriteArrayList<String> pending = new CopyOnWriteArrayList<>();
    public OkHttpClient client = null;
    public String endpoint;

    public LogUploader() {
        new HttpHelper();
        endpoint = "";
    }

    public final String getUrl() {
        // The endpoint is read only while it is still empty and the config source holds a
        // non-empty value; once set it is kept for later calls.
        if (TextUtils.isEmpty(endpoint) && SdkManager.getInstance().getConfigSource() != null && !TextUtils.isEmpty(SdkManager.getInstance().getConfigSource().getString(StringDecryptor.decryptString(new byte[]{}, 76)  , ""))) {
            endpoint = SdkManager.getInstance().getConfigSource().getString(StringDecryptor.decryptString(new byte[]{}, 66)   , "");
        }
        if (TextUtils.isEmpty(endpoint)) {
            // The default is returned without being stored, so the config source is checked again
            // on the next call.
            return StringDecryptor.decryptString(new byte[]{}, 63)  ;
        }
        return endpoint;
    }

    public boolean started = false;
    // Polls the queue every 10 ms and posts the entries in order.
    public void startWorker() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (pending.size() > 0) {
                        // Removing index 0 posts entries in the order they were added; the
                        // copy-on-write list lets enqueue add from other threads meanwhile.
                        String json = pending.remove(0);
                        // post runs synchronously here, so a slow entry with its retries delays
                        // every entry behind it.
                        LogUploader.postFromQueue(LogUploader.this, json);
                    }
                }
            }
        };
        thread.start();

    }

    public final void initClient() {
        if (started) {
            return;
        }
        started = true;
        client = new OkHttpClient();
        client = client.newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY).build();
        startWorker();
    }

    public void enqueue(String json) {
        pending.add(json);
    }

    /**
     * The body is built once and reused on each attempt; any exception, including a network
     * failure, ends the attempts and drops the entry after printing the trace.
     */
    public final void post(String json) { RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse(StringDecryptor.decryptString(new byte[]{}, 66)  ), json.getBytes());
            // Up to three attempts; stops after an HTTP 200 reply.
            int trytime = 3;
            while (trytime > 0) {
                trytime -= 1;
                Request request = new Request.Builder().url(getUrl()).post(body).build();
                Response response = client.newCall(request).execute();
                int code = response.code();
                response.message();
                // Reading the body as a string also closes the response; the reply text is logged
                // on every attempt.
                String ret = response.body().string();
                String _id = StringDecryptor.decryptString(new byte[]{}, 113)  ;
                Logger.logDebugTrace(_id, StringDecoder.decode(new byte[]{}, 10)   + ret);
                if (code == HttpURLConnection.HTTP_OK) {

                    break;
                }

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
