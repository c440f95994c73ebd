package com.vivo.unionsdk.utils;

import com.vivo.unionsdk.SdkContext;

/**
 * Whether the host app was built for release outside the maker's own app store: its integration
 * check then also reads the JSON config asset.
 */
public class MiitHelper {
    public static boolean isOutward() {
        return !Helpers.isVivoMobile() && Helpers.isThirdApp() && SdkContext.getContext() != null;
    }
}
