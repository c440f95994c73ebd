package com.vivo.mobilead.antifraud.http;

import android.net.Uri;
import android.text.TextUtils;

/** The anti-fraud server's id report address for an app, from the setting {@link #SERVER_SETTING}. */
public class RequestBuilder {
    /** The setting (system property) that holds the anti-fraud server's address. */
    public static final String SERVER_SETTING = "vivo.antifraud.server";

    private final String url;

    private RequestBuilder(String url) {
        this.url = url;
    }

    public static RequestBuilder build(String channel, String appId, String appToken) {
        String server = System.getProperty(SERVER_SETTING, "");
        if (TextUtils.isEmpty(server)) {
            return new RequestBuilder("");
        }
        Uri.Builder builder = Uri.parse(server).buildUpon();
        if (channel != null) {
            builder.appendQueryParameter("channel", channel);
        }
        if (appId != null) {
            builder.appendQueryParameter("appId", appId);
        }
        if (appToken != null) {
            builder.appendQueryParameter("token", appToken);
        }
        return new RequestBuilder(builder.build().toString());
    }

    public String getUrl() {
        return url;
    }
}
