/*
 * Tracks a persisted purchase count in SharedPreferences and decides whether to warn the user
 * before a new purchase. The check combines that count, the new amount and a level value read from
 * MmkvStore, then shows a centered dialog with the chosen message. Call loadPrefs first, because
 * resetIfNewMonth, addCount, onResult and getTotalCount all read or write prefs, which starts as
 * null. onResult adds successful results to the count. When an AdManager is registered, its count
 * replaces the local one.
 */
package app.limit;

import app.services.core.ServiceLocator;
import app.bridge.AdManager;
import app.asset.crypto.Logger;
import app.asset.crypto.MainThreadRunner;
import app.asset.crypto.MmkvStore;
import app.config.xml.SplashConfig;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jetfod.RemoteConfig;
import com.ly.emhct.vivo.R;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DailyLimiter {

    /**
     * Running count for the current month, in the same units as totalPrice. The AdManager's count
     * can overwrite it.
     */
    public int dailyCount;
    public SharedPreferences prefs = null;

    /**
     * A value of -1 means the level has not been loaded yet. tryShowNotice fills it in once and
     * keeps it afterwards.
     */
    public int level = -1;

    /**
     * This compares only the MONTH field of the current time with the stored timestamp, so the
     * year is ignored. When no timestamp is stored, the default is now, so nothing is reset.
     */
    public void resetIfNewMonth() {
        Calendar c2 = Calendar.getInstance();
        long current = System.currentTimeMillis();
        c2.setTimeInMillis(current);
        int today = c2.get(Calendar.MONTH);
        c2.setTimeInMillis(prefs.getLong(StringDecoder.decode(new byte[]{}, 218), current));
        int last = c2.get(Calendar.MONTH);
        if (today != last) {
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 48), 0).apply();
            dailyCount = 0;
        }
    }

    public DailyLimiter() {

    }

    /**
     * This sets prefs, which every other method that touches storage needs. It then loads the
     * saved count and clears it if the month has changed since the stored timestamp.
     */
    public void loadPrefs(String prefName) {
        prefs = SdkManager.getInstance().getActivity().getApplication().getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        dailyCount = prefs.getInt(StringDecoder.decode(new byte[]{}, 53), 0);
        resetIfNewMonth();
    }

    //尝试显示公告
    public boolean tryShowNotice(int totalPrice) {
        // Returns true only after a dialog has been queued. For levels of 18 or more, or when the
        // amount stays within the bracket's limits, it returns false without showing anything.
        String switchConfig = RemoteConfig.loadConfig(StringDecoder.decode(new byte[]{}, 81));
        boolean isNotice = false;
        // The check continues only if the remote switch is present and differs from the decoded
        // value, or if SplashConfig reports a restricted state.
        if (!(switchConfig != null && !switchConfig.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 14)))) {
            if (!SplashConfig.getInstance().getRestricted()) {
                return false;
            }
        }

        // Prefers the AdManager's count when one is registered. If that call throws, the count
        // from prefs is kept.
        try {
            AdManager adManager = ServiceLocator.adManager;
            if (adManager != null) {
                dailyCount = adManager.getAdCount();
            }
        } catch (Throwable ignored) {
        }

        // Reads the level from one of two MmkvStore keys, depending on whether a third stored
        // string is empty. Integer.parseInt throws if the stored text is not numeric.
        if (level == -1) {
            if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 162), ""))) {
                level = Integer.parseInt(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 176), StringDecryptor.decode(new byte[]{}, 189)));
            } else {
                level = Integer.parseInt(MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 108)));
            }
        }
        String report = StringDecoder.decode(new byte[]{}, 99) + dailyCount
                + StringDecryptor.decode(new byte[]{}, 238) + level
                + StringDecoder.decode(new byte[]{}, 49)
                + (dailyCount + totalPrice);
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 104), report);

        String content;
        int leftCount;
        // Negative levels and levels below 8 always get a fixed message, whatever the amount.
        if (level < 0) {
            content = StringDecoder.decode(new byte[]{}, 170);
            isNotice = true;
        } else if (level < 8) {
            content = StringDecryptor.decode(new byte[]{}, 131);
            isNotice = true;
        } else if (level < 16) {
            // Example: with level 10, dailyCount 18000 and totalPrice 3000, the amount 3000 is not
            // over 5000, but the sum 21000 is over 20000, so the notice is shown.
            if (!(totalPrice > 5000)) {
                if (!(dailyCount + totalPrice > 20000)) {
                    return false;
                }
            }
            // The remaining allowance is clamped at 0. In the example above, 20000 - 18000 gives
            // 2000.
            leftCount = 20000 - dailyCount > 0 ? 20000 - dailyCount : 0;
            DecimalFormat format = new DecimalFormat(StringDecoder.decode(new byte[]{}, 144));
            // The allowance is divided by 100 before formatting, so 2000 is formatted as 20.0.
            String priceStr = format.format(leftCount / 100.0f);
            content = StringDecoder.decode(new byte[]{}, 242) + priceStr +
                    StringDecryptor.decode(new byte[]{}, 153);
            isNotice = true;
        } else if (level < 18) {
            // Levels 16 and 17 use double the limits of the bracket above: 10000 per purchase and
            // 40000 in total.
            if (!(totalPrice > 10000)) {
                if (!(dailyCount + totalPrice > 40000)) {
                    return false;
                }
            }
            leftCount = 40000 - dailyCount > 0 ? 40000 - dailyCount : 0;
            DecimalFormat format = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 223));
            String priceStr = format.format(leftCount / 100.0f);
            content = StringDecoder.decode(new byte[]{}, 93) + priceStr +
                    StringDecryptor.decode(new byte[]{}, 61);
            isNotice = true;
        } else {
            return false;
        }

        showDialog(content);
        return isNotice;
    }

    /**
     * Adds price to the in-memory count and saves it. The stored total becomes the previous total
     * plus price.
     */
    public void addCount(int price) {
        dailyCount += price;
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 223), getDailyCount()).apply();
        prefs.edit().putInt(StringDecryptor.decode(new byte[]{}, 205), getTotalCount() + price).apply();
    }

    /**
     * Runs the month reset first, so a success at the start of a new month counts from zero.
     */
    public void onResult(PayConfig payConfig) {
        resetIfNewMonth();
        // Only an error code of 0 changes the count and the timestamp. getExpireTime is the amount
        // passed to addCount and setTimeout.
        if (payConfig.getErrorCode() == 0) {
            addCount(payConfig.getExpireTime());
            prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 160), System.currentTimeMillis()).apply();
            try {
                AdManager adManager = ServiceLocator.adManager;
                if (adManager != null) {
                    adManager.setTimeout(payConfig.getExpireTime());
                    // Re-reads the count from the AdManager after updating it, so the field
                    // matches the AdManager's value rather than the local sum.
                    dailyCount = ServiceLocator.adManager.getAdCount();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public int getDailyCount() {
        return dailyCount;
    }

    // 设置对话框内容
    public final void showDialog(final String diaContent) {
        // Posts the work to the main thread because the dialog and its views must be created
        // there.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog diaLog = new Dialog(SdkManager.getInstance().getActivity(), R.style.ejk);
                diaLog.setCancelable(true);
                // The back key can close the dialog, but touching outside it cannot.
                diaLog.setCanceledOnTouchOutside(false);
                Window window = diaLog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);//去除windows自带背景
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);

                }
                LinearLayout view = (LinearLayout) LayoutInflater.from(SdkManager.getInstance().getActivity()).inflate(R.layout.l1i, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                TextView tv_OK = view.findViewById(R.id.tv_OK);
                int screenWidth = DeviceUtil.getInstance(SdkManager.getInstance().getActivity()).getScreenWidth();
                // The dialog is 4/5 of the screen width. For example, a 1080-pixel screen gives
                // 864 pixels.
                int dialogWidth = 4 * screenWidth / 5;
                diaLog.setContentView(view, new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                //对话框确定按钮
                tv_OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diaLog.cancel();
                    }
                });
                // 设置对话框内容
                tv_content.setText(diaContent);
                diaLog.show();
            }
        });
    }

    /**
     * Reads the stored total, or 0 if none is stored. Needs loadPrefs to have run first.
     */
    public int getTotalCount() {
        return prefs.getInt(StringDecryptor.decode(new byte[]{}, 12), 0);
    }
}
