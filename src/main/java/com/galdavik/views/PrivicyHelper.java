/*
 * Shows a consent dialog once per app version and reports the outcome through two optional
 * callbacks. check reads the stored version code and accepted flag from SharedPrefs. It shows the
 * dialog when nothing was accepted or the version changed; otherwise it calls the confirm callback
 * directly. The dialog text comes from three string resources: two substrings of the first are
 * colored, enlarged and made clickable, and they open the user agreement and the privacy policy
 * through AdManager. Agree stores the version and flag, while ignore stores nothing, so the next
 * check shows the dialog again.
 */
package com.galdavik.views;

import app.asset.crypto.Logger;
import app.sdk.game.AdManager;
import app.floatmenu.DeviceInfo;
import app.floatmenu.ResourceHelper;
import app.floatmenu.SharedPrefs;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A helper class for dialog
 */
public class PrivicyHelper {
    private Context act = null;

    public PrivicyHelper(Context act) {
        this.act = act;
    }

    /**
     * Either listener may be null; each is checked before it is called.
     */
    private PrivicyHelper.OnSweetClickListener mCancelClickListener;
    private PrivicyHelper.OnSweetClickListener mConfirmClickListener;

    public void check() {
        currentVersionCode = DeviceInfo.getAppVersionCode(act);
        // With nothing stored, the defaults 0L and false are returned, which sends check to
        // showPrivacy.
        versionCode = (Long) SharedPrefs.get(act,SP_VERSION_CODE,0L);
        isCheckPrivacy = (Boolean) SharedPrefs.get(act,SP_PRIVACY,false);
        // For example, a stored version 3 with accepted true and a current version 4 shows the
        // dialog again.
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            showPrivacy();
        } else {
            if (null != mConfirmClickListener) {
                mConfirmClickListener.onClick();
            }
        }
    }


    public interface OnSweetClickListener {
        void onClick();
    }

    /**
     * Both setters return this so they can be chained before check.
     */
    public PrivicyHelper setCancelClickListener(final PrivicyHelper.OnSweetClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(final PrivicyHelper.OnSweetClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    private static String SP_VERSION_CODE = "privacy.version_code";
    private static String SP_PRIVACY = "privacy.checked";
    /**
     * These static fields are shared by all instances. check sets them, and the agree handler
     * stores currentVersionCode as it was last loaded; before any check it is 0.
     */
    private static long versionCode;


    private static boolean isCheckPrivacy;
    private static long currentVersionCode;

    public void showPrivacy() {
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 107), StringDecryptor.decryptString(new byte[]{}, 33));
        showPrivacy(true);
    }


    public void showPrivacy(boolean isCheckPrivacy) {
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 90), StringDecryptor.decryptString(new byte[]{}, 122));
        final PrivacyDialog dialog = new PrivacyDialog(act);

        int id = ResourceHelper.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 58));
        // The lookups work before show because the PrivacyDialog constructor already called
        // setContentView.
        final TextView tv_user_privacy = (TextView) dialog.findViewById(id);

        id = ResourceHelper.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 239));
        final TextView tv_ignore = (TextView) dialog.findViewById(id);
        id = ResourceHelper.getId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 9));
        final TextView tv_agree = (TextView) dialog.findViewById(id);
        dialog.show();

        int stringId = ResourceHelper.getStringId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 195));
        String tip_privacy = act.getResources().getString(stringId);

        stringId = ResourceHelper.getStringId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 28));
        String tip_privacy_2 = act.getResources().getString(stringId);

        stringId = ResourceHelper.getStringId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 17));
        String tip_privacy_3 = act.getResources().getString(stringId);

        // Both substrings must occur in the full text. Otherwise indexOf returns -1 and setSpan
        // rejects the negative start. For example, "User Agreement" inside "Read the User
        // Agreement and Privacy Policy" starts at 9, so its span covers 9 to 23.
        int startIndex = tip_privacy.indexOf(tip_privacy_2);

        int startIndex_2 = tip_privacy.indexOf(tip_privacy_3);
        SpannableString spannedString = new SpannableString(tip_privacy);
        ForegroundColorSpan colorSpan_2 = new ForegroundColorSpan(act.getResources().getColor(ResourceHelper.getColorId(act.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 114))));
        spannedString.setSpan(colorSpan_2,
                startIndex, startIndex + tip_privacy_2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan_3 = new ForegroundColorSpan(act.getResources().getColor(ResourceHelper.getColorId(act.getApplicationContext(), StringDecoder.decode(new byte[]{}, 104))));
        spannedString.setSpan(colorSpan_3,
                startIndex_2, startIndex_2 + tip_privacy_3.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // The value is 18 in density-independent pixels because the second argument is true.
        spannedString.setSpan(new AbsoluteSizeSpan(18, true),
                startIndex, startIndex + tip_privacy_2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18, true),
                startIndex_2, startIndex_2 + tip_privacy_3.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        // updateDrawState only turns the underline off and does not call super. The link color is
        // therefore never applied, and the ForegroundColorSpan color shows instead.
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndex,
                startIndex + tip_privacy_2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //隐私政策界面
                AdManager.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndex_2,
                startIndex_2 + tip_privacy_3.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        // A highlight color of 0 is transparent, so tapped links do not flash. LinkMovementMethod
        // is what routes taps to the ClickableSpans.
        tv_user_privacy.setHighlightColor(0);
        tv_user_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_privacy.setText(spannedString);
        final WindowManager windowManager =
                (WindowManager) act.getSystemService(StringDecryptor.decryptString(new byte[]{}, 133));

        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For example, a 1080x1920 display gives a width of 864 and a y offset of -288, which
        // lifts the dialog by 15% of the height.
        lp.width = (int) (display.getWidth() * 0.80);
        lp.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(lp);
        // The confirm callback runs before the dialog closes and before the version and flag are
        // saved.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mConfirmClickListener) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                SharedPrefs.put(act, PrivicyHelper.SP_VERSION_CODE, currentVersionCode);
                SharedPrefs.put(act, PrivicyHelper.SP_PRIVACY, true);

            }
        });
        // Nothing is stored here, so the next check shows the dialog again.
        tv_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mCancelClickListener) {
                    mCancelClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
    }

}
