/*
 * Wraps the vivo union SDK account flow in one shared instance: it registers the login and
 * missed-order callbacks, forwards privacy consent to the SDK, and holds the signed-in user and a
 * pending result string. Listeners added through addListener wait until deliverResult runs, which
 * hands each one the current result once and then drops it. The login callback writes the user
 * field that getUser reads and closeAccount clears. It also passes every account event to both the
 * reporter given to login and the public callback field. A static check for resident identity card
 * numbers sits alongside.
 */
package app.account.impl;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.MmkvStore;
import app.net.callback.Reporter;
import app.net.callback.ResultListener;
import app.net.sign.RemoteConfig;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import sdk.privacy.AgreementManager;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountManager {
    public Reporter callback;
    public UserInfo user;
    /**
     * Holds the last result given to deliverResult or setPendingResult. deliverResult replaces a
     * null or empty value with the stored one.
     */
    public String pendingResult;
    /**
     * Set only once the agreement check in agreePrivacy passes, so later calls skip both the check
     * and the SDK notification.
     */
    public boolean privacyAgreed;
    /**
     * Copy-on-write, so deliverResult can remove each listener while iterating; the loop walks a
     * snapshot taken when it starts.
     */
    public CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    public static volatile AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public void deliverResult(String result) {
        pendingResult = result;
        if (result == null || result.isEmpty()) {
            // A null or empty result falls back to the string kept in MMKV under a fixed key, or
            // to an empty string if nothing is stored there.
            pendingResult = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 152), "");
        }
        // The field is public and could be set to null from outside; the result is then stored,
        // but no listener is told.
        if (this.listeners == null) return;
        for (ResultListener l : this.listeners) {
            if (l != null) {
                l.onResult(pendingResult);
            }
            // Every listener is removed after this pass, null or not, so each hears at most one
            // result and must be added again for the next one.
            listeners.remove(l);
        }
    }

    public boolean isAuthorized() {
        int version = RemoteConfig.loadInstance().getVersion();
        boolean hasConfig = RemoteConfig.loadInstance().hasConfig();
        String message = StringDecoder.decode(new byte[]{}, 106)
                + version
                + StringDecryptor.decryptString(new byte[]{}, 119)
                + hasConfig;
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 96), message);

        // Both conditions are needed: a loaded config with any version other than 1 still counts
        // as not authorized.
        if (hasConfig && version == 1) {
            return true;
        }

        return false;
    }

    public void agreePrivacy(Context context) {

        // Once consent has been forwarded, repeated calls only log and return.
        if (privacyAgreed) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 22),
                    StringDecryptor.decryptString(new byte[]{}, 147));
            return;
        }

        // Consent is read through the SDK context, not the argument; the argument is only passed
        // on to VivoUnionSDK.
        boolean isAgreed = AgreementManager.getInstance(SdkManager.getSdkContext().getContext()).isAgreed();
        String message = StringDecryptor.decryptString(new byte[]{}, 88) + isAgreed;
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 60), message);

        // When consent is missing nothing changes, so a later call checks again.
        if (isAgreed) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 62),
                    StringDecryptor.decryptString(new byte[]{}, 104));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    public void registerMissOrderHandler(Context context) {
        try {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 97),
                    StringDecryptor.decryptString(new byte[]{}, 221));
            // The try block guards only this registration; exceptions thrown later inside process
            // are not caught here.
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List orderList) {
                    String message = StringDecryptor.decryptString(new byte[]{}, 45) + orderList;
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 253), message);
                    // A null or empty list is logged and ignored, and nothing is reported.
                    if (orderList == null) {
                        return;
                    } else if (orderList.size() == 0) {
                        return;
                    } else {
                        List transNos = new ArrayList();
                        for (int i = 0; i < orderList.size(); i++) {
                            // Null entries are skipped, so transNos can be shorter than orderList,
                            // even empty, and it is still reported.
                            if (orderList.get(i) != null) {
                                String temp = StringDecryptor.decryptString(new byte[]{}, 180)
                                        + ((OrderResultInfo) orderList.get(i)).getCpOrderNumber()
                                        + StringDecryptor.decryptString(new byte[]{}, 220)
                                        + ((OrderResultInfo) orderList.get(i)).getTransNo();
                                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 96), temp);
                                transNos.add(((OrderResultInfo) orderList.get(i)).getTransNo());
                            }
                        }
                        String summary = StringDecoder.decode(new byte[]{}, 204) + transNos.size();
                        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 41), summary);
                        // Reports every collected transaction number to the SDK as complete in one
                        // call.
                        VivoUnionSDK.reportOrderComplete(transNos, true);
                    }
                }
            });
        } catch (Throwable ex) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 249) + ex;
            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 42), errorMsg);
        }

    }

    public void addListener(ResultListener listener) {
        // The contains check keeps a listener from being queued twice and so notified twice in one
        // delivery.
        if (!listeners.contains(listener))
            listeners.add(listener);

        // This stored boolean is separate from isAuthorized(). When it is set, the listener gets
        // the result at once; otherwise delivery waits two seconds.
        boolean isAuthorized = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 214), false);
        if (isAuthorized) {
            deliverResult(pendingResult);
        } else {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // pendingResult is read when the runnable runs, not when it is posted, so a
                    // result set during the wait is the one delivered. One delayed run also serves
                    // every listener still registered.
                    deliverResult(pendingResult);
                }
            }, 2000L);
        }
    }

    public void login(final Activity activity, final Reporter call) {
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 91),
                StringDecryptor.decryptString(new byte[]{}, 221));
        // login only registers the account callback with the SDK; the three methods below run when
        // the SDK reports an event.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String nickname, String authToken) {
                String message = StringDecryptor.decryptString(new byte[]{}, 41) + nickname;
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 172), message);

                UserInfo info = new UserInfo();
                info.setUserName(nickname);
                info.setToken(authToken);
                info.setOpenId(openId);

                // The user is stored before the reporters are called, so getUser already returns
                // it inside their onEvent.
                user = identity(info);

                // Both the reporter passed in and the callback field are notified; if they are the
                // same object, it hears each event twice.
                if (call != null) {
                    call.onEvent(openId, nickname, authToken);
                }
                if (callback != null) {
                    callback.onEvent(openId, nickname, authToken);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 22),
                        StringDecoder.decode(new byte[]{}, 44));
                // A cancelled login leaves user untouched.
                if (call != null) {
                    call.onFinish();
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onVivoAccountLogout(int state) {
                String state1 = StringDecryptor.decryptString(new byte[]{}, 179) + state;
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 192), state1);
                // The logout state code is passed on unchanged as the progress value, and user is
                // not cleared here.
                if (call != null) {
                    call.onProgress(state);
                }

                if (callback != null) {
                    callback.onProgress(state);
                }
            }
        });

    }

    /**
     * Returns its argument unchanged; login passes its new UserInfo through it.
     */
    public static UserInfo identity(UserInfo userInfo) {
        return userInfo;
    }

    public static Reporter getCallback(AccountManager manager) {
        return manager.callback;
    }

    public static String getPendingResult(AccountManager manager) {
        return manager.pendingResult;
    }

    public void setPendingResult(String result) {
        pendingResult = result;
    }

    /** The signed-in account, or null. */
    public UserInfo getUser() {
        return user;
    }

    /** Closes the account on this device: the signed-in user is forgotten. */
    public void closeAccount() {
        // Only the local field is cleared; the SDK is not told, and the next login event sets user
        // again.
        user = null;
    }

    /**
     * Weight i equals 2 to the power (17 − i) modulo 11, for example 131072 mod 11 = 7 for the
     * first digit and 2 for the last.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11: remainder 0 maps to '1' and remainder 2 to 'X'.
     */
    private static final String ID_CHECK_CHARS = "10X98765432";

    /**
     * Whether {@code id} is a well-formed resident identity card number: 18 characters (17 digits
     * and a check character over them, GB 11643) or the older 15 digits, with a real birth date.
     */
    public static boolean isValidIdCard(String id) {
        // Rejects null and any string other than 15 digits, or 17 digits followed by a digit, 'X'
        // or 'x'; lengths such as 16 or 19 fail here.
        if (id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return false;
        }
        // The birth date starts at index 6. The 15-digit form has six digits yyMMdd, prefixed here
        // with 19; the 18-digit form has eight digits yyyyMMdd.
        String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        // Strict parsing rejects dates such as month 13 or 30 February instead of rolling them
        // over.
        format.setLenient(false);
        try {
            // A birth date after the current moment fails.
            if (format.parse(birth).after(new java.util.Date())) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        if (id.length() == 15) {
            // The 15-digit form has no check character, so a valid date is enough.
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For example, a weighted sum of 167 gives 167 % 11 = 2, so the last character must be
        // 'X'; toUpperCase lets 'x' match too.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }
}
