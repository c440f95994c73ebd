/*
 * Holds update settings parsed from a string-to-string map. The constructor reads five text fields
 * and three integers, and each falls back to a default when its key is absent. The enabled and
 * shown flags are not read from the map and are left for callers to set.
 */
package app.update.config;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import java.util.HashMap;

public class UpdateConfig {
    public String title;
    public String content;
    public String url;
    public String packageName;
    public String downloadUrl;
    public int forceLevel;
    public int versionCode;
    public int minVersion;
    /**
     * Neither flag is filled from the map; both start false and change only through their setters.
     */
    public boolean enabled;
    public boolean shown;

    public UpdateConfig(HashMap<String, String> config) {
        // A null map leaves every field at its Java default: null strings, zero integers and false
        // flags.
        if (config != null) {
            this.title = readStringOr(config, StringDecoder.decodeString(new byte[] {}, 142), "");
            this.content = readStringOr(config, StringDecryptor.decryptString(new byte[] {}, 250), "");
            this.url = readStringOr(config, StringDecryptor.decryptString(new byte[] {}, 111), "");
            this.packageName = readStringOr(config, StringDecryptor.decryptString(new byte[] {}, 217), "");
            this.downloadUrl = readStringOr(config, StringDecryptor.decryptString(new byte[] {}, 135), "");
            // Integer.parseInt throws NumberFormatException if the stored value or its default is
            // not a valid integer, and that aborts construction.
            this.versionCode = Integer.parseInt(readStringOr(config, StringDecryptor.decryptString(new byte[] {}, 237), StringDecoder.decodeString(new byte[] {}, 68)));
            this.minVersion = Integer.parseInt(readStringOr(config, StringDecoder.decodeString(new byte[] {}, 60), StringDecryptor.decryptString(new byte[] {}, 148)));
            this.forceLevel = Integer.parseInt(readStringOr(config, StringDecryptor.decryptString(new byte[] {}, 17), StringDecoder.decodeString(new byte[] {}, 149)));
        }
    }

    public final String readStringOr(HashMap<String, String> config, String key, String defaultValue) {
        // Because containsKey decides the branch, a key that is present but mapped to null returns
        // null rather than the default.
        return config.containsKey(key) ? config.get(key) : defaultValue;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getForceLevel() {
        return this.forceLevel;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTimestamp(long timestamp) {
    }
}
