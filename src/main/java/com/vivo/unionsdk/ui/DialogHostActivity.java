package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.unionsdk.url.WebDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity the SDK's pages are shown in: opened through
 * {@link com.vivo.unionsdk.cmd.JumpUtils#jumpToClientActivity}, it shows the page its target names
 * (the pay prompt by its class name, any other target a web page) with the parameters it was
 * given and hands it its lifecycle and back key.
 */
public class DialogHostActivity extends Activity {
    public static final String EXTRA_TARGET = "target";
    public static final String EXTRA_PARAMS = "params";

    private BaseDialog dialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params == null) {
            params = new HashMap<String, String>();
        }
        boolean payPrompt = PayDialog.class.getName().equals(getIntent().getStringExtra(EXTRA_TARGET));
        dialog = payPrompt ? new PayDialog(this, params) : new WebDialog(this, params);
        dialog.onCreate();
        dialog.showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialog != null) {
            dialog.onShow();
        }
    }

    @Override
    public void onBackPressed() {
        if (dialog == null || !dialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (dialog != null) {
            dialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.onDestroy();
            dialog = null;
        }
        super.onDestroy();
    }
}
