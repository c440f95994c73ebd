package com.vivo.unionsdk;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The union SDK's text table: its server addresses and its messages.
 * The servers' base address is the setting {@code unionsdk.server} (a system property), so that a
 * run or test points them at a server of its own; with no setting, no server is reached.
 */
public class ResourceText {
    private static final String SERVER = System.getProperty("unionsdk.server", "");

    public static final String CONFIG_URL = SERVER + "/config";
    public static final String reportUrl = SERVER + "/report/pay";
    public static final String realNameUrl = SERVER + "/realname";
    public static final String TRADE_INFO_KEY = SERVER + "/trade";
    public static final String REPORT_MISS_ORDER_URL = SERVER + "/order/report";
    public static final String QUERY_MISS_ORDER_URL = SERVER + "/order/query";

    /** The UTF-8 URL encoding of {@code value}; "" for null. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The app's string resource named {@code name}; "" when there is none. */
    public static String getString(String name) {
        Context context = SdkContext.getContext();
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
