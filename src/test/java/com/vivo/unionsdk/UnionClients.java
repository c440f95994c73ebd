package com.vivo.unionsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.plugin.client.LoadCallback;
import com.vivo.unionsdk.plugin.client.SdkClientLoader;
import com.vivo.unionsdk.plugin.client.SdkManager;
import com.vivo.unionsdk.ui.DialogHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * For tests: the union SDK's client loaded and initialised as its init does once past the
 * interface-name check (hidden names), and its web page closed by the player.
 */
public class UnionClients {

    /** Runs the main looper until {@code done} holds (work also runs on the SDK's worker threads). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Loads and initialises the SDK's client; the calls the proxy has queued then reach it. */
    public static ISdkClient load(Application app) throws Exception {
        ConfigManager.getInstance().init(app);
        final boolean[] initialised = {false};
        SdkManager manager = SdkManager.getInstance();
        manager.setInitCallback(new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                initialised[0] = true;
            }
        });
        SdkClientLoader loader = new SdkClientLoader();
        loader.load(app, new LoadCallback(manager, loader, new StabilityReporter.StabilityRecord(),
                System.currentTimeMillis(), app, "app-1", new VivoConfigInfo()), 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return initialised[0];
            }
        });
        return SdkManager.getSdkClient(manager);
    }

    public static void unload() {
        SdkManager manager = SdkManager.getInstance();
        SdkManager.setSdkClient(manager, null);
        SdkManager.setPluginClient(manager, null);
        manager.setInitCallback(null);
    }

    /**
     * The web page as the SDK opens it (its parameters all under hidden keys: the request code,
     * 0 login or 1 pay, is the value left), closed by the player.
     */
    public static void closeWebPage(Context context, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", String.valueOf(requestCode));
        Intent intent = new Intent(context, DialogHostActivity.class).putExtra(DialogHostActivity.EXTRA_PARAMS, params);
        ActivityController<DialogHostActivity> page = Robolectric.buildActivity(DialogHostActivity.class, intent).setup();
        assertFalse(page.get().isFinishing());
        page.get().onBackPressed();
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
