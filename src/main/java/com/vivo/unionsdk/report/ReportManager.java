/*
 * Builds the parameter map for a usage report and sends it through DataRequester, using a
 * process-wide singleton that holds the application context, a per-install unique id and a
 * background Handler. reportEvent calls fillReportParams, which resolves the account and channel,
 * adds device, app, SDK and OS fields, and finally calls fillDeviceIds. fillDeviceIds may stop
 * early, so device-id fields are added only for some incoming values, on some API levels, or when
 * a preference flag is set. The unique id is cached in memory and persisted through SettingsStore,
 * so it stays the same across restarts until that store is cleared.
 */
package com.vivo.unionsdk.report;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.sdkplugin.data.ReportRegistry;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReportManager {
    private static ReportManager instance;
    // Values for which device ids are not collected
    private static final List<String> ignoredValues = new ArrayList<String>() {
        {
            add(StringDecoder.decode(new byte[]{}, 194));
            add(StringDecryptor.decryptString(new byte[]{}, 73));
            add(StringDecoder.decode(new byte[]{}, 76));
            add(StringDecoder.decode(new byte[]{}, 198));
            add(StringDecryptor.decryptString(new byte[]{}, 124));
            add(StringDecryptor.decryptString(new byte[]{}, 100));
            add(StringDecoder.decode(new byte[]{}, 208));
            add(StringDecryptor.decryptString(new byte[]{}, 175));
            add(StringDecoder.decode(new byte[]{}, 69));
            add(StringDecoder.decode(new byte[]{}, 105));
            add(StringDecoder.decode(new byte[]{}, 172));
            add(StringDecryptor.decryptString(new byte[]{}, 56));
        }
    };
    private String uniqueId;
    private Context appContext;
    private Handler handler;

    /**
     * Starts a dedicated HandlerThread so callers of getHandler can post work off the main thread;
     * the thread is never quit and lives as long as the singleton.
     */
    private ReportManager(Context appContext) {
        this.appContext = appContext;
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 168));
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so only one instance is created; only the first caller's context is used, and
     * it is reduced to the application context so no Activity is retained.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * The caller's map is filled in place, then sent to one of two request targets: reportType 0
     * selects the first, and any other value selects the second.
     */
    public static void reportEvent(HashMap<String, String> params, Context context, int reportType, String packageName, String account, String channel, boolean isThirdParty) {
        fillReportParams(params, context, reportType, packageName, account, channel, isThirdParty);
        DataRequester.request(reportType == 0 ? StringDecoder.decode(new byte[]{}, 86) : StringDecryptor.decryptString(new byte[]{}, 49), params, null, null);
    }

    /**
     * Resolves in three steps: the in-memory field, then the value persisted in SettingsStore,
     * then a new random UUID that is written back so later calls and restarts return the same id.
     */
    public String getUniqueId() {
        if (TextUtils.isEmpty(this.uniqueId)) {
            this.uniqueId = SettingsStore.getInstance(this.appContext).getUniqueId();
            if (TextUtils.isEmpty(this.uniqueId)) {
                this.uniqueId = UUID.randomUUID().toString();
                SettingsStore.getInstance(this.appContext).setUniqueId(this.uniqueId);
            }
        }
        return this.uniqueId;
    }

    private static void fillReportParams(HashMap<String, String> params, Context context, int reportType, String packageName, String account, String channel, boolean isThirdParty) {
        String account2;
        String channel2;
        if (params == null) {
            params = new HashMap<>();
        }
        // A non-empty account is used as given with the given channel. Otherwise, a registry entry
        // for the package supplies both account and channel, overriding the channel argument. With
        // no entry, the registry's current account is used with the given channel.
        if (TextUtils.isEmpty(account)) {
            ReportEntry appInfo = ReportRegistry.getInstance().getEntryForPackage(packageName);
            if (appInfo != null) {
                account2 = appInfo.getKey();
                channel2 = appInfo.getChannel();
            } else {
                account2 = ReportRegistry.getInstance().getCurrentAccount();
                channel2 = channel;
            }
        } else {
            account2 = account;
            channel2 = channel;
        }
        String model = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 56), model);
        String uuid = getInstance(context).getUniqueId();
        params.put(StringDecryptor.decryptString(new byte[]{}, 19), uuid);
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put(StringDecryptor.decryptString(new byte[]{}, 5), timestamp);
        // The date string is added inside a try, so a failure only logs and leaves that key out
        // instead of aborting the whole report.
        String timestamp2 = StringDecryptor.decryptString(new byte[]{}, 13);
        try {
            params.put(timestamp2, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 128), e.toString());
        }
        String versionName = Helpers.formatPackageVersion(context);
        params.put(StringDecryptor.decryptString(new byte[]{}, 227), versionName);
        String reportTypeStr = String.valueOf(reportType);
        params.put(StringDecryptor.decryptString(new byte[]{}, 160), reportTypeStr);
        params.put(StringDecoder.decode(new byte[]{}, 235), packageName);
        params.put(StringDecryptor.decryptString(new byte[]{}, 190), StringDecryptor.decryptString(new byte[]{}, 27));
        params.put(StringDecryptor.decryptString(new byte[]{}, 177), account2);
        params.put(StringDecryptor.decryptString(new byte[]{}, 30), channel2);
        SdkInitializer sdkInitializer = SdkInitializer.getInstance();
        // The version code is added only when SdkInitializer reports it is enabled; the result is
        // prefixed with "" to make it a String.
        if (sdkInitializer.isEnabled()) {
            String code = "" + Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 206));
            params.put(StringDecoder.decode(new byte[]{}, 190), code);
        }
        String osversion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decode(new byte[]{}, 210), osversion);
        String sdkinfo = StringDecryptor.decryptString(new byte[]{}, 157) + DynamicClientInfo.getInstance().getSdkVersion();
        params.put(StringDecryptor.decryptString(new byte[]{}, 219), sdkinfo);
        // Channel id is sent only for third-party reports.
        if (isThirdParty) {
            String channelid = ChannelInfoManager.getInstance().getChannelId();
            params.put(StringDecryptor.decryptString(new byte[]{}, 132), channelid);
        }
        fillDeviceIds(params, context);
    }

    /**
     * The value the caller already put under the first key decides whether any device ids are
     * added. A non-empty value found in ignoredValues stops at once. Either of two specific values
     * with no value under the second key also stops. Otherwise ids are added according to API
     * level and a preference flag.
     */
    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String imei = params.get(StringDecryptor.decryptString(new byte[]{}, 36));
        if (!TextUtils.isEmpty(imei) && ignoredValues.contains(imei)) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 253));
            return;
        }
        String oaid = params.get(StringDecoder.decode(new byte[]{}, 79));
        if (TextUtils.equals(imei, StringDecoder.decode(new byte[]{}, 223)) || TextUtils.equals(imei, StringDecoder.decode(new byte[]{}, 114))) {
            if (TextUtils.isEmpty(oaid)) {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 144));
                return;
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 28 and above, the first id comes from IdInfo. The second uses DeviceIdInfo's
        // getter when available, falling back to the value stored in ConfigStore, or "" if none is
        // stored. When no IdInfo is returned, two entries are still written with empty values.
        if (sdkInt >= Build.VERSION_CODES.P) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                String vaid = idInfo.getVaid();
                params.put(StringDecoder.decode(new byte[]{}, 37), vaid);
                String deviceOaid = idInfo instanceof DeviceIdInfo ? ((DeviceIdInfo) idInfo).getOaid() : "";
                String oaid2 = TextUtils.isEmpty(deviceOaid) ? new ConfigStore(context).get(StringDecoder.decode(new byte[]{}, 85), "") : deviceOaid;
                params.put(StringDecryptor.decryptString(new byte[]{}, 16), oaid2);
            } else {
                params.put(StringDecryptor.decryptString(new byte[]{}, 89), "");
                params.put(StringDecryptor.decryptString(new byte[]{}, 68), "");
            }
        }
        // The IMEI is added only when a context exists, the default-preferences flag is true
        // (false if absent), and the API level is below 29.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecryptor.decryptString(new byte[]{}, 91), false) && sdkInt < 29) {
            params.put(StringDecryptor.decryptString(new byte[]{}, 43), Device.getImei(context));
        }
    }
}
