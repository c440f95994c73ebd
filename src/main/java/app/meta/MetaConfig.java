package app.meta;

import app.asset.crypto.SystemUtils;
import app.stat.SdkManager;

/**
 * Values of the app's manifest meta-data by name.
 */
public class MetaConfig {

    private static final MetaConfig INSTANCE = new MetaConfig();

    public static MetaConfig getInstance() {
        return INSTANCE;
    }

    /** The meta-data value named {@code name}, or "" when the app has none. */
    public String getString(String name) {
        String value = SystemUtils.getMetaDataString(SdkManager.getSdkContext().getContext(), name);
        return value == null ? "" : value;
    }
}
