/*
 * Concrete client that forwards almost every SDK operation to the SdkManager singleton, replacing
 * the empty defaults of BaseSdkClient. initSdk lets the base class run its checks and shared setup
 * first, and only then initializes SdkManager with the app id and the configInfo that the base
 * class filled. SdkManager init is skipped when the base class has flagged the process as not the
 * configured one. Besides initSdk, only registerOrderResultEventHandler checks otherProcess; the
 * other methods call SdkManager in any process. registerLoginInfo replaces the base version
 * without calling it, so the activity state steps to 3 and 4 are not taken by this client.
 */
package com.vivo.unionsdk.client;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.sdkplugin.data.ReportRegistry;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class VivoSdkClient extends BaseSdkClient {
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
        SdkManager.getInstance().cancelVibrate();
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        SdkManager.getInstance().exit(activity, vivoExitCallback);
    }

    /**
     * Deprecated and left empty, so this method never invokes the callback.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int effectId) {
        // effectId goes to vibrate unchanged; cancelVibrate and queryVibrateStatus act on the same
        // SdkManager instance.
        SdkManager.getInstance().vibrate(effectId);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        SdkManager.getInstance().queryRealNameInfo(activity, vivoRealNameInfoCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public ReportEntry getUserInfo(String str) {
        // Reads from ReportRegistry rather than SdkManager, keyed by the given package string.
        return ReportRegistry.getInstance().getEntryForPackage(str);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void initSdk(Context context, String appId, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The base call must come first because it sets otherProcess and configInfo, which are
        // both read below. If it throws for a wrong thread or an empty app id, SdkManager is not
        // initialized.
        super.initSdk(context, appId, map, sdkInitCallback, initCallback);
        if (this.otherProcess) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 3));
        } else {
            // SdkManager gets the false flag and a configInfo that already carries defaults such
            // as app type 1, and only in the configured process.
            SdkManager.getInstance().init(context, appId, false, this.configInfo);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpTo(VivoConstants.JumpType jumpType) {
        SdkManager.getInstance().openByType(jumpType);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void login(Activity activity) {
        // Takes no callback; login here only asks SdkManager to open the account center for the
        // activity.
        SdkManager.getInstance().openAccountCenter(activity);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void payForGame(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
        SdkManager.getInstance().pay(activity, mideDexInfo, mideDexCallback);
    }

    /**
     * The extra int is forwarded unchanged as the mode. payForGame, payV2 and payWithhold each map
     * to a different SdkManager entry point.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payNowV2(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback, int i) {
        SdkManager.getInstance().payWithMode(activity, mideDexInfo, mideDexCallback, i);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
        SdkManager.getInstance().startSign(activity, signPayInfo, signPayResultCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payV2(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
        SdkManager.getInstance().payWithOrder(activity, mideDexInfo, mideDexCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
        SdkManager.getInstance().payWithHold(activity, mideDexInfo, mideDexCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void queryOrderResult(String str) {
        // The string is handed to notifyPayClient, and nothing is returned to the caller here.
        SdkManager.getInstance().notifyPayClient(str);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        SdkManager.getInstance().queryVibrateStatus(vibrateStatusCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback mideDexCallback) {
        SdkManager.getInstance().startRecharge(activity, vivoRechargeInfo, mideDexCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        SdkManager.getInstance().addAccountCallback(activity, vivoAccountCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String openId, String userName, String authToken, String extra) {
        // Overrides the base method without calling super, so the activity state is not advanced
        // to 3 and 4 here.
        SdkManager.getInstance().registerLogin(activity, openId, userName, authToken, extra);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // In a non-configured process the handler is dropped silently, because SdkManager was not
        // initialized in that process.
        if (this.otherProcess) {
            return;
        }
        SdkManager.getInstance().registerMissOrderHandler(context, missOrderEventHandler);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        // Unlike the order handler, this registration does not check otherProcess.
        SdkManager.getInstance().setSecretaryHandler(context, secretaryHandler);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportOrderComplete(List<String> list, boolean z) {
        // Only the list is forwarded; the boolean argument is ignored.
        SdkManager.getInstance().joinAndReport(list);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        SdkManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        SdkManager.getInstance().openCommunity(vivoCommunityCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void reset() {
        // Releases SdkManager only; configInfo and otherProcess set during initSdk keep their
        // values.
        SdkManager.getInstance().release();
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void sendCommand(Context context, String command, String params, VivoCallback vivoCallback) {
        // Command and params strings are passed to callVivoApi untouched, along with the context.
        SdkManager.getInstance().callVivoApi(context, command, params, vivoCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int level) {
        // level is forwarded as is, with no range check in this class.
        SdkManager.getInstance().showCoolLight(level);
    }
}
