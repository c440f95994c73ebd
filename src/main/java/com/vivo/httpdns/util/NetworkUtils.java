package com.vivo.httpdns.util;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import com.vivo.httpdns.log.HttpDnsLog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkUtils {

    private static final String TAG = StringDecryptor.decryptString(new byte[]{}, 185);

    public static final int NETWORK_UNKNOWN = -1;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 5;
    public static final int NETWORK_CONNECTED = 6;

    private static final int NETWORK_DISCONNECTED = -4; // 断开连接
    private static final int NETWORK_UNAVAILABLE = -5; // 网络不可用

    private static final int SUBTYPE_HSPA = 10;
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_NR = 20;

    private static AtomicInteger currentNetworkType = new AtomicInteger(NETWORK_UNKNOWN);
    private static AtomicReference<String> operatorName = new AtomicReference<String>(null);
    private static AtomicReference<String> networkName = new AtomicReference<String>(null);

    public static int getNetworkType() {
        return currentNetworkType.get();
    }

    private static String resolveNetworkName(NetworkInfo networkInfo, Context context, boolean detailNetInfo) {
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }
        String name;
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            name = StringDecoder.decodeString(new byte[]{}, 168);
            if (detailNetInfo) {
                try {
                    WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(StringDecryptor.decryptString(new byte[]{}, 20));
                    if (wifiMgr == null) {
                        return name;
                    }
                    WifiInfo w = wifiMgr.getConnectionInfo();
                    if (w == null) {
                        return name;
                    }
                    name = w.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLog.TRACE_ENABLED) {
                        String msg = StringDecryptor.decryptString(new byte[]{}, 254) + e;
                        HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 187), msg);
                    }
                }
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            name = StringDecoder.decodeString(new byte[]{}, 56);
            if (detailNetInfo) {
                name = networkInfo.getExtraInfo() + StringDecryptor.decryptString(new byte[]{}, 208) + networkInfo.getSubtypeName();
            }
        } else {
            name = StringDecryptor.decryptString(new byte[]{}, 100);
        }
        if (HttpDnsLog.TRACE_ENABLED) {
            String msg = StringDecoder.decodeString(new byte[]{}, 198) + name;
            HttpDnsLog.info(StringDecryptor.decryptString(new byte[]{}, 237), msg);
        }
        return name;
    }

    public static void updateNetworkName(Context context, boolean detailNetInfo) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            networkName.set("");
        } else {
            networkName.set(resolveNetworkName(networkInfo, context, detailNetInfo));
        }
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case NETWORK_UNKNOWN:
                return StringDecoder.decodeString(new byte[]{}, 253);
            case NETWORK_CONNECTED:
                return StringDecoder.decodeString(new byte[]{}, 122);
            case NETWORK_WIFI:
                return StringDecoder.decodeString(new byte[]{}, 223);
            case NETWORK_4G:
                return StringDecryptor.decryptString(new byte[]{}, 52);
            case NETWORK_3G:
                return StringDecoder.decodeString(new byte[]{}, 150);
            case NETWORK_2G:
                return StringDecryptor.decryptString(new byte[]{}, 151);
            default:
                return StringDecryptor.decryptString(new byte[]{}, 25);
        }
    }

    public static int getPhoneType(Context context) {
        int type = -1;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 130));
        if (manager != null) {
            type = manager.getPhoneType();
        }
        return type;
    }

    public static void onNetworkChanged(Context applicationContext, boolean detailNetInfo) {
    }

    public static void updateNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            currentNetworkType.set(NETWORK_UNKNOWN);
        } else {
            currentNetworkType.set(classifyNetwork(networkInfo));
        }
    }

    public static boolean is4G() {
        return currentNetworkType.get() == NETWORK_4G;
    }

    public static boolean isConnectedOther() {
        return currentNetworkType.get() == NETWORK_CONNECTED;
    }

    public static boolean isNetworkAvailable() {
        return currentNetworkType.get() > NETWORK_UNKNOWN;
    }

    public static boolean isMobileConnected() {
        return currentNetworkType.get() > NETWORK_UNKNOWN && currentNetworkType.get() != NETWORK_WIFI;
    }

    private static boolean isWifiInternal() {
        return currentNetworkType.get() == NETWORK_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifiInternal();
    }

    public static void setOtherNetwork() {
        currentNetworkType.set(NETWORK_OTHER);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 86));
        } catch (Throwable t) {
            if (HttpDnsLog.TRACE_ENABLED) {
                HttpDnsLog.error(StringDecoder.decodeString(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 172), t);
            }
        }
        if (connectivityManager == null) {
            return null;
        } else {
            NetworkInfo networkInfo = null;

            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                if (HttpDnsLog.TRACE_ENABLED) {
                    HttpDnsLog.debug(StringDecryptor.decryptString(new byte[]{}, 253), StringDecoder.decodeString(new byte[]{}, 14), e);
                }
            }

            return networkInfo;
        }
    }

    public static int getCurrentNetworkType() {
        return currentNetworkType.get();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 249));
        String carrierName = null;
        if (tm != null) {
            carrierName = tm.getNetworkOperatorName();
        }
        return carrierName;
    }

    public static String getNetworkName() {
        return networkName.get();
    }

    public static String getOperatorName() {
        return operatorName.get();
    }

    public static String ipToString(int ip) {
        return ((ip) & 0xFF)
                + StringDecryptor.decryptString(new byte[]{}, 110)
                + ((ip >> 8) & 0xFF)
                + StringDecoder.decodeString(new byte[]{}, 112)
                + ((ip >> 16) & 0xFF)
                + StringDecryptor.decryptString(new byte[]{}, 244)
                + ((ip >> 24) & 0xFF);
    }

    public static int classifyNetwork(NetworkInfo networkInfo) {
        int networkType = NETWORK_UNKNOWN;
        if (!networkInfo.isConnected()) {
            networkType = NETWORK_DISCONNECTED;
        } else if (!networkInfo.isAvailable()) {
            networkType = NETWORK_UNAVAILABLE;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            networkType = NETWORK_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case SUBTYPE_HSPA:
                    networkType = NETWORK_3G;
                    break;
                case SUBTYPE_GSM:
                    networkType = NETWORK_2G;
                    break;
                case SUBTYPE_TD_SCDMA:
                    networkType = NETWORK_3G;
                    break;
                case SUBTYPE_IWLAN:
                    networkType = NETWORK_4G;
                    break;
                case SUBTYPE_NR:
                    networkType = NETWORK_CONNECTED;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = NETWORK_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = NETWORK_4G;
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = NETWORK_2G;
                    break;
                default:
                    String nwName = networkInfo.getSubtypeName();
                    if (nwName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 177)) ||
                            nwName.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 218)) ||
                            nwName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 162))) {
                        networkType = NETWORK_3G;
                    } else {
                        networkType = NETWORK_OTHER;
                    }
                    break;
            }
        } else {
            networkType = NETWORK_OTHER;
        }
        return networkType;
    }

}
