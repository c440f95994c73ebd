/*
 * Passes each call from the game on to the ad, pay, account, social, analytics, config and device
 * code, most methods being a single delegation. The singleton keeps per-session state: the
 * activity set by initContext and cleared by onDestroy, the exit callback, the deeplink
 * parameters, the key-enable flag, the hide-ad flag and the auth force-close flag. Answers that
 * are not returned reach the game as CodedEvent posts on the default EventBus, for example 1 for
 * account data, 11 for pay results, 24 for certification and 26 for unshipped orders. Orders go
 * through placeOrder and payOrders into PayOrderManager. Calls that only the game servers serve
 * are passed by name to GameServiceStub.
 */
package app.sdk.game;

import ad.controller.AdInfo;
import ad.controller.AdManager2;
import ad.controller.StatsReporter;
import app.ConfirmDialog;
import app.ad.overlay.BottomAdInserter;
import app.account.impl.AccountManager;
import app.account.impl.UserInfo;
import app.asset.crypto.AssetLoader;
import app.asset.crypto.HashUtils;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.callback.ResultData;
import app.cdkey.ui.CodedEvent;
import app.config.xml.SplashConfig;
import app.display.cutout.NotchUtils;
import app.download.worker.DownloadTaskManager;
import app.launcher.ActivityLauncher;
import app.limit.ConfigReader;
import app.limit.PayConfig;
import app.limit.PayManager;
import app.limit.PayOrderManager;
import app.logging.LogManager;
import app.net.callback.Reporter;
import app.net.sign.RemoteConfig;
import app.notification.NotificationHelper;
import app.sdk.core.base.services.callback.BoxCallback;
import app.settings.SettingsManager;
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
import com.o.social.agent.SocialManager;
import com.sdk.social.platform.AbstractSocialPlatform;
import com.talmetec.SdkTracker;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The game facade: every call the Unity game makes through the game activity. Each method hands
 * its work on to the code that does it; calls whose code is not in the build yet log and return
 * the "not found" value, and calls served only by the game's own servers go to
 * {@link GameServiceStub}.
 */
public class AdManager implements DefaultLifecycleObserver {

    private static final String TAG = "AdManager";
    /**
     * Created lazily by getInstance with double-checked locking. It is volatile so that a thread
     * reading it outside the lock never sees a partly constructed instance.
     */
    private static volatile AdManager instance;

    /**
     * The game activity given to initContext. onDestroy clears it only when that same owner is
     * destroyed. While it is null, getContext falls back to the SDK context, and calls that take
     * the activity directly either return early or pass null on.
     */
    private Activity activity;
    /**
     * Set by setExitCallBack. applicationExit runs it before finishing the activity.
     */
    private ExitCallback exitCallback;
    private BoxCallback boxCallback;
    /**
     * Set by setDeeplinkParams and read by getLaunchOption. While it is null the game gets ""
     * rather than an empty JSON object.
     */
    private HashMap<String, String> deeplinkParams;
    /**
     * Written only by the task that setKeyEnable posts to the main handler. It is volatile so that
     * readers on other threads see that write.
     */
    private volatile boolean keyEnable = true;
    /**
     * Stored and returned exactly as the game set it; no method here reads any meaning from its
     * value.
     */
    private int hideAdFlag;
    /**
     * Read when openAuth's answer arrives, not when the login starts. If it is true at that
     * moment, a failed authorisation runs applicationExit.
     */
    private volatile boolean authForceClose;

    /**
     * Given by setExitCallBack. applicationExit calls onExit before the activity is finished.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * The game's answer type. Every place here that builds a result passes "" as the string when
     * isSuccess is false.
     */
    public interface ResultCallback {
        void onResult(boolean isSuccess, String result);
    }

    /** Listener and callback types of the SDK bridge ({@link app.cdkey.ui.SdkBridge}). */
    public interface AdListener {
    }

    public interface AdHandler {
    }

    public interface AdCallback {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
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

    /**
     * Builds the placement map that AdManager2.openAd takes, with each value as its decimal string
     * under an AdInfo key. For example, (10, 20, 300, 50) gives x "10", y "20", width "300" and
     * height "50".
     */
    private static HashMap<String, String> adPlace(int x, int y, int width, int height) {
        HashMap<String, String> place = new HashMap<>();
        place.put(AdInfo.KEY_X, String.valueOf(x));
        place.put(AdInfo.KEY_Y, String.valueOf(y));
        place.put(AdInfo.KEY_WIDTH, String.valueOf(width));
        place.put(AdInfo.KEY_HEIGHT, String.valueOf(height));
        return place;
    }

    /**
     * Prefers the game activity, so starts and system services use it when it is set, and
     * otherwise uses the SDK context. Callers such as getAndroidId and getPkgName dereference the
     * result without a null check.
     */
    private Context getContext() {
        if (activity != null) {
            return activity;
        }
        return SdkManager.getSdkContext().getContext();
    }

    /**
     * Runs when a lifecycle owner this observer watches is destroyed. Only the owner held in
     * activity is cleared, so a later activity that initContext already put in its place is not
     * lost when an older one goes.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.logDebug(TAG, "session ends with " + owner);
        if (owner == activity) {
            activity = null;
        }
    }

    /**
     * Replaces any earlier map. Passing null clears it, and getLaunchOption then returns "".
     */
    public void setDeeplinkParams(HashMap<String, String> params) {
        Logger.logDebug(TAG, "setDeeplinkParams " + params);
        this.deeplinkParams = params;
    }

    /**
     * The callback runs before finish. With neither the callback nor the activity set, the call
     * only logs.
     */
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
        // 1 once the default social agent has signed the player in
        AbstractSocialPlatform agent = SocialManager.getInstance().getDefaultAgent();
        // Returns 0 both when there is no default agent and when the agent is not logged in.
        return agent != null && agent.isLogined() ? 1 : 0;
    }

