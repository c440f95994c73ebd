package app.config.parse;

import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.config2.HttpHelper;
import app.config2.HttpResult;
import app.net.LocalConfigManager;
import app.net.callback.ResultListener;
import app.settings.SettingsManager;
import app.stat.SdkManager;
import app.task.TaskExecutor;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.version.VersionTracker;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches one config entry from the project's config server (the setting {@link #KEY_SERVER_URL}).
 * An answer is saved under the key {@link app.config.remote.EntryStore} looks for and handed to the
 * entry's listener; a failed fetch hands it "" and leaves the saved answer as it was.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    /** The setting (manifest meta-data) naming the config server's URL; unset, nothing is fetched. */
    public static final String KEY_SERVER_URL = "config.server_url";

    public static final int MAX_TRIES = 3;

    public static final HashMap<String, RequestManager> managers = new HashMap<>();

    /** The entry's own request parameters, sent besides the app's. */
    public final HashMap<String, String> params = new HashMap<>();
    public final ResultListener listener;

    public RequestManager(ResultListener listener) {
        this.listener = listener;
    }

    public static synchronized void register(String id, RequestManager manager) {
        managers.put(id, manager);
    }

    public static synchronized RequestManager find(String id) {
        return managers.get(id);
    }

    /** The key of the saved answer: the one {@link app.config.remote.EntryStore#restoreSaved} reads. */
    public static String savedKey(String id) {
        return StringDecryptor.decryptString(new byte[]{}, 67) + id;
    }

    /** The request body: the entry, the app, its version, channel and device, the entry's own and the game's parameters. */
    public JSONObject buildParams(String id) {
        JSONObject body = new JSONObject();
        try {
            LocalConfigManager config = LocalConfigManager.getInstance();
            Context context = SdkManager.getInstance().getContext();
            body.put("entry", id);
            body.put("package", context.getPackageName());
            body.put("version", VersionTracker.getVersionCode(context));
            body.put("channel", config.getChannel());
            body.put("device", config.getDeviceId());
            for (Map.Entry<String, Object> custom : config.customParams.entrySet()) {
                body.put(custom.getKey(), custom.getValue());
            }
            for (Map.Entry<String, String> own : params.entrySet()) {
                body.put(own.getKey(), own.getValue());
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, "buildParams " + e);
        }
        return body;
    }

    /** Hands the saved answer on at once, then asks the server once for a newer one. */
    public void syncCache(final String id) {
        String saved = MmkvStore.getString(savedKey(id), "");
        if (listener != null && !TextUtils.isEmpty(saved)) {
            listener.onResult(saved);
        }
        fetchLater(id, 1);
    }

    /** Asks the server, trying again after the configured retry interval. */
    public void submitWithRetry(final String id) {
        fetchLater(id, MAX_TRIES);
    }

    /** Drops the entry's "request pending" mark. */
    public void clearPending(String id) {
        MmkvStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 5) + id, false);
    }

    private void fetchLater(final String id, final int tries) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String answer = fetch(id, tries);
                if (listener != null) {
                    listener.onResult(answer);
                }
            }
        });
    }

    /** The server's answer for {@code id}, or "" when no try brought a JSON answer. */
    public String fetch(String id, int tries) {
        String url = SettingsManager.getShared().getConfigValue(KEY_SERVER_URL, "");
        if (url.length() == 0) {
            Logger.logDebug(TAG, "no config server set");
            return "";
        }
        for (int i = 0; i < tries; i++) {
            if (i > 0) {
                try {
                    Thread.sleep(LocalConfigManager.getInstance().getRetryInterval() * 1000L);
                } catch (InterruptedException e) {
                    return "";
                }
            }
            HttpResult result = new HttpHelper().postString(url, buildParams(id).toString());
            if (result.getCode() == HttpURLConnection.HTTP_OK) {
                try {
                    new JSONObject(result.getData());
                    MmkvStore.putString(savedKey(id), result.getData());
                    return result.getData();
                } catch (Exception e) {
                    Logger.logDebug(TAG, "not a config answer: " + e);
                }
            } else {
                Logger.logDebug(TAG, "config server answered " + result.getCode());
            }
        }
        return "";
    }
}
