// Stand-in for the Kuaishou ad network SDK, which is not part of this app: it reports no version.
package com.kwad.sdk.api;

public class KsAdSDK {

    public static String getSDKVersion() {
        return null;
    }
}
