/*
 * Answers the JsBridge service by passing each call to AppTracker's static helpers, so every
 * bridge instance shares one tracker state. reset comes first: it enables AppTracker, starts the
 * day, creates the AdController and registers a listener that can start it when the main host's
 * splash appears. report registers a callback under an id and posts its finish to the main thread.
 * onSuccess posts a finish for a code, and onFail drops the callback waiting on an id.
 */
package ads.loader;

import app.bridge.JsBridge;
import app.callback2.IntCallback;
import app.asset.crypto.Logger;
import app.stat.DialogHost;
import app.sdk.core.state.dialog.DialogType;
import app.stat.SdkManager;
import app.stat.SdkManager.StateListener;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.jetfod.RemoteConfig;
import com.razerdp.annotations.modules.ServiceImpl;

/**
 * JsBridge implementation that delegates its work to AppTracker.
 */
@ServiceImpl
public class JsBridgeImpl implements JsBridge {

    // -------------------------------------
    // STATE
    // -------------------------------------

    public AdController cache;

    // -------------------------------------
    // JsBridge IMPLEMENTATION
    // -------------------------------------

    @Override
    public org.json.JSONObject parseResponse(String responseJson, boolean skipValidation) {
        // Returns null for text that is not JSON, null included, unless skipValidation asks for an
        // empty object.
        return AppTracker.buildReport(responseJson, skipValidation);
    }

    @Override
    public boolean validate(boolean flag, String first, String second) {
        // Records the pair even when flag is false; with flag true, the same pair seen a second
        // time today gives false.
        return AppTracker.shouldShow(flag, first, second);
    }

    @Override
    public void reset() {
        AppTracker.initialize();
        AppTracker.resetDailyIfNeeded();

        // A new controller on each reset, so its once-only guard holds only within one reset.
        cache = new AdController();

        SdkManager.getInstance().addListener(new StateListener() {
            @Override
            public void onStateChanged(DialogType type, DialogHost host) {
                // Only the splash state of the main host can start the controller.
                if (type != DialogType.SPLASH || host != DialogHost.MAIN)
                    return;

                // The config key and its expected value both come from the string decoders, and
                // the controller starts only when they are equal.
                String config = RemoteConfig.loadConfig(StringDecryptor.decryptString(new byte[0], 124));

                if (config.equals(StringDecoder.decode(new byte[0], 93)))
                    cache.initialize();

                Logger.logDebugTrace(
                        AdController.LOG_TAG, AppTracker.enabled ? StringDecryptor.decryptString(new byte[0], 181) : StringDecoder.decode(new byte[0], 254));
            }
        });

        // Starts at once when AppTracker found an SDK context; otherwise the splash listener is
        // the only way to start it.
        if (AppTracker.enabled)
            cache.initialize();
    }

    @Override
    public void report(IntCallback callback, int errorCode, String message, String reportUrl) {
        // The callback is also kept as the fallback for finishes of ids nobody registered, such as
        // those from onSuccess.
        AppTracker.setListener(callback);
        AppTracker.registerListener(callback, errorCode);
        // A null handler means the main looper, and the callback gets errorCode back as its int.
        AppTracker.scheduleFinish(null, errorCode, message, reportUrl);
    }

    @Override
    public boolean isReady() {
        return AppTracker.enabled;
    }

    @Override
    public void onFail(int id, String message) {
        AppTracker.logEvent(id, message);
    }

    @Override
    public void onSuccess(int code, String message, String reportUrl) {
        AppTracker.scheduleFinish(null, code, message, reportUrl);
    }

    @Override
    public int compareVersions(String versionA, String versionB) {
        // For example, "1.10" against "1.9" gives 1, "1.0" against "1" gives 0, and a part such as
        // "2rc" counts as 2.
        return AppTracker.resolveValue(versionA, versionB);
    }

    @Override
    public boolean isSupported(String key) {
        return AppTracker.isSpecialKey(key);
    }
}
