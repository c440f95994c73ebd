package app.sdk.game;

import app.ConfirmDialog;
import app.account.impl.AccountManager;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.config.xml.SplashConfig;
import app.display.cutout.NotchUtils;
import app.launcher.ActivityLauncher;
import app.cdkey.ui.CodedEvent;
import app.limit.ConfigReader;
import app.limit.PayConfig;
import app.limit.PayManager;
import app.limit.PayOrderManager;
import app.logging.LogManager;
import app.net.callback.Reporter;
import app.net.sign.RemoteConfig;
import app.sdk.core.base.services.callback.BoxCallback;
import app.stat.SdkManager;
import app.util.toast.ToastUtil;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

import com.ly.emhct.vivo.R;
import com.pay.sdk.agent.PayHandler;
import com.talmetec.SdkTracker;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * The game facade: every call the Unity game makes through the game activity. Each method hands
 * its work on to the code that does it; calls whose code is not in the build yet log and return
 * the "not found" value, and calls served only by the game's own servers go to
 * {@link GameServiceStub}.
 */
public class AdManager implements DefaultLifecycleObserver {

    private static final String TAG = "AdManager";
    private static volatile AdManager instance;

    private Activity activity;
    private ExitCallback exitCallback;
    private BoxCallback boxCallback;
    private HashMap<String, String> deeplinkParams;
    private volatile boolean keyEnable = true;
    private int hideAdFlag;

    public interface ExitCallback {
        void onExit();
    }

    public interface ResultCallback {
        void onResult(boolean isSuccess, String result);
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        if (activity != null) {
            return activity;
        }
        return SdkManager.getSdkContext().getContext();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.logDebug(TAG, "session ends with " + owner);
        if (owner == activity) {
            activity = null;
        }
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        Logger.logDebug(TAG, "setDeeplinkParams " + params);
        this.deeplinkParams = params;
    }

