/*
 * Routes an incoming launch intent. On create, the intent's extras are flattened into a string
 * map, along with URI query parameters when the scheme and host match. A non-empty map goes to the
 * ad manager. An intent that brought an existing task to the front is then forwarded and the
 * activity finishes. Otherwise the extras and data are kept, and after 500 ms they are handed to
 * the splash manager's entry handling. Permission results for request codes 1 and 2 record denials
 * and report to analytics, then either call the SDK helper or let the splash manager open the next
 * activity.
 */
package com.norvoto;

import app.stat.Analytics;
import app.stat.SdkBootstrap;
import app.cdkey.common.service.startup.StartupHook;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.MmkvStore;
import app.sdk.game.AdManager;
import app.cdkey.ui.SplashManager;
import app.ad.overlay.SdkHelper;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.List;

public class SchemeRouterActivity extends Activity {
    private final String TAG = StringDecoder.decode(new byte[]{}, 99);
    /**
     * Copy of the launch extras, taken in onCreate and read later by the delayed runnable; it
     * stays null when the intent carries no extras.
     */
    private Bundle intentBundle;
    /**
     * Launch URI, set only when the intent's data string is non-null, so the delayed entry handler
     * may receive null here.
     */
    private Uri intentData;
    private final String TASK_DATA = StringDecryptor.decryptString(new byte[]{}, 233);

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 23) + requestCode);
        // Any other request code gets only the super call and the debug log.
        boolean needHandle = requestCode == 1 || requestCode == 2;
        if (needHandle) {
            // The platform passes permissions and grantResults as parallel arrays of equal length,
            // so one index walks both.
            for (int x = 0; x < permissions.length; x++) {
                // -1 is PackageManager.PERMISSION_DENIED. Each denial writes the current time in
                // milliseconds under the same key, so with several denials only the last write
                // remains.
                if (grantResults[x] == -1) {
                    MmkvStore.putLong(StringDecryptor.decryptString(new byte[]{}, 101), System.currentTimeMillis());
                }
                Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 118) + permissions[x] + StringDecryptor.decryptString(new byte[]{}, 177) + grantResults[x]);
            }
            // The analytics report is sent only on API 19 (KitKat) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Analytics.reportSingle(StringDecryptor.decryptString(new byte[]{}, 72));
            }
            // When the environment check passes, a flag is stored, the helper is called with code
            // 2 and the method returns, so launchNextActivity runs only when the check fails.
            if (SdkHelper.checkEnvironment(this)) {
                Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 99), StringDecryptor.decryptString(new byte[]{}, 139));
                MmkvStore.putBoolean(StringDecryptor.decryptString(new byte[]{}, 200), true);
                SdkHelper.invokeWithActivity(this, 2);
                return;
            }
            SplashManager.getInstance().launchNextActivity(this);
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes 4 and 3 are KEYCODE_BACK and KEYCODE_HOME; returning true consumes them, so
        // Back does not close this screen, while every other key gets default handling.
        if (keyCode != 4 && keyCode != 3) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null only for a null intent; otherwise returns a map that may be empty. Extras are
     * added first and query parameters second, so a query parameter whose name matches an extra
     * key overwrites that value.
     */
    private HashMap<String, String> parserIntentForScheme(Intent intent) {
        if (intent == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        String action = intent.getAction();
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 67) + intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 182), StringDecryptor.decryptString(new byte[]{}, 3) + key + StringDecoder.decode(new byte[]{}, 19) + bundle.get(key));
                Object value = bundle.get(key);
                // Extras with null values are skipped. Strings, longs, ints and booleans are read
                // through their typed getters and turned into text, for example Long 42 becomes
                // "42" and Boolean true becomes "true". Any other type goes through
                // String.valueOf.
                if (value != null) {
                    if (value instanceof String) {
                        params.put(key, bundle.getString(key));
                    } else if (value instanceof Long) {
                        params.put(key, String.valueOf(bundle.getLong(key)));
                    } else if (value instanceof Integer) {
                        params.put(key, String.valueOf(bundle.getInt(key)));
                    } else if (value instanceof Boolean) {
                        params.put(key, String.valueOf(bundle.getBoolean(key)));
                    } else {
                        params.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
        } else {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 24), StringDecryptor.decryptString(new byte[]{}, 134));
        }
        Uri data = intent.getData();
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 247) + data);
        // Query parameters are read only when the action is non-empty and data is present. The
        // scheme must equal a fixed string exactly and the host must start with a fixed prefix.
        // getQueryParameter returns the first value, so a repeated name such as "a=1&a=2" stores
        // "1".
        if (!TextUtils.isEmpty(action) && data != null) {
            String host = data.getHost();
            String scheme = data.getScheme();
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 55) + host + StringDecryptor.decryptString(new byte[]{}, 102) + scheme);
            if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 109), scheme) && host != null && host.startsWith(StringDecoder.decode(new byte[]{}, 209))) {
                for (String queryPara : data.getQueryParameterNames()) {
                    String value2 = data.getQueryParameter(queryPara);
                    params.put(queryPara, value2);
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 53), StringDecryptor.decryptString(new byte[]{}, 34) + queryPara + StringDecryptor.decryptString(new byte[]{}, 172) + value2);
                }
            }
        }
        return params;
    }

    /**
     * Reads up to 10 running tasks and stores their base activity short names, joined by a fixed
     * separator, under one key; nothing is written when no name was collected. The separator
     * follows every name except the one at the last index, so tasks A and B give "A" + separator +
     * "B".
     */
    public void getActivityList() {
        ActivityManager am = (ActivityManager) getSystemService(StringDecoder.decode(new byte[]{}, 193));
        // From API 21 the platform returns only the caller's own tasks to ordinary apps, so the
        // list may hold just this app's entries.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(10);
        if (runningTasks != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < runningTasks.size(); i++) {
                Log.d(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 213) + runningTasks.get(i).baseActivity.toShortString() + StringDecryptor.decryptString(new byte[]{}, 181) + runningTasks.get(i).id);
                String className = runningTasks.get(i).baseActivity.toShortString();
                if (!TextUtils.isEmpty(className)) {
                    if (i == runningTasks.size() - 1) {
                        stringBuffer.append(className);
                    } else {
                        stringBuffer.append(className + StringDecoder.decode(new byte[]{}, 173));
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                MmkvStore.putString(StringDecryptor.decryptString(new byte[]{}, 235), stringBuffer.toString());
            }
        }
    }

    @Override // android.app.Activity
    @RequiresApi(api = 19)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 125), StringDecryptor.decryptString(new byte[]{}, 193));
        StartupHook.run();
        Intent intent = getIntent();
        HashMap<String, String> params = parserIntentForScheme(intent);
        // Parameters go to the ad manager only when at least one was found; a launch with neither
        // extras nor a matching URI leaves its earlier parameters untouched.
        if (params != null && params.size() > 0) {
            AdManager.getInstance().setDeeplinkParams(params);
        }
        // an existing task was brought to the front: hand the intent over and close
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The forwarded call gets null as its first argument. Returning here skips the resume
            // marking, the analytics level report and the delayed entry.
            SdkBootstrap.handleNewIntent(null, intent);
            finish();
            return;
        }
        SplashManager.getInstance().markResumed(this);
        Analytics.reportLevel(2);
        if (getIntent() != null) {
            Bundle bundleExra = getIntent().getExtras();
            if (bundleExra != null) {
                // Bundle's copy constructor copies the mappings into a new Bundle, so the runnable
                // works from this snapshot rather than the intent's own extras.
                this.intentBundle = new Bundle(bundleExra);
            }
            if (getIntent().getDataString() != null) {
                this.intentData = getIntent().getData();
            }
        }
        // The runnable reads both fields when it runs 500 ms later, after they have been assigned
        // above, and passes this activity with them to the splash manager.
        MainHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SplashManager.getInstance().handleEntry(SchemeRouterActivity.this, SchemeRouterActivity.this.intentData, SchemeRouterActivity.this.intentBundle);
            }
        }, 500L);
    }
}
