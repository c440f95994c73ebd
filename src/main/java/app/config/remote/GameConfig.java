package app.config.remote;

import app.ConfirmDialog;
import app.asset.crypto.Logger;
import app.asset.crypto.MainThreadRunner;
import app.cdkey.ui.CodedEvent;
import app.config.parse.RequestManager;
import app.crash.meta.NoticeDialog;
import app.data.node.Node;
import app.net.LocalConfigManager;
import app.net.callback.ResultListener;
import app.net.sign.UpdateDialogs;
import app.sdk.service.config.RemoteConfig;
import app.settings.SettingsManager;
import app.update.config.UpdateConfig;
import app.version.VersionTracker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ly.emhct.vivo.R;

import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's view of the online config: the config entry fetched at start into
 * {@link LocalConfigManager}, the entries the game asks for (game config, update, blacklist),
 * the update check and the blacklist check.
 */
public class GameConfig {

    private static final String TAG = "GameConfig";

    /** The entry fetched at start. */
    public static final String CONFIG_ENTRY = "config";
    public static final String UPDATE_ENTRY = "update";
    public static final String GAME_ENTRY = "game";
    public static final String LOGIN_NOTICE_ENTRY = "login_notice";
    public static final String GAME_NOTICE_ENTRY = "game_notice";
    /** The online config's list of blacklisted channels and devices. */
    public static final String KEY_BLACKLIST = "blacklist";

    public static GameConfig instance;

    public final Node node = new Node();
    public int domainType;
    public boolean updateHidden;
    public boolean forceUpdate;
    public UpdateConfig updateConfig;
    public RemoteConfig serviceConfig;
    public String updateAnswer = "";

    public static synchronized GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    /** At start: the saved online config, then its entry refreshed from the config server. */
    public void start() {
        LocalConfigManager config = LocalConfigManager.getInstance();
        config.loadConfig();
        config.loadCustomParams();
        config.loadNestedConfigs();
        request(CONFIG_ENTRY, new ResultListener() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LocalConfigManager.getInstance().parseAndStore(result);
                }
            }
        });
    }

    /** Registers the entry with its listener and refreshes it the way {@link EntryStore} decides. */
    public void request(String id, ResultListener listener) {
        RequestManager manager = new RequestManager(listener);
        manager.params.put("domain", String.valueOf(domainType));
        RequestManager.register(id, manager);
        EntryStore.addEntry(id, new EntryStore());
        EntryStore.find(id).refresh(id);
    }

    /** The online config value {@code key}, else the app setting of that name, else {@code defValue}. */
    public String getString(String key, String defValue) {
        Object value = LocalConfigManager.getInstance().configMap.get(key);
        if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
            return String.valueOf(value);
        }
        return SettingsManager.getShared().getConfigValue(key, defValue);
    }

    /** Whether the online config sets {@code key} to true or 1. */
    public boolean isOn(String key) {
        String value = getString(key, "");
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** Asks the config server for the game config of {@code type} and hands it to the game. */
    public void requestGameConfig(final int type) {
        String id = GAME_ENTRY + type;
        request(id, new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    serviceConfig = new RemoteConfig(TextUtils.isEmpty(result) ? null : new JSONObject(result));
                } catch (Exception e) {
                    Logger.logDebug(TAG, "game config " + e);
                }
                EventBus.getDefault().post(new CodedEvent(4, result, type));
            }
        });
    }

    /** Asks the config server for the entry {@code id} and merges it into the online config. */
    public void requestEntry(String id) {
        request(id, new ResultListener() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LocalConfigManager.getInstance().parseAndStore(result);
                }
            }
        });
    }

    /** Asks the config server for the notices of {@code id} and shows them. */
    public void requestNotice(String id) {
        request(id, new ResultListener() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    NoticeDialog.getInstance().dispatchAction(result);
                }
            }
        });
    }

    /**
     * Asks the config server for the newest version; when it is newer than the app's, shows the
     * update dialog (unless the game hid it and the update is not forced) and hands the answer to the game.
     */
    public void checkUpdate(final Activity activity) {
        request(UPDATE_ENTRY, new ResultListener() {
            @Override
            public void onResult(String result) {
                onUpdateAnswer(activity, result);
            }
        });
    }

    public void onUpdateAnswer(final Activity activity, String result) {
        updateAnswer = result == null ? "" : result;
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
            updateConfig = new UpdateConfig(map);
        } catch (Exception e) {
            Logger.logDebug(TAG, "update answer " + e);
            return;
        }
        EventBus.getDefault().post(new CodedEvent(17, result));
        if (activity != null && shouldShowUpdate(updateConfig, VersionTracker.getVersionCode(activity))) {
            updateConfig.setShown(true);
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UpdateDialogs.showUpdatePrompt(activity);
                }
            });
        }
    }

    /** An update is shown when the server's version is newer and the game has not hidden it, or it is forced. */
    public boolean shouldShowUpdate(UpdateConfig update, long currentVersion) {
        if (update == null || update.isShown() || update.getVersionCode() <= currentVersion) {
            return false;
        }
        boolean forced = forceUpdate || update.getForceLevel() > 0 || currentVersion < update.getMinVersion();
        return forced || !updateHidden;
    }

    /** Whether the online blacklist names this app's version code or channel. */
    public boolean isBlacklisted(Context context) {
        String list = getString(KEY_BLACKLIST, "");
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        String version = String.valueOf(VersionTracker.getVersionCode(context));
        String channel = LocalConfigManager.getInstance().getChannel();
        try {
            JSONArray entries = new JSONArray(list);
            for (int i = 0; i < entries.length(); i++) {
                String entry = entries.optString(i);
                if (!TextUtils.isEmpty(entry) && (entry.equals(version) || entry.equals(channel))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, "blacklist " + e);
        }
        return false;
    }

    /** Shows the blacklist notice when the app is on the online blacklist. */
    public boolean checkBlacklist(Activity activity) {
        if (activity == null || !isBlacklisted(activity)) {
            return false;
        }
        new ConfirmDialog(activity, activity.getString(R.string.blacklist_title),
                activity.getString(R.string.blacklist_message)).show();
        return true;
    }

    /** Keeps the node info the game hands in. */
    public void setNodeInfo(String nodeInfo) {
        try {
            node.setJson(new JSONObject(nodeInfo));
        } catch (Exception e) {
            Logger.logDebug(TAG, "node info " + e);
        }
    }

    /** The node info the game handed in, else the online config's. */
    public String getNodeInfo() {
        JSONObject json = node.getJson();
        return json != null ? json.toString() : getString("node", "");
    }
}
