/*
 * Sends report data in the background through ServiceLocator.configHolder or ReportHelper.
 * isReportEnabled gates these sends on an integer read from remote config, and reportData and
 * reportAdInfo return early when it is off. reportSwitchState is not gated. The static counter i
 * is shared: reportAdInfo adds it to its payload when it is nonzero and resets it to 0 after a
 * send.
 */
package ad.report;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.ReportHelper;
import app.bridge.ExtendedHooks;
import app.services.core.ServiceLocator;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import com.jetfod.RemoteConfig;
import com.ads.mediation.adapter.AdAdapter;
import com.vivo.ad.model.AdModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 数据上报器
 * <p>
 */
public class AdReporter {


    /**
     * A pending count that is added to the next ad report when nonzero and cleared after
     * ReportHelper.reportData returns.
     */
    public static int i = 0;

    public static HashMap<String, String> commonData = new HashMap<>();

    /**
     * 检查上报开关
     */
    private static boolean isReportEnabled() {
        // The config is loaded on every call and never cached, so switch changes take effect on
        // the next report.
        String jsonConfig = RemoteConfig.loadConfig(StringDecryptor.decryptString(new byte[]{}, 144));
        if (!TextUtils.isEmpty(jsonConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonConfig);
                String ccc = StringDecryptor.decryptString(new byte[]{}, 113);
                // Enabled only when the read integer equals 1; a value of 0 or 2 gives false. If
                // getInt throws JSONException, it is caught and the method falls through to false.
                if (jsonObject.has(ccc)) {
                    String reportKey =StringDecryptor.decryptString(new byte[]{}, 255);
                    int report = jsonObject.getInt(reportKey);
                    String tag = StringDecoder.decode(new byte[]{}, 143);
                    String message = StringDecoder.decode(new byte[]{}, 192);
                    Logger.logDebugTrace(tag,
                            message + report);
                    return report == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A missing or empty config is logged and treated as disabled.
            String sdddy = StringDecryptor.decryptString(new byte[]{}, 171);
            Logger.logDebugTrace(
                    sdddy, StringDecryptor.decryptString(new byte[]{}, 96));
        }
        return false;
    }

    /**
     * 上报开关变更数据
     */
    public static void reportSwitchState(final boolean newState, final boolean oldState) {
        // Sent on a new thread. If configHolder is null nothing is sent, and there is no retry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ServiceLocator.configHolder != null) {

                    HashMap data = new HashMap<String, Object>();
                    // Each boolean is sent as one of two decrypted strings, and the two adapter
                    // rates are turned into strings by concatenation.
                    data.put(StringDecoder.decode(new byte[]{}, 116),
                            newState ? StringDecryptor.decryptString(new byte[]{}, 77) :
                            StringDecoder.decode(new byte[]{}, 85));
                    data.put(StringDecryptor.decryptString(new byte[]{}, 134),
                            oldState ? StringDecoder.decode(new byte[]{}, 226) :
                                    StringDecryptor.decryptString(new byte[]{},
                                            234));
                    data.put(StringDecoder.decode(new byte[]{}, 21),
                            AdAdapter.x5_rate + "");
                    data.put(StringDecryptor.decryptString(new byte[]{}, 1),
                            AdAdapter.x6_rate + "");

                    //发送数据
                    ServiceLocator.configHolder.configure(SdkManager.getSdkContext().getApplication(),
                            StringDecoder.decode(new byte[]{}, 20),
                            data);
                }
            }
        }).start();
        // This log runs on the calling thread right after start(), possibly before the thread has
        // sent anything.
        String tag = StringDecoder.decode(new byte[]{}, 96);
        Logger.logDebugTrace(tag,
                StringDecoder.decode(new byte[]{}, 174) + newState + StringDecoder.decode(new byte[]{}, 79) + oldState);
    }

    /**
     * 上报通用数据
     */
    public static void reportData(final HashMap data) {

        // When the switch is off the data is neither sent nor logged.
        if (!isReportEnabled()){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // configHolder is read once into a local, so the null check and the call use the
                // same reference.
                ExtendedHooks configHolder = ServiceLocator.configHolder;
                if (configHolder != null) {

                    configHolder.configure(SdkManager.getSdkContext().getApplication(),
                            StringDecoder.decode(new byte[]{}, 217), data);
                }
            }
        }).start();
        String tag = StringDecryptor.decryptString(new byte[]{}, 210);
        Logger.logDebugTrace(tag, StringDecryptor.decryptString(new byte[]{}, 90) + data.toString());
    }



    /**
     * 上报广告数据
     */
    public static void reportAdInfo(final AdModel adData) {

        if (!isReportEnabled()){
            return;
        }
        // The runnable is posted with a 1000 ms delay, so the AdModel fields and the counter are
        // read when it runs, not at call time.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap data = new HashMap<String, Object>();

                    String adIdKey = StringDecryptor.decryptString(new byte[]{}, 215);
                    data.put(adIdKey, adData.getAdId());
                    String adTypeKey = StringDecryptor.decryptString(new byte[]{}, 38);
                    data.put(adTypeKey, "" + adData.getAdType());
                    String startTimeKey = StringDecoder.decode(new byte[]{}, 171);
                    data.put(startTimeKey, "" + adData.getStartTime());

                    String deepLinkKey = StringDecryptor.decryptString(new byte[]{}, 211);
                    data.put(deepLinkKey, adData.hasDeepLink()?StringDecryptor.decryptString(new byte[]{}, 214) :StringDecoder.decode(new byte[]{}, 64));

                    // This inner try covers the optional fields. A failure here, such as
                    // unparsable script args, is swallowed, and the entries already added are
                    // still reported.
                    try {
                        if (adData.getWebConfig() != null) {
                            // Only one value is taken from the script-args JSON; optString yields
                            // an empty string when it is absent.
                            JSONObject json = new JSONObject(adData.getWebConfig().getScriptArgs());
                            String fefe = StringDecryptor.decryptString(new byte[]{}, 171);
                            String dpname = StringDecryptor.decryptString(new byte[]{}, 120);
                            data.put(fefe, json.optString(dpname));
                        }
                        if (adData.getAppInfo() != null) {
                            String packageNameKey = StringDecryptor.decryptString(new byte[]{}, 88);
                            data.put(packageNameKey, adData.getAppInfo().getPackageName());
                        }
                        if (adData.getVideo() != null) {
                            String videoKey = StringDecryptor.decryptString(new byte[]{}, 109);
                            data.put(videoKey, adData.getVideo().toString());
                        }
                    } catch (Exception e) {
                    }
                    //计数非零时一并上报，上报后清零
                    if (i != 0) {

                        String countKey = StringDecryptor.decryptString(new byte[]{}, 205);
                        data.put(countKey, i + "");
                    }

                    ReportHelper.reportData(SdkManager.getSdkContext().getAppContext(),
                            StringDecoder.decode(new byte[]{}, 59),
                            data);
                    // The reset happens only after reportData returns. If it throws, the outer
                    // catch skips the reset, and the count carries over to the next report.
                    i = 0;
                } catch (Exception e) {
                    // Any failure ends in a fixed debug log without a rethrow, so the report is
                    // dropped.
                    String tag = StringDecryptor.decryptString(new byte[]{}, 99);
                    String message = StringDecoder.decode(new byte[]{}, 49);
                    Logger.logDebugTrace(tag, message);
                }
            }
        }, 1000);

    }
}
