/*
 * Manages one connection to a host app through a connector chosen at runtime. start() sets state
 * to 2 and calls connect(true), which releases any old connector, picks PluginConnector or
 * LegacyConnector from the host's version code, runs the bootstrap check and connects. The
 * connector reports back through onResult, which passes the status to setState for SdkManager and
 * PayReporter.
 */
package com.vivo.unionsdk.plugin;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.bootstrap.SdkBootstrap;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.account.SdkConfig;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * Implements the connector callback so that either connector can be built with this object as its
 * listener.
 */
public class SessionController implements BaseConnector.ConnectCallback {
    private int mode;
    private String appKey;
    private Context context;
    private BaseConnector connector;
    private boolean useModernConnector = false;
    /**
     * Starts at 1; start() treats 2 as a session already in progress.
     */
    private int state = 1;

    public int getState() {
        return state;
    }

    public BaseConnector getConnector() {
        return connector;
    }

    public SessionController(Context ctx, String key, int mode) {
        context = ctx.getApplicationContext();
        appKey = key;
        this.mode = mode;
    }

    public void start() {
        // A repeated start() while state is 2 only logs a warning, so connect() is not run twice.
        if (state == 2) {
            LOG.w(StringDecryptor.decryptString(new byte[]{}, 66), StringDecryptor.decryptString(new byte[]{} ,93));
            return;
        }

        state = 2;
        connect(true);
    }

    private void setState(int newState) {
        state = newState;
        SdkManager.getInstance().onInitialized(state);

        // Every state change reaches SdkManager and PayReporter, but only states 3 and 4 show a
        // toast, and only when Helpers.isVivoMobile() is false.
        if ((state == 3 || state == 4)
                && ! (Helpers.isVivoMobile()) ) {
            Toast.makeText(context, ResourceText.getString(StringDecoder.decodeString(new byte[]{}, 48)), Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decryptString(new byte[]{},64), StringDecoder.decodeString(new byte[]{},110));
        String status = String.valueOf(state);
        map.put(StringDecryptor.decryptString(new byte[]{} , 197), status);
        PayReporter.reportWithStatus(map, context, mode, context.getPackageName(), null);
    }

    @Override
    public void onResult(int status) {
        // Any non-zero status drops the connector and starts SdkConfig; status 0 keeps the
        // connector.
        if (status != 0) {
            connector = null;
            SdkConfig.getInstance().start();
        }
        setState(status);
    }

    public void connect(boolean shouldLoad) {
        LOG.i(StringDecryptor.decryptString(new byte[]{} ,227), StringDecoder.decodeString(new byte[]{},22)+shouldLoad);
        if (!shouldLoad) {
            // When loading is not wanted, the state becomes 5 and the current connector is left as
            // it is.
            setState(5);
        } else {
            if (connector != null) {
                connector.release();
            }

            // The host app's version decides which connector can be used
            int hostCode = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[]{} , 123));
            // A negative code always selects legacy. Mode 2 with code 500 selects legacy, mode 0
            // with code 9 selects modern, and other modes with any non-negative code select
            // modern.
            if (hostCode < 0) {
                useModernConnector = false;
            } else if (mode == 0 && hostCode < 9) {
                useModernConnector = false;
            } else if (mode == 2 && hostCode < 600) {
                useModernConnector = false;
            } else {
                useModernConnector = true;
            }

            // For one package this forces legacy below 600, even in the mode 0, code 9 case.
            if (context.getPackageName().equals(StringDecoder.decodeString(new byte[]{} , 12)) && hostCode < 600) {
                useModernConnector = false;
            }

            if (useModernConnector) {
                connector = new PluginConnector(context, appKey, mode, hostCode, this);

                SdkBootstrap.runDynamicCheck(context);
            } else {
                connector = new LegacyConnector(context, appKey, mode, this);

                SdkBootstrap.runDynamicCheck(context);
            }

            connector.connect();
        }
    }
}
