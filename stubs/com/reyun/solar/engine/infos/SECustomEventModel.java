// Stand-in for SolarEngine's custom event (com.reyun.solar.engine.infos.SECustomEventModel): keeps its fields.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    public final String eventName;
    public final JSONObject properties;
    public final JSONObject preProperties;

    public SECustomEventModel(String eventName, JSONObject properties, JSONObject preProperties) {
        this.eventName = eventName;
        this.properties = properties;
        this.preProperties = preProperties;
    }
}