    public void applicationExit() {
        Logger.logDebug(TAG, "applicationExit");
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public int authState() {
        Logger.logDebug(TAG, "authState: login not joined yet");
        return 0;
    }

    public void bonus(double coinAmount, int reason) {
        SdkTracker.getInstance().bonus(coinAmount, reason);
    }

    public void bonus(String itemName, int itemNumber, double itemPrice, int reason) {
        SdkTracker.getInstance().bonus(itemName, itemNumber, itemPrice, reason);
    }

    public void buy(String itemName, int itemNumber, double itemPrice) {
        SdkTracker.getInstance().buy(itemName, itemNumber, itemPrice);
    }

    public void cashMoney(int type, String openId, String info, float amount, int count) {
        GameServiceStub.getInstance().request("cashMoney", type, openId, info, amount, count);
    }

    public boolean CDKeyIsSupport() {
        return !TextUtils.isEmpty(GameServiceStub.getInstance().request("CDKeyIsSupport"));
    }

    public void certification(String realName, String idCard) {
        Logger.logDebug(TAG, "certification: login not joined yet");
    }

    public void checkAndShowDialogIfBlacklist() {
        Logger.logDebug(TAG, "checkAndShowDialogIfBlacklist: config not joined yet");
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return activity != null && NotchUtils.hasNotch(activity);
    }

    /** The game's orders, answering the game: pay results (event 11) and unshipped orders (event 26). */
    private PayOrderManager payOrders() {
        PayOrderManager orders = PayOrderManager.getInstance();
        if (orders.listener == null) {
            orders.setListener(new PayOrderManager.OrderListener() {
                @Override
                public void onPayResult(PayConfig result) {
                    EventBus.getDefault().post(new CodedEvent(11, String.valueOf(result.getErrorCode()),
                            String.valueOf(result.getExpireTime()), result.getNonce(), result.getDescription()));
                }

                @Override
                public void onUnshippedOrder(String orderId, String info) {
                    EventBus.getDefault().post(new CodedEvent(26, orderId, info));
                }
            });
        }
        return orders;
    }

    /** Places the game's order; pay type 0 is the default pay type. */
    private void placeOrder(String payId, int payType, int price, String payName, String payDesc, String gameOrderId,
                            String info, String userData, String extra, String extraInfo) {
        PayConfig config = new PayConfig();
        config.setOrderId(payId);
        config.setPayType(payType != 0 ? payType : getDefaultPayType());
        config.setExpireTime(price);
        config.setPackageValue(payName);
        config.setDescription(gameOrderId);
        config.setNonce(info);
        String[][] extras = {{"payDesc", payDesc}, {"userData", userData}, {"extra", extra}, {"extraInfo", extraInfo}};
        for (String[] item : extras) {
            if (!TextUtils.isEmpty(item[1])) {
                config.putExtra(item[0], item[1]);
            }
        }
        payOrders().placeOrder(config);
    }

    /** The fee info (pay points) of the pay plugin of {@code payType}, or null. */
    private ConfigReader feeInfo(int payType) {
        PayHandler plugin = PayManager.getInstance().findPlugin(payType);
        return plugin == null ? null : plugin.getFeeInfo();
    }

    public void checkOrderId(String orderId) {
        payOrders().checkOrder(orderId);
    }

    public void closeAccount() {
        Logger.logDebug(TAG, "closeAccount: login not joined yet");
    }

    public void closeAd(String AdCode) {
        Logger.logDebug(TAG, "closeAd: ads not joined yet");
    }

    public void closeAutoPos(String autoPos) {
        Logger.logDebug(TAG, "closeAutoPos: ads not joined yet");
    }

    public void closeMSGAD(String adCode) {
        Logger.logDebug(TAG, "closeMSGAD: ads not joined yet");
    }

    public String consumePayOrder(String orderId) {
        return payOrders().consume(orderId) ? orderId : "";
    }

    public void contentLayoutMoveUp() {
        Logger.logDebug(TAG, "contentLayoutMoveUp: ads not joined yet");
    }

    public void d(String tag, String message) {
        Logger.logDebug(tag, message);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        Logger.logDebug(TAG, "dispatchTouchEvent: ads not joined yet");
        return false;
    }

    public void downloadApp(String Url) {
        Logger.logDebug(TAG, "downloadApp: download not joined yet");
    }

    public void exposure(String adCode, String adID) {
        Logger.logDebug(TAG, "exposure: ads not joined yet");
    }

    public void failLevel(String level, String data) {
        SdkTracker.getInstance().failLevel(level, data);
    }

    public void finishLevel(String level, String data) {
        SdkTracker.getInstance().finishLevel(level, data);
    }

    public void gameHolidays() {
        GameServiceStub.getInstance().request("gameHolidays");
    }

    public void gameSystemBind(String userName, String password, String userPhone, String userEmail, String nick, int gender) {
        GameServiceStub.getInstance().request("gameSystemBind", userName, password, userPhone, userEmail, nick, gender);
    }

    public void gameSystemLogin(int code, String userName, String password, String userPhone, String userEmail, int branchId, int serverId, int roleId, int chapterId, HashMap<String, String> params, String cpParams, String verificationCode, String encodeType) {
        GameServiceStub.getInstance().request("gameSystemLogin", code, userName, password, userPhone, userEmail, branchId, serverId, roleId, chapterId, params, cpParams, verificationCode, encodeType);
    }

    public void gameSystemLogin(int code, String userName, String password, String userPhone, String userEmail, int branchId, int serverId, int roleId, int chapterId, String params, String cpParams, String verificationCode, String encodeType) {
        GameServiceStub.getInstance().request("gameSystemLogin", code, userName, password, userPhone, userEmail, branchId, serverId, roleId, chapterId, params, cpParams, verificationCode, encodeType);
    }

    public void gameSystemReport(int code, String cp, int branchId, int serverId, int roleId, HashMap<String, String> params, String cpParams, String verificationCode) {
        GameServiceStub.getInstance().request("gameSystemReport", code, cp, branchId, serverId, roleId, params, cpParams, verificationCode);
    }

    public void gameSystemReport(int code, String cp, int branchId, int serverId, int roleId, String params, String cpParams, String verificationCode) {
        GameServiceStub.getInstance().request("gameSystemReport", code, cp, branchId, serverId, roleId, params, cpParams, verificationCode);
    }

    public void getAccountInfo() {
        Logger.logDebug(TAG, "getAccountInfo: login not joined yet");
    }

    public void getAccountLevel() {
        Logger.logDebug(TAG, "getAccountLevel: login not joined yet");
    }

    public String getAdPositionParam(String codeId, String number) {
        Logger.logDebug(TAG, "getAdPositionParam: ads not joined yet");
        return "";
    }

    public String getAndroidId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppid() {
        Logger.logDebug(TAG, "getAppid: config not joined yet");
        return "";
    }

    public String getAppKey() {
        Logger.logDebug(TAG, "getAppKey: config not joined yet");
        return "";
    }

    public String getAppName() {
        Context context = getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAssetsFileData(String fileName) {
        InputStream in = null;
        try {
            in = getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.logDebugWithThrowable(TAG, "getAssetsFileData " + fileName, e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean getAuditSwitch() {
        Logger.logDebug(TAG, "getAuditSwitch: config not joined yet");
        return false;
    }

    public String getAutoNodeInfo() {
        Logger.logDebug(TAG, "getAutoNodeInfo: config not joined yet");
        return "";
    }

    public int getBannerHeight(String adCode) {
        Logger.logDebug(TAG, "getBannerHeight: ads not joined yet");
        return 0;
    }

    public void getBlackConfig(String config) {
        Logger.logDebug(TAG, "getBlackConfig: config not joined yet");
    }

    public int getButtonType(int adtype) {
        Logger.logDebug(TAG, "getButtonType: ads not joined yet");
        return 0;
    }

    public String getBuyChannel() {
        Logger.logDebug(TAG, "getBuyChannel: analytics not joined yet");
        return "";
    }

    public String getBuyUserId() {
        Logger.logDebug(TAG, "getBuyUserId: analytics not joined yet");
        return "";
    }

    public void getCashConfig() {
        GameServiceStub.getInstance().request("getCashConfig");
    }

    public String getChannel() {
        return SplashConfig.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return PayManager.getInstance().payState;
    }

    public void getChatList() {
        GameServiceStub.getInstance().request("getChatList");
    }

    public String getCity() {
        Logger.logDebug(TAG, "getCity: config not joined yet");
        return "";
    }

    public String getCLsn() {
        Logger.logDebug(TAG, "getCLsn: config not joined yet");
        return "";
    }

    public String getConfigValue(String key) {
        return SplashConfig.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return com.jetfod.RemoteConfig.loadConfig(key);
    }

    public boolean getConsumeOrderSwitch() {
        return payOrders().consumeOrderSwitch;
    }

    public String getCountry() {
        Logger.logDebug(TAG, "getCountry: config not joined yet");
        return "";
    }

    public int getCurBatteryLev() {
        BatteryManager manager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getCustomSwitch(String key) {
        Logger.logDebug(TAG, "getCustomSwitch: config not joined yet");
        return "";
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(int id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    public String getDefaultFeeItem(String id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    public int getDefaultPayType() {
        return PayManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String code) {
        GameServiceStub.getInstance().request("getDhmInfo", code);
    }

    public String getDnid() {
        Logger.logDebug(TAG, "getDnid: config not joined yet");
        return "";
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        ConfigReader feeInfo = feeInfo(type);
        return feeInfo == null ? "" : feeInfo.getRawXml();
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        ConfigReader feeInfo = feeInfo(type);
        return feeInfo == null ? "" : ConfigReader.toXml(feeInfo.getItem(id));
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        ConfigReader feeInfo = feeInfo(type);
        return feeInfo == null ? "" : ConfigReader.toXml(feeInfo.findItem(id, 0));
    }

    public void getGameNoticeConfig() {
        Logger.logDebug(TAG, "getGameNoticeConfig: config not joined yet");
    }

    public int getGiftCtrlFlagUse(int id) {
        ConfigReader feeInfo = feeInfo(getDefaultPayType());
        return feeInfo != null && feeInfo.getItem(id) != null ? 1 : 0;
    }

    public void getHbGroupMsg(int type, String key) {
        GameServiceStub.getInstance().request("getHbGroupMsg", type, key);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public String getHostUrl(String key, String defaultUrl) {
        Logger.logDebug(TAG, "getHostUrl: config not joined yet");
        return defaultUrl;
    }

    public String getImei() {
        Logger.logDebug(TAG, "getImei: device ids are not readable by apps on this Android");
        return "";
    }

    public String getImsi() {
        Logger.logDebug(TAG, "getImsi: subscriber ids are not readable by apps on this Android");
        return "";
    }

    public void getIntegralData() {
        GameServiceStub.getInstance().request("getIntegralData");
    }

    public void getInviteDevoteList(int page, int size) {
        GameServiceStub.getInstance().request("getInviteDevoteList", page, size);
    }

    public void getInviteDrawList(int page, int size) {
        GameServiceStub.getInstance().request("getInviteDrawList", page, size);
    }

    public void getInviteInfo() {
        GameServiceStub.getInstance().request("getInviteInfo");
    }

    public String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "getIp", e);
        }
        return "";
    }

    public int getIsHarmonyOs() {
        try {
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Object name = clazz.getMethod("getOsBrand").invoke(clazz);
            return "harmony".equalsIgnoreCase(String.valueOf(name)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLaunchOption() {
        Logger.logDebug(TAG, "getLaunchOption: config not joined yet");
        return "";
    }

    public void getLoginNoticeConfig() {
        Logger.logDebug(TAG, "getLoginNoticeConfig: config not joined yet");
    }

    public void getLostOrderData() {
        payOrders().deliverUnshipped();
    }

    public void getLostOrderDataV3() {
        payOrders().deliverUnshipped();
    }

    public String getLsn() {
        Logger.logDebug(TAG, "getLsn: config not joined yet");
        return "";
    }

    public void getMailConfig(String config) {
        Logger.logDebug(TAG, "getMailConfig: config not joined yet");
    }

    public int getMarketType() {
        return PayManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getNativeData(String key) {
        Logger.logDebug(TAG, "getNativeData: config not joined yet");
        return "";
    }

    public int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getOaid() {
        Logger.logDebug(TAG, "getOaid: analytics not joined yet");
        return "";
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
        return info == null ? "" : info.getGlEsVersion();
    }

    public void getOrderData(String orderId) {
        payOrders().deliverOrder(orderId);
    }

    public void getOrderDataV3(String wkOrderId) {
        payOrders().deliverOrder(wkOrderId);
    }

    public String getPkgName() {
        return getContext().getPackageName();
    }

    public String getPrjid() {
        Logger.logDebug(TAG, "getPrjid: config not joined yet");
        return "";
    }

    public void getProdouctData() {
        PayManager.getInstance().payByType(getDefaultPayType());
    }

    public void getProdouctDataV3() {
        PayManager.getInstance().payByType(getDefaultPayType());
    }

    public int getQuestionResState() {
        GameServiceStub.getInstance().request("getQuestionResState");
        return 0;
    }

    public void getQuestionWinConfig() {
        GameServiceStub.getInstance().request("getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        return GameServiceStub.getInstance().request("getRedPacketSwitch");
    }

    public String getRemoteUrl(String key, String defaultUrl) {
        Logger.logDebug(TAG, "getRemoteUrl: config not joined yet");
        return defaultUrl;
    }

    public void getReportUserData() {
        Logger.logDebug(TAG, "getReportUserData: analytics not joined yet");
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        if (activity == null) {
            return "";
        }
        Rect rect = NotchUtils.getSafeInsets(activity);
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    public String getSignature() {
        try {
            Context context = getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(info.signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "getSignature", e);
            return "";
        }
    }

    public String getSubChannel() {
        Logger.logDebug(TAG, "getSubChannel: config not joined yet");
        return "";
    }

    public int getSurveyResState() {
        GameServiceStub.getInstance().request("getSurveyResState");
        return 0;
    }

    public void getSurveyVerForNet() {
        GameServiceStub.getInstance().request("getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        GameServiceStub.getInstance().request("getSurveyWinConfig");
    }

    public String getTasksActvitys() {
        return GameServiceStub.getInstance().request("getTasksActvitys");
    }

    public String getUnshippedOrderList() {
        return payOrders().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        final PayOrderManager orders = payOrders();
        new Thread(new Runnable() {
            @Override
            public void run() {
                orders.deliverUnshipped();
            }
        }).start();
    }

    public String getUpdateInfo() {
        Logger.logDebug(TAG, "getUpdateInfo: config not joined yet");
        return "";
    }

    public void getUserInfo(int type, ResultCallback callback) {
        Logger.logDebug(TAG, "getUserInfo: login not joined yet");
    }

    public void getUserSysInfo(String titile) {
        GameServiceStub.getInstance().request("getUserSysInfo", titile);
    }

    public String getUuid() {
        Logger.logDebug(TAG, "getUuid: analytics not joined yet");
        return "";
    }

    public void getVerForNet() {
        Logger.logDebug(TAG, "getVerForNet: config not joined yet");
    }

    public String getVerName() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVideoLimitOpenNum() {
        Logger.logDebug(TAG, "getVideoLimitOpenNum: ads not joined yet");
        return 0;
    }

    public void getWeChatInfo(int type) {
        Logger.logDebug(TAG, "getWeChatInfo: login not joined yet");
    }

    public String getWifiSSID() {
        WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? "" : info.getSSID();
    }

    public String getXyxConfigString() {
        Logger.logDebug(TAG, "getXyxConfigString: ads not joined yet");
        return "";
    }

    public boolean grantedPermission(String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return getContext().checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
        Logger.logDebug(TAG, "hideUpdateWin: config not joined yet");
    }

    public boolean identityCardVerification(String idcar) {
        Logger.logDebug(TAG, "identityCardVerification: login not joined yet");
        return false;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
    }

    public void initGameConfig(int type) {
        Logger.logDebug(TAG, "initGameConfig: config not joined yet");
    }

    public void inviteADReport(int type) {
        GameServiceStub.getInstance().request("inviteADReport", type);
    }

    public void inviteBindWX(String userid, String nick, String icon, String info) {
        GameServiceStub.getInstance().request("inviteBindWX", userid, nick, icon, info);
    }

    public void inviteGetRankInfo() {
        GameServiceStub.getInstance().request("inviteGetRankInfo");
    }

    public void inviteLogin() {
        GameServiceStub.getInstance().request("inviteLogin");
    }

    public void invitePassReport(int level) {
        GameServiceStub.getInstance().request("invitePassReport", level);
    }

    public void inviteShare() {
        GameServiceStub.getInstance().request("inviteShare");
    }

    public void inviteVisit() {
        GameServiceStub.getInstance().request("inviteVisit");
    }

    public void inviteWithDraw(int type, float amount) {
        GameServiceStub.getInstance().request("inviteWithDraw", type, amount);
    }

    public boolean isAdBeOpenInLevel(String adCode, int level) {
        Logger.logDebug(TAG, "isAdBeOpenInLevel: ads not joined yet");
        return false;
    }

    public boolean isAdReady(String adCode) {
        Logger.logDebug(TAG, "isAdReady: ads not joined yet");
        return false;
    }

    public boolean isAdTypeExist(String adType) {
        Logger.logDebug(TAG, "isAdTypeExist: ads not joined yet");
        return false;
    }

    public boolean isBillingPointExist(String billingPoint) {
        PayHandler plugin = PayManager.getInstance().findPlugin(getDefaultPayType());
        return plugin != null && plugin.getFeeInfo() != null && plugin.haveFeeItem(billingPoint);
    }

    public boolean isExistModule(String module) {
        Logger.logDebug(TAG, "isExistModule: config not joined yet");
        return false;
    }

    public boolean isKey() {
        return keyEnable;
    }

    public boolean isMoreGameBtn() {
        return PayManager.getInstance().isMoreGame();
    }

    public boolean isPatch() {
        Logger.logDebug(TAG, "isPatch: config not joined yet");
        return false;
    }

    public boolean isPayReady() {
        PayHandler plugin = PayManager.getInstance().findPlugin(getDefaultPayType());
        return plugin != null && plugin.isInited();
    }

    public boolean isSupportExit() {
        return PayManager.getInstance().isExitGame();
    }

    public boolean isSupportSocialAgent(int type) {
        Logger.logDebug(TAG, "isSupportSocialAgent: login not joined yet");
        return false;
    }

    public void kafkaReport(int type, String data) {
        GameServiceStub.getInstance().request("kafkaReport", type, data);
    }

    public void login(int type, final ResultCallback callback) {
        Logger.logDebug(TAG, "login: " + type);
        // the account answer comes back through the callback AccountManager registers with the union SDK
        AccountManager.getInstance().login(activity, new Reporter() {
            @Override
            public void onProgress(int state) {
                // the account signed out
                callback.onResult(false, "");
            }

            @Override
            public void onFinish() {
                // the sign-in was cancelled: not logged in
                callback.onResult(false, "");
            }

            @Override
            public void onEvent(String openId, String nickname, String authToken) {
                callback.onResult(true, openId);
            }
        });
        VivoUnionSDK.login(activity);
    }

    public void loginAndGetUserInfo(int type, ResultCallback callback) {
        Logger.logDebug(TAG, "loginAndGetUserInfo: login not joined yet");
    }

    public String nativeGetConfigString() {
        Logger.logDebug(TAG, "nativeGetConfigString: ads not joined yet");
        return "";
    }

    public void netCashAliWithDraw(String key, String account, String name, float amount, String info, String extra, String extraInfo) {
        GameServiceStub.getInstance().request("netCashAliWithDraw", key, account, name, amount, info, extra, extraInfo);
    }

    public void netCashAwardCoins(int coins) {
        GameServiceStub.getInstance().request("netCashAwardCoins", coins);
    }

    public void netCashBindAL(String zfb) {
        GameServiceStub.getInstance().request("netCashBindAL", zfb);
    }

    public void netCashBindWX(String userid, String nick, String icon, String info) {
        GameServiceStub.getInstance().request("netCashBindWX", userid, nick, icon, info);
    }

    public void netCashCustomWithDraw(String key, float amount) {
        GameServiceStub.getInstance().request("netCashCustomWithDraw", key, amount);
    }

    public void netCashEnterWallet() {
        GameServiceStub.getInstance().request("netCashEnterWallet");
    }

    public void netCashGetCoins() {
        GameServiceStub.getInstance().request("netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String timestamp, String code, float biliValue) {
        GameServiceStub.getInstance().request("netCashGetNewWithDraw", timestamp, code, biliValue);
    }

    public void netCashGetPiggly() {
        GameServiceStub.getInstance().request("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        GameServiceStub.getInstance().request("netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String key) {
        GameServiceStub.getInstance().request("netCashGetRecordRequire", key);
    }

    public void netCashGetRequireWithDraw(String type, String diamond, int cashValue) {
        GameServiceStub.getInstance().request("netCashGetRequireWithDraw", type, diamond, cashValue);
    }

    public void netCashGetRequireWithDraw(String type, String diamond, float cashValue) {
        GameServiceStub.getInstance().request("netCashGetRequireWithDraw", type, diamond, cashValue);
    }

    public void netCashGetUserInfo(String openId, String uniondId) {
        GameServiceStub.getInstance().request("netCashGetUserInfo", openId, uniondId);
    }

    public void netCashGetWithDrawConfig() {
        GameServiceStub.getInstance().request("netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String key, int diamond, float value) {
        GameServiceStub.getInstance().request("netCashLimitWithdraw", key, diamond, value);
    }

    public void netCashLogin() {
        GameServiceStub.getInstance().request("netCashLogin");
    }

    public void netCashQuickAward(int adtype, String buildId, int amount) {
        GameServiceStub.getInstance().request("netCashQuickAward", adtype, buildId, amount);
    }

    public void netCashWithdraw(String key, int count, float info) {
        GameServiceStub.getInstance().request("netCashWithdraw", key, count, info);
    }

    public void netCashWithDrawCoins(String key, int type, float amount) {
        GameServiceStub.getInstance().request("netCashWithDrawCoins", key, type, amount);
    }

    public void netCashWXLogin(String userid, String nick, String icon, String info) {
        GameServiceStub.getInstance().request("netCashWXLogin", userid, nick, icon, info);
    }

    public void notifyNotification(int id, String content, long delay, int type, HashMap<String, String> extras) {
        Logger.logDebug(TAG, "notifyNotification: notification not joined yet");
    }

    public void ohayooGetAbConfig(String abConfig) {
        Logger.logDebug(TAG, "ohayooGetAbConfig: analytics not joined yet");
    }

    public void ohayooSetInitCallback(String code, String msg, String data, String extra1, String extra2) {
        Logger.logDebug(TAG, "ohayooSetInitCallback: analytics not joined yet");
    }

    public void onPageEnd(String pageName) {
        SdkTracker.getInstance().onPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        SdkTracker.getInstance().onPageStart(pageName);
    }

    public void openActivityNotice() {
        Logger.logDebug(TAG, "openActivityNotice: web not joined yet");
    }

    public void openActivityPage() {
        Logger.logDebug(TAG, "openActivityPage: web not joined yet");
    }

    public void openActivityWeb(String title, String url) {
        ActivityLauncher.sharedInstance().startWithData(activity, url, title, null);
    }

    public void openAd(String adKey) {
        Logger.logDebug(TAG, "openAd: ads not joined yet");
    }

    public void openAd(String adKey, int x, int y, int width, int height) {
        Logger.logDebug(TAG, "openAd: ads not joined yet");
    }

    public void openAppraise() {
        PayManager.getInstance().openAppraise();
    }

    public void openAuth() {
        Logger.logDebug(TAG, "openAuth: login not joined yet");
    }

    public void openAutoPos(String autoPos) {
        Logger.logDebug(TAG, "openAutoPos: ads not joined yet");
    }

    public void openClientCenter(String wxGameType, String mpGameType, boolean isScreenLandscape) {
        Logger.logDebug(TAG, "openClientCenter: web not joined yet");
    }

    public void openDB() {
        Logger.logDebug(TAG, "openDB: web not joined yet");
    }

    public int openDeepLink(String className) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(className));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return 1;
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "openDeepLink " + className, e);
            return 0;
        }
    }

    public void openDialogWeb(String title, String url) {
        ActivityLauncher.sharedInstance().startWithData(activity, url, title, null);
    }

    public void openExitGame() {
        PayManager.getInstance().openExitGame();
    }

    public void openFeedback() {
        Logger.logDebug(TAG, "openFeedback: web not joined yet");
    }

    public void openFeedback(String info) {
        Logger.logDebug(TAG, "openFeedback: web not joined yet");
    }

    public void openFeedback(String title, String info) {
        Logger.logDebug(TAG, "openFeedback: web not joined yet");
    }

    public void openInnerUrl(String url) {
        ActivityLauncher.sharedInstance().startSimple(activity, url);
    }

    public void openIntegralActivity() {
        GameServiceStub.getInstance().request("openIntegralActivity");
    }

    public void openMarket(String packageName) {
        openUrl("market://details?id=" + packageName);
    }

    public void openMarketPlus(String packageName, String marketName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            if (!TextUtils.isEmpty(marketName)) {
                intent.setPackage(marketName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "openMarketPlus " + packageName, e);
        }
    }

    public void openMiniProgram(String programId, String path) {
        Logger.logDebug(TAG, "openMiniProgram: login not joined yet");
    }

    public void openMoreGame() {
        PayManager.getInstance().openMoreGame();
    }

    public void openNewIntegralActivity(String timestamp) {
        GameServiceStub.getInstance().request("openNewIntegralActivity", timestamp);
    }

    public void openNewIntegralActivityV3(String timestamp) {
        GameServiceStub.getInstance().request("openNewIntegralActivityV3", timestamp);
    }

    public boolean openNotificationSettings() {
        try {
            Context context = getContext();
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "openNotificationSettings", e);
            return false;
        }
    }

    public void openPrivacyPolicy() {
        RemoteConfig.loadInstance().openLink(activity, 0);
    }

    public void openQuestionH5(String questionName) {
        GameServiceStub.getInstance().request("openQuestionH5", questionName);
    }

    public void openQuestionnaire(String questionnaire) {
        GameServiceStub.getInstance().request("openQuestionnaire", questionnaire);
    }

    public void openRank() {
        GameServiceStub.getInstance().request("openRank");
    }

    public void openSurveyH5(String surveyName) {
        GameServiceStub.getInstance().request("openSurveyH5", surveyName);
    }

    public void openUrl(String Url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "openUrl " + Url, e);
        }
    }

    public void openUserAgreement() {
        RemoteConfig.loadInstance().share(activity, 0);
    }

    public void openUserAgreementByWeb() {
        Logger.logDebug(TAG, "openUserAgreementByWeb: web not joined yet");
    }

    public void openUserAgreementNoCompany() {
        Logger.logDebug(TAG, "openUserAgreementNoCompany: web not joined yet");
    }

    public void OpenWebGLGame(String url) {
        Logger.logDebug(TAG, "OpenWebGLGame: ads not joined yet");
    }

    public void openWxCustomer(String openid, String extras, ResultCallback callback) {
        Logger.logDebug(TAG, "openWxCustomer: login not joined yet");
    }

    public void openYsAd(String code, int x, int width, int height) {
        Logger.logDebug(TAG, "openYsAd: ads not joined yet");
    }

    public void openYsAdLimitSize(String code, int x, int y, int width, int height, int limit) {
        Logger.logDebug(TAG, "openYsAdLimitSize: ads not joined yet");
    }

    public void orderPay(String payId) {
        placeOrder(payId, 0, 0, "", "", "", "", "", "", "");
    }

    public void orderPay(int payId) {
        placeOrder(String.valueOf(payId), 0, 0, "", "", "", "", "", "", "");
    }

    public void orderPay(HashMap<String, String> params) {
        payOrders().orderPay(params);
    }

    public void orderPay(String payId, String info) {
        placeOrder(payId, 0, 0, "", "", "", info, "", "", "");
    }

    public void orderPay(String payId, int price) {
        placeOrder(payId, 0, price, "", "", "", "", "", "", "");
    }

    public void orderPay(int payId, String info) {
        placeOrder(String.valueOf(payId), 0, 0, "", "", "", info, "", "", "");
    }

    public void orderPay(int payId, HashMap<String, String> params) {
        PayConfig config = new PayConfig(params);
        config.setOrderId(String.valueOf(payId));
        if (config.getPayType() == 0) {
            config.setPayType(getDefaultPayType());
        }
        payOrders().placeOrder(config);
    }

    public void orderPay(int payId, int price) {
        placeOrder(String.valueOf(payId), 0, price, "", "", "", "", "", "", "");
    }

    public void orderPay(int payId, int price, String info) {
        placeOrder(String.valueOf(payId), 0, price, "", "", "", info, "", "", "");
    }

    public void orderPay(String payId, int price, String info) {
        placeOrder(payId, 0, price, "", "", "", info, "", "", "");
    }

    public void orderPay(String payId, int payType, int price, String info) {
        placeOrder(payId, payType, price, "", "", "", info, "", "", "");
    }

    public void orderPay(int payId, int payType, int price, String info) {
        placeOrder(String.valueOf(payId), payType, price, "", "", "", info, "", "", "");
    }

    public void orderPay(int payId, int price, String payName, String payDesc, int payType, String gameOrderId, String userData, String extra) {
        placeOrder(String.valueOf(payId), payType, price, payName, payDesc, gameOrderId, "", userData, extra, "");
    }

    public void orderPay(int payId, int price, String payName, String payDesc, int payType, String gameOrderId, String userData, String extra, String extraInfo) {
        placeOrder(String.valueOf(payId), payType, price, payName, payDesc, gameOrderId, "", userData, extra, extraInfo);
    }

    public void orderPay(String payId, int price, String payName, String payDesc, int payType, String gameOrderId, String userData, String extra) {
        placeOrder(payId, payType, price, payName, payDesc, gameOrderId, "", userData, extra, "");
    }

    public void orderPay(String payId, int price, String payName, String payDesc, int payType, String gameOrderId, String userData, String extra, String extraInfo) {
        placeOrder(payId, payType, price, payName, payDesc, gameOrderId, "", userData, extra, extraInfo);
    }

    public void orderPayWithType(int payId, int payType, int price, String info) {
        placeOrder(String.valueOf(payId), payType, price, "", "", "", info, "", "", "");
    }

    public void orderPayWithType(String payId, int payType, int price, String info) {
        placeOrder(payId, payType, price, "", "", "", info, "", "", "");
    }

    public void profileSignIn(String userid, String provider) {
        SdkTracker.getInstance().profileSignIn(userid, provider);
    }

    public void profileSignOff() {
        SdkTracker.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String data) {
        Logger.logDebug(TAG, "pullLaunchAppList: ads not joined yet");
    }

    public void pvpAdReport(int type) {
        GameServiceStub.getInstance().request("pvpAdReport", type);
    }

    public void pvpBindWX(String userid, String nick, String icon) {
        GameServiceStub.getInstance().request("pvpBindWX", userid, nick, icon);
    }

    public void pvpGameStart(String data) {
        GameServiceStub.getInstance().request("pvpGameStart", data);
    }

    public void pvpLogin(String userid, String nick, String icon) {
        GameServiceStub.getInstance().request("pvpLogin", userid, nick, icon);
    }

    public void pvpReceiveAward(String data) {
        GameServiceStub.getInstance().request("pvpReceiveAward", data);
    }

    public void pvpTicketReport(int type, int count) {
        GameServiceStub.getInstance().request("pvpTicketReport", type, count);
    }

    public void pvpWithDraw(String data) {
        GameServiceStub.getInstance().request("pvpWithDraw", data);
    }

    public void pvpWithDrawList(int page, int size) {
        GameServiceStub.getInstance().request("pvpWithDrawList", page, size);
    }

    public boolean redeemEnable() {
        return !TextUtils.isEmpty(GameServiceStub.getInstance().request("redeemEnable"));
    }

    public void registerBoxCallback(BoxCallback callback) {
        this.boxCallback = callback;
    }

    public void replenishmentPayOrder() {
        payOrders().replenish();
    }

    public void reportAbTestAction(String action) {
        Logger.logDebug(TAG, "reportAbTestAction: analytics not joined yet");
    }

    public void reportBalance(int balance, int virtualCurrency) {
        Logger.logDebug(TAG, "reportBalance: analytics not joined yet");
    }

    public void reportIntegral(String data) {
        GameServiceStub.getInstance().request("reportIntegral", data);
    }

    public void reportPayResult(String orderId, int payType, int payPoint, int currencyAmount) {
        PayConfig config = new PayConfig();
        config.setOrderId(orderId);
        config.setPayType(payType);
        config.setExpireTime(currencyAmount);
        config.setPackageValue(String.valueOf(payPoint));
        config.setErrorCode(0);
        PayManager.getInstance().payInternal(config);
    }

    public void reportUserData(String playerId) {
        Logger.logDebug(TAG, "reportUserData: analytics not joined yet");
    }

    public void reportUserGameInfo(String userid, String userName, int serverId, String serverName, String vipLv, String level, int branchLevel, int battlePower, String profession) {
        PayManager.getInstance().reportGameInfo(userid, userName, serverId, serverName, vipLv, level, branchLevel, battlePower, profession);
    }

    public void requestPermissions(String permissions) {
        if (activity == null || TextUtils.isEmpty(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        activity.requestPermissions(permissions.split(","), 1);
    }

    public void requestXyxConfig(String config) {
        Logger.logDebug(TAG, "requestXyxConfig: ads not joined yet");
    }

    public void setAccountId(String accountId) {
        SdkTracker.getInstance().setAccountId(accountId);
    }

    public void setALiYunUpData(String data) {
        GameServiceStub.getInstance().request("setALiYunUpData", data);
    }

    public void setAuthForceClose(boolean isEnabled) {
        Logger.logDebug(TAG, "setAuthForceClose: login not joined yet");
    }

    public void setCommonParameter(String data) {
        Logger.logDebug(TAG, "setCommonParameter: analytics not joined yet");
    }

    public void setConsumeOrderSwitch(boolean isEnabled) {
        payOrders().consumeOrderSwitch = isEnabled;
    }

    public void setDebug(boolean isEnabled) {
        LogManager.getInstance().setEnabled(isEnabled);
    }

    public void setDomainType(int type) {
        Logger.logDebug(TAG, "setDomainType: config not joined yet");
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    public void setForceUpdate(boolean forceUpdate) {
        Logger.logDebug(TAG, "setForceUpdate: config not joined yet");
    }

    public void setGameName(String gameName) {
        Logger.logDebug(TAG, "setGameName: analytics not joined yet");
    }

    public void setGameSystemUrl(String url, String account) {
        GameServiceStub.getInstance().request("setGameSystemUrl", url, account);
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }

    public void setKeyEnable(boolean enable, int delay) {
        setKeyEnable(enable, (long) delay);
    }

    public void setKeyEnable(final boolean enable, long delay) {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delay);
    }

    public void setLogFlag(boolean isEnabled) {
        LogManager.getInstance().setEnabled(isEnabled);
    }

    public void setNodeInfo(String nodeInfo) {
        Logger.logDebug(TAG, "setNodeInfo: config not joined yet");
    }

    public void setPayWxFirst() {
        PayManager.getInstance().setPayType(11);
    }

    public void setPayZfbFirst() {
        PayManager.getInstance().setPayType(10);
    }

    public void setSceneName(String sceneName) {
        Logger.logDebug(TAG, "setSceneName: analytics not joined yet");
    }

    public void setTjParameter(String parameter) {
        SdkTracker.getInstance().trackCustomParameter(parameter);
    }

    public void setTrackArtifact(String trackArtifact) {
        Logger.logDebug(TAG, "setTrackArtifact: analytics not joined yet");
    }

    public void share(HashMap<String, String> map) {
        Logger.logDebug(TAG, "share: login not joined yet");
    }

    public void shockPhone() {
        shockPhoneTime(200);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(time);
        }
    }

    public void showCdKeyDialog(String key) {
        GameServiceStub.getInstance().request("showCdKeyDialog", key);
    }

    public void showMsgAD(String adCode, String info) {
        Logger.logDebug(TAG, "showMsgAD: ads not joined yet");
    }

    public void showPayFailDialog() {
        PayManager.getInstance().dailyLimiter.showDialog(getContext().getString(R.string.pay_fail_notice));
    }

    public void showTipDialog(String title, String content) {
        new ConfirmDialog(activity, title, content).show();
    }

    public void showToast(String content) {
        ToastUtil.show(getContext(), content);
    }

    public void startLevel(String level) {
        SdkTracker.getInstance().startLevel(level);
    }

    public void sumbitRankData(String userId, int userNick, int value, int medal, int other) {
        GameServiceStub.getInstance().request("sumbitRankData", userId, userNick, value, medal, other);
    }

    public void TJChargeResult(String orderid) {
        Logger.logDebug(TAG, "TJChargeResult: analytics not joined yet");
    }

    public void TJCustomEvent(String tag) {
        SdkTracker.getInstance().event(getContext(), tag);
    }

    public void TJCustomEvent(String tag, String message) {
        SdkTracker.getInstance().event(getContext(), tag, message);
    }

    public void TJCustomEvent(String tag, HashMap<String, String> map) {
        SdkTracker.getInstance().event(getContext(), tag, map);
    }

    public void TJEventValue(String tag, HashMap<String, String> map, int value) {
        SdkTracker.getInstance().eventValue(getContext(), tag, map, value);
    }

    public void TJPay(double tjCashAmount, double tjVirtualAmount, int tjPayChannel) {
        SdkTracker.getInstance().pay(tjCashAmount, tjVirtualAmount, tjPayChannel);
    }

    public void TJPayAndBuy(double tjCashAmount, String itemName, int itemNumber, double itemPrice, int tjPayChannel) {
        SdkTracker.getInstance().pay(tjCashAmount, itemName, itemNumber, itemPrice, tjPayChannel);
    }

    public void updateADCfg() {
        Logger.logDebug(TAG, "updateADCfg: ads not joined yet");
    }

    public void updateOrderState(String orderId) {
        payOrders().consume(orderId);
    }

    public void updateOrderStateV3(String wkOrderId) {
        payOrders().consume(wkOrderId);
    }

    public void upLoadFile(String env, String path) {
        GameServiceStub.getInstance().request("upLoadFile", env, path);
    }

    public void use(String itemName, int itemNumber, double itemPrice) {
        SdkTracker.getInstance().use(itemName, itemNumber, itemPrice);
    }

    public void useCDKey(String cdKey) {
        GameServiceStub.getInstance().request("useCDKey", cdKey);
    }

    public String wordFilter(String text) {
        return GameServiceStub.getInstance().request("wordFilter", text);
    }

    public void wordFilterUpdate() {
        GameServiceStub.getInstance().request("wordFilterUpdate");
    }

    public void xyxAdClickExposure(boolean isClick, String adCode) {
        Logger.logDebug(TAG, "xyxAdClickExposure: ads not joined yet");
    }
}