    /**
     * Both bonus overloads pass their arguments unchanged to SdkTracker, and buy and use do the
     * same.
     */
    public void bonus(double coinAmount, int reason) {
        SdkTracker.getInstance().bonus(coinAmount, reason);
    }

    public void bonus(String itemName, int itemNumber, double itemPrice, int reason) {
        SdkTracker.getInstance().bonus(itemName, itemNumber, itemPrice, reason);
    }

    public void buy(String itemName, int itemNumber, double itemPrice) {
        SdkTracker.getInstance().buy(itemName, itemNumber, itemPrice);
    }

    /**
     * Passes the call to GameServiceStub by its method name, keeping the argument order. Every
     * void method here that uses the stub drops the string the stub returns.
     */
    public void cashMoney(int type, String openId, String info, float amount, int count) {
        GameServiceStub.getInstance().request("cashMoney", type, openId, info, amount, count);
    }

    /**
     * Support is read from the stub's reply: null or "" means unsupported, and any other text
     * means supported. redeemEnable uses the same rule.
     */
    public boolean CDKeyIsSupport() {
        return !TextUtils.isEmpty(GameServiceStub.getInstance().request("CDKeyIsSupport"));
    }

    public void certification(String realName, String idCard) {
        // the real-name check is the game server's; a malformed identity is refused before it
        String answer = "";
        // An empty name, or an ID that AccountManager.isValidIdCard rejects, skips the stub call,
        // so answer stays "".
        if (!TextUtils.isEmpty(realName) && identityCardVerification(idCard)) {
            answer = GameServiceStub.getInstance().request("certification", realName, idCard);
        }
        // Posted on every path, so the game always receives event 24, carrying either the stub's
        // reply or "".
        EventBus.getDefault().post(new CodedEvent(24, answer));
    }

    /**
     * Passes the current activity, which is null before initContext and after onDestroy.
     */
    public void checkAndShowDialogIfBlacklist() {
        app.config.remote.GameConfig.getInstance().checkBlacklist(activity);
    }

