/*
 * Shows a draggable floating ball in its own window. The ball is an icon with margins, and it
 * moves by rewriting the x and y of its WindowManager.LayoutParams. initFloat must run after
 * construction and before anything else, because it creates mFloatLayoutParams, adds the view and
 * leaves it invisible; firstShowFloat then shows it at the spot from getFloatPosition, which reads
 * the direction codes loadFloatInitPosition may have set. On a touch down, pending hide tasks are
 * cancelled and the ball pops fully on-screen; a move drags it inside clamped bounds; an up snaps
 * it to the nearer side and schedules a half-hide after five seconds. Every window update is
 * posted through MainHandler.
 */
package app.floatmenu;

import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.config.xml.SplashConfig;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * float menu
 */
public class FloatView extends RelativeLayout {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 74);
    private static final String KEY_FLOAT_DIRECTION = StringDecryptor.decryptString(new byte[]{}, 105);

    // 图标宽度
    private static final int DEFAULT_FLOAT_SIZE = 150;
    // 图标外边距
    private static final int FLOAT_ICON_MARGIN = 15;

    // 悬浮球位置，左右，上下
    private int mFloatDirectionX = -1;
    /**
     * Together with mFloatDirectionX these are codes read by getFloatPosition. For X, -1 means the
     * left edge, 1 the right edge and any other positive value an absolute x. For Y, 1 means 10%
     * down, -1 near the bottom, 0 the middle and any other positive value an absolute y. The
     * defaults put the ball at the top left.
     */
    private int mFloatDirectionY = 1;

    // 拖动事件
    private boolean isDrag = false;
    // 滑动误差值，判断是否拖动
    private int mTouchSlop = 5;
    // 触屏横坐标
    private int mStartX;
    // 触屏纵坐标
    private int mStartY;
    // 控件内纵坐标
    public float yInView;
    // 控件内横坐标
    private float xInView;
    // 屏幕宽度
    public int mScreenWidth;
    // 屏幕高度
    public int mScreenHeight;
    // 屏幕横坐标（全屏）
    private float xInScreen = -1;
    // 悬浮窗管理类
    public WindowManager mWindowManager;
    // 悬浮窗布局参数
    public WindowManager.LayoutParams mFloatLayoutParams;
    // 半隐藏状态
    private boolean isWelt = true;
    // 半隐藏状态相对于边框的位移距离
    private int mWeltMoveDistance = 0;

    // 是否隐藏
    private boolean mHidden = false;
    // 是否移动
    private boolean isMove = false;

    // 状态栏高度
    private int mStatusBarHeight;
    
    /**
     * Size of the whole view, icon plus a 15 px margin on every side, refreshed in onLayout. Both
     * stay 0 until the first layout, so a position computed before then treats the ball as
     * zero-sized; getFloatPosition with code 1 then gives x = mScreenWidth.
     */
    public int mWidth, mHeight;

    // 悬浮球图标
    private ImageView mFloatIcon;

    // 定时器，用于浮球执行完响应时间后自动消失
    private Timer mTimer = new Timer();
    /**
     * Shared by every FloatView instance and holding each scheduled hide task, so the next touch
     * down can cancel them all. Tasks stay in the queue after they run and leave it only through
     * clearHiddenQeque.
     */
    private static ConcurrentLinkedQueue<TimerTask> mHiddenTaskQeque
            = new ConcurrentLinkedQueue<>();
    /**
     * Cancels every queued task and then empties the queue; cancelling a TimerTask that has
     * already run or was cancelled just returns false, so the old entries do no harm.
     */
    private static void clearHiddenQeque() {
        if (mHiddenTaskQeque.isEmpty()) {
            return;
        }
        for (TimerTask timerTask: mHiddenTaskQeque) {
            if (timerTask == null) {
                continue;
            }
            timerTask.cancel();
        }
        mHiddenTaskQeque.clear();
    }

    /**
     * Runs on the Timer thread, so it only reads flags and posts hiddenFloat to the main thread.
     * isWelt is true only after a drag's snap animation has run a frame; after a plain tap it
     * stays false from ACTION_DOWN, so this task does nothing.
     */
    private TimerTask genWeltHiddenTask() {
        return new TimerTask() {
            public void run() {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 106),
                        StringDecoder.decode(new byte[]{}, 85));
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 107),
                        StringDecoder.decode(new byte[]{}, 91) + isWelt
                        + StringDecryptor.decryptString(new byte[]{}, 9) + isRightFloat()
                        + StringDecryptor.decryptString(new byte[]{}, 133) + mHidden);
                // 贴边状态，且非完全隐藏状态
                if (isWelt && !mHidden) {
                    MainHandler.post(new Runnable() {
                        public void run() {
                            // 浮球隐藏
                            hiddenFloat();
                        }
                    });
                }
            }
        };
    }

    /**
     * Unlike the welt task, this one posts hiddenFloat with no check; hiddenFloat itself still
     * skips the hide while dragging or when the ball is already hidden.
     */
    private TimerTask genHiddenTask() {
        return new TimerTask() {
            public void run() {
                Logger.logDebugTrace(
                        StringDecoder.decode(new byte[]{}, 144),
                        StringDecoder.decode(new byte[]{}, 11));
                MainHandler.post(new Runnable() {
                    public void run() {
                        // 浮球隐藏
                        hiddenFloat();
                    }
                });
            }
        };
    }

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every position rule later depends on mScreenWidth, mScreenHeight and mStatusBarHeight, which
     * are fixed here. In landscape the ball's right-side positions subtract mStatusBarHeight
     * again.
     */
    public FloatView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStatusBarHeight = getStatusBarHeight();
        // getStatusBarHeight returns 0 when the resource lookup finds nothing, so 100 px is used
        // instead; minY and the landscape offsets then never collapse to zero.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 100;
        }

        Pair<Integer, Integer> screenSizeArr = DeviceInfo.getPhysicalScreenSize(context);
        mScreenWidth = screenSizeArr.first;
        mScreenHeight = screenSizeArr.second;

        // When SdkManager has no activity, isHiddenStatusBar returns false and the width stays as
        // measured. Only a fullscreen landscape activity widens it, e.g. 1920 + 72 = 1992.
        if (isHiddenStatusBar(SdkManager.getInstance().getActivity())) {
            if (isLandscape()) {
                mScreenWidth = mScreenWidth + mStatusBarHeight;
            }
        }
        
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 223),
                StringDecryptor.decryptString(new byte[]{}, 186) + mScreenWidth
                + StringDecryptor.decryptString(new byte[]{}, 5) + mScreenHeight
                + StringDecryptor.decryptString(new byte[]{}, 82) + mStatusBarHeight);
        // The service is looked up by a name from the string helper; it is used for addView in
        // initFloat and for every later layout update.
        mWindowManager = (WindowManager) getContext().getSystemService(
                StringDecryptor.decryptString(new byte[]{}, 79));
        setClickable(true);

        // 悬浮球
        mFloatIcon = new ImageView(context);
        mFloatIcon.setImageResource(ResourceHelper.getDrawableId(
                SdkManager.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 94)
        ));

        // WRAP_CONTENT plus 15 px margins makes the view 30 px wider and taller than the icon;
        // this is the mWidth that the hide offsets halve.
        LayoutParams floatParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        floatParams.setMargins(FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN, FLOAT_ICON_MARGIN);
        addView(mFloatIcon, floatParams);

    }

    @Override
    public void onFinishInflate() { //当我们获得该控件时触发的操作
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because position math runs in touch and timer paths that should not call
        // getWidth themselves.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    /**
     * 执行悬浮球效果
     */
    private void restFloatStatus(){
        // Undoes the half-hidden look (0.8 alpha, 45-degree tilt about the icon centre) before
        // popFloat moves the window back. Runs on each touch down.
        mFloatIcon.setAlpha(1.0f);
        mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
        mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
        mFloatIcon.setRotation(0);

        Logger.logDebugTrace(
                StringDecryptor.decryptString(new byte[]{}, 209),
                StringDecoder.decode(new byte[]{}, 35) + mHidden
                + StringDecryptor.decryptString(new byte[]{}, 112) + isRightFloat());
        popFloat();
    }

    /**
     * 展开浮球，与隐藏-弹出对立
     */
    private void popFloat() {
        // 如果悬浮球悬浮在最右边或左边
        if (isRightFloat()) {
            // 如果已经隐藏
            if (mHidden) {
                // Coming back from half-hidden on the right, the ball is placed fully on-screen:
                // width 1080 and mWidth 180 give x = 900.
                mHidden = false;
                mFloatLayoutParams.x = mScreenWidth - mWidth;
            } else {
                // A visible right-side ball left of the edge is pushed to the edge; one already at
                // or beyond it keeps its x.
                if (mFloatLayoutParams.x < mScreenWidth - mWidth) {
                    mFloatLayoutParams.x = mScreenWidth - mWidth;
                }
            }
            // Applies in both right-side branches and matches the landscape offset used by
            // hiddenFloat and startAnim, so the ball lines up with the same right edge.
            if (isLandscape()) {
                mFloatLayoutParams.x = mFloatLayoutParams.x - mStatusBarHeight;
            }
        } else {
            // 如果已经隐藏
            if (mHidden) {
                mHidden = false;
                mFloatLayoutParams.x = 0;
            } else {
                // On the left a ball at positive x is pulled to 0; a negative x, such as the
                // half-hidden -mWidth/2, is kept unless mHidden was set.
                if (mFloatLayoutParams.x > 0) {
                    mFloatLayoutParams.x = 0;
                }
            }
        }

        Logger.logDebugTrace(
                StringDecryptor.decryptString(new byte[]{}, 125),
                StringDecoder.decode(new byte[]{}, 147) + mFloatLayoutParams.x);

        updateViewLayout(mFloatLayoutParams);
    }

    /**
     * 浮球隐藏
     */
    private void hiddenFloat() {
        // Moves the window so half the view lies past the nearer screen edge. It also tilts the
        // icon 45 degrees toward that edge and dims it.
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 254),
                StringDecoder.decode(new byte[]{}, 159) + isMove
                + StringDecryptor.decryptString(new byte[]{}, 215) + mHidden);
        // 无拖动效果，且不在隐藏状态时，才会执行隐藏操作
        if (!isMove && !mHidden) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 88),
                    StringDecoder.decode(new byte[]{}, 98) + mWidth
                    + StringDecryptor.decryptString(new byte[]{}, 16) + (mWidth / 2));
            // 触发隐藏事件时隐藏弹窗
            FloatMenu.dismissPopWindow();

            // 无论是左侧还是右侧浮球，透明度设置一致
            mFloatIcon.setAlpha(0.8f);
            // Set before the window moves; a touch down reads this flag through popFloat to
            // restore a full position.
            mHidden = true;
            // 悬浮球在最右边，向右边隐藏
            if (isRightFloat()) {
                mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
                mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
                mFloatIcon.setRotation(-45);

                // 全屏游戏横屏悬浮球仍然隐藏在右侧，须从xpos减去状态栏高度
                if (isLandscape()) {
                    // Example: width 1992, mWidth 180, status bar 72 give 1992 - 90 - 72 = 1830,
                    // so the view spans 1830 to 2010 and 90 px lie past 1920.
                    mFloatLayoutParams.x = mScreenWidth - mWidth / 2 - mStatusBarHeight;
                } else {
                    // Portrait example: 1080 - 90 = 990, leaving the right half of a 180 px view
                    // off-screen.
                    mFloatLayoutParams.x = mScreenWidth - mWidth / 2;
                }
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 44),
                        StringDecryptor.decryptString(new byte[]{}, 167) + mFloatLayoutParams.x
                        + StringDecoder.decode(new byte[]{}, 73) + mFloatLayoutParams.y);
                updateViewLayout(mFloatLayoutParams);
            } else {
                mFloatIcon.setPivotX(mFloatIcon.getWidth() / 2.0f);
                mFloatIcon.setPivotY(mFloatIcon.getHeight() / 2.0f);
                mFloatIcon.setRotation(45);

                // Example: mWidth 180 gives x = -90, half the view past the left edge.
                mFloatLayoutParams.x = - (mWidth / 2);
                Logger.logDebugTrace(
                        StringDecoder.decode(new byte[]{}, 83),
                        StringDecoder.decode(new byte[]{}, 107) + mFloatLayoutParams.x
                        + StringDecoder.decode(new byte[]{}, 58) + mFloatLayoutParams.y);
                updateViewLayout(mFloatLayoutParams);
            }
        }
    }

    /**
     * 触发浮球最终位置调整
     */
    private void startAnim() {
        // Snaps after a drag by comparing the window x, not the finger, with half the screen
        // width. Portrait example: width 1080, mWidth 180, released at x = 600; since 600 >= 540,
        // it animates 600 to 900 in 200 ms. The target is kept in mWeltMoveDistance.
        final ValueAnimator animator;
        if (mFloatLayoutParams.x < mScreenWidth / 2) {//靠左悬浮
            mWeltMoveDistance = 0;
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 250),
                    StringDecryptor.decryptString(new byte[]{}, 230) + mWeltMoveDistance);
            animator = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
        } else {//靠右悬浮
            if (isLandscape()) {
                mWeltMoveDistance = mScreenWidth - mWidth - mStatusBarHeight;
            }else{
                mWeltMoveDistance = mScreenWidth - mWidth;
            }
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 149),
                    StringDecryptor.decryptString(new byte[]{}, 158) + mWeltMoveDistance);
            animator = ValueAnimator.ofInt(mFloatLayoutParams.x, mWeltMoveDistance);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // 悬浮球所处的状态
                isWelt = true;
                mFloatLayoutParams.x = (Integer) animation.getAnimatedValue();
                updateViewLayout(mFloatLayoutParams);      // 刷新显示
            }
        });
        animator.start();
    }

    /**
     * All window updates go through here so they reach WindowManager on the main thread; the
     * posted runnable holds the same params object, so it applies whatever values that object has
     * when it runs.
     */
    private void updateViewLayout(final WindowManager.LayoutParams layoutParams) {
        MainHandler.post(new Runnable() {
            public void run() {
                mWindowManager.updateViewLayout(FloatView.this, layoutParams);
            }
        });
    }

    /**
     * 判断Activity是否隐藏了状态栏（全屏）
     *
     * @return 是否为全屏
     */
    private boolean isHiddenStatusBar(Activity activity) {
        // A null activity counts as not fullscreen; otherwise only the SYSTEM_UI_FLAG_FULLSCREEN
        // bit of the decor view is tested.
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        return (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 触屏跟踪悬浮窗口位置移动
     */
    private void layoutUpDate(MotionEvent event) {
        // 非拖动状态不执行
        if (!isDrag) {
            // Only dragging moves the ball; small jitter under the slop leaves the position
            // unchanged.
            return;
        }

        // Subtracting the touch offset inside the view keeps the same point of the ball under the
        // finger.
        int x = (int) (event.getRawX() - xInView);
        int y = (int) (event.getRawY() - yInView);
        // 最大可移动Y坐标
        int maxY = mScreenHeight - mHeight - FloatMenu.getPopMenuHeight() / 3;
        // 最大可移动X坐标
        int maxX = mScreenWidth - mWidth;

        // maxY keeps a third of the popup height above the bottom; minY is just below the status
        // bar in landscape and a further quarter of the popup height lower in portrait. Example:
        // height 1920, mHeight 180, popup 300, status 72 give maxY 1640 and portrait minY 147.
        int minY;
        if(isLandscape()){
            minY = mStatusBarHeight;
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 33),
                    StringDecryptor.decryptString(new byte[]{}, 13) + y
                    + StringDecryptor.decryptString(new byte[]{}, 18) + x
                    + StringDecryptor.decryptString(new byte[]{}, 94) + minY
                    + StringDecryptor.decryptString(new byte[]{}, 37) + maxY);
        }else{
            minY = mStatusBarHeight + FloatMenu.getPopMenuHeight() / 4;//状态栏下面
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 171),
                    StringDecoder.decode(new byte[]{}, 179) + y
                    + StringDecryptor.decryptString(new byte[]{}, 226) + x
                    + StringDecryptor.decryptString(new byte[]{}, 230) + minY
                    + StringDecoder.decode(new byte[]{}, 165) + maxY);
        }

        // y <= minY is tested first, so if the bounds cross, minY wins.
        if (y <= minY) {
            y = minY;
        } else if (y >= maxY) {
            y = maxY;
        }
        if (x < 0) {
            x = 0;
        } else if (x > maxX) {
            x = maxX;
        }

        // 更新悬浮窗位置参数
        mFloatLayoutParams.y = y;
        // Only the params change here; the caller pushes them with updateViewLayout.
        mFloatLayoutParams.x = x;
    }
    /**
     * Creates an application-panel window that never takes focus and lets touches outside it pass
     * through, then adds the view. It is called before any touch, show or hide, all of which
     * dereference mFloatLayoutParams.
     */
    public void initFloat(int float_width, int float_height) {
        // 浮球布局参数
        mFloatLayoutParams = new WindowManager.LayoutParams(
                float_width, float_height,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);

        // Top and start gravity makes x and y offsets from the top-left corner, which all the
        // position math assumes.
        mFloatLayoutParams.gravity = Gravity.TOP | Gravity.START;

        // 取出配置的浮球位置
        Pair<Integer, Integer> posArr = getFloatPosition();
        mFloatLayoutParams.x = posArr.first;
        mFloatLayoutParams.y = posArr.second;

        // 显示悬浮球
        mWindowManager.addView(this, mFloatLayoutParams);
        // The posted runnable leaves the ball INVISIBLE after addView; only firstShowFloat makes
        // it visible.
        post(new Runnable() {
            public void run() {
                Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 73),
                        StringDecryptor.decryptString(new byte[]{}, 194));
                setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Must run before initFloat or firstShowFloat to change where the ball appears. The config
     * value must contain the separator and split into two numbers, e.g. 1 and -1 for the right
     * edge near the bottom.
     */
    public void loadFloatInitPosition() {
        // 设置浮球位置
        String strVal = SplashConfig.getInstance().getConfigValue(
                StringDecoder.decode(new byte[]{}, 135));
        if (TextUtils.isEmpty(strVal)) {
            return;
        }
        if (!strVal.contains(StringDecryptor.decryptString(new byte[]{}, 159))) {
            return;
        }
        String[] strVals = strVal.split(StringDecoder.decode(new byte[]{}, 105));
        // More than two parts is rejected; fewer than two reaches strVals[1] and throws, which the
        // catch below swallows, leaving the defaults.
        if (strVals == null || strVals.length > 2) {
            return;
        }
        try {
            Integer x = Integer.valueOf(strVals[0]);
            Integer y = Integer.valueOf(strVals[1]);
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 29),
                    StringDecoder.decode(new byte[]{}, 205) + x
                    + StringDecryptor.decryptString(new byte[]{}, 129) + y);
            // The parsed numbers are stored as direction codes, so 1 and -1 pick edges instead of
            // pixel positions.
            mFloatDirectionX = x;
            mFloatDirectionY = y;
        } catch (Exception ignored) {
        }

    }

    public Pair<Integer, Integer> getFloatPosition() {
        Logger.logDebugTrace(
                StringDecryptor.decryptString(new byte[]{}, 128),
                StringDecryptor.decryptString(new byte[]{}, 22) + mFloatDirectionX
                + StringDecoder.decode(new byte[]{}, 202) + mFloatDirectionY);

        int tempX, tempY;

        // Example: width 1080, mWidth 180 with code 1 give x = 900. Code 0 and negatives other
        // than -1 fall back to 0, and an absolute x of exactly 1 cannot be expressed.
        if (mFloatDirectionX == -1) {
            tempX = 0;
        } else if (mFloatDirectionX == 1) {
            tempX = mScreenWidth - mWidth;
        } else if (mFloatDirectionX > 0) {
            tempX = mFloatDirectionX;
        } else {
            tempX = 0;
        }

        // Example in landscape, height 1080, status 72: code 1 gives 108 + 72 = 180 and code -1
        // gives 864 (80%). Other negatives fall back to 10%, and an absolute y of 1 cannot be
        // expressed.
        if (mFloatDirectionY == 1) {
            tempY = (int) (0.1 * mScreenHeight);
            if (isLandscape()) {
                tempY += mStatusBarHeight;
            }
        } else if (mFloatDirectionY == -1) {
            tempY = (int) (0.9 * mScreenHeight);
            if (isLandscape()) {
                tempY = (int) (0.8 * mScreenHeight);
            }
        } else if (mFloatDirectionY == 0) {
            tempY = (int) (0.5 * mScreenHeight);
        } else if (mFloatDirectionY > 0) {
            tempY = mFloatDirectionY;
        } else {
            tempY = (int) (0.1 * mScreenHeight);
        }

        Logger.logDebugTrace(
                StringDecryptor.decryptString(new byte[]{}, 92),
                StringDecryptor.decryptString(new byte[]{}, 147) + tempX
                + StringDecryptor.decryptString(new byte[]{}, 198) + tempY
        );

        return new Pair<>(tempX, tempY);
    }

    /**
     * 触摸事件响应函数
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tracks the gesture itself but always returns super's result, so the child icon and click
        // handling still see every event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Drag starts once the finger is more than 5 px from the down point on either
                // axis: down at (500, 800) and move to (503, 809) gives |9| > 5. isDrag then stays
                // true until ACTION_UP.
                isWelt = false;
                int x = (int) event.getRawX() - mStartX;
                int y = (int) event.getRawY() - mStartY;
                // 手指移动距离是否超过误差值
                int distance = Math.abs(x) <= mTouchSlop && Math.abs(y) <= mTouchSlop ? 0 : 1;
                // 手指移动超过限制距离，视为拖动
                if (distance != 0) {
                    isDrag = true;
                    isMove = true;

                    // 执行拖拽时需要隐藏弹窗
                    FloatMenu.dismissPopWindow();
                }

                Logger.logDebugTrace(
                        StringDecryptor.decryptString(new byte[]{}, 50),
                        StringDecoder.decode(new byte[]{}, 172) + isDrag
                                + StringDecryptor.decryptString(new byte[]{}, 78) + event.getRawX()
                                + StringDecoder.decode(new byte[]{}, 199) + event.getRawY()
                                + StringDecryptor.decryptString(new byte[]{}, 6) + event.getX()
                                + StringDecryptor.decryptString(new byte[]{}, 163) + event.getY());

                // layoutUpDate changes nothing until dragging, but an update is posted on every
                // move regardless.
                layoutUpDate(event);
                updateViewLayout(mFloatLayoutParams);
                // isRightFloat prefers this raw finger x over the window x once any touch has
                // happened.
                xInScreen = event.getRawX();
                mHidden = false;
                break;
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                isWelt = false;
                mStartY = (int) event.getRawY();
                mStartX = (int) event.getRawX();
                yInView = event.getY();
                xInView = event.getX();
                xInScreen = event.getRawX();

                Logger.logDebugTrace(
                        StringDecoder.decode(new byte[]{}, 28),
                        StringDecoder.decode(new byte[]{}, 91) + event.getRawX()
                        + StringDecoder.decode(new byte[]{}, 184) + event.getRawY()
                        + StringDecryptor.decryptString(new byte[]{}, 184) + event.getX()
                        + StringDecryptor.decryptString(new byte[]{}, 244) + event.getY());

                // Pending hides are cancelled before the ball pops out, so a task scheduled by an
                // earlier up cannot hide it under the finger.
                clearHiddenQeque();
                restFloatStatus();
                break;
            case MotionEvent.ACTION_UP:
                // Clearing isMove lets hiddenFloat run again once the timer fires.
                isMove = false;
                xInScreen = event.getRawX();
                // Only a drag snaps to an edge; a tap leaves the position as restored by popFloat.
                if (isDrag) {
                    startAnim();
                    isDrag = false;
                }

                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 4),
                        StringDecryptor.decryptString(new byte[]{}, 44) + event.getRawX()
                        + StringDecoder.decode(new byte[]{}, 234) + event.getRawY()
                        + StringDecryptor.decryptString(new byte[]{}, 131) + event.getX()
                        + StringDecoder.decode(new byte[]{}, 236) + event.getY());

                // Each up schedules a five-second hide task and queues it so the next down can
                // cancel it.
                TimerTask timerTask1 = genWeltHiddenTask();
                mHiddenTaskQeque.add(timerTask1);
                mTimer.schedule(timerTask1, 5 * 1000);
                break;
        }

        // 继续分发触摸事件
        return super.dispatchTouchEvent(event);
    }

    /**
     * 第一次显示悬浮球
     */
    public void firstShowFloat() {
        // Swaps the icon to a second drawable and recomputes the position, now using mWidth from
        // the latest onLayout instead of the 0 seen in initFloat.
        setVisibility(View.VISIBLE);
        setClickable(true);
        mFloatIcon.setImageResource(
                ResourceHelper.getDrawableId(
                        SdkManager.getInstance().getContext(),
                        StringDecoder.decode(new byte[]{}, 86)
                )
        );

        Pair<Integer, Integer> posArr = getFloatPosition();
        mFloatLayoutParams.x = posArr.first;
        mFloatLayoutParams.y = posArr.second;
        updateViewLayout(mFloatLayoutParams);
    }

    /**
     * 判断悬浮球是否位于屏幕右侧
     *
     * @return 是否在右侧
     */
    public boolean isRightFloat() {
        // xInScreen stays -1 until the first touch, so before any touch the window x decides.
        // Example: width 1080 and xInScreen 700 > 540 mean right.
        if (xInScreen != -1) {
            return xInScreen > mScreenWidth / 2;
        } else {
            return mFloatLayoutParams.x > mScreenWidth / 2;
        }
    }

    /**
     * 判断悬浮球当前是否为隐藏状态
     *
     * @return  悬浮球是否隐藏
     */
    public boolean isHidden() {
        return mHidden;
    }

    /**
     * The task runs on the Timer thread and is queued with the others, so a touch down before the
     * delay ends cancels it.
     */
    public void hiddenFloatDelayed(long delay) {
        TimerTask timerTask2 = genHiddenTask();
        mHiddenTaskQeque.add(timerTask2);
        mTimer.schedule(timerTask2, delay);
    }

    public int getFloatDirectionX() {
        return mFloatDirectionX;
    }

    public int getFloatDirectionY() {
        return mFloatDirectionY;
    }

    /**
     * Looks up a dimension resource by the name, type and package from the string helpers; an id
     * of 0 means no match and yields 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 187),
                StringDecryptor.decryptString(new byte[]{}, 180),
                StringDecryptor.decryptString(new byte[]{}, 232));
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
