package app.sdk.info.core.build.meta;

import com.vivo.mobilead.util.SdkInfo;

/** Build facts of the ad SDK inside the app. */
public class AppSdkInfo {

    public static String getVersionName() {
        return SdkInfo.getInstance().getSdkVersion();
    }
}
