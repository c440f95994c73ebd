/*
 * Wraps Umeng analytics for the app. init runs once, records the start time, configures the Umeng
 * agents from manifest metadata and Utils values, and registers a crash client by reflection. The
 * tracking methods build a parameter map (user id, optional sub and extra channel, version info,
 * milliseconds since init and a duration in seconds capped at 40). They pass it to sendEvent,
 * which forwards to MobclickAgent only when SdkManager holds a context. init should run before any
 * tracking so that startTime holds the init time.
 */
package app.sdk.stat.analytics;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.services.core.ServiceLocator;
import app.asset.crypto.Logger;
import app.asset.crypto.SystemUtils;
import app.stat.SdkManager;
import app.sdk.base.manager.core.StartTimeTracker;
import app.crash.client.CrashClient;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static final String tag = StringDecryptor.decryptString(new byte[]{}, 30);

    /**
     * Set on the first init call so that later calls return at once and keep the original
     * startTime.
     */
    private static boolean initialized = false;
    private static long startTime;
    /**
     * Written by trackEvent only when the event key equals one fixed name.
     */
    private static String currentPage = "";

    /**
     * Each character is tested alone against the compiled pattern and kept only on a full match,
     * so the pattern must describe a single character. Any Throwable, including the one a null
     * param raises, is logged and the input is returned unchanged.
     */
    public static String stripInvalidChars(String param) {
        try {
            String pattern = StringDecoder.decode(new byte[]{0xD, 0x6C, 0x41, 0x3B, 0x7A, 0x57, 0xD, 0x3D, 0x10, 0x29, 0x76, 0x2A, 0x7, 0x5B, 0x75, 0x29, 0x2, 0x5F, 0x75}, 86);
            java.util.regex.Pattern localPattern = java.util.regex.Pattern.compile(pattern);
            StringBuilder strBuilder = new StringBuilder();
            char[] arrayOfChar = param.toCharArray();
            for (char charValue : arrayOfChar) {
                java.util.regex.Matcher matcher = localPattern.matcher(String.valueOf(charValue));
                if (matcher.matches()) {
                    strBuilder.append(charValue);
                }
            }
            return strBuilder.toString();
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            android.util.Log.d(StringDecryptor.decryptString(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 10) + localThrowable);
            return param;
        }
    }

    public static void reportEvent(String key, Map<String, Object> dataMap) {
        // Passing 0 makes the duration come from StartTimeTracker. Entries from dataMap are added
        // afterwards, so they replace generated fields that share a key.
        HashMap<String, Object> convertedMap = buildEventParams(key, 0);
        if (dataMap != null) {
            convertedMap.putAll(dataMap);
        }
        sendEvent(key, convertedMap);
    }

    /**
     * The sub and extra channel fields are added only when non-empty. Caller entries are copied
     * last, so they override the generated fields.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> param) {
        HashMap<String, Object> paramMap = new HashMap();
        paramMap.put(StringDecoder.decode(new byte[]{}, 11), com.sztz.agh.xxy.wqe.xxx.Utils.getUserId());
        if (!android.text.TextUtils.isEmpty(com.sztz.agh.xxy.wqe.xxx.Utils.getSubChannel())) {
            paramMap.put(StringDecoder.decode(new byte[]{}, 232), com.sztz.agh.xxy.wqe.xxx.Utils.getSubChannel());
        }
        if (!android.text.TextUtils.isEmpty(com.sztz.agh.xxy.wqe.xxx.Utils.getExtraChannel())) {
            paramMap.put(StringDecoder.decode(new byte[]{}, 98), com.sztz.agh.xxy.wqe.xxx.Utils.getExtraChannel());
        }
        paramMap.put(StringDecryptor.decryptString(new byte[]{}, 34), com.sztz.agh.xxy.wqe.xxx.Utils.getVersionInfo());
        if (param != null) {
            for (String key : param.keySet()) {
                paramMap.put(key, param.get(key));
            }
        }
        return paramMap;
    }

    private static HashMap<String, Object> buildEventParams(String eventKey, int eventValue) {
        HashMap<String, Object> eventParams = buildBaseParams(null);
        // Milliseconds since init, narrowed to int. A negative result is clamped to 0.
        int timeSpent = (int) (System.currentTimeMillis() - startTime);
        timeSpent = timeSpent < 0 ? 0 : timeSpent;
        eventParams.put(StringDecryptor.decryptString(new byte[]{}, 177), timeSpent);
        if (eventValue == 0) {
            // The int cast applies to the millisecond difference before the division, so 12,500 ms
            // becomes 12 seconds.
            eventValue = (int) (System.currentTimeMillis() - StartTimeTracker.getStartTime()) / 1000;
        }
        // Durations above 40 seconds are reported as 40
        if (eventValue > 40) {
            // For example, 95 seconds is stored as the int 40 and the string "40", plus a third
            // entry that only this branch writes. The two branches use their own key expressions.
            eventParams.put(StringDecryptor.decryptString(new byte[]{}, 124), 40);
            eventParams.put(StringDecryptor.decryptString(new byte[]{}, 191), "" + 40);
            eventParams.put(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 42));
        } else {
            // Values up to 40, including negative ones passed in by a caller, are stored unchanged
            // as an int and as a string.
            eventParams.put(StringDecryptor.decryptString(new byte[]{}, 16), eventValue);
            eventParams.put(StringDecryptor.decryptString(new byte[]{}, 171), "" + eventValue);
        }
        return eventParams;
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        // The game agent is started first. UMConfigure then gets the app key from metadata, the
        // Utils.getChannel value in the channel slot and the second metadata value in the last
        // slot.
        UMGameAgent.init(context);
        String appKey = SystemUtils.getMetaDataString(context, StringDecryptor.decryptString(new byte[]{}, 58));
        String channelId = SystemUtils.getMetaDataString(context, StringDecryptor.decryptString(new byte[]{}, 16));
        String androidInfomation = com.sztz.agh.xxy.wqe.xxx.Utils.getChannel();
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 171), StringDecryptor.decryptString(new byte[]{}, 91) + androidInfomation);
        UMConfigure.init(context, appKey, androidInfomation, UMConfigure.DEVICE_TYPE_PHONE, channelId);
        // Umeng logging is enabled only when the log flag is exactly 1.
        boolean isDebugMode = com.sztz.agh.xxy.wqe.xxx.Utils.getLogFlag() == 1;
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 175), StringDecryptor.decryptString(new byte[]{}, 34) + isDebugMode);
        UMConfigure.setLogEnabled(isDebugMode);
        UMConfigure.setProcessEvent(true);
        // In manual page mode, Umeng records pages only through explicit calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        initCrashReporter();
    }

    /**
     * Same shape as buildBaseParams but takes Object values. sendEvent runs every non-null map
     * through it, so the base fields are added again and any caller keys still win.
     */
    public static HashMap<String, Object> buildUmengParams(Map<String, Object> param) {
        HashMap<String, Object> paramMap = new HashMap();
        paramMap.put(StringDecryptor.decryptString(new byte[]{}, 80), com.sztz.agh.xxy.wqe.xxx.Utils.getUserId());
        if (!android.text.TextUtils.isEmpty(com.sztz.agh.xxy.wqe.xxx.Utils.getSubChannel())) {
            paramMap.put(StringDecryptor.decryptString(new byte[]{}, 168), com.sztz.agh.xxy.wqe.xxx.Utils.getSubChannel());
        }
        if (!android.text.TextUtils.isEmpty(com.sztz.agh.xxy.wqe.xxx.Utils.getExtraChannel())) {
            paramMap.put(StringDecoder.decode(new byte[]{}, 102), com.sztz.agh.xxy.wqe.xxx.Utils.getExtraChannel());
        }
        paramMap.put(StringDecoder.decode(new byte[]{}, 244), com.sztz.agh.xxy.wqe.xxx.Utils.getVersionInfo());
        if (param != null) {
            for (String key : param.keySet()) {
                paramMap.put(key, param.get(key));
            }
        }
        return paramMap;
    }

    public static void sendEvent(String eventKey, Map<String, Object> eventParams) {
        // The event is logged even when it is later dropped for lack of a context.
        android.util.Log.i(StringDecoder.decode(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 172) + eventKey + StringDecoder.decode(new byte[]{}, 230) + eventParams);
        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            if (eventParams != null) {
                // A null map uses the parameterless onEvent call instead of building an empty map.
                MobclickAgent.onEventObject(context, eventKey, buildUmengParams(eventParams));
            } else {
                MobclickAgent.onEvent(context, eventKey);
            }
        }
    }

    public static void trackEvent(String eventKey) {
        // Only this one event key refreshes currentPage before the event is sent.
        if (StringDecryptor.decryptString(new byte[]{}, 217).equals(eventKey)) {
            currentPage = com.sztz.agh.xxy.wqe.xxx.Utils.getCurrentPage();
        }
        sendEvent(eventKey, buildEventParams(eventKey, 0));
    }

    public static void trackEventWithDuration(String eventKey, int eventValue) {
        // A non-zero eventValue is used as given (capped at 40). A zero value falls back to
        // seconds since StartTimeTracker's start.
        sendEvent(eventKey, buildEventParams(eventKey, eventValue));
    }

    private static void initCrashReporter() {
        try {
            // Registers the crash client through reflection
            CrashClient crashClient = new CrashClient();
            // The class is loaded by name and its method that takes an ICrashClient is invoked
            // with a null receiver, so the method must be static.
            Class<?> reporterClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 142));
            Method setClientMethod = reporterClass.getMethod(StringDecoder.decode(new byte[]{}, 206), com.uc.crashsdk.export.ICrashClient.class);
            setClientMethod.invoke(null, crashClient);
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decryptString(new byte[]{}, 27));
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 206), StringDecryptor.decryptString(new byte[]{}, 52) + ex);
        }
    }

    public static void sendCustomEvent(String eventKey) {
        android.util.Log.d(StringDecoder.decode(new byte[]{}, 149), StringDecryptor.decryptString(new byte[]{}, 5) + eventKey);
        // Skips Umeng entirely. When configHolder is null, the event is only written to the log.
        if (ServiceLocator.configHolder != null) {
            HashMap<String, Object> eventParams = new HashMap();
            // The caller's key travels as a parameter value under one fixed event name, alongside
            // a fixed second entry.
            eventParams.put(StringDecryptor.decryptString(new byte[]{}, 170), eventKey);
            eventParams.put(StringDecryptor.decryptString(new byte[]{}, 9), StringDecryptor.decryptString(new byte[]{}, 123));
            ServiceLocator.configHolder.track(StringDecryptor.decryptString(new byte[]{}, 178), eventParams);
        }
    }
}
