package com.vivo.unionsdk.open.template;

import java.util.Map;

/**
 * The answer of a named SDK call ({@link SdkCall}): its values by key.
 */
public interface SdkCallback {
    void onSdkResult(Map<String, String> result);
}
