/*
 * Decides from the looked-up app's version code, Helpers.isVivoMobile() and two config values
 * whether an account-centre or pay request goes ahead at once, jumps first to the client app, or
 * is sent back. startJump, startPay and startOrderJump record the request in shared fields
 * (payStage, activity, payInfo, callback, sourceCode). They then either return true with no jump,
 * or start a jump or send-back and return false. When the jumped-to screen reports back through
 * onActivityState or onResume, dispatchPayResult replays the recorded request or cancelPay reports
 * failure, and both then clear the fields with resetState.
 */
package com.vivo.unionsdk.account;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginConnector;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayProcessor {

    private final Context context;
    private VivoPayCallback callback;
    private VivoPayInfo payInfo;
    /**
     * Selects the branch in dispatchPayResult and cancelPay: -1 means nothing recorded, 0 is set
     * by startJump, 1 by startPay and 2 by startOrderJump.
     */
    private int payStage = -1;
    /**
     * Set by startPay and cleared by resetPending or the stage 1 branch of cancelPay; while true,
     * startPay returns true without a new jump.
     */
    private boolean payPending = false;
    private int sourceCode = -1;
    /**
     * The startJump counterpart of payPending, cleared by resetPending or the stage 0 branch of
     * cancelPay.
     */
    private boolean startPending = false;
    /**
     * Set by onActivityState when the jumped-to screen is finishing, so that the next onResume
     * replays the recorded request.
     */
    private boolean resumePending = false;
    private Activity activity;

    public PayProcessor(Context context) {
        // Only the application context is held; toasts and most version lookups use it, while
        // activities are kept separately in the activity field.
        this.context = context.getApplicationContext();
    }

    private void resetState() {
        payStage = -1;
        payInfo = null;
        callback = null;
        sourceCode = -1;
        activity = null;
        // The pending flags are cleared here only when the version code is zero or below;
        // otherwise they survive the reset and keep blocking repeat requests.
        if (Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 65)) <= 0) {
            resetPending();
        }
    }

    private boolean isOldVivoApp() {
        int appVersionCode = Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 190));
        if (appVersionCode < 0) {
            return false;
        }
        // Example: a version code of 500 on a device where Helpers.isVivoMobile() is true gives
        // true, and startJump then returns true without a jump.
        return appVersionCode < 600 && Helpers.isVivoMobile();
    }

    public void resetPending() {
        startPending = false;
        payPending = false;
    }

    public boolean startJump(Activity activity, int codeVersion) {
        final String info = StringDecryptor.decryptString(new byte[]{}, 70) + codeVersion
                + StringDecoder.decode(new byte[]{}, 152) + activity;
        LOG.i(StringDecoder.decode(new byte[]{}, 86), info);
        // The reset clears the activity field, so this.activity must be assigned after it;
        // jumpBackOrFinish in the else branch relies on that assignment.
        resetState();
        resumePending = false;
        if (startPending || isOldVivoApp()) {
            return true;
        }

        startPending = true;
        payStage = 0;
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 93));
        String minVivo = ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 231), "");
        boolean enforceVivo = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringDecryptor.decryptString(new byte[]{}, 167), ""));
        int minValidVersion = -1;
        if (!TextUtils.isEmpty(minVivo)) {
            try {
                // A value that fails to parse leaves minValidVersion at -1, and every non-negative
                // version code then meets the minimum.
                minValidVersion = Integer.parseInt(minVivo);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 66),
                        StringDecoder.decode(new byte[]{}, 121), e);
            }
        }
        // 判断版本
        if (((codeVersion != 0 || appVersionCode >= 9) && (codeVersion != 2 || appVersionCode >= 600))
                && (Helpers.isVivoMobile() || appVersionCode >= 600)
                && (Helpers.isVivoMobile() || appVersionCode >= minValidVersion || !enforceVivo)
                && appVersionCode >= 0) {
            // The condition above passes only when codeVersion 0 has version 9 or more,
            // codeVersion 2 has 600 or more, a device where Helpers.isVivoMobile() is false has
            // 600 or more plus the configured minimum when enforced, and the version is not
            // negative. Example: such a device at 500 fails and is sent back, while a device where
            // it is true at 300 with codeVersion 1 passes and returns true below.
            if (appVersionCode >= 600) {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 101),
                        StringDecryptor.decryptString(new byte[]{}, 142));
                sendJumpCommand(activity);
            } else {
                LOG.i(StringDecoder.decode(new byte[]{}, 107),
                        StringDecoder.decode(new byte[]{}, 80));
                // startPending stays true and payStage stays 0 here, so a later startJump returns
                // true at once until resetPending runs.
                return true;
            }
        } else {
            jumpBackOrFinish(0, true);
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 143),
                    StringDecryptor.decryptString(new byte[]{}, 109));
        }
        return false;
    }

    public boolean checkPayVersion(Activity activity) {
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 227));
        // Example: a version code of 3000 is below 3370, so the user is sent back through
        // jumpBackOrFinish and false is returned.
        if (appVersionCode < 3370) {
            jumpBackOrFinish(0, true);
            return false;
        }
        return true;
    }

    /** A new connection to the service: no pay is waiting on the old one any more. */
    public void onClientLaunch() {
        resetPending();
    }

    /** Whether the service can open its account centre over the game. */
    public boolean canOpenAccountCenter(Activity activity, int appType) {
        return hasJumpAbility();
    }

    /** Withhold signing needs the service from version 2110 on; older ones are sent back. */
    public boolean checkSignVersion(Activity activity) {
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 227));
        if (appVersionCode < 2110) {
            jumpBackOrFinish(0, true);
            return false;
        }
        return true;
    }

    public boolean hasJumpAbility() {
        // Each ability check asks CommandClient whether the connected app reports one named
        // ability; the three methods differ only in that name.
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 142))) {
            return true;
        }
        return false;
    }

    public boolean hasPayAbilityCheck() {
        if (CommandClient.getInstance().checkApkAbility(StringDecryptor.decryptString(new byte[]{}, 123))) {
            return true;
        }
        return false;
    }

    public boolean hasOrderAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringDecryptor.decryptString(new byte[]{}, 156))) {
            return true;
        }
        return false;
    }

    public void onResume() {
        final String info = StringDecryptor.decryptString(new byte[]{}, 92) + payStage + StringDecoder.decode(new byte[]{}, 88) + resumePending;
        LOG.i(StringDecoder.decode(new byte[]{}, 11), info);
        // resumePending is cleared whether or not a dispatch ran, so one finish report causes at
        // most one replay.
        if (resumePending) {
            dispatchPayResult();
        }
        resumePending = false;
    }

    private void sendJumpCommand(Activity activity) {
        // The command carries the caller's package name and command type 25; no reply is handled
        // in this class.
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 25, null));
    }

    private void dispatchPayResult() {
        final String info = StringDecoder.decode(new byte[]{}, 146)
                + payStage;
        LOG.i(StringDecoder.decode(new byte[]{}, 64), info);
        // With no activity the request is not replayed and the recorded state is kept, since
        // resetState below is skipped.
        if (this.activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 251),
                    StringDecoder.decode(new byte[]{}, 241));
            return;
        }

        // A payStage of -1 matches no case, so only resetState runs.
        switch (payStage) {
            case 0:
                SdkManager.getInstance().openAccountCenter(this.activity);
                break;
            case 1:
                SdkManager.getInstance().startPay(this.activity, payInfo, callback);
                break;
            case 2:
                SdkManager.getInstance().startPayWithMode(
                        this.activity, payInfo, callback, sourceCode);
                break;
        }
        resetState();
    }

    public boolean startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        resetState();
        resumePending = false;
        // canUseMode is true only for mode 0 with a version from 9 to 599 where
        // Helpers.isVivoMobile() is true, the same range that would reach the return true below.
        if (payPending || canUseMode(mode)) {
            return true;
        }
        payPending = true;
        payStage = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;

        int appVersionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 101));
        String minVivo = ConfigManager.getInstance().getConfig(StringDecryptor.decryptString(new byte[]{}, 228), "");
        boolean enforceVivo = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 208), ""));
        int minValidVersion = -1;
        if (!TextUtils.isEmpty(minVivo)) {
            try {
                minValidVersion = Integer.parseInt(minVivo);
            } catch (Exception e) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 65), StringDecryptor.decryptString(new byte[]{}, 160), e);
            }
        }
        // && binds tighter than ||, so this sends back an order number with version below 1800, or
        // a withhold pay with version below 2110. Example: version 1700 with a non-empty cpOrderNo
        // is sent back even if the general check would pass.
        if (payInfo != null && (!TextUtils.isEmpty(payInfo.getCpOrderNo()) && appVersionCode < 1800 || payInfo.isWithHoldPay() && appVersionCode < 2110)) {
            jumpBackOrFinish(0, true);
        } else if (((mode != 0 || appVersionCode >= 9) && (mode != 2 || appVersionCode >= 600))
                && (Helpers.isVivoMobile() || appVersionCode >= 600)
                && (Helpers.isVivoMobile() || appVersionCode >= minValidVersion || !enforceVivo)
                && appVersionCode >= 0) {
            if (appVersionCode >= 600) {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 245),
                        StringDecoder.decode(new byte[]{}, 193));
                sendJumpCommand(activity);
            } else {
                LOG.i(StringDecoder.decode(new byte[]{}, 95),
                        StringDecoder.decode(new byte[]{}, 202));
                // payPending stays true here, so repeat startPay calls return true until it is
                // cleared.
                return true;
            }
        } else {
            jumpBackOrFinish(0, true);
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 118),
                    StringDecryptor.decryptString(new byte[]{}, 180));
        }
        return false;
    }

    public boolean checkOrderVersion(Activity activity) {
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 208));
        if (appVersionCode < 4200) {
            jumpBackOrFinish(0, true);
            return false;
        }
        return true;
    }

    public boolean hasCompatibleVersion(Context context) {
        return Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 13)) >= 5320;
    }

    /**
     * Unlike startPay, this sets no pending flag and records state only when it jumps.
     */
    public boolean startOrderJump(Activity activity, VivoPayInfo payInfo, VivoPayCallback mideDexCallback, int sourceCode, int version, boolean applyH5) {
        resetState();
        resumePending = false;
        boolean isDowngrade = false;
        int appVersionCode = Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 239));
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 48), StringDecryptor.decryptString(new byte[]{}, 214) + appVersionCode);
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && appVersionCode < 1800) {
            isDowngrade = true;
        }
        // A negative version code also lands here, so an unknown version is always downgraded.
        if (appVersionCode < 21) {
            isDowngrade = true;
        }
        if ((appVersionCode < 600 && !Helpers.isVivoMobile())) {
            isDowngrade = true;
        }
        if (applyH5 && appVersionCode < 1500) {
            isDowngrade = true;
        }
        Activity topActivity = SdkManager.getInstance().getTopActivity();
        // A needed downgrade with no top activity does not jump; it falls through to the warning
        // and returns true.
        if (isDowngrade && topActivity != null) {
            this.payStage = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.callback = mideDexCallback;
            this.sourceCode = sourceCode;
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put(StringDecryptor.decryptString(new byte[]{}, 7), String.valueOf(26));

            parameters.put(StringDecryptor.decryptString(new byte[]{}, 12), String.valueOf(true));
            String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 150), parameters);

            // The jump starts from the top activity, while this.activity keeps the caller's
            // activity for the later replay or cancel.
            JumpUtils.jumpToClientActivity(topActivity, url, context.getPackageName(), null);
            return false;
        }
        LOG.w(StringDecoder.decode(new byte[]{}, 86), StringDecryptor.decryptString(new byte[]{}, 170) + isDowngrade + StringDecryptor.decryptString(new byte[]{}, 156) + topActivity);
        return true;
    }


    /**
     * Calls inside this class always pass 0 and true, which take the jump branch unless the
     * activity is finishing.
     */
    public void jumpBackOrFinish(int code, boolean shouldReturnCp) {
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 46),
                    StringDecryptor.decryptString(new byte[]{}, 93));
            return;
        }

        boolean isFinish = activity.isFinishing();
        LOG.i(StringDecoder.decode(new byte[]{}, 167),
                StringDecryptor.decryptString(new byte[]{}, 172)
                        + code + StringDecryptor.decryptString(new byte[]{}, 35) + shouldReturnCp
                        + StringDecryptor.decryptString(new byte[]{}, 154) + payStage
                        + StringDecoder.decode(new byte[]{}, 64) + isFinish);
        // A finishing activity cannot host the jump, and codes other than 0 and 101 end the flow
        // here. shouldReturnCp then chooses between reporting failure and replaying the request.
        if (isFinish || (code != 0 && code != 101)) {
            if (shouldReturnCp) {
                cancelPay();
            } else {
                dispatchPayResult();
            }
        } else {
            // The send-back screen receives type 26 and whether the result should return to the
            // caller.
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put(StringDecryptor.decryptString(new byte[]{}, 116), String.valueOf(26));
            parameters.put(StringDecoder.decode(new byte[]{}, 5), String.valueOf(shouldReturnCp));
            String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 83), parameters);

            JumpUtils.jumpToClientActivity(activity, url, context.getPackageName(), null);
        }
    }

    public void onActivityState(boolean isFinishing, boolean isCancel, int sourceCode) {
        final String info = StringDecoder.decode(new byte[]{}, 70) + isFinishing + StringDecryptor.decryptString(new byte[]{}, 27) + isCancel + StringDecoder.decode(new byte[]{}, 39) + sourceCode;
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 187), info);
        if (!isFinishing) {
            if (isCancel) {
                cancelPay();
            } else {
                dispatchPayResult();
            }
            if (!isCancel) {
                // The timestamp is refreshed only on a non-cancel outcome while the screen is not
                // finishing.
                AccountStore.getInstance(context).updateTimestamp(System.currentTimeMillis());
            }
        } else {
            // Under a PluginConnector state the request is replayed at once; that replay clears
            // payStage and activity, so the later onResume only logs the missing activity.
            if (SdkManager.getInstance().getCurrentState() instanceof PluginConnector) {
                dispatchPayResult();
            }
            // Otherwise the replay waits for the next onResume.
            resumePending = true;
        }
    }

    private void cancelPay() {
        switch (payStage) {
            case 0:
                SdkManager.getInstance().openForum(StringDecryptor.decryptString(new byte[]{}, 199));
                // Clearing startPending here lets a new startJump start fresh after the cancel.
                startPending = false;
                Toast.makeText(context, StringDecryptor.decryptString(new byte[]{}, 207), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Result code -1 goes to the stored callback together with an OrderResultInfo
                // built from the stored payInfo.
                SdkManager.getInstance().notifyPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                payPending = false;
                Toast.makeText(context, StringDecoder.decode(new byte[]{}, 223),
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // No pending flag is cleared here because startOrderJump never sets one.
                SdkManager.getInstance().notifyPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                Toast.makeText(context, StringDecoder.decode(new byte[]{}, 206),
                        Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    private boolean canUseMode(int mode) {
        int appVersionCode = Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 27));
        // A negative version code never allows the direct path, so startPay goes on to its version
        // checks.
        if (appVersionCode < 0) {
            return false;
        }
        return mode == 0 && appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile();
    }

}
