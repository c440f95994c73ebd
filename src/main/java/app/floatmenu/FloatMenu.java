/*
 * Shows a draggable floating button over a chosen game activity, with a popup menu placed next to
 * it. The menu's buttons open the user agreement, the privacy policy, more games, a contact tip, a
 * music switch and a notice dialog. showFloat checks every 5 seconds until the foreground
 * activity's class matches the name stored for the app version, and then showFloatView builds the
 * button and the popup once. All state is static and shared: the popup view and window, the x/y
 * offsets, a showing flag kept in step by the touch listener and the dismiss calls, and a queue of
 * Timer tasks that close the menu 5 seconds after it opens. initPopWindow must run before
 * initShowForSize and before any menu opens, since both use the popup fields.
 */
package app.floatmenu;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.sdk.game.AdManager;
import app.config.xml.SplashConfig;
import app.settings.SettingsManager;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavik.views.TipHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FloatMenu {
    /**
     * Side length of the float button in dp, turned into pixels by dip2px in initShowForSize; for
     * example 55 dp at density 3.0 gives 165 px for both width and height.
     */
    public static int mFlotViewSize = 55;
    /**
     * Gap added to pixel widths when the menu is placed beside the button, so it counts as pixels,
     * not dp.
     */
    private static final int mFlotViewSpace = 10;
    public static final long FIRST_SHOW_TIME = 3000;
    public static final long POP_WINDOW_DISMISS_TIME = 5000;
    public static final long FLOAT_VIEW_HIDDEN_TIME = 1000;
    /**
     * Menu offsets relative to the float button; initDefaultXy computes them once the menu is laid
     * out, and each click recomputes x because the button can sit on either side of the screen.
     */
    private static int mFloatYOff;
    private static int mFloatXOff;
    private static View mUnionDialogView;
    private static PopupWindow mUnionPopWindow;
    /**
     * Guards showFloatView so the button and popup are built only once per process.
     */
    private static boolean showed = false;
    /**
     * Tracks whether the menu is open; onClick reads it to toggle, drags refresh it from the
     * window, and dismissPopWindow clears it.
     */
    private static boolean isShowingPopMenu = false;
    /**
     * Cached channel code; it stays 0 until checkChannel finds one of its probe classes.
     */
    private static int mCurrentChannel;
    private static View mBtnEmail;
    private static View mBtnMoreGame;
    private static View mBtnPrivacy;
    private static View mBtnAgreement;
    private static View mBtnNotice;
    private static View mBtnMusic;
    private static ImageView mMusicImg;
    private static ImageView mMoreGameImg;
    private static ImageView mEmailImg;
    private static ImageView mNotiveImg;
    private static ImageView mAgreeImg;
    private static ImageView mPrivacyImg;
    private static TextView mMusicTxt;
    private static TextView mPrivacyTxt;
    private static TextView mAgreeTxt;
    private static TextView mEmailTxt;
    private static TextView mMoreGameTxt;
    private static TextView mNotiveTxt;

    private static FloatView mFloatView = null;
    private static View mContentView;
    /**
     * Number of visible menu buttons; it starts at 2 and initPopMenuVisible raises it for each
     * optional button shown, and adjustMenuViewSize shrinks icons and text as it grows.
     */
    private static int mVisibleCnt = 2;
    /**
     * Pending auto-dismiss tasks, kept so a click or a music toggle can cancel them before a fresh
     * one is scheduled.
     */
    private static ConcurrentLinkedQueue<TimerTask> mPopWindowDismissQeque = new ConcurrentLinkedQueue<>();
    /**
     * A single Timer thread runs every dismiss task.
     */
    private static Timer mTimer = new Timer();
    /**
     * Counts showFloat calls; once it reaches MAX_INIT_TIMES further calls do nothing, so at most
     * 9 delayed checks are ever posted.
     */
    private static int mInitTimes = 0;
    private static final int MAX_INIT_TIMES = 10;

    private static final String TAG = StringDecoder.decode(new byte[]{}, 141);

    /**
     * Tells drags from taps: once a gesture has produced 10 move events it counts as a drag and
     * its events are consumed, so the button's click listener does not fire when the finger lifts.
     */
    public static class TouchListener implements View.OnTouchListener {
        public int touchSlop = 0;
        public boolean isMoved;
        public final int MIN_TOUCH_SLOP = 10;

        private TouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture resets both counters, so one drag doesn't make the next tap
                    // count as moved.
                    isMoved = false;
                    touchSlop = 0;
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 244), StringDecryptor.decryptString(new byte[]{}, 164) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Counts move events, not distance, so a short slow drag that sends many
                    // events can still pass the threshold.
                    touchSlop++;
                    if (touchSlop >= MIN_TOUCH_SLOP) {
                        isMoved = true;
                    }
                    // Resyncs the flag with the real window state during drags, since outside
                    // touches and timers can also close the window.
                    isShowingPopMenu = mUnionPopWindow.isShowing();
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 130), StringDecryptor.decryptString(new byte[]{}, 239) + isShowingPopMenu);
                }
                break;
                case MotionEvent.ACTION_UP: {
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 171) + isShowingPopMenu);
                }
                break;
                default:
                    break;
            }


            // Returning true for move and up events after a drag stops the view's own touch
            // handling, which would otherwise turn the release into a click; ACTION_DOWN always
            // returns false, so taps still work.
            return isMoved;
        }
    }

    /**
     * Toggles the menu on tap; every branch first cancels pending auto-dismiss tasks, so a stale
     * task cannot close a menu that was just opened again.
     */
    private static void initFloatViewOnClick() {
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 166), StringDecryptor.decryptString(new byte[]{}, 119) + isShowingPopMenu);
                clearPopWindowDismissQeque();
                if (isShowingPopMenu) {
                    dismissPopWindow();
                    // After a tap closes the menu, the float button is asked to hide after
                    // FLOAT_VIEW_HIDDEN_TIME, which is 1000 ms.
                    mFloatView.hiddenFloatDelayed(FloatMenu.FLOAT_VIEW_HIDDEN_TIME);
                } else {
                    clearPopWindowDismissQeque();
                    // On the right side the menu shifts left by its own width plus the gap, so a
                    // 400 px menu gives x = -410; on the left it shifts right by the button width
                    // plus the gap, e.g. 165 + 10 = 175.
                    if (mFloatView.isRightFloat()) {
                        mFloatXOff = -(getPopMenuWidth() + FloatMenu.mFlotViewSpace);
                        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 196) + mFloatXOff + StringDecoder.decode(new byte[]{}, 160) + mFloatYOff);
                        if (!mFloatView.isHidden()) {
                            popMenu(mFloatXOff, mFloatYOff);
                        }
                    } else {
                        mFloatXOff = mFloatView.mWidth + FloatMenu.mFlotViewSpace;
                        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 193), StringDecryptor.decryptString(new byte[]{}, 206) + mFloatXOff + StringDecryptor.decryptString(new byte[]{}, 111) + mFloatYOff);
                        if (!mFloatView.isHidden()) {
                            popMenu(mFloatXOff, mFloatYOff);
                        }
                    }
                    // Arms a 5000 ms auto-dismiss even when the button was hidden and no menu
                    // opened.
                    schedule();
                }
            }
        });
    }

    /**
     * Shows optional buttons based on the channel code, music support and the notice config, and
     * counts them in mVisibleCnt; channel 1001 plus music gives 2 + 2 + 1 = 5 visible. The fields
     * set by initView must exist first.
     */
    private static void initPopMenuVisible() {
        int channel = FloatMenu.checkChannel();
        if (channel == 1001) {
            FloatMenu.mBtnEmail.setVisibility(View.VISIBLE);
            FloatMenu.mBtnMoreGame.setVisibility(View.VISIBLE);
            mVisibleCnt += 2;
        } else if (channel == 1002) {
            ++mVisibleCnt;
            FloatMenu.mBtnEmail.setVisibility(View.VISIBLE);
        }

        if (BackgroundMusic.openBgMusic()) {
            ++mVisibleCnt;
            FloatMenu.mBtnMusic.setVisibility(View.VISIBLE);
        }

        if (isShowNotice()) {
            ++mVisibleCnt;
            FloatMenu.mBtnNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the config value is non-empty and matches the expected value, ignoring case;
     * a missing value gives false.
     */
    public static boolean isShowNotice() {
        String configValue = (SplashConfig.getInstance().getConfigValue(StringDecryptor.decryptString(new byte[]{}, 123)));
        if (TextUtils.isEmpty(configValue)) {
            return false;
        }
        return configValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 140));
    }

    /**
     * Picks one icon size and one text size for all buttons from mVisibleCnt: a count under 4 uses
     * 25 dp and 12, a count of 4 uses 22 dp and 10, and 5 or more uses 18 dp and 7. At density
     * 2.0, 18 dp becomes 36 px.
     */
    private static void adjustMenuViewSize() {
        int imgWidth = FloatMenu.dip2px(SdkManager.getSdkContext().getContext(), 25);
        int textSize = 12;
        if (mVisibleCnt >= 5) {
            imgWidth = FloatMenu.dip2px(SdkManager.getSdkContext().getContext(), 18);
            textSize = 7;
        } else if (mVisibleCnt >= 4) {
            imgWidth = FloatMenu.dip2px(SdkManager.getSdkContext().getContext(), 22);
            textSize = 10;
        }

        // Each icon's existing layout params are edited and set back, which makes the view lay out
        // again at the new square size.
        ViewGroup.LayoutParams cdkeyViewLlp = FloatMenu.mMusicImg.getLayoutParams();
        cdkeyViewLlp.width = imgWidth;
        cdkeyViewLlp.height = imgWidth;
        FloatMenu.mMusicImg.setLayoutParams(cdkeyViewLlp);

        ViewGroup.LayoutParams agreeViewLlp = FloatMenu.mAgreeImg.getLayoutParams();
        agreeViewLlp.width = imgWidth;
        agreeViewLlp.height = imgWidth;
        FloatMenu.mAgreeImg.setLayoutParams(agreeViewLlp);

        ViewGroup.LayoutParams privacyViewLlp = FloatMenu.mPrivacyImg.getLayoutParams();
        privacyViewLlp.width = imgWidth;
        privacyViewLlp.height = imgWidth;
        FloatMenu.mPrivacyImg.setLayoutParams(privacyViewLlp);

        ViewGroup.LayoutParams message_email_UnionLayoutParams = FloatMenu.mEmailImg.getLayoutParams();
        message_email_UnionLayoutParams.width = imgWidth;
        message_email_UnionLayoutParams.height = imgWidth;
        FloatMenu.mEmailImg.setLayoutParams(message_email_UnionLayoutParams);

        ViewGroup.LayoutParams moregameViewLlp = FloatMenu.mMoreGameImg.getLayoutParams();
        moregameViewLlp.width = imgWidth;
        moregameViewLlp.height = imgWidth;
        FloatMenu.mMoreGameImg.setLayoutParams(moregameViewLlp);

        ViewGroup.LayoutParams noticeViewLlp = FloatMenu.mNotiveImg.getLayoutParams();
        noticeViewLlp.width = imgWidth;
        noticeViewLlp.height = imgWidth;
        FloatMenu.mNotiveImg.setLayoutParams(noticeViewLlp);

        FloatMenu.mAgreeTxt.setTextSize(textSize);
        FloatMenu.mPrivacyTxt.setTextSize(textSize);
        FloatMenu.mEmailTxt.setTextSize(textSize);
        FloatMenu.mMoreGameTxt.setTextSize(textSize);
        FloatMenu.mNotiveTxt.setTextSize(textSize);
        FloatMenu.mMusicTxt.setTextSize(textSize);
    }

    /**
     * Looks up every button, icon and label by resource name through ResourceHelper, then sets
     * visibility and sizes before wiring the click handlers; the lookups must come before
     * initPopMenuVisible and adjustMenuViewSize, which read these fields.
     */
    private static void initView(final View contentView) {
        final int btnCdkeyViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 167));
        final int btnEmailViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 241));
        final int btnMoreGameViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 237));
        final int btnPrivacyViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 162));
        // 背景音乐
        final int btnMusicViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 20));
        final int imgMusicViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 211));
        final int btnNoticeViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 223));
        // img
        final int imgCdkeyViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 55));
        final int imgPrivacyViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 183));
        final int imgEmailViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 135));
        final int imgMoreGameViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 1));
        final int imgNoticeViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 68));
        // text
        final int txtCdkeyViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 189));
        final int txtPrivacyViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 79));
        final int txtEmailViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 92));
        final int txtMoreGameViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 55));
        final int txtNoticeViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 18));
        final int txtMusicViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 214));

        mBtnAgreement = contentView.findViewById(btnCdkeyViewId);
        mBtnEmail = contentView.findViewById(btnEmailViewId);
        mBtnMoreGame = contentView.findViewById(btnMoreGameViewId);
        mBtnPrivacy = contentView.findViewById(btnPrivacyViewId);
        mBtnMusic = contentView.findViewById(btnMusicViewId);
        mBtnNotice = contentView.findViewById(btnNoticeViewId);

        mMusicImg = (ImageView) contentView.findViewById(imgMusicViewId);
        mAgreeImg = (ImageView) contentView.findViewById(imgCdkeyViewId);
        mPrivacyImg = (ImageView) contentView.findViewById(imgPrivacyViewId);
        mEmailImg = (ImageView) contentView.findViewById(imgEmailViewId);
        mMoreGameImg = (ImageView) contentView.findViewById(imgMoreGameViewId);
        mNotiveImg = (ImageView) contentView.findViewById(imgNoticeViewId);

        mAgreeTxt = (TextView) contentView.findViewById(txtCdkeyViewId);
        mPrivacyTxt = (TextView) contentView.findViewById(txtPrivacyViewId);
        mEmailTxt = (TextView) contentView.findViewById(txtEmailViewId);
        mMoreGameTxt = (TextView) contentView.findViewById(txtMoreGameViewId);
        mNotiveTxt = (TextView) contentView.findViewById(txtNoticeViewId);
        mMusicTxt = (TextView) contentView.findViewById(txtMusicViewId);

        FloatMenu.initPopMenuVisible();
        FloatMenu.adjustMenuViewSize();

        // Most buttons close the menu before opening their target, so the menu isn't left on top
        // of the new screen.
        mBtnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                FloatMenu.dismissPopWindow();
                AdManager.getInstance().openUserAgreement();
            }
        });

        // The music button keeps the menu open: it cancels the pending dismiss tasks and starts a
        // new 5000 ms countdown, then the callback updates the label and icon to match the new
        // music state.
        mBtnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 背景音乐
                FloatMenu.clearPopWindowDismissQeque();
                FloatMenu.schedule();
                BackgroundMusic.openMusicSw(new BackgroundMusic.MusicCallback() {

                    @Override
                    public void onMusic(boolean openMusic) {
                        int musicImgResid = 0;
                        // Text and icon are both swapped for each state, so they always agree.
                        if (openMusic) {
                            String bgMusicOn = StringDecryptor.decryptString(new byte[]{}, 168);
                            FloatMenu.mMusicTxt.setText(bgMusicOn);
                            musicImgResid = ResourceHelper.getDrawableId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 72));
                            FloatMenu.mMusicImg.setImageResource(musicImgResid);
                        } else {
                            String bgMusicOff = StringDecryptor.decryptString(new byte[]{}, 100);
                            FloatMenu.mMusicTxt.setText(bgMusicOff);
                            musicImgResid = ResourceHelper.getDrawableId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 184));
                            FloatMenu.mMusicImg.setImageResource(musicImgResid);
                        }
                    }
                });
            }
        });

        mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                FloatMenu.dismissPopWindow();
                // Contact text comes from two config keys: the second wins when it is non-empty,
                // otherwise the first is used, and a fixed fallback applies when both are empty.
                String wechatContent = "";
                String contactWechat = StringDecoder.decode(new byte[]{}, 180);
                String contactWe = StringDecoder.decode(new byte[]{}, 254);
                wechatContent = AdManager.getInstance().getConfigVigameValue(contactWechat);
                String wechatContent2 = AdManager.getInstance().getConfigVigameValue(contactWe);
                if (!TextUtils.isEmpty(wechatContent2)) {
                    wechatContent = wechatContent2;
                }
                if (TextUtils.isEmpty(wechatContent)) {
                    wechatContent = StringDecoder.decode(new byte[]{}, 167);
                }
                new TipHelper(SdkManager.getSdkContext().getCurrentActivity()).showTipDialog(StringDecryptor.decryptString(new byte[]{}, 100), wechatContent);
            }
        });
        mBtnMoreGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatMenu.dismissPopWindow();
                AdManager.getInstance().openMoreGame();
            }
        });
        mBtnPrivacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatMenu.dismissPopWindow();
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
        mBtnNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatMenu.dismissPopWindow();
                showNoticeDialog(SdkManager.getSdkContext().getCurrentActivity());
            }
        });
    }

    /**
     * Probes candidate classes in a fixed order and caches the first hit as a code from 1001 to
     * 1005; when none is found it returns -1 without caching, so each later call probes again.
     */
    private static int checkChannel() {
        if (mCurrentChannel > 0) {
            return mCurrentChannel;
        } else if (FloatMenu.checkClass(StringDecryptor.decryptString(new byte[]{}, 122))) {
            mCurrentChannel = 1001;
            return mCurrentChannel;
        } else if (FloatMenu.checkClass(StringDecryptor.decryptString(new byte[]{}, 10))) {
            mCurrentChannel = 1002;
            return mCurrentChannel;
        } else if (FloatMenu.checkClass(StringDecoder.decode(new byte[]{}, 55))) {
            mCurrentChannel = 1003;
            return mCurrentChannel;
        } else if (FloatMenu.checkClass(StringDecryptor.decryptString(new byte[]{}, 221))) {
            mCurrentChannel = 1004;
            return mCurrentChannel;
        } else if (FloatMenu.checkClass(StringDecryptor.decryptString(new byte[]{}, 4))) {
            mCurrentChannel = 1005;
            return mCurrentChannel;
        }
        return -1;
    }

    /**
     * Class.forName loads and initializes the class; catching Throwable also treats linkage and
     * initializer errors as the class being absent.
     */
    private static boolean checkClass(String className) {
        boolean exists = false;
        try {
            Class.forName(className);
            exists = true;
        } catch (Throwable e) {
        }
        return exists;
    }

    /**
     * Width of the view in pixels; it is 0 until the menu view has been laid out, which is why the
     * offsets are computed in a post after the window has been shown once.
     */
    public static int getPopMenuWidth() {
        return mUnionDialogView.getWidth();
    }

    public static int getPopMenuHeight() {
        return mUnionDialogView.getHeight();
    }

    /**
     * Makes the menu visible with its background, then shows it anchored below the float button at
     * the given offsets and marks it open; all of this happens only when DeviceInfo.isAndroid7()
     * returns false.
     */
    private static void popMenu(int x, int y) {
        mUnionDialogView.setVisibility(View.VISIBLE);
        int floatBgId = ResourceHelper.getDrawableId(SdkManager.getSdkContext().getContext(), StringDecoder.decode(new byte[]{}, 187));
        mUnionDialogView.setBackgroundResource(floatBgId);
        if (!DeviceInfo.isAndroid7()) {
            mUnionPopWindow.showAsDropDown(mFloatView, x, y);
            isShowingPopMenu = true;
            // The update call repeats the position and adds an explicit width and height taken
            // from the laid-out view.
            mUnionPopWindow.update(mFloatView, x, y, getPopMenuWidth(), getPopMenuHeight());
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 193), StringDecryptor.decryptString(new byte[]{}, 185) + x + StringDecryptor.decryptString(new byte[]{}, 79) + y + StringDecryptor.decryptString(new byte[]{}, 82) + getPopMenuWidth() + StringDecoder.decode(new byte[]{}, 181) + getPopMenuHeight());

        }

    }


    /**
     * The check and the dismiss run inside a Runnable posted through MainHandler, so callers on
     * the Timer thread don't touch the window directly; a window that is already closed is left
     * alone.
     */
    public static void dismissPopWindow() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUnionPopWindow.isShowing()) {
                    mUnionPopWindow.dismiss();
                    isShowingPopMenu = false;
                }
            }
        });
    }


    /**
     * A cancelled TimerTask never runs, even when its time comes; the queue is then emptied so it
     * holds only live tasks.
     */
    private static void clearPopWindowDismissQeque() {
        if (mPopWindowDismissQeque.isEmpty()) {
            return;
        }
        for (TimerTask task : mPopWindowDismissQeque) {
            if (task != null)
                task.cancel();
        }

        mPopWindowDismissQeque.clear();
    }

    /**
     * Each call adds one fresh task, because a TimerTask can be scheduled only once; onClick and
     * the music button clear the queue first, so only one countdown is pending after them.
     */
    private static void schedule() {
        TimerTask task = genDismissTask();
        mPopWindowDismissQeque.add(task);
        mTimer.schedule(task, POP_WINDOW_DISMISS_TIME);
    }

    /**
     * When the task fires, the menu is dismissed and the button is asked to hide after 1000 ms.
     */
    private static TimerTask genDismissTask() {
        return new TimerTask() {
            @Override
            public void run() {
                dismissPopWindow();
                mFloatView.hiddenFloatDelayed(FloatMenu.FLOAT_VIEW_HIDDEN_TIME);
            }
        };
    }

    /**
     * Rounds dp to the nearest pixel: 25 dp at density 1.5 gives 37.5 + 0.5 = 38, and 55 dp at
     * density 3.0 gives 165.5, which truncates to 165.
     */
    private static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Each attempt waits 5000 ms and then checks the current activity; if it is not the game
     * activity it tries again, up to the 10-call cap. When no usable activity exists it stops
     * without trying again.
     */
    public static void showFloat() {
        ++mInitTimes;
        if (mInitTimes >= MAX_INIT_TIMES) {
            return;
        }
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Pair<Boolean, Activity> rst = FloatMenu.getRunningActivity();
                if (!rst.first) {
                    return;
                }
                final Activity activity = rst.second;
                if (!FloatMenu.checkGameActivity(activity)) {
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 140));
                    FloatMenu.showFloat();
                    return;
                }

                FloatMenu.showFloatView(activity);
            }
        }, 5000);
    }

    /**
     * Compares the activity's class name with the name stored in settings under the app's version
     * name; a missing stored name never matches, so the result is false.
     */
    private static boolean checkGameActivity(Activity activity) {
        final String curActivityName = activity.getClass().getName();
        final String version = SplashConfig.getInstance().getVersionName();
        final String gameActivityName = SettingsManager.getShared().getValue(version);
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 67)
                + curActivityName
                + StringDecoder.decode(new byte[]{}, 12) + version
                + StringDecryptor.decryptString(new byte[]{}, 169) + gameActivityName);
        return curActivityName.equals(gameActivityName);
    }

    /**
     * Prefers the current activity and falls back to the top activity; a null, finishing or
     * destroyed activity yields false with a null activity. isDestroyed is called only on API 17
     * and later, where it exists.
     */
    private static Pair<Boolean, Activity> getRunningActivity() {
        Activity activity = SdkManager.getSdkContext().getCurrentActivity();
        if (activity == null) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 79), StringDecryptor.decryptString(new byte[]{}, 136));
            activity = SdkManager.getSdkContext().getTopActivity();
            if (activity == null) {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 246));
                return new Pair<>(false, null);
            }
        }

        if (activity.isFinishing()) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 62));
            return new Pair<>(false, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 10));
            return new Pair<>(false, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 15), StringDecryptor.decryptString(new byte[]{}, 114));
            return new Pair<>(false, null);
        }

        return new Pair<>(true, activity);
    }

    /**
     * Opens the menu 4000 ms after setup, by which time initPopWindow's post has computed the
     * offsets and the button has had its first show at 3000 ms; it then arms the 5000 ms
     * auto-dismiss.
     */
    private static void firstShow() {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mFloatView.isHidden()) {
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 77) + mFloatXOff + StringDecryptor.decryptString(new byte[]{}, 74) + mFloatYOff);
                    FloatMenu.popMenu(mFloatXOff, mFloatYOff);
                }
                // 5s 之后悬浮球隐藏
                FloatMenu.schedule();
            }
        }, 4000);

    }

    /**
     * Builds the button once per process; a missing content view returns before showed is set, so
     * a later call can try again.
     */
    public static void showFloatView(final Activity activity) {
        if (showed) {
            return;
        }

        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView == null) {
            return;
        }

        showed = true;
        // Posting to the content view runs the setup after the activity's view is attached.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 119) + activity.getClass().getName());
                mFloatView = new FloatView(activity);
                mFloatView.loadFloatInitPosition();
                mFloatView.setOnTouchListener(new TouchListener());

                // initPopWindow must run before initShowForSize, which shows and dismisses
                // mUnionPopWindow.
                initFloatViewOnClick();
                initPopWindow();

                initShowForSize();

                // Timeline from here: the invisible menu closes at 1500 ms, the button appears at
                // 3000 ms, the menu opens at 4000 ms and it closes at about 9000 ms.
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFloatView.firstShowFloat();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Sizes the float button as a square from mFlotViewSize, then shows the menu once while it is
     * invisible, half the screen height below the content view, so its view is laid out and
     * getPopMenuWidth and getPopMenuHeight return real sizes; the menu is dismissed again after
     * 1500 ms.
     */
    private static void initShowForSize() {
        int width = dip2px(SdkManager.getSdkContext().getContext(), mFlotViewSize);
        mFloatView.initFloat(width, width);
        mFloatView.setClickable(false);
        int offY = (mFloatView.mScreenHeight / 2);
        mUnionPopWindow.showAsDropDown(mContentView, 0, offY);
        mUnionDialogView.setVisibility(View.INVISIBLE);
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatMenu.dismissPopWindow();
            }
        }, 1500);
    }

    private static void initDefaultXy() {
        if (mFloatView.isRightFloat()) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 87));
            mFloatXOff = -(getPopMenuWidth() + FloatMenu.mFlotViewSpace);
        } else {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 211));
            mFloatXOff = mFloatView.mWidth + FloatMenu.mFlotViewSpace;
        }
        // Centers the menu vertically on the button: with mHeight and a view height of 165 and a
        // menu height of 300, y = -165 + -(135) / 2 = -165 - 67 = -232, since Java division
        // truncates toward zero.
        mFloatYOff = -mFloatView.mHeight + -(getPopMenuHeight() - mFloatView.getHeight()) / 2;
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 95) + mFloatXOff + StringDecoder.decode(new byte[]{}, 56) + mFloatYOff
                + StringDecoder.decode(new byte[]{}, 171) + mFloatView.mWidth + StringDecoder.decode(new byte[]{}, 162) + mFloatView.mHeight + StringDecryptor.decryptString(new byte[]{}, 244) + getPopMenuWidth()
                + StringDecryptor.decryptString(new byte[]{}, 85) + getPopMenuHeight() + StringDecoder.decode(new byte[]{}, 164) + mFloatView.isRightFloat());
    }

    /**
     * Inflates the menu without a parent so the popup's WRAP_CONTENT size applies, wires its
     * buttons through initView, and creates a non-focusable popup that reacts to outside touches.
     */
    private static void initPopWindow() {
        final Context context = SdkManager.getSdkContext().getContext();
        int unionWindowLayResid = ResourceHelper.getLayoutId(context, StringDecryptor.decryptString(new byte[]{}, 173));

        mUnionDialogView = LayoutInflater.from(context).inflate(unionWindowLayResid, null, false);
        initView(mUnionDialogView);

        mUnionPopWindow = new PopupWindow(mUnionDialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mUnionPopWindow.setOutsideTouchable(true);
        // A transparent background drawable, together with setOutsideTouchable, lets the popup
        // receive ACTION_OUTSIDE events.
        Drawable bgDrawable = new ColorDrawable(0);
        mUnionPopWindow.setBackgroundDrawable(bgDrawable);
        mUnionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The offsets need real sizes, so they are computed in a post on the menu view rather than
        // right away.
        mUnionDialogView.post(new Runnable() {
            @Override
            public void run() {
                FloatMenu.initDefaultXy();
            }
        });


        mUnionPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed; after 200 ms they close the menu and hide the
                // button after 50 ms, but only if the button is visible and the menu is still
                // showing. All other events pass through, so the menu buttons still get clicks.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 172));
                    MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 71),
                                    StringDecoder.decode(new byte[]{}, 184));
                            if (!mFloatView.isHidden() && mUnionPopWindow.isShowing()) {
                                dismissPopWindow();
                                mFloatView.hiddenFloatDelayed(50);
                            }
                        }
                    }, 200);
                    return true;
                }
                return false;
            }
        });

        // Called here so the 4000 ms first-open countdown starts when the popup is created.
        firstShow();

    }

    /**
     * The notice dialog closes only through its close view, because both back-press cancel and
     * outside-touch cancel are turned off.
     */
    private static void showNoticeDialog(final Activity activity) {
        int themeId = ResourceHelper.getStyleId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 33));
        int closeViewId = ResourceHelper.getId(SdkManager.getSdkContext().getContext(), StringDecryptor.decryptString(new byte[]{}, 184));
        int layoutId = ResourceHelper.getLayoutId(activity, StringDecryptor.decryptString(new byte[]{}, 204));
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 146) + themeId
                + StringDecoder.decode(new byte[]{}, 130) + layoutId
                + StringDecoder.decode(new byte[]{}, 180) + closeViewId);
        final Dialog noticeDialog = new Dialog(activity, themeId);
        View layoutView = LayoutInflater.from(activity).inflate(layoutId, null);
        TextView closeView = (TextView) layoutView.findViewById(closeViewId);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
            }
        });
        noticeDialog.setContentView(layoutView);
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        // The window size is set after show: the width is 90% of the screen width, so 1080 px
        // gives 972 px, and the height wraps the content.
        noticeDialog.show();

        // 设置dialog宽度和高度
        Window dialogWindow = noticeDialog.getWindow();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        p.width = (int) (metrics.widthPixels * 0.9); // 设置对话框的宽度
        p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT; // 设置对话框的高度
        dialogWindow.setAttributes(p);

    }
}
