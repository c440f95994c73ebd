package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.ActivityStateManager;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * The built-in client policy: the game-centre service client when the game-centre app is on the
 * phone, else the web client; the web client is also the one to fall back to.
 */
public class ClientPolicyImpl implements IClientPolicy {
    /** The game-centre app's package, read from the app's own manifest meta-data. */
    static final String META_SERVICE_PACKAGE = "union.service.package";

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new VivoSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int loadType) {
        ActivityStateManager.getInstance().initialize(context, activities);
        String servicePackage = servicePackage(context);
        boolean serviceInstalled = servicePackage != null && Helpers.getAppVersionCode(context, servicePackage) > 0;
        LOG.d("ClientPolicyImpl", "client " + version + ", service app installed: " + serviceInstalled);
        return serviceInstalled ? new VivoSdkClient() : createDegradeClient(context);
    }

    public static String servicePackage(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(META_SERVICE_PACKAGE);
        } catch (Exception e) {
            return null;
        }
    }
}
