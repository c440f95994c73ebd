package com.vivo.ad.model;

import org.json.JSONObject;

/** The H5 page settings of an ad: which page actions its script may call, and the script run when the page shows. */
public class WebConfig {
    private final int jsActionType;
    private final String scriptName;
    private final String scriptArgs;

    public WebConfig(JSONObject json) {
        this.jsActionType = json.optInt("jsActionType", 1);
        this.scriptName = json.optString("scriptName");
        this.scriptArgs = json.optString("scriptArgs");
    }

    public int getJsActionType() {
        return jsActionType;
    }

    public String getScriptName() {
        return scriptName;
    }

    public String getScriptArgs() {
        return scriptArgs;
    }
}
