/*
 * Shows a privacy-agreement screen with tappable policy links, three tagged buttons and an
 * optional age-rating image. Button taps go through onClick, which reads the agreement status from
 * RemoteConfig to choose between closing, confirming, or opening a second "cancel" dialog.
 * Agreeing resets AgreementManager, calls its listener's onConfirm, may schedule an age-limit
 * dialog, and finishes. Closing clears AgreementManager, calls onClose and finishes. The same
 * status value decides whether the negative button is shown and whether disagreeing inside the
 * cancel dialog ends the flow or returns to the main screen.
 */
package com.ralmevio;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.asset.crypto.SystemUtils;
import app.ui.text.ViewUtils;
import app.config.xml.SplashConfig;
import app.net.sign.RemoteConfig;
import app.stat.Analytics;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import sdk.privacy.AgreementManager;
import sdk.privacy.dialog.SizedDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.ly.game.vivo.R;

/**
 * The activity is its own click listener for the three buttons and the age image; onClick tells
 * the buttons apart by the integer tag set on each in onCreate.
 */
public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Delay in milliseconds before the age-limit dialog is posted after the user agrees.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Secondary dialog built in showCancelDialog; its listeners cancel it through this field, so
     * it must be assigned before any of them can run.
     */
    private Dialog cancelDialog;
    /**
     * Root of the main layout, hidden while the cancel dialog is up and made visible again when
     * the user returns from it.
     */
    private View rootView = null;
    private Dialog mLimitDialog;
    private ImageView ageAppropriateTips;
    /**
     * Holds the load code from SplashConfig, which picks the age image and is passed to
     * resolveLabel; the local variables named flag in onClick and onCreate shadow it and carry the
     * agreement status instead.
     */
    public int flag = 0;
    /**
     * Read from the launching intent in onCreate (default 0) and passed to every RemoteConfig link
     * action, which read it at click time.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecryptor.decryptString(new byte[]{}, 103);

    /**
     * Clears the manager's state, then notifies the listener if one is set, then finishes; used
     * for every "close without agreeing" path.
     */
    private void closeDialog() {
        AgreementManager.getInstance(this).clear();
        if (AgreementManager.getInstance(this).listener != null) {
            AgreementManager.getInstance(this).listener.onClose();
        }

        finish();
    }

    /**
     * Builds the cancel dialog; its body text always comes from createSpannableString(1), and each
     * listener is attached only when non-null, so a null leaves that control without a handler.
     */
    private Dialog createMyDialog(Context context, String str, String str2, String str3, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, View.OnClickListener onClickListener3) {
        Dialog dialog = new SizedDialog(context, 330.0f, -2f, R.layout.dialog_agreement_cancel, R.style.AgreementCancelDialog);
        dialog.setContentView(R.layout.dialog_agreement_cancel);
        TextView textView = dialog.findViewById(R.id.tv_cancel_content);
        Button button = dialog.findViewById(R.id.btn_positive);
        Button button2 = dialog.findViewById(R.id.btn_negative);
        ImageView imageView = (AppCompatImageView) dialog.findViewById(R.id.iv_cancel_close);
        // LinkMovementMethod is needed for ClickableSpan taps inside the TextView to reach the
        // spans' onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        button.setText(str2);
        button2.setText(str3);
        if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }
        if (onClickListener2 != null) {
            button2.setOnClickListener(onClickListener2);
        }
        if (onClickListener3 != null) {
            imageView.setOnClickListener(onClickListener3);
        }
        return dialog;
    }

    /**
     * Builds the agreement text with two link spans, plus a third when SplashConfig has extra
     * info. Mode 0 uses the main text with links at 7 to 13, 14 to 20 and 21 to 29; mode 1 uses
     * the cancel text with links at 2 to 6, 7 to 11 and 12 to 18. These fixed offsets must match
     * where the link words sit in the string resources; if a resource is shorter than an end
     * offset, setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int mode) {
        final String prefix = SplashConfig.getInstance().getExtraInfo();
        String label = TextUtils.isEmpty(prefix) ? getResources().getString(R.string.agreement_content) : getResources().getString(R.string.agreement_content_with_extra);
        int thirdLen = 8;
        int firstStart = 7;
        int labelLen = 6;
        int thirdStart = 21;
        int secondStart = 14;
        // The cancel dialog text (mode 1) uses shorter link offsets than the main text
        if (mode == 1) {
            // Both the label and all five offsets are replaced together, so the offsets always
            // match the chosen text.
            label = TextUtils.isEmpty(prefix) ? getResources().getString(R.string.cancel_agreement_content) : getResources().getString(R.string.cancel_agreement_content_with_extra);
            firstStart = 2;
            thirdStart = 12;
            secondStart = 7;
            labelLen = 4;
            thirdLen = 6;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(label);
        // Colour spans cover the same ranges as the clickable spans below; the third range is only
        // coloured when the extra-info text is in use.
        if (TextUtils.isEmpty(prefix)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 218))), firstStart, firstStart + labelLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 4))), secondStart, secondStart + labelLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 165))), firstStart, firstStart + labelLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 138))), secondStart, secondStart + labelLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 120))), thirdStart, thirdStart + thirdLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // First link logs an analytics event and opens the share action for companyIndex;
        // updateDrawState sets its own colour and turns off the default underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Analytics.reportSingle(StringDecoder.decode(new byte[]{}, 210));
                RemoteConfig.loadInstance().share(AgreementDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 78)));
                textPaint.setUnderlineText(false);
            }
        }, firstStart, firstStart + labelLen, 0);
        // Second link opens the RemoteConfig link for companyIndex and then reports the event, the
        // reverse of the first link's order.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RemoteConfig.loadInstance().openLink(AgreementDialogActivity.this, companyIndex);
                Analytics.reportSingle(StringDecoder.decode(new byte[]{}, 71));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 73)));
                textPaint.setUnderlineText(false);
            }
        }, secondStart, secondStart + labelLen, 0);
        // The third link exists only with extra info, matching the choice of the _with_extra
        // string that contains a third linked phrase.
        if (!TextUtils.isEmpty(prefix)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    RemoteConfig.loadInstance().openFallback(AgreementDialogActivity.this, companyIndex);
                    Analytics.reportSingle(StringDecryptor.decryptString(new byte[]{}, 20));
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 152)));
                    textPaint.setUnderlineText(false);
                }
            }, thirdStart, thirdStart + thirdLen, 0);
        }
        return spannableString;
    }

    /**
     * Returns true only when the config value is present and, after lowercasing, equals the
     * expected string; a null or empty value returns false.
     */
    private boolean enableEighteenAgeLimit() {
        String result = SplashConfig.getInstance().getConfigValue(StringDecryptor.decryptString(new byte[]{}, 119));
        if (TextUtils.isEmpty(result)) return false;
        result = result.toLowerCase();
        return result.equals(StringDecryptor.decryptString(new byte[]{}, 218));
    }

    /**
     * Maps the RemoteConfig status to the value used by the button logic, treating -1 as 6. For
     * example, an unset status of -1 becomes 6, so the negative button is shown and refusing
     * always goes through the cancel dialog.
     */
    private int getAgreementFlag() {
        int flag = RemoteConfig.loadInstance().getStatus();
        if (flag == -1) flag = 6;
        return flag;
    }

    /**
     * Does nothing for a null context; otherwise shows a 300dp-wide dialog whose only exit is its
     * own button, since back and outside taps are disabled.
     */
    private void showAgeDialog(Context context) {
        if (context == null) return;
        mLimitDialog = new Dialog(context, R.style.AgeLimitDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_age_limit, null);
        TextView btnExit = dialogView.findViewById(R.id.tv_age_limit_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(dialogView);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is converted from dp so the dialog keeps the same physical size across screen
        // densities; height wraps the content.
        lp.width = ViewUtils.dpToPx(context, 300.0f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mLimitDialog.show();
    }

    /**
     * Shows the second-chance dialog and hides the main layout behind it; the flag parameter
     * decides what disagreeing does.
     */
    private void showCancelDialog(int flag) {
        Analytics.reportSingle(StringDecryptor.decryptString(new byte[]{}, 188));
        // The first listener repeats the positive-button path from onClick; keep the two in step
        // when changing either.
        cancelDialog = createMyDialog(this, "", getString(R.string.cancel_dialog_agree), getString(R.string.cancel_dialog_disagree), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.reportSingle(StringDecoder.decode(new byte[]{}, 185));
                cancelDialog.cancel();
                AgreementManager.getInstance(AgreementDialogActivity.this).reset();
                if (AgreementManager.getInstance(AgreementDialogActivity.this).listener != null) {
                    AgreementManager.getInstance(AgreementDialogActivity.this).listener.onConfirm();
                }
                if (enableEighteenAgeLimit()) {
                    MainHandler.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This activity finishes right after the post, so the age dialog is
                            // shown on the SDK's current activity instead of this one.
                            showAgeDialog(SdkManager.getSdkContext().getActivity());
                        }
                    }, DELAYED_SHOW_AGE_TIP);
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.reportSingle(StringDecryptor.decryptString(new byte[]{}, 249));
                // With status 3 or 6, disagreeing ends the flow through closeDialog; with 2 or 5,
                // it cancels this dialog and shows the main screen again.
                if (flag == 3 || flag == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.reportSingle(StringDecryptor.decryptString(new byte[]{}, 126));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Back and outside taps cannot dismiss the dialog, so one of its three controls must be
        // used.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main content becomes INVISIBLE rather than GONE, so it keeps its space for when it
        // is shown again.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Views with a tag are the three buttons: 1 is close, 2 is agree, 3 is the negative
        // button; the untagged age image is matched by id instead.
        if (view.getTag() != null) {
            int result = (int) view.getTag();
            if (result == 1) {
                Analytics.reportSingle(StringDecoder.decode(new byte[]{}, 178));
                int flag = getAgreementFlag();
                // Close opens the cancel dialog for status 2, 3, 5 or 6, and otherwise closes at
                // once; for example, status 4 closes directly.
                if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                    showCancelDialog(flag);
                } else {
                    closeDialog();
                }
            } else if (result == 2) {
                Analytics.reportSingle(StringDecoder.decode(new byte[]{}, 120));
                AgreementManager.getInstance(this).reset();
                if (AgreementManager.getInstance(this).listener != null) {
                    AgreementManager.getInstance(this).listener.onConfirm();
                }
                // Confirm happens before finish, so the listener is told before the activity goes
                // away; the age dialog, if enabled, follows 1500 ms later.
                if (enableEighteenAgeLimit()) {
                    MainHandler.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAgeDialog(SdkManager.getSdkContext().getActivity());
                        }
                    }, DELAYED_SHOW_AGE_TIP);
                }
                finish();
            } else if (result == 3) {
                Analytics.reportSingle(StringDecoder.decode(new byte[]{}, 244));
                int flag = getAgreementFlag();
                // The negative button is only visible for status 4, 5 or 6; status 4 closes
                // directly, while 5 and 6 go through the cancel dialog.
                if (flag == 5 || flag == 6) {
                    showCancelDialog(flag);
                } else {
                    closeDialog();
                }
            }
        } else if (view.getId() == R.id.iv_age_appropriate_tips) {
            // Uses the field flag, the load code, to look up a label; an empty result shows
            // nothing.
            final String url = SplashConfig.getInstance().resolveLabel(this, flag);
            if (!TextUtils.isEmpty(url)) {
                SplashConfig.getInstance().showDialog(this, url);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        int targetSdk = getApplicationInfo().targetSdkVersion;
        int sysVersion = Build.VERSION.SDK_INT;
        // On API 26 and 27, when the app targets 28 or higher, no orientation is requested and
        // only a debug line is logged; on any other pairing the cached orientation value is
        // applied.
        if (targetSdk >= 28 && sysVersion >= 26 && sysVersion < 28) {
            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 91));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getCacheVersion());
        }
        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.layout_agreement_root);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the window fills the width
        // and sizes to its content, centred.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
        TextView tvDes1 = findViewById(R.id.tv_des1);
        TextView tvDes2 = findViewById(R.id.tv_des2);
        TextView tvDes3 = findViewById(R.id.tv_des3);
        tvDes1.setVisibility(View.GONE);
        tvDes2.setVisibility(View.GONE);
        tvDes3.setVisibility(View.GONE);
        // All three descriptions start hidden; each tag that contains one of the three marker
        // strings reveals the matching description, and a tag can reveal more than one.
        String[] tags = SplashConfig.getInstance().getTags();
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getTags().length; i++) {
                String tag = SplashConfig.getInstance().getTags()[i];

                if (tag.contains(StringDecryptor.decryptString(new byte[]{}, 110))) {

                    tvDes2.setVisibility(View.VISIBLE);
                    tvDes2.setText(getResources().getString(R.string.des2_prefix) + getResources().getString(R.string.des2_suffix));
                }
                if (tag.contains(StringDecryptor.decryptString(new byte[]{}, 84))) {
                    tvDes1.setVisibility(View.VISIBLE);
                    tvDes1.setText(getResources().getString(R.string.des1_prefix) + getResources().getString(R.string.des1_suffix));
                }
                if (tag.contains(StringDecoder.decode(new byte[]{}, 121))) {
                    tvDes3.setVisibility(View.VISIBLE);
                    tvDes3.setText(getResources().getString(R.string.des3_prefix) + getResources().getString(R.string.des3_suffix));
                }

            }
        } else {
            // With no tags, only the second description is shown.
            tvDes2.setVisibility(View.VISIBLE);
            tvDes2.setText(getResources().getString(R.string.des2_prefix) + getResources().getString(R.string.des2_suffix));
        }
        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 179), 0);
        TextView textView = findViewById(R.id.tv_agreement_content);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // companyIndex is set before the text is built, but the link spans read it only when
        // tapped.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.btn_agreement_close);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.btn_agreement_negative);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.btn_agreement_positive);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.iv_age_appropriate_tips);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 118), StringDecryptor.decryptString(new byte[]{}, 164) + SplashConfig.getInstance().getLoadCode());
        // The load code picks the age image: 1 to 3 choose a level drawable, and any other value
        // hides the image.
        flag = SplashConfig.getInstance().getLoadCode();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_level_1));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_level_2));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_level_3));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // The negative button is shown only for status 4, 5 or 6, which matches the cases the
        // tag-3 branch of onClick handles.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        SystemUtils.setImmersiveMode(this);
        Analytics.reportSingle(StringDecoder.decode(new byte[]{}, 115));
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is the back key; it is consumed so back cannot dismiss the screen, while all
        // other keys keep default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches that reach the activity are reported as not handled.
        return false;
    }
}
