/*
 * Connects the app's analytics layer to the SolarEngine SDK. init registers two StatsAgent
 * callbacks: one reads the app key from manifest meta-data, pre-initializes the engine and starts
 * it through initSdk, and the other turns key/value callbacks into events for handleEvent. Events
 * that arrive before the engine reports success are held in eventTypeList and sent once
 * initialization succeeds. Each event type is also passed once to ServiceLocator.configHolder,
 * guarded by a per-type MMKV flag. The attribution result writes identifiers to MMKV and wakes the
 * static FinishListener, and the shared state between these paths is that listener, the
 * initialized flag and the pending list.
 */
package com.torlelia.channel;

import app.services.core.ServiceLocator;
import app.callback2.FinishListener;
import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.sdk.core.base.util.PrefKeys;
import app.asset.crypto.SystemUtils;
import app.stat.SdkManager;
import analytics.core.PlatformSdk;
import analytics.core.StatsAgent;
import app.config.parse.ErrorListener;
import app.config.parse.KeyValueCallback;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity lifecycle, pay and event overrides are empty, so all work here is driven by the
 * callbacks registered in init and by the SDK callbacks they set up.
 */
public class SolarChannel extends PlatformSdk {

    /**
     * Static, so one listener is shared by every instance. It is notified when attribution
     * finishes, when attribution fails with nothing cached, or right away in initSdk when the
     * stored flag shows attribution already ran.
     */
    private static FinishListener listener;

    public static final String NAME = null;


    public static void initEngine(SolarChannel channel, Context context, String appKey) {
        channel.initSdk(context, appKey);
    }

