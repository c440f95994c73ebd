package app.asset.crypto;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Arrays;

/**
 * The app's settings, read from the manifest meta-data that {@link app.stat.SdkManager} hands in.
 */
public class ConfigStore {

    private static ConfigStore instance;

    private final Bundle values;

    public ConfigStore(Bundle values) {
        this.values = values;
    }

    public static synchronized ConfigStore getInstance(Bundle source) {
        if (instance == null) {
            instance = new ConfigStore(source);
        }
        return instance;
    }

    /** The store of the app's settings, as {@link app.stat.SdkManager} gives them. */
    public static ConfigStore getInstance(Context context) {
        return getInstance(app.stat.SdkManager.getInstance().getConfigSource());
    }

    /** Whether the app ships an asset of this name. */
    public boolean hasAsset(Context context, String name) {
        try {
            String[] names = context.getAssets().list("");
            return names != null && Arrays.asList(names).contains(name);
        } catch (IOException e) {
            return false;
        }
    }

    public String findValue(String name, String defValue) {
        Object value = values.get(name);
        return value == null ? defValue : String.valueOf(value);
    }

    public String mapValue(String name) {
        return findValue(name, "");
    }

    public String resolveName(String name, boolean encrypted) {
        String value = mapValue(name);
        return encrypted ? StringCodec.decrypt(value) : value;
    }
}
