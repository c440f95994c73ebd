/*
 * Decides whether the device has usable connectivity by fetching a probe URL over HTTP and judging
 * the reply, and caches the verdict for the current network. Two lazily created instances, of type
 * 1 and type 2, each keep their own state, last network id and probe URL. startProbe marks an
 * instance running and runs checkNetwork on a ThreadManager worker or inline, then publishes the
 * state and network id under lock and wakes waiters. isNetworkAvailable reuses a success while the
 * network id is unchanged, otherwise probes and waits up to five seconds. probeWithRetries follows
 * redirects through RedirectRetryException and retries on socket timeouts.
 */
package com.vivo.ic.dm.config;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

public class NetworkProbe {

    public static final String LOG_TAG = StringDecryptor.decryptString(new byte[] {}, 196);

    /**
     * Once redirectCount reaches this value, handleRedirect stops following, and that 3xx reply
     * ends the probe as not valid.
     */
    public static final int MAX_REDIRECTS = 7;
    private static NetworkProbe instance;
    private static NetworkProbe secondaryInstance;
    /**
     * Guards the joint update of state and lastSsid in the probe runnable and the timed wait in
     * isNetworkAvailable; notifyAll on it releases waiters.
     */
    private final Object lock = new Object();
    /**
     * STATE_IDLE and STATE_UNKNOWN share the value 0, so a fresh instance reads as idle until its
     * first probe finishes; startIfIdle tests for this value.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    /**
     * Volatile because the probe thread writes it while startProbe, startIfIdle and
     * isNetworkAvailable read it without the lock.
     */
    private volatile int state;
    /**
     * Network id taken when the last probe completed, either a Wi-Fi SSID or SIM operator digits;
     * a change forces a new probe.
     */
    private String lastSsid;
    /**
     * Null means not resolved yet, and checkNetwork then builds it from configuration; an empty
     * string makes every probe return false without network access.
     */
    public String probeUrl;
    /**
     * 1 for the primary and 2 for the secondary instance; it is passed to ConnectionFactory, and
     * type 2 skips the Wi-Fi-only check.
     */
    private int type;

    /**
     * Used for both the connect and the read timeout of each probe connection.
     */
    private static final int TIMEOUT_MS = 6000;
    /**
     * Counts timeouts, but redirects increment the same counter, so after two redirects a single
     * timeout ends the probe.
     */
    private static final int MAX_ATTEMPTS = 3;
    private static final int MAX_OPERATOR_DIGITS = 6;
    private static final String PROPERTY_KEY = StringDecoder.decode(new byte[] {}, 38);
    private static final String HEADER_NAME = StringDecryptor.decryptString(new byte[] {}, 152);

    /**
     * A 200 reply counts as valid only if one of these patterns is found in its body,
     * case-insensitively.
     */
    private static final String[] PROBE_PATTERNS = new String[] {
    };