    /**
     * Returns false when there is no activity. Otherwise NotchUtils decides, and the reflection
     * errors it can hit surface as the declared checked exceptions.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return activity != null && NotchUtils.hasNotch(activity);
    }

    /** The game's orders, answering the game: pay results (event 11) and unshipped orders (event 26). */
    private PayOrderManager payOrders() {
        // Installs the listener once, on the first call that finds none. Later calls reuse that
        // listener, and a listener already set elsewhere is kept unchanged.
        PayOrderManager orders = PayOrderManager.getInstance();
        if (orders.listener == null) {
            orders.setListener(new PayOrderManager.OrderListener() {
                @Override
                public void onPayResult(PayConfig result) {
                    // Event 11 carries four strings in this order: the error code, the expire time
                    // (which placeOrder filled with the price), the nonce (the game's info) and
                    // the description (the game order id).
                    EventBus.getDefault().post(new CodedEvent(11, String.valueOf(result.getErrorCode()),
                            String.valueOf(result.getExpireTime()), result.getNonce(), result.getDescription()));
                }

                @Override
                public void onUnshippedOrder(String orderId, String info) {
                    // Each unshipped order reaches the game as event 26, carrying its id and its
                    // info.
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
        // A pay type of 0 means none was chosen and takes PayManager's default. For example,
        // orderPay("7") gets the default type, while orderPayWithType(7, 10, 0, "") keeps type 10.
        config.setPayType(payType != 0 ? payType : getDefaultPayType());
        // The price is stored in the expire-time field, and onPayResult reads it back from that
        // same field.
        config.setExpireTime(price);
        config.setPackageValue(payName);
        // The game order id is stored as the description and info as the nonce. Event 11 returns
        // them in that order, after the price.
        config.setDescription(gameOrderId);
        config.setNonce(info);
        // Only non-empty optional values become extras. For example, userData "" and extra "x" add
        // just extra=x.
        String[][] extras = {{"payDesc", payDesc}, {"userData", userData}, {"extra", extra}, {"extraInfo", extraInfo}};
        for (String[] item : extras) {
            if (!TextUtils.isEmpty(item[1])) {
                config.putExtra(item[0], item[1]);
            }
        }
        // Placed through payOrders, so the listener for event 11 exists before the first order
        // goes out.
        payOrders().placeOrder(config);
    }

    /** The fee info (pay points) of the pay plugin of {@code payType}, or null. */
    private ConfigReader feeInfo(int payType) {
        // Returns null when no plugin serves payType, or when the plugin has no fee info. Callers
        // turn null into "" or 0.
        PayHandler plugin = PayManager.getInstance().findPlugin(payType);
        return plugin == null ? null : plugin.getFeeInfo();
    }

    public void checkOrderId(String orderId) {
        // The answer for this order comes back through the listener that payOrders installs, not
        // as a return value.
        payOrders().checkOrder(orderId);
    }

    /**
     * Closes the account first, then logs the default social agent out by its type. With no
     * default agent, only the account is closed.
     */
    public void closeAccount() {
        AccountManager.getInstance().closeAccount();
        AbstractSocialPlatform agent = SocialManager.getInstance().getDefaultAgent();
        if (agent != null) {
            SocialManager.getInstance().logout(agent.getType());
        }
    }

    /**
     * closeAd, closeAutoPos and closeMSGAD all end in the same AdManager2.closeAd call with the
     * code they are given.
     */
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
        // Returns the id when consume succeeds and "" otherwise, so the game can tell a consumed
        // order from a refused one by the reply alone.
        return payOrders().consume(orderId) ? orderId : "";
    }

    public void contentLayoutMoveUp() {
        // moves the game's content up by the height (in dp) of the ad shown at the bottom
        Context context = getContext();
        // The shown ad's height is divided by the display density and truncated by the int cast.
        // For example, 150 at density 3.0 gives 50, and 100 at 1.5 gives 66. With no context the
        // divisor is 1.
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        BottomAdInserter.showWithOffset((int) (AdManager2.getAdManager().getShownAdHeight() / density));
    }

    /**
     * Writes the game's message to the SDK debug log under the game's own tag.
     */
    public void d(String tag, String message) {
        Logger.logDebug(tag, message);
    }

    /**
     * Returns AdManager2's answer, which tells the caller whether the touch was taken.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return AdManager2.getAdManager().dispatchTouchEvent(event);
    }

    public void downloadApp(String Url) {
        // Queues a download of the URL with the shared DownloadTaskManager. The URL is not checked
        // here.
        DownloadTaskManager.getInstance(getContext()).enqueue(new DownloadTaskManager.TaskConfig(Url));
    }

    public void exposure(String adCode, String adID) {
        // Reports the exposure of ad adID under adCode to AdManager2.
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

    /**
     * Both gameSystemLogin overloads send the same name and argument order. params arrives as
     * either a map or a string and is forwarded as it is; the gameSystemReport pair below works
     * the same way.
     */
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
        // Answers with event 1: true and the user's toString when AccountManager has a user,
        // otherwise false and "".
        UserInfo user = AccountManager.getInstance().getUser();
        EventBus.getDefault().post(new CodedEvent(1, user != null, user != null ? user.toString() : ""));
    }

    public void getAccountLevel() {
        // the level the player reached is kept by the game server
        EventBus.getDefault().post(new CodedEvent(29, GameServiceStub.getInstance().request("getAccountLevel")));
    }

    public String getAdPositionParam(String codeId, String number) {
        // Returns "" when AdManager2 has no position for codeId, or when that position has no
        // entry under number.
        HashMap<String, String> position = AdManager2.getAdManager().getPosition(codeId);
        String value = position == null ? null : position.get(number);
        return value == null ? "" : value;
    }

    public String getAndroidId() {
        // Reads ANDROID_ID through the settings provider of getContext's resolver.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppid() {
        // getAppid, getAppKey, getCity, getCLsn, getCountry, getLsn and getPrjid each read one
        // GameConfig string under a fixed key, with "" when it is absent.
        return app.config.remote.GameConfig.getInstance().getString("appid", "");
    }

    public String getAppKey() {
        return app.config.remote.GameConfig.getInstance().getString("appkey", "");
    }

    public String getAppName() {
        Context context = getContext();
        // The application label that the package manager loads, turned into a plain string.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAssetsFileData(String fileName) {
        return AssetLoader.readText(getContext(), fileName);
    }

    public boolean getAuditSwitch() {
        // True when GameConfig's "audit" switch is on. isPatch and isExistModule use the same isOn
        // lookup with other names.
        return app.config.remote.GameConfig.getInstance().isOn("audit");
    }

    public String getAutoNodeInfo() {
        return app.config.remote.GameConfig.getInstance().getNodeInfo();
    }

    public int getBannerHeight(String adCode) {
        return AdManager2.getAdManager().getBannerHeight(adCode);
    }

    public void getBlackConfig(String config) {
        app.config.remote.GameConfig.getInstance().requestEntry(config);
    }

    public int getButtonType(int adtype) {
        // The ad type goes to AdManager2 as its decimal string; for example, 3 becomes "3".
        return AdManager2.getAdManager().getButtonType(String.valueOf(adtype));
    }

    public String getBuyChannel() {
        // getBuyChannel and getBuyUserId read the MMKV store under PrefKeys.sixthString and
        // PrefKeys.seventhString, with "" when nothing is stored.
        return app.asset.crypto.MmkvStore.getString(app.sdk.core.base.util.PrefKeys.sixthString, "");
    }

    public String getBuyUserId() {
        return app.asset.crypto.MmkvStore.getString(app.sdk.core.base.util.PrefKeys.seventhString, "");
    }

    public void getCashConfig() {
        GameServiceStub.getInstance().request("getCashConfig");
    }

    public String getChannel() {
        return SplashConfig.getInstance().getChannel();
    }

    public int getChargeStatus() {
        // Returns PayManager's payState field as it stands, with no lookup.
        return PayManager.getInstance().payState;
    }

    public void getChatList() {
        GameServiceStub.getInstance().request("getChatList");
    }

    public String getCity() {
        return app.config.remote.GameConfig.getInstance().getString("city", "");
    }

    public String getCLsn() {
        return app.config.remote.GameConfig.getInstance().getString("clsn", "");
    }

    public String getConfigValue(String key) {
        // Looks the key up in SplashConfig, unlike getCustomSwitch and getHostUrl, which read
        // GameConfig.
        return SplashConfig.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return com.jetfod.RemoteConfig.loadConfig(key);
    }

    public boolean getConsumeOrderSwitch() {
        // The switch on the shared PayOrderManager that setConsumeOrderSwitch writes.
        return payOrders().consumeOrderSwitch;
    }

    public String getCountry() {
        return app.config.remote.GameConfig.getInstance().getString("country", "");
    }

    public int getCurBatteryLev() {
        // The battery charge as BatteryManager's capacity property, a percentage, or 0 when the
        // service is missing.
        BatteryManager manager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getCustomSwitch(String key) {
        return app.config.remote.GameConfig.getInstance().getString(key, "");
    }

    public String getDefaultFeeInfo() {
        // The three default-fee calls resolve PayManager's default pay type on every call, then
        // use the typed lookups, so a change of default takes effect at once.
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
        return app.net.LocalConfigManager.getInstance().getDeviceId();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        ConfigReader feeInfo = feeInfo(type);
        // The plugin's fee info as its raw XML, or "" when there is no plugin or no fee info.
        return feeInfo == null ? "" : feeInfo.getRawXml();
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        ConfigReader feeInfo = feeInfo(type);
        // The int form looks the item up with getItem. The string form below uses findItem with 0
        // as its second argument. Either result is serialised by ConfigReader.toXml.
        return feeInfo == null ? "" : ConfigReader.toXml(feeInfo.getItem(id));
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        ConfigReader feeInfo = feeInfo(type);
        return feeInfo == null ? "" : ConfigReader.toXml(feeInfo.findItem(id, 0));
    }

    public void getGameNoticeConfig() {
        app.config.remote.GameConfig.getInstance().requestNotice(app.config.remote.GameConfig.GAME_NOTICE_ENTRY);
    }

    public int getGiftCtrlFlagUse(int id) {
        ConfigReader feeInfo = feeInfo(getDefaultPayType());
        // Returns 1 only when the default plugin's fee info has an item with this id, and 0
        // otherwise, including when there is no plugin.
        return feeInfo != null && feeInfo.getItem(id) != null ? 1 : 0;
    }

    public void getHbGroupMsg(int type, String key) {
        GameServiceStub.getInstance().request("getHbGroupMsg", type, key);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public String getHostUrl(String key, String defaultUrl) {
        // The GameConfig string under key, or defaultUrl when it is absent. getRemoteUrl is this
        // same lookup.
        return app.config.remote.GameConfig.getInstance().getString(key, defaultUrl);
    }

    public String getImei() {
        // Always returns "" after a log line; getImsi does the same for subscriber ids.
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
            // Walks every interface in enumeration order and returns the first address that is
            // IPv4 and not loopback. With several candidates, that order decides which one is
            // returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while enumerating is logged and gives "".
            Logger.logDebugWithThrowable(TAG, "getIp", e);
        }
        return "";
    }

    public int getIsHarmonyOs() {
        try {
            // The class is looked up by reflection at run time. A missing class or method, or a
            // failed invoke, is caught as Throwable and gives 0.
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Object name = clazz.getMethod("getOsBrand").invoke(clazz);
            // Returns 1 only when the returned brand matches the literal ignoring case. A null
            // brand becomes "null" and gives 0.
            return "harmony".equalsIgnoreCase(String.valueOf(name)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public boolean getKeyEnable() {
        // getKeyEnable and isKey return the same flag, which setKeyEnable changes only after its
        // delay.
        return keyEnable;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLaunchOption() {
        // Serialises the deeplink map with org.json. For example, a map holding id=5 gives
        // {"id":"5"}.
        return deeplinkParams == null ? "" : new org.json.JSONObject(deeplinkParams).toString();
    }

    public void getLoginNoticeConfig() {
        app.config.remote.GameConfig.getInstance().requestNotice(app.config.remote.GameConfig.LOGIN_NOTICE_ENTRY);
    }

    public void getLostOrderData() {
        // getLostOrderData and its V3 form both ask PayOrderManager to deliver unshipped orders.
        // Those reach the game as event 26 through the listener that payOrders installs.
        payOrders().deliverUnshipped();
    }

    public void getLostOrderDataV3() {
        payOrders().deliverUnshipped();
    }

    public String getLsn() {
        return app.config.remote.GameConfig.getInstance().getString("lsn", "");
    }

    public void getMailConfig(String config) {
        app.config.remote.GameConfig.getInstance().requestEntry(config);
    }

    public int getMarketType() {
        // The market type as PayManager reports it.
        return PayManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The current volume index of the music stream, or 0 without an AudioManager.
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getNativeData(String key) {
        // Reads LocalConfigManager's custom parameters. A missing key gives "", and any other
        // value gives its String.valueOf.
        Object value = app.net.LocalConfigManager.getInstance().customParams.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns 0 with no active network or one that is not connected, 1 on Wi-Fi and 2 for any
        // other connected type.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getOaid() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.UOIECSvVYFGDyGGuY();
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The GLES version string from the device configuration, or "" when the service or its
        // info is missing.
        ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
        return info == null ? "" : info.getGlEsVersion();
    }

    public void getOrderData(String orderId) {
        // Both order-data calls deliver the one order with that id through PayOrderManager.
        payOrders().deliverOrder(orderId);
    }

    public void getOrderDataV3(String wkOrderId) {
        payOrders().deliverOrder(wkOrderId);
    }

    public String getPkgName() {
        return getContext().getPackageName();
    }

    public String getPrjid() {
        return app.config.remote.GameConfig.getInstance().getString("prjid", "");
    }

    public void getProdouctData() {
        // Both product-data calls start a payment with the default pay type through
        // PayManager.payByType.
        PayManager.getInstance().payByType(getDefaultPayType());
    }

    public void getProdouctDataV3() {
        PayManager.getInstance().payByType(getDefaultPayType());
    }

    public int getQuestionResState() {
        // Sends the stub request and returns 0 whatever the reply is; getSurveyResState works the
        // same way.
        GameServiceStub.getInstance().request("getQuestionResState");
        return 0;
    }

    public void getQuestionWinConfig() {
        GameServiceStub.getInstance().request("getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        // The stub's reply string is returned unchanged.
        return GameServiceStub.getInstance().request("getRedPacketSwitch");
    }

    public String getRemoteUrl(String key, String defaultUrl) {
        return getHostUrl(key, defaultUrl);
    }

    public void getReportUserData() {
        // Works on a copy, so LocalConfigManager's shared map gains no player_id. The copy plus
        // ReportManager's account id goes to the game as JSON in event 29.
        HashMap<String, Object> data = new HashMap<>(app.net.LocalConfigManager.getInstance().customParams);
        data.put("player_id", sdk.core.stats.report.impl.ReportManager.getInstance().accountId);
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.cdkey.ui.CodedEvent(29, new org.json.JSONObject(data).toString()));
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        // Without an activity there are no insets to read, so the game gets "".
        if (activity == null) {
            return "";
        }
        // NotchUtils' insets for the activity, sent as "left,top,right,bottom", for example
        // "0,80,0,0".
        Rect rect = NotchUtils.getSafeInsets(activity);
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    public String getSignature() {
        try {
            Context context = getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Returns "" when the package lists no signatures.
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed, and HashUtils returns it as hex text.
            return HashUtils.digestHex(info.signatures[0].toByteArray());
        } catch (Exception e) {
            // A failed package lookup or hash is logged and gives "".
            Logger.logDebugWithThrowable(TAG, "getSignature", e);
            return "";
        }
    }

    public String getSubChannel() {
        return app.net.LocalConfigManager.getInstance().getChannel();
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
        // Runs on the caller's thread and returns the list. getUnshippedOrderListInThread below
        // sends orders through the listener instead.
        return payOrders().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        // The manager is fetched before the thread starts, so payOrders installs the listener on
        // the caller's thread and the new thread only delivers.
        final PayOrderManager orders = payOrders();
        new Thread(new Runnable() {
            @Override
            public void run() {
                orders.deliverUnshipped();
            }
        }).start();
    }

    public String getUpdateInfo() {
        // Returns GameConfig's stored update answer field as it stands.
        return app.config.remote.GameConfig.getInstance().updateAnswer;
    }

    public void getUserInfo(int type, ResultCallback callback) {
        // Calls back at once, on the caller's thread, with the agent's user info as JSON, or with
        // false and "" when there is none for this type.
        HashMap<String, String> info = SocialManager.getInstance().getUserInfo(type);
        callback.onResult(info != null, info != null ? new JSONObject(info).toString() : "");
    }

    /** Hands a social agent's answer to the game's callback: success and the answer's data as JSON. */
    private static app.callback.ResultCallback socialAnswer(final ResultCallback callback) {
        return new app.callback.ResultCallback() {
            @Override
            public void onResult(ResultData data) {
                HashMap<String, String> map = new HashMap<>();
                // complete fills map and reports whether it succeeded. A null answer counts as a
                // failure without calling it.
                boolean success = data != null && data.complete(map);
                callback.onResult(success, success ? new JSONObject(map).toString() : "");
            }
        };
    }

    public void getUserSysInfo(String titile) {
        // Forwarded to the stub with the title string as its only argument.
        GameServiceStub.getInstance().request("getUserSysInfo", titile);
    }

    public String getUuid() {
        return app.net.LocalConfigManager.getInstance().getUmengId(getContext());
    }

    public void getVerForNet() {
        // Passes the current activity, which may be null, to GameConfig's update check.
        app.config.remote.GameConfig.getInstance().checkUpdate(activity);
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
        // The video limit count as AdManager2 reports it.
        return AdManager2.getAdManager().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type) {
        // Refreshes the agent's user info and answers with event 1, the code getAccountInfo also
        // uses, carrying the success flag and either the JSON or "".
        SocialManager.getInstance().updateUserInfo(type, socialAnswer(new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new CodedEvent(1, isSuccess, result));
            }
        }));
    }

    public String getWifiSSID() {
        WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Uses the application context's Wi-Fi service. Returns "" when the service or its
        // connection info is missing.
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? "" : info.getSSID();
    }

    public String getXyxConfigString() {
        app.config.xml.RemoteConfig remoteConfig = SdkManager.getSdkContext().getRemoteConfig();
        // The raw JSON of the SDK's current remote config, which requestXyxConfig can replace.
        // Returns "" when there is no config or it has no JSON.
        return remoteConfig == null || remoteConfig.rawJson == null ? "" : remoteConfig.rawJson;
    }

    public boolean grantedPermission(String name) {
        // Below Android 6, permissions are granted at install, so the answer is true. From Android
        // 6 on, the runtime check decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return getContext().checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
        // Sets GameConfig's hidden flag. Nothing in this class sets it back.
        app.config.remote.GameConfig.getInstance().updateHidden = true;
    }

    public boolean identityCardVerification(String idcar) {
        // certification uses this same check before it asks the stub.
        return AccountManager.isValidIdCard(idcar);
    }

    public void initContext(Activity activity) {
        // Must come before the calls that take the activity directly: login, openAuth, the web
        // pages, the agreement links, dialogs and permission requests.
        this.activity = activity;
    }

    public void initGameConfig(int type) {
        // Asks GameConfig to load the game config of this type.
        app.config.remote.GameConfig.getInstance().requestGameConfig(type);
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
        // True only when the default plugin exists, has fee info and reports the billing point.
        PayHandler plugin = PayManager.getInstance().findPlugin(getDefaultPayType());
        return plugin != null && plugin.getFeeInfo() != null && plugin.haveFeeItem(billingPoint);
    }

    public boolean isExistModule(String module) {
        return app.config.remote.GameConfig.getInstance().isOn(module);
    }

    public boolean isKey() {
        return keyEnable;
    }

    public boolean isMoreGameBtn() {
        return PayManager.getInstance().isMoreGame();
    }

    public boolean isPatch() {
        return app.config.remote.GameConfig.getInstance().isOn("patch");
    }

    public boolean isPayReady() {
        PayHandler plugin = PayManager.getInstance().findPlugin(getDefaultPayType());
        // Ready means the default pay type has a plugin, and that plugin reports itself
        // initialised.
        return plugin != null && plugin.isInited();
    }

    public boolean isSupportExit() {
        return PayManager.getInstance().isExitGame();
    }

    public boolean isSupportSocialAgent(int type) {
        return SocialManager.getInstance().isSupportSocialAgent(type);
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
                // Success carries only the openId; the nickname and token are not passed on.
                callback.onResult(true, openId);
            }
        });
        // Starts the union SDK sign-in on the activity only after the reporter is registered, so
        // the answer has a receiver when it comes back.
        VivoUnionSDK.login(activity);
    }

    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        // Works in two steps: a social login, then, on success, getUserInfo for the same type. The
        // callback therefore gets the user info JSON, not the login data.
        SocialManager.getInstance().login(type, socialAnswer(new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                if (isSuccess) {
                    // getUserInfo answers the game's callback directly, so it is called once on
                    // this path.
                    getUserInfo(type, callback);
                } else {
                    callback.onResult(false, "");
                }
            }
        }));
    }

