// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine.SolarEngineManager), whose
// reports and attribution answers go through SolarEngine's servers. It records each call it
// receives in received. Initialising is local, so it completes (code 0) and gives a local
// distinct id; the attribution, which only the server gives, never arrives.
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SolarEngineManager {

    private static final SolarEngineManager instance = new SolarEngineManager();

    public final List<List<Object>> received = new ArrayList<>();
    private String distinctId;

    public static SolarEngineManager getInstance() {
        return instance;
    }

    private void record(Object... call) {
        synchronized (received) {
            received.add(Arrays.asList(call));
        }
    }

    public void preInit(Context context, String appKey) {
        record("preInit", appKey);
    }

    public void setChannel(String channel) {
        record("setChannel", channel);
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        record("initialize", appKey, config);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
        }
        if (callback != null) {
            callback.onInitializationCompleted(0);
        }
    }

    public String getDistinctId() {
        return distinctId;
    }

    public JSONObject getAttribution() {
        return null;
    }

    public void track(SECustomEventModel event) {
        record("track", event);
    }

    public void trackAppRegister(SERegisterEventModel event) {
        record("trackAppRegister", event);
    }

    public void trackPurchase(SEPurchaseEventModel event) {
        record("trackPurchase", event);
    }
}
