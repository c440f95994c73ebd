package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.ui.DialogHostActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages: the SDK's own pages in its host activity, and the game-centre app's pages.
 */
public class JumpUtils {
    private static final String TAG = "JumpUtils";

    /** Opens the SDK's page {@code target} with {@code params} in the SDK's host activity. */
    public static void jumpToClientActivity(Activity activity, String target, String packageName, Map<String, String> params) {
        Intent intent = new Intent(activity, DialogHostActivity.class);
        intent.putExtra(DialogHostActivity.EXTRA_TARGET, target);
        intent.putExtra(DialogHostActivity.EXTRA_PARAMS, params == null ? new HashMap<String, String>() : new HashMap<>(params));
        activity.startActivity(intent);
    }

    /** Opens the page at {@code uri} in the app {@code packageName}. */
    public static void jumpTo(Activity activity, String uri, String packageName, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri == null ? "" : uri));
        start(activity, intent, packageName, params);
    }

    /** Opens the game-centre app's page of jump type {@code type}, telling it which game ({@code packageName}) asks. */
    public static void jumpTo(Activity activity, int type, String packageName, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(ClientPolicyImpl.servicePackage(activity));
        intent.putExtra("jumpType", type);
        start(activity, intent, packageName, params);
    }

    /** Opens the game-centre app's page {@code uri}, telling it which game asks. */
    public static void jumpToGameCenter(Activity activity, String uri, String packageName, Map<String, String> params) {
        jumpTo(activity, uri, packageName, params);
    }

    private static void start(Activity activity, Intent intent, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra("callerPackage", packageName);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e(TAG, "no app opens " + intent, e);
        }
    }
}
