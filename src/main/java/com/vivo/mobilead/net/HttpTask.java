/*
 * Sends one HTTP request described by an ApiRequest and turns a 200 response into a parsed result
 * object. execute performs a single attempt: it checks network and cancellation state, opens a
 * plain or HTTP-DNS-routed connection, writes a form body for type 2, hands the response stream to
 * the request's parser, and releases every stream and the connection on each exit path.
 * requestWithRetry simply repeats execute. When DNS resolution through HttpDnsSDKService returns
 * no address, the tracking fields are reported on a background pool.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkTypeHelper;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.vivo.mobilead.util.threads.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpTask extends BaseNetUtils {
    /**
     * Only the six-argument constructor sets this to true, so the one-argument form always
     * connects by hostname.
     */
    private boolean useHttpDns = false;
    /**
     * Supplies URL, type, body parameters, content type and cancellation state, and receives the
     * parsed result through deliver.
     */
    private ApiRequest config;
    /**
     * These four values are passed unchanged to ReportUtils.reportTrack when HTTP DNS yields no
     * address; they stay null with the one-argument constructor.
     */
    private String trackUrl;
    private String trackSource;
    private String trackEvent;
    private String trackParams;

    public HttpTask(ApiRequest request) {
        this.config = request;
    }

    /**
     * Calls execute up to maxRetryCount times and returns the first success. With 3, attempts 0, 1
     * and 2 run and each RequestException is logged; after the third failure a new
     * RequestException with code 40216 is thrown. A count of zero or less throws at once without
     * any attempt.
     */
    public Object requestWithRetry(int maxRetryCount) throws RequestException {
        for (int retryCount = 0; retryCount < maxRetryCount; retryCount++) {
            try {
                LogUtil.i(StringDecoder.decode(new byte[]{}, 198), StringDecryptor.decryptString(new byte[]{}, 158) + retryCount);
                return execute();
            } catch (RequestException e) {
                LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 211), StringDecryptor.decryptString(new byte[]{}, 3));
            }
        }
        throw new RequestException(40216, StringDecryptor.decryptString(new byte[]{}, 65));
    }

    public HttpTask(ApiRequest request, boolean useHttpDns, String trackUrl, String trackSource, String trackEvent, String trackParams) {
        this.config = request;
        this.useHttpDns = useHttpDns;
        this.trackUrl = trackUrl;
        this.trackSource = trackSource;
        this.trackEvent = trackEvent;
        this.trackParams = trackParams;
    }

    /**
     * Status 200 is the only success; a non-200 status, or an exception taken by the EOFException,
     * IOException or Exception branches, falls through to the RequestException at the end.
     */
    public Object execute() throws RequestException {
        BufferedOutputStream bos = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        // The blocked-network check runs only when the SDK holds a context; without one the
        // request proceeds.
        if (AdSdkManager.getInstance().getContext() != null && NetworkTypeHelper.isNetworkBlocked(AdSdkManager.getInstance().getContext())) {
            throw new RequestException(40216, StringDecryptor.decryptString(new byte[]{}, 1));
        }
        String urlString = this.config.getUrl();
        // A request that is cancelled but not yet finished is rejected with code 402127 before any
        // connection is opened.
        if (this.config.isCancelled() && !this.config.isFinished()) {
            throw new RequestException(402127, StringDecryptor.decryptString(new byte[]{}, 224));
        }
        LogUtil.i(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 255) + urlString + StringDecryptor.decryptString(new byte[]{}, 230));
        int requestType = this.config.getType();
        Uri.Builder builder = new Uri.Builder();
        // For type 2 the request's headers map is encoded as query parameters to form the body; a
        // null map yields an empty query.
        if (requestType == 2) {
            Map<String, String> headers = this.config.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // For any other type the builder stays empty, so this encoded query is only used in the
        // type 2 branch.
        String query = builder.build().getEncodedQuery();
        LogUtil.i(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 0) + urlString);
        try {
            URL url = new URL(urlString);
            // HTTP DNS is used only when this task enables it, the config status is 1 and the
            // device check passes; otherwise the URL is opened directly.
            if (this.useHttpDns && ConfigManager.getInstance().getHttpDnsStatus() == 1 && SystemUtils.isVivoPhone()) {
                String hostFromUrl = url.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decode(new byte[]{}, 253), hostFromUrl);
                if (ips != null && ips.length > 0) {
                    // Connect to the resolved IP and keep the original host for the Host header and TLS checks
                    String ipUrlString = urlString.replaceFirst(hostFromUrl, ips[0]);
                    // The URL's host is swapped for the first resolved IP, and the original host
                    // goes to openConnectionWithHost so TLS verification and the Host header still
                    // name it.
                    connection = openConnectionWithHost(ipUrlString, true, hostFromUrl);
                    connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 31), hostFromUrl);
                } else {
                    connection = openConnection(urlString);
                    // Resolution returned nothing: report it in the background
                    ThreadUtils.executeOnSmallPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            ReportUtils.reportTrack(HttpTask.this.trackUrl, HttpTask.this.trackSource, HttpTask.this.trackEvent, HttpTask.this.trackParams);
                        }
                    });
                }
            } else {
                connection = openConnection(urlString);
            }
            // Both connect and read timeouts are 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (requestType == 2) {
                connection.setDoOutput(true);
                // Fixed-length streaming mode and the request method have to be set before
                // getOutputStream, because the connection rejects these settings once it is
                // connected.
                connection.setFixedLengthStreamingMode(query.getBytes().length);
                connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 116));
                out = connection.getOutputStream();
                bos = new BufferedOutputStream(out);
                // The body is encoded with the request's content type as the charset name, while
                // the streaming length above uses the platform default encoding.
                bos.write(query.getBytes(this.config.getContentType()));
                bos.flush();
                bos.close();
                out.close();
            } else if (requestType == 1) {
                connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 77));
            }
            // Reading header fields makes the connection send the request and read the response,
            // so for type 2 the body has to be fully written before this line.
            Map<String, String> responseHeaders = HttpUtils.toSingleValueMap(connection.getHeaderFields());
            LogUtil.i(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 41) + connection.getResponseCode());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                Object result;
                try {
                    // The parser reads the stream with the response headers; a null result is
                    // returned to the caller but not passed to deliver.
                    result = this.config.parseResponse(new NetResponse(in, responseHeaders));
                    if (result != null) {
                        this.config.deliver(result);
                    }
                } catch (RequestException e) {
                    throw e;
                }
                // On success the stream is closed and the connection dropped before returning; a
                // failure to close is only logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        LogUtil.e(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 135) + e);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return result;
            }
            // A non-200 status disconnects and leaves the try, ending in the RequestException
            // below.
            LogUtil.i(StringDecryptor.decryptString(new byte[]{}, 128), StringDecryptor.decryptString(new byte[]{}, 40) + "false");
            if (connection != null) {
                connection.disconnect();
            }
        } catch (EOFException e4) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 220), e4);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 19) + e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e5) {
                    LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 118) + e5);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e6) {
                    LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 153) + e6);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (IOException e7) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 104), StringDecryptor.decryptString(new byte[]{}, 43), e7);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 187) + e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e8) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 110) + e8);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e9) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 33) + e9);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e10) {
            LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 240), e10);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 1), StringDecryptor.decryptString(new byte[]{}, 250) + e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e11) {
                    LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 62) + e11);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e12) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 157), StringDecryptor.decryptString(new byte[]{}, 192) + e12);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Throwable t) {
            // Errors still release the streams and the connection before propagating
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 123), StringDecryptor.decryptString(new byte[]{}, 241) + e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 120) + e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 143), StringDecryptor.decryptString(new byte[]{}, 81) + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Only this branch rethrows the original Throwable after cleanup; the branches above
            // swallow the cause.
            throw t;
        }
        // Reached after a non-200 status or any swallowed exception; uses the same code 40216 as
        // the blocked-network and retry-exhausted cases.
        throw new RequestException(40216, StringDecryptor.decryptString(new byte[]{}, 146));
    }

    /**
     * Plain connection: no SNI handling, and HTTPS goes through HttpUtils.applySslSocketFactory.
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        return openConnectionWithHost(url, false, "");
    }

    /**
     * Opens the connection without connecting. For HTTPS with useSni, a TlsSniSocketFactory built
     * from this connection replaces the socket factory, and hostname checks are pointed at
     * hostName instead of the IP in the URL. A plain HTTP connection is returned unchanged in
     * either mode.
     */
    private HttpURLConnection openConnectionWithHost(String url, boolean useSni, String hostName) throws IOException {
        HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
        if (urlConn instanceof HttpsURLConnection) {
            if (useSni) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConn;
                httpsURLConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsURLConnection));
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(hostName, session);
                    }
                });
            } else {
                HttpUtils.applySslSocketFactory((HttpsURLConnection) urlConn);
            }
        }
        return urlConn;
    }
}