    public String nativeGetConfigString() {
        // The ad config string as AdManager2 holds it.
        return AdManager2.getAdManager().getConfigString();
    }

    public void netCashAliWithDraw(String key, String account, String name, float amount, String info, String extra, String extraInfo) {
        // Each netCash call is passed to the stub under its own name, with the argument order
        // kept.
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

    /**
     * This overload sends the same name as the int form, with the float value in place of the int.
     */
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

    /**
     * Shows a notification with the game's text after {@code delay} ms, under the app's name;
     * {@code type} is handed to the notification's tap action.
     */
    public void notifyNotification(int id, String content, long delay, int type, HashMap<String, String> extras) {
        // The application context is taken now, so the delayed task does not keep the activity.
        final Context context = getContext().getApplicationContext();
        // A negative delay is clamped to 0, so the task is posted to run at once.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The title is read when the task runs, as the app's label.
                String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                // The notification id goes as its decimal string, and type is passed unchanged.
                NotificationHelper.getInstance(context).showNotification(title, content, String.valueOf(id), type, 1);
            }
        }, Math.max(0L, delay));
    }

    public void ohayooGetAbConfig(String abConfig) {
        // An unset or empty value only logs, so the game receives no event 30 for that name.
        String value = app.config.remote.GameConfig.getInstance().getString(abConfig, "");
        if (TextUtils.isEmpty(value)) {
            Logger.logDebug(TAG, "no A/B config " + abConfig);
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.cdkey.ui.CodedEvent(30, value));
    }

    public void ohayooSetInitCallback(String code, String msg, String data, String extra1, String extra2) {
        // Relays the five strings unchanged as event 31.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.cdkey.ui.CodedEvent(31, code, msg, data, extra1, extra2));
    }

    public void onPageEnd(String pageName) {
        SdkTracker.getInstance().onPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        SdkTracker.getInstance().onPageStart(pageName);
    }

    /** Setting names (manifest meta-data) of the web pages the game opens; a page not set is not opened. */
    public static final String KEY_ACTIVITY_NOTICE_URL = "web.activity_notice_url";
    public static final String KEY_ACTIVITY_PAGE_URL = "web.activity_page_url";
    public static final String KEY_CLIENT_CENTER_URL = "web.client_center_url";
    public static final String KEY_DB_URL = "web.db_url";
    public static final String KEY_FEEDBACK_URL = "web.feedback_url";
    public static final String KEY_USER_AGREEMENT_NO_COMPANY_URL = "web.user_agreement_no_company_url";

    /** Opens the page at {@code url} in the app's web page; false when there is none. */
    private boolean openWebPage(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            Logger.logDebug(TAG, "no web page for " + title);
            return false;
        }
        // Starts in the current activity, which is null before initContext.
        ActivityLauncher.sharedInstance().startWithData(activity, url, title, null);
        return true;
    }

    private boolean openWebSetting(String key) {
        // Reads the URL from SettingsManager by key. An unset value is refused by openWebPage with
        // a log line.
        return openWebPage(SettingsManager.getShared().getValue(key), null);
    }

    public void openActivityNotice() {
        openWebSetting(KEY_ACTIVITY_NOTICE_URL);
    }

    public void openActivityPage() {
        openWebSetting(KEY_ACTIVITY_PAGE_URL);
    }

    public void openActivityWeb(String title, String url) {
        // Unlike the pages read from settings, the game's URL and title go to ActivityLauncher
        // without an emptiness check; openDialogWeb does the same.
        ActivityLauncher.sharedInstance().startWithData(activity, url, title, null);
    }

    public void openAd(String adKey) {
        // The unplaced form passes null for the placement.
        AdManager2.getAdManager().openAd(adKey, null);
    }

    public void openAd(String adKey, int x, int y, int width, int height) {
        // The placed form sends the rectangle that adPlace builds as strings.
        AdManager2.getAdManager().openAd(adKey, adPlace(x, y, width, height));
    }

    public void openAppraise() {
        PayManager.getInstance().openAppraise();
    }

    public void openAuth() {
        // authorisation through the default social agent; refused with force-close set, the game closes
        AbstractSocialPlatform agent = SocialManager.getInstance().getDefaultAgent();
        // With no default agent, the login asks for type 0.
        SocialManager.getInstance().login(agent != null ? agent.getType() : 0, socialAnswer(new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                // Event 0 carries only the success flag, before any exit happens.
                EventBus.getDefault().post(new CodedEvent(0, isSuccess));
                if (!isSuccess && authForceClose) {
                    applicationExit();
                }
            }
        }));
    }

    public void openAutoPos(String autoPos) {
        AdManager2.getAdManager().openAd(autoPos, null);
    }

    public void openClientCenter(String wxGameType, String mpGameType, boolean isScreenLandscape) {
        Logger.logDebug(TAG, "openClientCenter " + wxGameType + " " + mpGameType + " " + isScreenLandscape);
        openWebSetting(KEY_CLIENT_CENTER_URL);
    }

    public void openDB() {
        openWebSetting(KEY_DB_URL);
    }

    public int openDeepLink(String className) {
        try {
            // The argument is parsed as a URI and opened with ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(className));
            // NEW_TASK lets the start work from the non-activity context that getContext can
            // return.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            // Returns 1 when the start went through, and 0 when it threw, for example because no
            // app handles the URI.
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
        openFeedback(null, null);
    }

    public void openFeedback(String info) {
        openFeedback(null, info);
    }

    /** Opens the feedback page under the game's title; the game's info goes along as the query parameter "info". */
    public void openFeedback(String title, String info) {
        // With both a URL and info, info is appended as a query parameter. For example, base URL u
        // with info "a b" gives u?info=a%20b. With no URL, openWebPage logs and returns.
        String url = SettingsManager.getShared().getValue(KEY_FEEDBACK_URL);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(info)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("info", info).build().toString();
        }
        openWebPage(url, title);
    }

    public void openInnerUrl(String url) {
        ActivityLauncher.sharedInstance().startSimple(activity, url);
    }

    public void openIntegralActivity() {
        GameServiceStub.getInstance().request("openIntegralActivity");
    }

    public void openMarket(String packageName) {
        // Goes through openUrl, so a missing store app only logs.
        openUrl("market://details?id=" + packageName);
    }

    public void openMarketPlus(String packageName, String marketName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            if (!TextUtils.isEmpty(marketName)) {
                // With marketName set, the intent is limited to that package. Otherwise any
                // handler of market URIs can take it.
                intent.setPackage(marketName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "openMarketPlus " + packageName, e);
        }
    }

    public void openMiniProgram(String programId, String path) {
        // mini programs are the WeChat agent's (type 1), as its customer service
        SocialManager.getInstance().launchMiniProgram(1, programId, path);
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
            // Opens the system notification settings page for this package. Returns true when the
            // start did not throw.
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
        // Company index 0 is the first entry of the comma-separated privacy-policy setting that
        // RemoteConfig reads. openUserAgreement takes index 0 of the user-agreement list.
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
            // Any failure to start, such as a missing handler, is logged and does not reach the
            // game.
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

    /** The first company's user agreement in the app's web page rather than the browser. */
    public void openUserAgreementByWeb() {
        openWebPage(RemoteConfig.loadInstance().getUserAgreementUrl(0), null);
    }

    public void openUserAgreementNoCompany() {
        openWebSetting(KEY_USER_AGREEMENT_NO_COMPANY_URL);
    }

    public void OpenWebGLGame(String url) {
        openUrl(url);
    }

    public void openWxCustomer(String openid, String extras, ResultCallback callback) {
        // The social answer goes to the game's callback through socialAnswer, so the data arrives
        // as JSON.
        SocialManager.getInstance().openWxCustomer(openid, extras, socialAnswer(callback));
    }

    public void openYsAd(String code, int x, int width, int height) {
        // Built with y set to 0 and then the y entry removed, so AdManager2 gets only x, width and
        // height.
        HashMap<String, String> place = adPlace(x, 0, width, height);
        place.remove(AdInfo.KEY_Y);
        AdManager2.getAdManager().openAd(code, place);
    }

    public void openYsAdLimitSize(String code, int x, int y, int width, int height, int limit) {
        HashMap<String, String> place = adPlace(x, y, width, height);
        // Sends the full rectangle plus the limit under AdInfo.KEY_LIMIT.
        place.put(AdInfo.KEY_LIMIT, String.valueOf(limit));
        AdManager2.getAdManager().openAd(code, place);
    }

    public void orderPay(String payId) {
        // The orderPay and orderPayWithType overloads fill placeOrder's ten slots, leaving the
        // missing ones as "" or 0. A pay type of 0 then becomes the default.
        placeOrder(payId, 0, 0, "", "", "", "", "", "", "");
    }

    public void orderPay(int payId) {
        placeOrder(String.valueOf(payId), 0, 0, "", "", "", "", "", "", "");
    }

    public void orderPay(HashMap<String, String> params) {
        // The map form skips placeOrder and hands the game's parameters straight to
        // PayOrderManager.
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
        // Builds the config from the map, then puts payId in place of any order id the map held. A
        // pay type of 0 from the map becomes the default.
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
        // In these long forms, payDesc, userData and extra become extras when they are non-empty,
        // and info stays "".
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
        // starts the installed app the cross-promotion entry names
        Context context = getContext();
        // No context, or an empty package name, goes straight to the log path.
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
        payOrders().replenish();
    }

    public void reportAbTestAction(String action) {
        SdkTracker.getInstance().event(getContext(), "reportAbTestAction", action);
    }

    public void reportBalance(int balance, int virtualCurrency) {
        // Both numbers are sent as decimal strings under balance and virtual_currency.
        HashMap<String, String> params = new HashMap<>();
        params.put("balance", String.valueOf(balance));
        params.put("virtual_currency", String.valueOf(virtualCurrency));
        SdkTracker.getInstance().event(getContext(), "reportBalance", params);
    }

    public void reportIntegral(String data) {
        GameServiceStub.getInstance().request("reportIntegral", data);
    }

    public void reportPayResult(String orderId, int payType, int payPoint, int currencyAmount) {
        // Reports a successful payment (error code 0) to PayManager.payInternal. The currency
        // amount goes in the expire-time field, and the pay point goes as a string in the package
        // value, the same places placeOrder uses for price and name.
        PayConfig config = new PayConfig();
        config.setOrderId(orderId);
        config.setPayType(payType);
        config.setExpireTime(currencyAmount);
        config.setPackageValue(String.valueOf(payPoint));
        config.setErrorCode(0);
        PayManager.getInstance().payInternal(config);
    }

    public void reportUserData(String playerId) {
        // Sets the id on ReportManager and SdkTracker, tracks a reportUserData event, then answers
        // with event 23 carrying the id, 0 and "".
        sdk.core.stats.report.impl.ReportManager.getInstance().setAccountId(playerId);
        SdkTracker.getInstance().setAccountId(playerId);
        HashMap<String, String> params = new HashMap<>();
        params.put("player_id", playerId);
        SdkTracker.getInstance().event(getContext(), "reportUserData", params);
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.cdkey.ui.CodedEvent(23, playerId, 0, ""));
    }

    public void reportUserGameInfo(String userid, String userName, int serverId, String serverName, String vipLv, String level, int branchLevel, int battlePower, String profession) {
        PayManager.getInstance().reportGameInfo(userid, userName, serverId, serverName, vipLv, level, branchLevel, battlePower, profession);
    }

    public void requestPermissions(String permissions) {
        if (activity == null || TextUtils.isEmpty(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The string is split on commas, so "a,b" asks for two permissions. Spaces are not
        // trimmed, and request code 1 goes to the activity.
        activity.requestPermissions(permissions.split(","), 1);
    }

    public void requestXyxConfig(String config) {
        // the cross-promotion config the game hands over replaces the stored one
        app.config.xml.RemoteConfig remoteConfig = app.config.xml.RemoteConfig.fromJson(config);
        Logger.logDebug(TAG, "requestXyxConfig: " + (remoteConfig != null ? "read" : "unreadable"));
        // An unreadable config leaves the stored one in place.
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
        authForceClose = isEnabled;
    }

    public void setCommonParameter(String data) {
        // Sets the custom parameter on ReportManager, then sends SdkTracker a copy of
        // LocalConfigManager's custom parameters.
        sdk.core.stats.report.impl.ReportManager.getInstance().setCustomParameter(data);
        SdkTracker.getInstance().trackCommonParameter(new HashMap<String, Object>(app.net.LocalConfigManager.getInstance().customParams));
    }

    public void setConsumeOrderSwitch(boolean isEnabled) {
        // getConsumeOrderSwitch reads this same field back.
        payOrders().consumeOrderSwitch = isEnabled;
    }

    public void setDebug(boolean isEnabled) {
        // setDebug and setLogFlag switch the same LogManager flag.
        LogManager.getInstance().setEnabled(isEnabled);
    }

    public void setDomainType(int type) {
        // Sets GameConfig's domain type field.
        app.config.remote.GameConfig.getInstance().domainType = type;
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    public void setForceUpdate(boolean forceUpdate) {
        app.config.remote.GameConfig.getInstance().forceUpdate = forceUpdate;
    }

    public void setGameName(String gameName) {
        setCommonValue("game_name", gameName);
    }

    public void setGameSystemUrl(String url, String account) {
        GameServiceStub.getInstance().request("setGameSystemUrl", url, account);
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }

    public void setKeyEnable(boolean enable, int delay) {
        // The int delay is widened to long and handed to the overload below.
        setKeyEnable(enable, (long) delay);
    }

    public void setKeyEnable(final boolean enable, long delay) {
        // The flag changes only when the main handler runs the task, delay ms later, so reads
        // return the old value until then. Calls with different delays take effect in the order
        // their delays run out.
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
        app.config.remote.GameConfig.getInstance().setNodeInfo(nodeInfo);
    }

    public void setPayWxFirst() {
        // Passes pay type 11 to PayManager.setPayType; setPayZfbFirst passes 10.
        PayManager.getInstance().setPayType(11);
    }

    public void setPayZfbFirst() {
        PayManager.getInstance().setPayType(10);
    }

    public void setSceneName(String sceneName) {
        setCommonValue("scene_name", sceneName);
    }

    public void setTjParameter(String parameter) {
        SdkTracker.getInstance().trackCustomParameter(parameter);
    }

    public void setTrackArtifact(String trackArtifact) {
        setCommonValue("track_artifact", trackArtifact);
    }

    /** Adds one common parameter that goes with every analytics event. */
    private void setCommonValue(String key, String value) {
        // Starts from a copy of the current custom parameters, so earlier values stay and the
        // shared map is not changed here. For example, setGameName("x") sends the copy plus
        // game_name=x to both trackers.
        HashMap<String, Object> params = new HashMap<>(app.net.LocalConfigManager.getInstance().customParams);
        params.put(key, value);
        sdk.core.stats.report.impl.ReportManager.getInstance().setCommonParameters(params);
        SdkTracker.getInstance().trackCommonParameter(params);
    }

    public void share(HashMap<String, String> map) {
        SocialManager.getInstance().share(map);
    }

    public void shockPhone() {
        // A 200 ms vibration through shockPhoneTime.
        shockPhoneTime(200);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Skips devices that have no vibrator service or no vibrator.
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
        // Shows the pay-fail string resource through the dialog of PayManager's daily limiter.
        PayManager.getInstance().dailyLimiter.showDialog(getContext().getString(R.string.pay_fail_notice));
    }

    public void showTipDialog(String title, String content) {
        // The dialog is built on the current activity.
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
        // Tracks the order id under order_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderid);
        SdkTracker.getInstance().event(getContext(), "TJChargeResult", params);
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
        // updateOrderState and its V3 form consume the order as consumePayOrder does, but return
        // nothing to the game.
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
        // A click goes to recordEvent and an exposure to trackWindowed, both keyed by the ad code.
        if (isClick) {
            StatsReporter.INSTANCE.recordEvent(adCode);
        } else {
            StatsReporter.INSTANCE.trackWindowed(adCode);
        }
    }
}
