/*
 * Holds the game's init settings and moves them through a string map. appendToMap writes them as
 * text entries and fromMap reads the same keys back, so both must keep the same key names. The
 * init callback stays an object field and is never written to the map.
 */
package com.vivo.unionsdk.open;

import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

/**
 * The game's init settings for the union SDK; carried to the client as string entries of the
 * init map.
 */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PROCESS_NAME = "processName";
    private static final String KEY_SELF_CHECK = "selfCheck";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";

    /**
     * Stays -1 until the game sets a type, and is then written as "-1".
     */
    private int appType = -1;
    private String processName;
    private boolean selfCheck;
    private boolean passPrivacy;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        // A null process name leaves the key out instead of writing a null entry.
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
        // Flags are written as "true" or "false".
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
    }

    public void fromMap(Map<String, String> map) {
        // A null map leaves every field as it is.
        if (map == null) {
            return;
        }
        // Each number and flag is parsed with the field's current value passed in as the second
        // argument.
        appType = Helpers.stringToInt(map.get(KEY_APP_TYPE), appType);
        // processName takes the map's value directly, so a missing key sets it to null even if it
        // was set before.
        processName = map.get(KEY_PROCESS_NAME);
        selfCheck = Helpers.stringToBoolean(map.get(KEY_SELF_CHECK), selfCheck);
        passPrivacy = Helpers.stringToBoolean(map.get(KEY_PASS_PRIVACY), passPrivacy);
    }
}