    /**
     * Four decoded event types are excluded outright. Any other type is passed on at most once,
     * tracked by its own MMKV flag. The flag is written only after configure runs, so if
     * configHolder is null the type is not marked and will be tried again on its next occurrence.
     */
    private void reportEvent(String eventType) {
        if (StringDecoder.decode(new byte[]{}, 139).equals(eventType) || StringDecryptor.decode(new byte[]{}, 20).equals(eventType) || StringDecryptor.decode(new byte[]{}, 44).equals(eventType) || StringDecoder.decode(new byte[]{}, 141).equals(eventType)) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 168), StringDecryptor.decode(new byte[]{}, 96));
            return;
        }
        // The flag key is a fixed prefix plus the event type, so every distinct type gets its own
        // flag.
        String useKey = StringDecoder.decode(new byte[]{}, 215) + eventType;
        if (MmkvStore.getBoolean(useKey, false)) {
            String tip = eventType + StringDecryptor.decode(new byte[]{}, 5);
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 63), tip);
            return;
        }
        // The map carries the event type plus four values from Utils, each under its own decoded
        // key, and is handed to configure with the SDK context.
        if (ServiceLocator.configHolder != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecryptor.decode(new byte[]{}, 19), eventType);
            String log = Utils.uEWVlNXyJLipJVQkp();
            map.put(StringDecoder.decode(new byte[]{}, 36), log);
            String activeLog = Utils.wAGyeExo();
            map.put(StringDecryptor.decode(new byte[]{}, 36), activeLog);
            String notificationLog = Utils.DwnWVL();
            map.put(StringDecryptor.decode(new byte[]{}, 115), notificationLog);
            String idfaLog = Utils.UOIECSvVYFGDyGGuY();
            map.put(StringDecoder.decode(new byte[]{}, 131), idfaLog);
            ServiceLocator.configHolder.configure(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 118), map);
            MmkvStore.putBoolean(useKey, true);
        }
    }

    public static void relayReport(SolarChannel channel, String eventType) {
        channel.reportEvent(eventType);
    }

    /**
     * Filled by handleEvent while initialized is false, then drained and cleared by the
     * initialization callback in initSdk.
     */
    private List<String> eventTypeList = new ArrayList<>();

    public static List getPendingEvents(SolarChannel channel) {
        return channel.eventTypeList;
    }

    /**
     * Sets the engine channel from Utils.pFcAxd before anything else. Debug mode is turned on only
     * when Utils.IeKbRRHgc() returns exactly 1, and any other value leaves it off. The attribution
     * listener is attached only while the stored flag is false, and otherwise the finish listener
     * fires at once instead of waiting.
     */
    private void initSdk(Context context, String appKey) {
        String channel = Utils.pFcAxd();
        SolarEngineManager.getInstance().setChannel(channel);
        String channelTip = StringDecoder.decode(new byte[]{}, 13) + channel;
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 41), channelTip);
        boolean solarDebugEnabled = false;
        if (Utils.IeKbRRHgc() == 1) {
            solarDebugEnabled = true;
        }
        String debugTip = StringDecoder.decode(new byte[]{}, 116) + solarDebugEnabled;
        Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 16), debugTip);
        SolarEngineConfig config = new SolarEngineConfig.Builder()
                .logEnabled()
                .enable2GReporting(true)
                .isDebugModel(solarDebugEnabled)
                .build();
        // handleAttribution can set a flag to true once it completes, so a later start can skip
        // the attribution listener.
        boolean hasBeenUsed = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 85), false);
        if (!hasBeenUsed) {
            OnAttributionListener attributionListener = new OnAttributionListener() {
                @Override
                public void onAttributionSuccess(JSONObject success) {
                    String successTip = StringDecoder.decode(new byte[]{}, 221) + success;
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 137), successTip);
                    relayAttribution(SolarChannel.this, success);
                }

                @Override
                public void onAttributionFail(int failCode) {
                    String failTip = StringDecoder.decode(new byte[]{}, 46) + failCode;
                    Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 227), failTip);
                    JSONObject attribution = SolarEngineManager.getInstance().getAttribution();
                    String attributionPathTip = StringDecryptor.decode(new byte[]{}, 174) + attribution;
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 125), attributionPathTip);

                    if (attribution != null) {
                        relayAttribution(SolarChannel.this, attribution);
                    } else {
                        if (getListener() != null) {
                            getListener().onFinish();
                        }
                    }
                }
            };

            config.setOnAttributionListener(attributionListener);
        } else {
            if (listener != null) {
                listener.onFinish();
            }
        }
        // Only code 0 counts as success. Any other code is just logged: initialized stays false
        // and events keep collecting in the pending list.
        SolarEngineManager.getInstance().initialize(context, appKey, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int code) {
                if (code == 0) {
                    // The init event goes through relayReport, not handleEvent, so it reaches
                    // configHolder without being queued or sent to SolarEngine.
                    relayReport(SolarChannel.this, StringDecryptor.decode(new byte[]{}, 31));
                    initialized = true;
                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    String initSuccessTip = StringDecryptor.decode(new byte[]{}, 14) + code + StringDecoder.decode(new byte[]{}, 180) + distinctId;
                    Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 243), initSuccessTip);

                    // Flush events queued before the engine finished initializing
                    if (getPendingEvents(SolarChannel.this) != null && getPendingEvents(SolarChannel.this).size() > 0) {
                        for (String eventType : (List<String>) getPendingEvents(SolarChannel.this)) {
                            relaySend(SolarChannel.this, eventType);
                        }
                        // Clearing after the loop keeps queued items from being sent a second time
                        // if this callback runs again.
                        getPendingEvents(SolarChannel.this).clear();
                    }
                } else {
                    String failTip = StringDecoder.decode(new byte[]{}, 110) + code;
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 211), failTip);
                }
            }
        });
    }

    public static void relayAttribution(SolarChannel channel, JSONObject success) {
        channel.handleAttribution(success);
    }

    /**
     * Null or empty input is rejected. A value that starts with one decoded prefix has the rest
     * after its first character matched against one pattern, and any other value must match a
     * second pattern in full. Anything else returns false.
     */
    private boolean isValidId(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.startsWith(StringDecryptor.decode(new byte[]{}, 42))) {
            if (value.substring(1, value.length()).matches(StringDecoder.decode(new byte[]{}, 78))) {
                return true;
            }
        } else {
            if (value.matches(StringDecryptor.decode(new byte[]{}, 185))) {
                return true;
            }
        }
        return false;
    }

    /**
     * optString returns an empty string for a missing field, so an absent id fails isValidId and
     * its stored slot is left unchanged. A Throwable partway through is caught and logged, so the
     * stores already made stay in place while the tracking call, the listener and the final flag
     * are skipped.
     */
    private void handleAttribution(JSONObject success) {
        String tag = StringDecryptor.decode(new byte[]{}, 213);
        try {
            String successTip = StringDecryptor.decode(new byte[]{}, 134) + success.toString();
            Logger.logDebugTrace(tag, successTip);

            if (success == null) {
                return;
            }
            String eventValue = success.optString(StringDecryptor.decode(new byte[]{}, 12));
            String firstId = success.optString(StringDecoder.decode(new byte[]{}, 136));
            String secondId = success.optString(StringDecryptor.decode(new byte[]{}, 191));

            String thirdId = success.optString(StringDecoder.decode(new byte[]{}, 225));
            String eventKey = success.optString(StringDecryptor.decode(new byte[]{}, 64));
            // One decoded key value is swapped for another before it is passed to trackEvent, and
            // every other key is used as received.
            if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 109), eventKey)) {
                eventKey = StringDecryptor.decode(new byte[]{}, 194);
            }
            // Each id is saved to its own PrefKeys slot only if it passes isValidId. Invalid
            // values never overwrite an earlier stored value.
            if (isValidId(secondId)) {
                MmkvStore.putString(PrefKeys.sixthString, secondId);
            }
            if (isValidId(thirdId)) {
                MmkvStore.putString(PrefKeys.fifthString, thirdId);
            }
            if (isValidId(firstId)) {
                MmkvStore.putString(PrefKeys.seventhString, firstId);
            }
            // The integer flag and the tracked event come before the listener, so whatever the
            // listener triggers already sees them.
            MmkvStore.putInt(StringDecryptor.decode(new byte[]{}, 3), 1);
            Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 219), StringDecryptor.decode(new byte[]{}, 255));
            SdkManager.getInstance().trackEvent(eventKey, eventValue, 0);
            if (listener != null) {
                listener.onFinish();
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 0));
            }
            MmkvStore.putBoolean(StringDecryptor.decode(new byte[]{}, 96), true);
        } catch (Throwable e) {
            e.printStackTrace();
            String errorTip = StringDecryptor.decode(new byte[]{}, 161) + e;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 123), errorTip);
        }
    }

    /**
     * Set only by a successful initialization callback. It picks between queuing and sending in
     * handleEvent.
     */
    public boolean initialized = false;

    public static void setFinishListener(FinishListener finishListener) {
        listener = finishListener;
    }

    public static void relaySend(SolarChannel channel, String eventType) {
        channel.sendEvent(eventType);
    }

    public static FinishListener getListener() {
        return listener;
    }

    public static void relayEvent(SolarChannel channel, String eventType) {
        channel.handleEvent(eventType);
    }

    /**
     * Two decoded names, compared without regard to case, map to the SDK's register and purchase
     * models. The purchase is sent with fixed values, an amount of 1.0 and counts of 1. Every
     * other type becomes a custom event under its own name, and any Throwable, including from a
     * null type, is caught here.
     */
    private void sendEvent(String eventType) {
        String tag = StringDecryptor.decode(new byte[]{}, 63);
        try {
            String eventTypeTip = StringDecoder.decode(new byte[]{}, 6) + eventType;
            Logger.logDebugTrace(tag, eventTypeTip);

            if (eventType.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 113))) {
                SERegisterEventModel registerEventModel = new SERegisterEventModel(StringDecoder.decode(new byte[]{}, 69), StringDecryptor.decode(new byte[]{}, 202), null);
                SolarEngineManager.getInstance().trackAppRegister(registerEventModel);
            } else if (eventType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 50))) {
                SEPurchaseEventModel purchaseEventModel = new SEPurchaseEventModel("", 1.0, StringDecryptor.decode(new byte[]{}, 32), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(purchaseEventModel);
            } else {
                SECustomEventModel customEventModel = new SECustomEventModel(eventType, null, null);
                SolarEngineManager.getInstance().track(customEventModel);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * One special type is allowed through only when the stored count is 0: it is renamed to
     * another decoded type and a 1 is stored. Otherwise it is logged and dropped before any
     * queuing, sending or reporting.
     */
    private void handleEvent(String type) {
        if (type.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 225))) {
            int count = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 198), 0);
            if (count == 0) {
                type = StringDecryptor.decode(new byte[]{}, 201);
                MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 110), 1);
            } else {
                Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 66));
                return;
            }
        }
        // Before initialization succeeds the type is queued, and after it the type is sent at
        // once. In both cases it then goes to reportEvent.
        if (!initialized) {
            if (this.eventTypeList != null) {
                this.eventTypeList.add(type);
            }
        } else {
            sendEvent(type);
        }
        reportEvent(type);
    }

    @Override
    public boolean init(Context context) {
        Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 219), StringDecryptor.decode(new byte[]{}, 141));
        Utils.RobbcblNgBUbxkqohcc(StringDecryptor.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 162));
        StatsAgent.getInstance().setPlatformSdk(new ErrorListener() {
            @Override
            public void onError(String value) {
                String contextTip = StringDecryptor.decode(new byte[]{}, 140) + value;
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 48), contextTip);
                // Initialization goes on only for an empty value or the one decoded value. Any
                // other value returns without starting the engine.
                if (!TextUtils.isEmpty(value) && !TextUtils.equals(StringDecryptor.decode(new byte[]{}, 123), value)) {
                    return;
                }
                String appKey = SystemUtils.getMetaDataString(SdkManager.getInstance().getContext(), StringDecryptor.decode(new byte[]{}, 189));
                // preInit is called with the same context and meta-data key that initEngine then
                // passes on to initSdk.
                SolarEngineManager.getInstance().preInit(context, appKey);
                String appKeyTip = StringDecoder.decode(new byte[]{}, 8) + appKey;
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 236), appKeyTip);
                initEngine(SolarChannel.this, context, appKey);
            }
        });
        StatsAgent.getInstance().addCallback(StringDecoder.decode(new byte[]{}, 245), new KeyValueCallback() {
            @Override
            public void onCallBack(String key, String value) {
                String logTip = StringDecryptor.decode(new byte[]{}, 43) + key + StringDecoder.decode(new byte[]{}, 179) + value;
                Logger.logDebugTrace(StringDecryptor.decode(new byte[]{}, 127), logTip);
                // Only one decoded key turns into an event. Callbacks with other keys are logged
                // and ignored, and a null key would throw here.
                if (key.equals(StringDecryptor.decode(new byte[]{}, 116))) {
                    relayEvent(SolarChannel.this, value);
                }
            }
        });
        return true;
    }

    /**
     * Left empty, so calls through the PlatformSdk event API never reach SolarEngine. Events
     * arrive only through the StatsAgent callback set up in init.
     */
    @Override
    public void event(Context context, String event) {
        
    }

    @Override
    public void event(Context context, String eventForm, String eventPlace) {
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> params) {


    }

    @Override
    public void pay(double payAmount, double purchaseAmount, int purchaseCount) {
    }

    @Override
    public void pay(double payAmount, String orderId, int productCount, double price, int taxFeeAmount) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
