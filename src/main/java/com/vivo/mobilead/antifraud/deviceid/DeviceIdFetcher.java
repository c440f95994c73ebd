/*
 * Obtains a device identifier from a server and gives callers the best identifier string
 * available. One shared instance owns a DelayedTask that reposts itself each second until a retry
 * limit from ServerConfig is used up, then posts a ReportTask carrying this object's RequestTask.
 * ReportTask fills that task's device and app ids through this object's getId and getAppId and
 * sends them over HTTP, with serverCallback receiving the reply. On success, handleResponse stores
 * the returned server id through DeviceIdManager and ServerIdStore, and getDeviceIdInfo prefers
 * that id over locally stored ones.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.device.DeviceStatus;
import com.vivo.mobilead.antifraud.encoding.ByteCodec;
import com.vivo.mobilead.antifraud.encoding.ByteStringUtils;
import com.vivo.mobilead.antifraud.http.HttpRequest;
import com.vivo.mobilead.antifraud.report.ConfigManager;
import com.vivo.mobilead.antifraud.report.CrashReporter;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.report.ServerIdStore;
import com.vivo.mobilead.antifraud.deviceid.ReportData;
import com.vivo.mobilead.antifraud.report.ReportStore;
import com.vivo.mobilead.antifraud.thread.DelayedTask;
import com.vivo.mobilead.antifraud.thread.HandlerManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class DeviceIdFetcher implements IdProvider, AppIdProvider {
    private DelayedTask delayedTask;
    private RequestTask requestTask;
    /**
     * Error codes passed to the server-id callback's onError: -1 for failure code 0 or 1, -2 for 2
     * or 3, and -3 for any other code and for a cancelled request.
     */
    private static final int CODE_PARTIAL = -2;
    private static final int CODE_FAILED = -3;
    private static final int CODE_UNKNOWN = -1;
    private static final String NULL_VALUE = null;
    private HttpRequest.ServerCallback<Object> serverCallback;
    /**
     * Counts delayed-task runs in the current cycle; it is reset to zero whenever the cycle ends
     * in a report, so the next startTask begins counting from zero.
     */
    private AtomicInteger retryCounter = new AtomicInteger(0);
    private static int fallbackCode = -4;

    /**
     * Holds what one report needs: the providers that supply ids, the ids filled in just before
     * sending, and the callback the HTTP reply goes to. The static accessors let ReportTask read
     * and write the private fields.
     */
    public static class RequestTask {
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String versionTag = "";
        private static int versionCode = -1;
        private static String versionName = "";
        private static boolean debugFlag = false;
        private static boolean testFlag = false;
        private String deviceId = DeviceIdFetcher.NULL_VALUE;
        private String tag;
        private String appId = DeviceIdFetcher.NULL_VALUE;
        private IdProvider idProvider;
        private AppIdProvider appIdProvider = null;
        public HttpRequest.ServerCallback<?> callback = null;
        public boolean enabled;
        public int handlerId;

        public RequestTask() {
        }

        public RequestTask(IdProvider idProvider, AppIdProvider appIdProvider, boolean enabled, int handlerId, HttpRequest.ServerCallback<?> serverCallback, String tag) {
            this.idProvider = idProvider;
            this.appIdProvider = appIdProvider;
            this.enabled = true;
            this.handlerId = 1;
            this.callback = serverCallback;
            this.tag = tag;
        }

        public static IdProvider getIdProvider(RequestTask task) {
            return task.idProvider;
        }

        public static String setDeviceId(RequestTask task, String deviceId) {
            task.deviceId = deviceId;
            return deviceId;
        }

        /**
         * Reads VivoAntiFraud.option without a null check, so the option must be set first; when
         * collection is off, nothing is posted.
         */
        private void report(boolean enabled) {
            if (VivoAntiFraud.option.isCollectEnabled()) {
                new ReportTask(this, enabled, this.handlerId, false, 0L, false).post();
            }
        }

        public static String getAppId(RequestTask task) {
            return task.appId;
        }

        public static String getDeviceId(RequestTask task) {
            return task.deviceId;
        }

        public static AppIdProvider getAppIdProvider(RequestTask task) {
            return task.appIdProvider;
        }

        public static String setAppId(RequestTask task, String appId) {
            task.appId = appId;
            return appId;
        }

        public final void report() {
            report(this.enabled);
        }
    }

    public static DeviceIdFetcher getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first initialised, that is on the first
     * getInstance call, and JVM class initialisation runs that only once.
     */
    public static final class SingletonHolder {
        private static final DeviceIdFetcher INSTANCE = new DeviceIdFetcher((byte) 0);

        private SingletonHolder() {
        }

        public static DeviceIdFetcher getInstance() {
            return INSTANCE;
        }
    }

    private DeviceIdFetcher() {
        this.delayedTask = new DelayedTask(true, 1) {
            @Override
            public final void run() {
                try {
                    // Reschedule every second until the retry limit from the server config is reached
                    ServerConfig serverConfig = ConfigManager.getInstance().getServerConfig();
                    // Example with a retry limit of 3: runs 1 to 3 increment the counter to 1, 2
                    // and 3 and repost; run 4 makes it 4, which is over 3, so it resets and
                    // reports. A missing config, a limit of zero or less, or
                    // DeviceStatus.isLimited() ends the cycle at once.
                    if (serverConfig == null || serverConfig.getRetryLimit() <= 0 || DeviceStatus.isLimited() || DeviceIdFetcher.this.retryCounter.incrementAndGet() > serverConfig.getRetryLimit()) {
                        DeviceIdFetcher.this.retryCounter.set(0);
                        RequestTask requestTask = DeviceIdFetcher.this.requestTask;
                        // A report is posted only when collection is enabled; either way the cycle
                        // stops here because nothing is reposted.
                        if (VivoAntiFraud.option.isCollectEnabled()) {
                            new ReportTask(requestTask, requestTask.enabled, requestTask.handlerId, false, 0L, false).post();
                            return;
                        }
                        return;
                    }
                    // Reposts this same task on handler 1 after 1000 ms; any exception in the run
                    // is dropped, which also stops the cycle.
                    HandlerManager.getInstance().postDelayed(this, 1, 1000L, false);
                } catch (Exception e) {
                }
            }
        };
        this.serverCallback = new HttpRequest.ServerCallback<Object>(true, 2) {
            @Override
            public final void onResponse(String answer) {
                try {
                    JSONObject jSONObject = new JSONObject(answer);
                    // A reply that is not JSON or lacks the status key throws, and the outer catch
                    // drops it without notifying anyone.
                    int i = jSONObject.getInt(StringDecryptor.decryptString(new byte[0], 139));
                    // 1100 is the only status whose body is parsed; every other status goes to
                    // handleError.
                    if (i == 1100) {
                        try {
                            // A cancelled request reports CODE_FAILED and skips parsing the body.
                            if (this.request.cancelled) {
                                VivoAntiFraud.getServerIdCallback().onError(DeviceIdFetcher.CODE_FAILED);
                                return;
                            } else if (!DeviceIdFetcher.this.handleResponse(jSONObject)) {
                                handleError("", i);
                                return;
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                    handleError("", i);
                } catch (Exception e2) {
                }
            }

            @Override
            public final boolean handleError(String message, int code) {
                int errorCode = 0;
                // For code 1902 with a retry left, the body is replaced with an id from IdStore
                // before the base handler runs. Example: retryCount 0 and maxRetry 3 give 1 < 3,
                // so the body is replaced.
                if (code == 1902) {
                    HttpRequest.Request httpRequest = this.request;
                    int nextRetryCount = httpRequest.retryCount + 1;
                    if (nextRetryCount < httpRequest.maxRetry) {
                        int idType = VivoAntiFraud.option.isAltIdEnabled() ? IdStore.TYPE_ALT_ID : 0;
                        String idByType = IdStore.getInstance().getIdByType(idType);
                        this.request.body = idByType.getBytes();
                    }
                }
                // Only when the base handler returns true is the body saved to ReportData and the
                // callback notified.
                boolean handleError = super.handleError(message, code);
                if (handleError) {
                    ReportData.getInstance().save(new String(this.request.body), this.request.reportKey);
                    // Map the failure code to the error code passed to the callback
                    if (code != 0 && code != 1) {
                        errorCode = (code == 2 || code == 3) ? DeviceIdFetcher.CODE_PARTIAL : DeviceIdFetcher.CODE_FAILED;
                    } else {
                        errorCode = DeviceIdFetcher.CODE_UNKNOWN;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errorCode);
                    }
                }
                return handleError;
            }
        };
        // This object serves as both providers, so each report takes its ids from getId and
        // getAppId below.
        this.requestTask = new RequestTask(this, this, true, 1, this.serverCallback, "");
    }

    public DeviceIdFetcher(byte b) {
        this();
    }

    /**
     * Returns null for an empty path and uses a default host when the host is empty. A path with a
     * fixed prefix is returned unchanged. A host with another prefix is joined straight to the
     * path. Otherwise one of two prefixes, chosen by z, goes in front of host plus path, and a
     * host equal to the path is first swapped for a constant.
     */
    public static String buildUrl(String str, String str2, boolean z) {
        if (TextUtils.isEmpty(str2)) {
            return NULL_VALUE;
        }
        if (TextUtils.isEmpty(str)) {
            str = StringDecryptor.decryptString(new byte[0], 243);
        }
        if (str2.startsWith(StringDecryptor.decryptString(new byte[0], 250))) {
            return str2;
        }
        if (!str.startsWith(StringDecoder.decode(new byte[0], 60))) {
            if (str.equals(str2)) {
                str = StringDecoder.decode(new byte[0], 202);
            }
            if (z) {
                str2 = StringDecoder.decode(new byte[0], 219) + str + str2;
            } else {
                str2 = StringDecoder.decode(new byte[0], 74) + str + str2;
            }
        } else {
            str2 = str + str2;
        }
        return str2;
    }

    public static AtomicInteger getRetryCounter(DeviceIdFetcher fetcher) {
        return fetcher.retryCounter;
    }

    public static RequestTask getRequestTask(DeviceIdFetcher fetcher) {
        return fetcher.requestTask;
    }

    /**
     * optInt returns -1 for a missing key, so the config is saved only when both values are
     * present and non-negative.
     */
    private static void applyConfig(JSONObject jSONObject) {
        int blocked = jSONObject.optInt(StringDecryptor.decryptString(new byte[0], 88), -1);
        int retryLimit = jSONObject.optInt(StringDecoder.decode(new byte[0], 205), -1);
        if (blocked >= 0 && retryLimit >= 0) {
            ReportStore.getInstance().saveConfig(retryLimit, blocked);
        }
    }

    /**
     * Each call starts its own thread, so the caller never blocks on the fetch.
     */
    public final void fetchDeviceId(VivoAntiFraud.IDeviceIdCallback iDeviceIdCallback, boolean report) {
        new Thread(new FetchRunnable(this, report, iDeviceIdCallback)).start();
    }

    public final boolean handleResponse(JSONObject jSONObject) {
        String serverId;
        try {
            // getJSONObject throws when the nested object is missing, which makes the method
            // return false.
            JSONObject jSONObject2 = jSONObject.getJSONObject(ByteStringUtils.decodeText(StringDecoder.decode(new byte[0], 96)));
            serverId = jSONObject2.optString(ByteStringUtils.decodeText(StringDecoder.decode(new byte[0], 107)));
            int blocked = jSONObject2.optInt(StringDecoder.decode(new byte[0], 171), CODE_UNKNOWN);
            int retryLimit = jSONObject2.optInt(StringDecryptor.decryptString(new byte[0], 150), CODE_UNKNOWN);
            if (blocked >= 0 && retryLimit >= 0) {
                ReportStore.getInstance().saveConfig(retryLimit, blocked);
            }
            // An empty or missing server id counts as failure, even if the config above was saved.
            if (TextUtils.isEmpty(serverId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // Once a non-empty id exists the method returns true, even if storing it or notifying the
        // callback throws.
        try {
            DeviceIdManager.getInstance().saveToAll(serverId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // ServerIdStore is updated only when a callback is registered.
                ServerIdStore.serverId = serverId;
                StringBuilder sb = new StringBuilder(StringDecryptor.decryptString(new byte[0], 24));
                sb.append(serverId);
                VivoAntiFraud.getServerIdCallback().onSuccess(sb.toString());
            }
            HandlerManager.release();
            return true;
        } catch (Exception e2) {
            return true;
        }
    }

    /**
     * Tries sources in order: cached server id, DeviceIdManager's primary id (then cached),
     * IdStore's stored id, then an id by type encoded with ByteCodec. Each result carries a
     * distinct prefix for its source. Failures are returned as an encoded crash-report JSON, or,
     * if building that throws, as Base64 of the exception text.
     */
    public final synchronized String getDeviceIdInfo() {
        if (!TextUtils.isEmpty(ServerIdStore.serverId)) {
            return StringDecryptor.decryptString(new byte[0], 140) + ServerIdStore.serverId;
        }
        String primaryId = DeviceIdManager.getInstance().getPrimaryId();
        if (!TextUtils.isEmpty(primaryId)) {
            ServerIdStore.serverId = primaryId;
            return StringDecryptor.decryptString(new byte[0], 225) + ServerIdStore.serverId;
        }
        String storedId = IdStore.getInstance().getStoredId();
        if (!TextUtils.isEmpty(storedId)) {
            return StringDecryptor.decryptString(new byte[0], 162) + storedId;
        }
        VivoAntiFraud.VivoOption vivoOption = VivoAntiFraud.option;
        // Without an option the id type cannot be chosen, so an IllegalAccessException report is
        // returned.
        if (vivoOption == null) {
            String decodeText = ByteStringUtils.decodeText(StringDecryptor.decryptString(new byte[0], 248));
            try {
                IllegalAccessException illegalAccessException = new IllegalAccessException(decodeText);
                return StringDecryptor.decryptString(new byte[0], 67) + ByteCodec.encode(CrashReporter.getInstance().createReportJson(illegalAccessException).getBytes());
            } catch (Exception e) {
                return StringDecryptor.decryptString(new byte[0], 255) + Base64.encodeToString((decodeText + StringDecoder.decode(new byte[0], 203) + e).getBytes(), Base64.DEFAULT);
            }
        }
        int idType = vivoOption.isAltIdEnabled() ? IdStore.TYPE_ALT_ID : 0;
        String idByType = IdStore.getInstance().getIdByType(idType);
        // An empty id produces an IllegalStateException report rather than an empty string.
        if (TextUtils.isEmpty(idByType)) {
            try {
                IllegalStateException illegalStateException = new IllegalStateException();
                return StringDecoder.decode(new byte[0], 166) + ByteCodec.encode(CrashReporter.getInstance().createReportJson(illegalStateException).getBytes());
            } catch (IOException e2) {
                return StringDecoder.decode(new byte[0], 88) + Base64.encodeToString(e2.toString().getBytes(), Base64.DEFAULT);
            }
        }
        try {
            return StringDecoder.decode(new byte[0], 44) + ByteCodec.encode(idByType.getBytes());
        } catch (Exception e3) {
            try {
                return StringDecoder.decode(new byte[0], 134) + ByteCodec.encode(CrashReporter.getInstance().createReportJson(e3).getBytes());
            } catch (Exception e4) {
                return StringDecryptor.decryptString(new byte[0], 58) + Base64.encodeToString(e4.toString().getBytes(), Base64.DEFAULT);
            }
        }
    }

    @Override
    public String getId() {
        ServerConfig serverConfig = ConfigManager.getInstance().getServerConfig();
        // i is 1 when the config is missing or reports blocked.
        int i = (serverConfig != null && !serverConfig.isBlocked()) ? 0 : 1;
        // Flags are combined with bitwise OR; for example, alt id enabled with no config requests
        // TYPE_ALT_ID | TYPE_BLOCKED.
        return IdStore.getInstance().getIdByType((VivoAntiFraud.option.isAltIdEnabled() ? IdStore.TYPE_ALT_ID : 0) | (i != 0 ? IdStore.TYPE_BLOCKED : 0));
    }

    /**
     * Starts a retry cycle; calling it while a cycle is running posts a second run that shares the
     * same counter.
     */
    public final void startTask() {
        this.delayedTask.post();
    }

    @Override
    public String getAppId() {
        // The channel becomes RequestTask's appId, which ReportTask passes first to
        // RequestBuilder.build.
        return VivoAntiFraud.option.getChannel();
    }
}
