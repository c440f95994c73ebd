package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

/** The device and signing parameters sent with HTTP-DNS requests ({@link RequestParams}). */
public interface ParamProvider {
    String getUuid();

    String getSdkVersion();

    String getDeviceId();

    String getAppKey();

    Map<String, String> getBaseParams();

    Map<String, String> getExtraParams();

    Map<String, String> buildParams(HttpRequest request);

    void putParam(Map<String, String> params, String key, String value);
}
