/*
 * Checks whether a URL answers with a 2xx or 3xx status by sending one request and reading the
 * status code. When HTTP DNS is enabled at construction, the config's HTTP DNS state is 1 and the
 * device check passes, the host is resolved through HttpDnsSDKService and the request goes to the
 * first returned IP. The original host is kept for a request property, TLS SNI and hostname
 * verification. If resolution returns nothing, the check falls back to the plain URL and reports
 * the failure in the background using the four report strings. The result is false without
 * connecting when the network is blocked, and false on any exception.
 */
package com.vivo.mobilead.net;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkTypeHelper;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.SdkInfo;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.threads.SafeRunnable;
import com.vivo.mobilead.util.threads.ThreadUtils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlChecker extends BaseNetUtils {
    /**
     * Only permits the DNS path; the config state and the device check must also pass.
     */
    private boolean useHttpDns = false;
    /**
     * These four values are used only for the failed-resolution report.
     */
    private String reportId;
    private String reportType;
    private String reportSource;
    private String reportExtra;

    public UrlChecker(boolean useHttpDns, String reportId, String reportType, String reportSource, String reportExtra) {
        this.useHttpDns = useHttpDns;
        this.reportId = reportId;
        this.reportType = reportType;
        this.reportSource = reportSource;
        this.reportExtra = reportExtra;
    }

    /**
     * Never throws for bad input: a malformed URL raises an IOException, which is caught and gives
     * false.
     */
    public boolean checkUrl(String url) {
        boolean reachable = false;
        HttpURLConnection conn = null;
        // selects the log strings used if closing fails: 0 uncaught error, 1 success, 2 EOF, 3 I/O, 4 other
        int outcome = 0;
        // With no context the blocked-network check is skipped and the request still goes ahead.
        if (AdSdkManager.getInstance().getContext() != null && NetworkTypeHelper.isNetworkBlocked(AdSdkManager.getInstance().getContext())) {
            return reachable;
        } else {
            try {
                URL serverUrl = new URL(url);
                if (useHttpDns && ConfigManager.getInstance().getHttpDnsState() == 1 && SystemUtils.isVivoPhone()) {
                    String originUrl = serverUrl.getHost();
                    String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecryptor.decryptString(new byte[]{}, 225), originUrl);
                    if (ips != null && ips.length > 0) {
                        String ipUrl = url.replaceFirst(originUrl, ips[0]);
                        conn = this.openConnection(new URL(ipUrl), true, originUrl);
                        conn.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 193), originUrl);
                    } else {
                        conn = this.openConnection(serverUrl);
                        // The report runs on a pool thread, so the check does not wait for it.
                        ThreadUtils.executeOnSmallPool(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                ReportUtils.reportHttpDnsFailed(reportId, reportType, reportSource, reportExtra);
                            }
                        });
                    }
                } else {
                    conn = this.openConnection(serverUrl);
                }

                // Each timeout is 10 s, so connect plus read can take up to about 20 s.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // No request body and no caching, so the status comes from the server itself.
                conn.setDoOutput(false);
                conn.setUseCaches(false);
                conn.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 28));
                conn.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 170), SdkInfo.getInstance().getClientInfo());
                int responseCode = conn.getResponseCode();
                LogUtil.debug(StringDecoder.decodeString(new byte[]{}, 60), StringDecoder.decodeString(new byte[]{}, 116) + responseCode);
                // Inclusive range that counts redirects as reachable: 302 gives true, 404 gives
                // false.
                reachable = responseCode >= 200 && responseCode <= 399;
                outcome = 1;
            } catch (EOFException e) {
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 195), StringDecryptor.decryptString(new byte[]{}, 240), e);
                outcome = 2;
            } catch (IOException e) {
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 216), StringDecryptor.decryptString(new byte[]{}, 194), e);
                outcome = 3;
            } catch (Exception e) {
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 255), StringDecryptor.decryptString(new byte[]{}, 5), e);
                outcome = 4;
            } finally {
                try {
                    IoUtils.closeQuietly(new Closeable[]{null});
                    IoUtils.closeQuietly(new Closeable[]{null});
                    // conn is still null when URL parsing or opening the connection failed.
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception closeException) {
                    if (outcome == 1) {
                        LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 18) + closeException);
                    } else if (outcome == 2) {
                        LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 200), StringDecoder.decodeString(new byte[]{}, 161) + closeException);
                    } else if (outcome == 3) {
                        LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 214), StringDecoder.decodeString(new byte[]{}, 238) + closeException);
                    } else if (outcome == 4) {
                        LogUtil.error(StringDecoder.decodeString(new byte[]{}, 43), StringDecoder.decodeString(new byte[]{}, 200) + closeException);
                    } else {
                        LogUtil.error(StringDecoder.decodeString(new byte[]{}, 76), StringDecoder.decodeString(new byte[]{}, 84) + closeException);
                    }
                }
            }
            return reachable;
        }
    }

    /**
     * Plain path: no IP substitution, so the default SSL setup applies and the origin host is
     * unused.
     */
    private HttpURLConnection openConnection(URL u) throws IOException {
        return openConnection(u, false, "");
    }

    /**
     * Plain HTTP connections are returned untouched. For HTTPS by IP, the URL host is the IP, so
     * an SNI socket factory and a verifier tied to the original host are installed; otherwise
     * HttpUtils.applySslSocketFactory configures the connection.
     */
    private HttpURLConnection openConnection(URL url, boolean isDns, String originUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (isDns) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSniSocketFactory((HttpsURLConnection) connection));
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    // Ignores the hostname argument (the IP) and checks the session against the
                    // original host with the default verifier.
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(originUrl, session);
                    }
                });
            } else {
                HttpUtils.applySslSocketFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }

}
