/*
 * Reads one integer setting from the JSON string in the remote configuration's extras, returning 0
 * whenever it cannot be obtained.
 */
package app.ads.nativead.config;

import static app.text.decrypt.StringDecoder.decodeString;
import static app.text.decrypt.StringDecryptor.decryptString;

import app.stat.SdkManager;
import app.config.xml.RemoteConfig;
import app.asset.crypto.Logger;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdConfigLoader {

    /**
     * 从远程配置的 extras JSON 中读取整数配置值
     *
     * @return 配置值,无配置或解析失败时为 0
     */
    public static int loadIntConfig() {
        // Stays 0 when there is no remote config, the extras are empty, parsing fails, or the key
        // is absent or not numeric, because optInt then falls back to 0.
        int num = 0;
        RemoteConfig remoteConfig = SdkManager.getSdkContext().getRemoteConfig();
        if (remoteConfig != null) {
            String extras = remoteConfig.getExtras();
            Logger.logDebugTrace(decodeString(new byte[]{}, 209),
                    decryptString(new byte[]{}, 158) + extras);
            // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the JSON
            // parser.
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    num = jsonObject.optInt(decodeString(new byte[]{}, 155));
                    Logger.logDebugTrace(decodeString(new byte[]{}, 139),
                            decryptString(new byte[]{}, 116) + num);
                } catch (Exception e) {
                    // The parse error is only printed; the method still returns the default.
                    e.printStackTrace();
                }
            }
        }
        return num;
    }
}
