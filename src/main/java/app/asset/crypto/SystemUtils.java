/*
 * Stateless Android helpers for arithmetic, resource lookup, window flags and device queries. The
 * network labels and the default resource's name and type are decoded through StringDecryptor and
 * StringDecoder on every call, not held as constants.
 */
package app.asset.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.math.BigDecimal;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

public final class SystemUtils {

    // Rounding mode 4 is BigDecimal.ROUND_HALF_UP
    public static double divide(double x, double y, int scale) {
        // Going through Double.toString uses the decimal that each double prints as, not its
        // binary value. So divide(1, 8, 2) gives 0.13 (0.125 rounded half up) and divide(10, 3, 2)
        // gives 3.33. A zero y throws ArithmeticException; NaN or infinite input throws
        // NumberFormatException.
        return new BigDecimal(Double.toString(x)).divide(new BigDecimal(Double.toString(y)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int getResourceId(Context context, String name, String type) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getIdentifier returns 0 when no resource of that name and type exists, so on
                // every path 0 means not found.
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    // 5894 hides the status and navigation bars with sticky immersive flags
    public static void setImmersiveMode(Activity activity) {
        // The version check is needed because the sticky immersive flag exists only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the screen-size bits, so large and xlarge screens both count, while
        // normal and small do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        // The service name is decoded at run time, and the result is cast to ConnectivityManager.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 166))).getActiveNetworkInfo();
        String lowerCase = "";
        // With no active network, or one that is neither connected nor connecting, the result is
        // "".
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return lowerCase;
        }
        // The lower-cased type name is compared with a decoded label. On a match, the result comes
        // from the same decode call as the HSDPA case.
        if (activeNetworkInfo.getTypeName().toLowerCase().equals(StringDecryptor.decryptString(new byte[]{}, 235))) {
            return StringDecoder.decryptString(new byte[]{}, 238);
        }
        // Decoded before the switch and returned for any subtype not listed below, GPRS and EDGE
        // among them.
        String decryptString = StringDecoder.decryptString(new byte[]{}, 28);
        switch (activeNetworkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return StringDecryptor.decryptString(new byte[]{}, 94);
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return StringDecryptor.decryptString(new byte[]{}, 205);
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return StringDecoder.decryptString(new byte[]{}, 84);
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return StringDecryptor.decryptString(new byte[]{}, 155);
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return StringDecoder.decryptString(new byte[]{}, 238);
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return StringDecoder.decryptString(new byte[]{}, 29);
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return StringDecryptor.decryptString(new byte[]{}, 136);
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return StringDecryptor.decryptString(new byte[]{}, 5);
            case TelephonyManager.NETWORK_TYPE_LTE:
                return StringDecoder.decryptString(new byte[]{}, 147);
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return StringDecoder.decryptString(new byte[]{}, 32);
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return StringDecoder.decryptString(new byte[]{}, 142);
            default:
                return decryptString;
        }
    }

    public static int getDefaultResourceId(Context context) {
        if (context != null) {
            // The resource's name and type are both decoded at run time; the result is 0 when
            // nothing matches.
            return getResourceId(context, StringDecoder.decryptString(new byte[]{}, 253), StringDecryptor.decryptString(new byte[]{}, 64));
        }
        return 0;
    }

    public static String getMetaDataString(Context context, String str) {
        String sb2 = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data has a null bundle. The resulting NullPointerException is
            // caught, so the result is "", the same as for an absent key. Concatenation turns
            // numeric or boolean values into their text.
            if (applicationInfo.metaData.get(str) != null) {
                sb2 = sb2 + applicationInfo.metaData.get(str);
            }
            return sb2;
        } catch (Exception e) {
            e.printStackTrace();
            return sb2;
        }
    }
}
