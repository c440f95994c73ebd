package com.jetfod;

import app.settings.SettingsManager;

/**
 * Online parameters of the app by name. The values are the app's settings; a name that is not set
 * gives "".
 */
public class RemoteConfig {

    public static String loadConfig(String name) {
        return SettingsManager.getShared().getValue(name);
    }
}
