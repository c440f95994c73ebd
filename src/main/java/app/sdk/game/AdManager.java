package app.sdk.game;

import ad.controller.AdInfo;
import ad.controller.AdManager2;
import ad.controller.StatsReporter;
import app.ConfirmDialog;
import app.ad.overlay.BottomAdInserter;
import app.account.impl.AccountManager;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.config.xml.SplashConfig;
import app.display.cutout.NotchUtils;
import app.launcher.ActivityLauncher;
import app.limit.PayManager;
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

    private static HashMap<String, String> adPlace(int x, int y, int width, int height) {
        HashMap<String, String> place = new HashMap<>();
        place.put(AdInfo.KEY_X, String.valueOf(x));
        place.put(AdInfo.KEY_Y, String.valueOf(y));
        place.put(AdInfo.KEY_WIDTH, String.valueOf(width));
        place.put(AdInfo.KEY_HEIGHT, String.valueOf(height));
        return place;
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

    public void checkOrderId(String orderId) {
        Logger.logDebug(TAG, "checkOrderId: pay not joined yet");
    }

    public void closeAccount() {
        Logger.logDebug(TAG, "closeAccount: login not joined yet");
    }

    public void closeAd(String AdCode) {
        AdManager2.getAdManager().closeAd(AdCode);
    }

    public void closeAutoPos(String autoPos) {
        AdManager2.getAdManager().closeAd(autoPos);
    }

    public void closeMSGAD(String adCode) {
        AdManager2.getAdManager().closeAd(adCode);
    }

    public String consumePayOrder(String orderId) {
        Logger.logDebug(TAG, "consumePayOrder: pay not joined yet");
        return "";
    }

    public void contentLayoutMoveUp() {
        // moves the game's content up by the height (in dp) of the ad shown at the bottom
        Context context = getContext();
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        BottomAdInserter.showWithOffset((int) (AdManager2.getAdManager().getShownAdHeight() / density));
    }

    public void d(String tag, String message) {
        Logger.logDebug(tag, message);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return AdManager2.getAdManager().dispatchTouchEvent(event);
    }

    public void downloadApp(String Url) {
        Logger.logDebug(TAG, "downloadApp: download not joined yet");
    }

    public void exposure(String adCode, String adID) {
        AdManager2.getAdManager().exposure(adCode, adID);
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
        HashMap<String, String> position = AdManager2.getAdManager().getPosition(codeId);
        String value = position == null ? null : position.get(number);
        return value == null ? "" : value;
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
        return AdManager2.getAdManager().getBannerHeight(adCode);
    }

    public void getBlackConfig(String config) {
        Logger.logDebug(TAG, "getBlackConfig: config not joined yet");
    }

    public int getButtonType(int adtype) {
        return AdManager2.getAdManager().getButtonType(String.valueOf(adtype));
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
        Logger.logDebug(TAG, "getChargeStatus: pay not joined yet");
        return 0;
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
        Logger.logDebug(TAG, "getConsumeOrderSwitch: pay not joined yet");
        return false;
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
        Logger.logDebug(TAG, "getDefaultFeeInfo: pay not joined yet");
        return "";
    }

    public String getDefaultFeeItem(int id) {
        Logger.logDebug(TAG, "getDefaultFeeItem: pay not joined yet");
        return "";
    }

    public String getDefaultFeeItem(String id) {
        Logger.logDebug(TAG, "getDefaultFeeItem: pay not joined yet");
        return "";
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
        Logger.logDebug(TAG, "getFeeInfoByType: pay not joined yet");
        return "";
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        Logger.logDebug(TAG, "getFeeItemByTypeAndId: pay not joined yet");
        return "";
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        Logger.logDebug(TAG, "getFeeItemByTypeAndId: pay not joined yet");
        return "";
    }

    public void getGameNoticeConfig() {
        Logger.logDebug(TAG, "getGameNoticeConfig: config not joined yet");
    }

    public int getGiftCtrlFlagUse(int id) {
        Logger.logDebug(TAG, "getGiftCtrlFlagUse: pay not joined yet");
        return 0;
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
        Logger.logDebug(TAG, "getLostOrderData: pay not joined yet");
    }

    public void getLostOrderDataV3() {
        Logger.logDebug(TAG, "getLostOrderDataV3: pay not joined yet");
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
        Logger.logDebug(TAG, "getOrderData: pay not joined yet");
    }

    public void getOrderDataV3(String wkOrderId) {
        Logger.logDebug(TAG, "getOrderDataV3: pay not joined yet");
    }

    public String getPkgName() {
        return getContext().getPackageName();
    }

    public String getPrjid() {
        Logger.logDebug(TAG, "getPrjid: config not joined yet");
        return "";
    }

    public void getProdouctData() {
        Logger.logDebug(TAG, "getProdouctData: pay not joined yet");
    }

    public void getProdouctDataV3() {
        Logger.logDebug(TAG, "getProdouctDataV3: pay not joined yet");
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
        Logger.logDebug(TAG, "getUnshippedOrderList: pay not joined yet");
        return "";
    }

    public void getUnshippedOrderListInThread() {
        Logger.logDebug(TAG, "getUnshippedOrderListInThread: pay not joined yet");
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
        return AdManager2.getAdManager().getVideoLimitOpenNum();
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
        app.config.xml.RemoteConfig remoteConfig = SdkManager.getSdkContext().getRemoteConfig();
        return remoteConfig == null || remoteConfig.rawJson == null ? "" : remoteConfig.rawJson;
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
        return AdManager2.getAdManager().isAdBeOpenInLevel(adCode, level);
    }

    public boolean isAdReady(String adCode) {
        return AdManager2.getAdManager().isAdReady(adCode);
    }

    public boolean isAdTypeExist(String adType) {
        return AdManager2.getAdManager().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String billingPoint) {
        Logger.logDebug(TAG, "isBillingPointExist: pay not joined yet");
        return false;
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
        Logger.logDebug(TAG, "isPayReady: pay not joined yet");
        return false;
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
        return AdManager2.getAdManager().getConfigString();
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
        AdManager2.getAdManager().openAd(adKey, null);
    }

    public void openAd(String adKey, int x, int y, int width, int height) {
        AdManager2.getAdManager().openAd(adKey, adPlace(x, y, width, height));
    }

    public void openAppraise() {
        PayManager.getInstance().openAppraise();
    }

    public void openAuth() {
        Logger.logDebug(TAG, "openAuth: login not joined yet");
    }

    public void openAutoPos(String autoPos) {
        AdManager2.getAdManager().openAd(autoPos, null);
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
        openUrl(url);
    }

    public void openWxCustomer(String openid, String extras, ResultCallback callback) {
        Logger.logDebug(TAG, "openWxCustomer: login not joined yet");
    }

    public void openYsAd(String code, int x, int width, int height) {
        HashMap<String, String> place = adPlace(x, 0, width, height);
        place.remove(AdInfo.KEY_Y);
        AdManager2.getAdManager().openAd(code, place);
    }

    public void openYsAdLimitSize(String code, int x, int y, int width, int height, int limit) {
        HashMap<String, String> place = adPlace(x, y, width, height);
        place.put(AdInfo.KEY_LIMIT, String.valueOf(limit));
        AdManager2.getAdManager().openAd(code, place);
    }

    public void orderPay(String payId) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(int payId) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(HashMap<String, String> params) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(String payId, String info) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(String payId, int price) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(int payId, String info) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(int payId, HashMap<String, String> params) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(int payId, int price) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(int payId, int price, String info) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(String payId, int price, String info) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(String payId, int payType, int price, String info) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(int payId, int payType, int price, String info) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(int payId, int price, String payName, String payDesc, int payType, String gameOrderId, String userData, String extra) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(int payId, int price, String payName, String payDesc, int payType, String gameOrderId, String userData, String extra, String extraInfo) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(String payId, int price, String payName, String payDesc, int payType, String gameOrderId, String userData, String extra) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPay(String payId, int price, String payName, String payDesc, int payType, String gameOrderId, String userData, String extra, String extraInfo) {
        Logger.logDebug(TAG, "orderPay: pay not joined yet");
    }

    public void orderPayWithType(int payId, int payType, int price, String info) {
        Logger.logDebug(TAG, "orderPayWithType: pay not joined yet");
    }

    public void orderPayWithType(String payId, int payType, int price, String info) {
        Logger.logDebug(TAG, "orderPayWithType: pay not joined yet");
    }

    public void profileSignIn(String userid, String provider) {
        SdkTracker.getInstance().profileSignIn(userid, provider);
    }

    public void profileSignOff() {
        SdkTracker.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String data) {
        // starts the installed app the cross-promotion entry names
        Context context = getContext();
        Intent intent = context == null || TextUtils.isEmpty(data) ? null
                : context.getPackageManager().getLaunchIntentForPackage(data);
        if (intent == null) {
            Logger.logDebug(TAG, "pullLaunchAppList: not installed " + data);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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
        Logger.logDebug(TAG, "replenishmentPayOrder: pay not joined yet");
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
        Logger.logDebug(TAG, "reportPayResult: pay not joined yet");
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
        // the cross-promotion config the game hands over replaces the stored one
        app.config.xml.RemoteConfig remoteConfig = app.config.xml.RemoteConfig.fromJson(config);
        Logger.logDebug(TAG, "requestXyxConfig: " + (remoteConfig != null ? "read" : "unreadable"));
        if (remoteConfig != null) {
            SdkManager.getSdkContext().setRemoteConfig(remoteConfig);
        }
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
        Logger.logDebug(TAG, "setConsumeOrderSwitch: pay not joined yet");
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
        Logger.logDebug(TAG, "setPayWxFirst: pay not joined yet");
    }

    public void setPayZfbFirst() {
        Logger.logDebug(TAG, "setPayZfbFirst: pay not joined yet");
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
        HashMap<String, String> extra = new HashMap<>();
        extra.put(AdInfo.KEY_INFO, info);
        AdManager2.getAdManager().openAd(adCode, extra);
    }

    public void showPayFailDialog() {
        Logger.logDebug(TAG, "showPayFailDialog: pay not joined yet");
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
        AdManager2.getAdManager().updateConfig();
    }

    public void updateOrderState(String orderId) {
        Logger.logDebug(TAG, "updateOrderState: pay not joined yet");
    }

    public void updateOrderStateV3(String wkOrderId) {
        Logger.logDebug(TAG, "updateOrderStateV3: pay not joined yet");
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
        if (isClick) {
            StatsReporter.INSTANCE.recordEvent(adCode);
        } else {
            StatsReporter.INSTANCE.trackWindowed(adCode);
        }
    }
}