    /**
     * Returns null for a null context or any outer failure, and "0" when no manager is available
     * or the operator string is shorter than 5 characters. Otherwise it scans at most the first 6
     * characters, skipping leading non-digits and stopping at the first non-digit after a digit:
     * "46001" gives "46001", "460-01X" gives "460", and "a46001" gives "46001".
     */
    private String getSimOperatorDigits(Context context) {
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager telephonyManager =  (TelephonyManager)context.getSystemService(StringDecryptor.decryptString(new byte[] { 79, 49, 77, 56, 85, 106, 99, 61, 10 }, 75));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null && simOperator.length() >= 5) {
                StringBuilder digitsBuilder = new StringBuilder();
                try {
                    int length = simOperator.length();
                    int limit = length > MAX_OPERATOR_DIGITS ? MAX_OPERATOR_DIGITS : length;

                    for (int index = 0; index < limit; index++) {
                        // A non-digit before any digit is skipped; a non-digit after digits ends
                        // the scan.
                        if (!Character.isDigit(simOperator.charAt(index))) {
                            if (digitsBuilder.length() > 0) {
                                break;
                            }
                        } else {
                            digitsBuilder.append(simOperator.charAt(index));
                        }
                    }

                    return digitsBuilder.toString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return String.valueOf(0);
            }

            return String.valueOf(0);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an SSID only when the active network is Wi-Fi; any other network type, a missing
     * service or a failure yields null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        String ssid = null;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[] {}, 114));
            if (connectivityManager == null) {
                return null;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || ConnectivityManager.TYPE_WIFI != networkInfo.getType()) {
                return ssid;
            }

            WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(StringDecryptor.decryptString(new byte[] {}, 235));
            if (wifiManager == null) {
                return ssid;
            }

            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                ssid = connectionInfo.getSSID();
            }

            return ssid;
        } catch (Exception exception) {
            exception.printStackTrace();
            return ssid;
        }
    }

    /**
     * Creates the type 1 instance at most once, using the class lock after an unlocked null check.
     */
    public static NetworkProbe getInstance() {
        if (instance == null) {
            synchronized (NetworkProbe.class) {
                if (instance == null) {
                    instance = new NetworkProbe(1);
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy creation as getInstance, for the type 2 instance.
     */
    public static NetworkProbe getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new NetworkProbe(2);
                }
            }
        }
        return secondaryInstance;
    }

    /**
     * The instance starts idle; probeUrl is preset from a constant unless a system property
     * matches a given value, in which case it stays null and checkNetwork resolves it from
     * configuration.
     */
    private NetworkProbe(int type) {
        this.state = STATE_IDLE;
        this.lastSsid = null;
        this.probeUrl = null;
        this.type = type;
        // getSystemProperty falls back to its non-null default, so calling equals on its result
        // here cannot hit a null.
        if (getSystemProperty(StringDecoder.decode(new byte[] {}, 63), StringDecoder.decode(new byte[] {}, 174)).equals(StringDecryptor.decryptString(new byte[] {}, 232))) {
            return;
        }
        this.probeUrl = StringDecryptor.decryptString(new byte[] {}, 223);
    }

    /**
     * Calls a static lookup method by reflection with a null receiver. Any Throwable, a null
     * result or an empty result returns the default value instead.
     */
    private static String getSystemProperty(String item, String defaultedValue) {
        String info = null;
        try {
            Class aClass = Class.forName(StringDecoder.decode(new byte[] {}, 89));
            Method method = aClass.getMethod(StringDecoder.decode(new byte[] {}, 192), String.class);
            info = (String)method.invoke(null, item);
        } catch (Throwable thrown) {
            thrown.printStackTrace();
        }
        if (info == null || info.length() == 0) {
            return defaultedValue;
        }
        return info;
    }

    /**
     * Prefers the Wi-Fi SSID and falls back to SIM operator digits, so it may also return null or
     * "0".
     */
    private String getNetworkId(Context context) {
        String ssid = getWifiSsid(context);
        if (TextUtils.isEmpty(ssid)) {
            ssid = getSimOperatorDigits(context);
        }
        return ssid;
    }

    /**
     * Returns without probing if DownloadManager is not initialised or a probe is already running.
     * State becomes RUNNING before any work starts, so later callers only log and return.
     */
    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (this.state == STATE_RUNNING) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecryptor.decryptString(new byte[] {}, 168));
            stringBuilder.append(this.type);
            VLog.i(StringDecoder.decode(new byte[] {}, 39), stringBuilder.toString());
            return;
        }

        this.state = STATE_RUNNING;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The network check runs outside the lock, so a waiter in isNetworkAvailable is
                // not held up while the I/O is in progress.
                boolean hasNetwork = checkNetwork(context, type);
                synchronized (lock) {
                    state = hasNetwork ? STATE_SUCCEEDED : STATE_FAILED;
                    // The id is read after the probe, so it describes the network at completion
                    // time.
                    lastSsid = getNetworkId(context);
                    VLog.i(StringDecryptor.decryptString(new byte[] {}, 50), StringDecryptor.decryptString(new byte[] {}, 217) + lastSsid + StringDecoder.decode(new byte[] {}, 62) + state);
                    lock.notifyAll();
                }
            }
        };
        // On the main looper the probe is posted to a worker, because Android forbids network I/O
        // on the main thread. Elsewhere it runs inline, so the state is final when startProbe
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post(runnable, StringDecoder.decode(new byte[] {}, 212));
        } else {
            runnable.run();
        }
    }

    /**
     * Probes only while no probe has run yet; a FAILED or SUCCEEDED state does not trigger another
     * one here.
     */
    public void startIfIdle(Context context) {
        if (this.state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Returns false when DownloadManager is not initialised. A cached success is reused while the
     * network id matches lastSsid. Otherwise it probes, either inline or by waiting on the lock.
     * For example, a probe started from the main thread that takes eight seconds leaves state
     * RUNNING after the five-second wait, so the caller gets false while the probe continues.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        if (!DownloadManager.getInstance().isInit()) {
            return result;
        }
        String networkId = getNetworkId(context);
        if (lastSsid == null || !lastSsid.equals(networkId) || state != STATE_SUCCEEDED) {
            startProbe(context);
            synchronized (lock) {
                // This check runs under the same lock the runnable uses to publish, so a result
                // written before the wait is never missed by waiting for a notify that already
                // happened.
                if (state != STATE_FAILED && state != STATE_SUCCEEDED) {
                    try {
                        lock.wait(5000L);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        if (state == STATE_SUCCEEDED) {
            result = true;
        }
        return result;
    }

    /**
     * Resolves probeUrl once, as a prefix, a config value and a suffix. When the config value is
     * absent it caches an empty string, so later calls fail at once without reading config again.
     * Type 2 probes whatever the active network is; type 1 probes only on connected Wi-Fi.
     */
    private boolean checkNetwork(Context context, int connectionType) {
        if (this.probeUrl == null) {
            String value = ConfigManager.getInstance().getValue(StringDecoder.decode(new byte[] {}, 60), null);
            if (value == null) {
                this.probeUrl = "";
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[] {}, 22));
                sb.append(value);
                sb.append(StringDecoder.decode(new byte[] {}, 234));
                this.probeUrl = sb.toString();
            }
        }
        if (TextUtils.isEmpty(this.probeUrl)) {
            return false;
        }
        // The secondary type bypasses the active-network checks below.
        if (connectionType == 2) {
            return probeWithRetries(connectionType);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecryptor.decryptString(new byte[] {}, 75));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return probeWithRetries(connectionType);
        }
        return false;
    }

    /**
     * Loops for at most 10 passes. A completed read ends the loop with its result, a redirect
     * reconnects to the new currentUrl, and a timeout retries the same URL. Any other exception
     * breaks with false. For example, 302, 302, then a 204 gives true on the third pass.
     */
    private boolean probeWithRetries(int connectionType) {
        boolean success = false;
        // A fresh state per probe starts the redirect count at zero and keeps the original URL for
        // resolving relative Location headers.
        RedirectState redirectState = new RedirectState();
        redirectState.originalUrl = this.probeUrl;
        redirectState.currentUrl = this.probeUrl;
        boolean isFinished = false;

        HttpURLConnection connection = null;
        int attempt = 0;
        int index = 0;
        while (!isFinished && index < 10) {
            
            try {
                connection = openConnection(redirectState.currentUrl, connectionType);
                if (connection == null) {
                    // A null connection returns at once, skipping the result log below.
                    return false;
                }
                success = readProbeResponse(redirectState, connection);
                connection.disconnect();
                isFinished = true;
            } catch (NetworkProbe.RedirectRetryException redirectException) {
                VLog.i(StringDecoder.decode(new byte[] {}, 172), StringDecryptor.decryptString(new byte[] {}, 210) + index);
                attempt++;
            } catch (SocketTimeoutException timeoutException) {
                VLog.i(StringDecryptor.decryptString(new byte[] {}, 32), StringDecoder.decode(new byte[] {}, 210) + attempt);
                attempt++;
                if (attempt >= MAX_ATTEMPTS) {
                    isFinished = true;
                    success = false;
                }
            } catch (Exception exception) {
                VLog.i(StringDecryptor.decryptString(new byte[] {}, 98), StringDecoder.decode(new byte[] {}, 29) + exception);
                exception.printStackTrace();
                break;
            } finally {
                // Releases the connection on every pass, including passes that end in an
                // exception.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            index++;
        }
        // Reached when the loop finishes, breaks or runs out of passes; in the last case success
        // is still false.
        String message = StringDecryptor.decryptString(new byte[] {}, 21)
            + success
            + StringDecoder.decode(new byte[] {}, 202)
            + this.type;
        VLog.i(StringDecoder.decode(new byte[] {}, 133), message);
        return success;
    }

    /**
     * Returns null when the factory yields none. Otherwise it applies the 6-second timeouts and
     * two request headers before returning, and the connection opens on first use, such as
     * getResponseCode.
     */
    private HttpURLConnection openConnection(String urlString, int connectionType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)ConnectionFactory.getInstance().openConnection(new URL(urlString), null, connectionType);
        if (connection == null) {
            return null;
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty(StringDecoder.decode(new byte[] {}, 183), StringDecryptor.decryptString(new byte[] {}, 255));
        connection.setRequestProperty(StringDecryptor.decryptString(new byte[] {}, 15), StringDecoder.decode(new byte[] {}, 181));

        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * A 204 is valid at once. A 200 is valid only if its body matches a pattern. A 301, 302, 303
     * or 307 goes to handleRedirect, which either throws to reconnect or returns and leaves false.
     * Any other code gives false.
     */
    private boolean readProbeResponse(RedirectState redirectState, HttpURLConnection connection) throws RedirectRetryException {
        boolean isValid = false;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            int responseCode = connection.getResponseCode();
            VLog.d(StringDecryptor.decryptString(new byte[] {}, 69), StringDecoder.decode(new byte[] {}, 177) + responseCode);
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK) {
                // A 204 is valid immediately, while a 200 starts invalid and needs a pattern match
                // in its body.
                isValid = responseCode == HttpURLConnection.HTTP_NO_CONTENT;
				//获取输入流读取信息
                inputStream = connection.getInputStream();
                // Lines are appended without separators, so patterns must match the body with its
                // line breaks removed.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder.decode(new byte[] {}, 64)));
                StringBuilder resp = new StringBuilder();

                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }

                    resp.append(line);
                }

                String contents = resp.toString();
                VLog.d(StringDecryptor.decryptString(new byte[] {}, 158), StringDecoder.decode(new byte[] {}, 250) + contents);
                if (!TextUtils.isEmpty(contents)) {
                    String[] patterns = PROBE_PATTERNS;

                    for (String pattern : patterns) {
                        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(contents);
						//找到一个就可以
                        if (matcher.find()) {
                            VLog.d(StringDecoder.decode(new byte[] {}, 49), StringDecoder.decode(new byte[] {}, 250) + matcher.group());
                            isValid = true;
							break;
                        }
                    }

					
                }
            } else if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
				//重定向
                handleRedirect(redirectState, connection, responseCode);
            }
        } catch (SSLPeerUnverifiedException exception) {
            VLog.i(StringDecryptor.decryptString(new byte[] {}, 78), StringDecoder.decode(new byte[] {}, 63) + exception);
            // an unverified peer counts as a failed probe
            isValid = false;
        } catch (IOException exception) {
            VLog.i(StringDecoder.decode(new byte[] {}, 249), StringDecoder.decode(new byte[] {}, 47) + exception);
            exception.printStackTrace();
        } finally {
            // Each close is attempted separately, so a failure closing the stream does not stop
            // the reader from being closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        return isValid;
    }

    /**
     * Logs the code, then returns silently, leaving the probe invalid, when the redirect limit is
     * reached, Location is missing, or the URI cannot be parsed. Otherwise it resolves Location
     * against the original URL, counts the hop, stores the target and throws so the caller
     * reconnects. For example, a Location of "/next" against an original path "/a/x" resolves to
     * the same scheme and host with the path "/next".
     */
    private void handleRedirect(RedirectState redirectState, HttpURLConnection connection, int responseCode) throws RedirectRetryException {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decryptString(new byte[] {}, 240));
        sb.append(responseCode);
        VLog.i(StringDecryptor.decryptString(new byte[] {}, 34), sb.toString());

        if (redirectState.redirectCount >= MAX_REDIRECTS) {
            return;
         }

        String location = connection.getHeaderField(StringDecryptor.decryptString(new byte[] {}, 88));
        if(TextUtils.isEmpty(location)){
			return ;
		}
		 
		 String format=StringDecoder.decode(new byte[] {}, 170); 
		 
        StringBuilder formatAndLocation = new StringBuilder();
		formatAndLocation.append(format);
		formatAndLocation.append(location);
        VLog.d(StringDecryptor.decryptString(new byte[] {}, 164), formatAndLocation.toString());

        try {
            // Resolves against the original probe URL rather than the current one, so relative
            // hops are always taken from the starting address.
            URI originURI = new URI(redirectState.originalUrl);
            URI redirectURI = new URI(location);
            redirectURI = originURI.resolve(redirectURI);
            location = redirectURI.toString();
        } catch (URISyntaxException exception) {
			StringBuilder formatAndResolve = new StringBuilder();
			formatAndResolve.append(StringDecoder.decode(new byte[] {}, 48));
			formatAndResolve.append(location); 
			formatAndResolve.append(StringDecoder.decode(new byte[] {}, 13));
			formatAndResolve.append(redirectState.originalUrl);
			 
			VLog.d(StringDecryptor.decryptString(new byte[] {}, 216), formatAndResolve.toString());
            return;
        }

        redirectState.redirectCount++;
        redirectState.currentUrl = location;
        throw new RedirectRetryException();
    }

    /**
     * Mutable per-probe record shared by probeWithRetries, readProbeResponse and handleRedirect;
     * its private constructor keeps creation inside this class.
     */
    public static class RedirectState {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;

        private RedirectState() {
        }
    }

    /**
     * Carries no data and serves only as control flow. It extends Throwable so that the
     * IOException and Exception handlers on its path do not swallow it, and methods that throw it
     * must declare it.
     */
    public static class RedirectRetryException extends Throwable {
        private RedirectRetryException() {
        }
    }
}
