/*
 * Finds one ad view in the current activity's view tree and reserves space beneath it. It sets
 * that view's bottom margin to a configured height and adds a colored placeholder of the same
 * height to the view's parent. showWithOffset or initAd stores the offset in dp and uses
 * Class.forName to check which of three ad classes can be loaded. It then posts a depth-first walk
 * of the content view to the main thread. The static flags are shared state: initialized blocks a
 * second start, and adShown stops the walk after the first match; once the placeholder is added,
 * AdManager is asked to open an ad.
 */
package app.ad.overlay;

import app.sdk.game.AdManager;
import app.config.xml.SplashConfig;
import app.stat.SdkManager;
import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 广告底部占位控制类
 * 为找到的广告视图设置底部间距，并在其父布局中添加占位控件。
 * 针对不同的父布局类型进行布局参数调整
 */
public class BottomAdInserter {

    /**
     * Bound to the main looper, so the attach work posted by initAd runs on the UI thread even
     * when initAd is called from another thread, and view changes are made there.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 是否存在以容器视图匹配的广告SDK
    public static boolean groupAdEnabled = false;
    // 是否存在以普通View匹配的广告SDK
    public static boolean viewAdEnabled = false;
    // 其它广告的标志
    public static boolean otherAdEnabled = false;
    // 广告已找到的标志
    public static boolean adShown = false;
    // 初始化标志
    public static boolean initialized = false;
    // 底边占据大小（单位DP）
    public static int bottomOffset = 0;

    // 预先解码字符串，结果未使用
    static {
        StringDecryptor.decryptString(new byte[]{}, 44);
        StringDecoder.decode(new byte[]{}, 231);
        StringDecryptor.decryptString(new byte[]{}, 186);
        StringDecoder.decode(new byte[]{}, 220);
        StringDecryptor.decryptString(new byte[]{}, 219);
    }

    // region 调用入口

    /**
     * 以指定的底部空间（DP）启动
     * @param bottomOffset 底边空间
     */
    public static void showWithOffset(int bottomOffset) {
        // initialized is set only by an initAd call that passes its null checks. A call with a
        // null activity leaves the flag false, so a later call can try again.
        if (initialized) {
            // 避免重复初始化
            return;
        }
        // If SdkManager has no current activity, this yields null, and initAd logs and returns
        // without marking initialization.
        Activity activity = SdkManager.getCurrent().getActivity();
        initAd(activity, bottomOffset);
    }
    // endregion

    // region 初始化和寻找广告视图

    /**
     * 初始化运行环境
     */
    public static void initAd(final Activity activity, int bottomOffset) {
        // The guard comes before any static state is written, so a rejected call changes no flags
        // and no offset.
        if (activity == null || activity.getResources() == null) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 114));
            return;
        }
        // 初始化一次，停止重复执行
        BottomAdInserter.initialized = true;
        // 赋值空间高度
        BottomAdInserter.bottomOffset = bottomOffset;
        // 检查各广告SDK的类是否存在
        BottomAdInserter.groupAdEnabled = classExists(StringDecoder.decode(new byte[]{}, 4));
        BottomAdInserter.viewAdEnabled = classExists(StringDecoder.decode(new byte[]{}, 180));
        // otherAdEnabled matters only when viewAdEnabled is false, because visitViewTree checks
        // the two leaf-view flags with else-if.
        BottomAdInserter.otherAdEnabled = classExists(StringDecoder.decode(new byte[]{}, 1));
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 5), StringDecryptor.decryptString(new byte[]{}, 248) + groupAdEnabled + StringDecryptor.decryptString(new byte[]{}, 51) + viewAdEnabled + StringDecryptor.decryptString(new byte[]{}, 38) + otherAdEnabled);
        // 在主线程运行寻找广告任务
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later main-loop message, after initAd has already returned to its
                // caller.
                attach(activity);
            }
        });
    }

    /**
     * 开始附加到Activity
     */
    public static void attach(Activity activity) {
        attachToActivity(activity);
    }

    /**
     * 将视图附加到Activity中
     */
    public static void attachToActivity(final Activity activity) {
        // 根节点（通过id content寻找）
        final View contentView = activity.findViewById(android.R.id.content);
        // This also returns while initialized stays true, so showWithOffset will not retry after
        // an early call that found no content view.
        if (contentView == null) {
            // 内容视图不存在则退出
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 87));
            return;
        }
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decryptString(new byte[]{}, 93) + contentView.getClass());

        // post到消息队列中，待视图布局后再从根节点开始查找
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // The placeholder width is later read from adView.getWidth() inside this walk. A
                // view that has not been measured yet reports 0 and gives a zero-width
                // placeholder.
                visitViews(contentView, new ViewTreeVisitor() {
                    @Override
                    public void visit(ViewGroup viewGroup, boolean csj) {
                        // 如果为null则是没有可添加控件的父元素，退出
                        if (viewGroup == null) {
                            // A null parent arrives here when a matched leaf view has no parent.
                            // adShown is already true at that point, so no other view will be
                            // tried.
                            return;
                        }
                        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 152) + viewGroup.getClass());
                        // For a container match, viewGroup is the matched ad container itself, so
                        // its margin and parent are used. For a leaf match it is the ad view's
                        // parent, so the margin and placeholder apply one level higher. The
                        // boolean argument is not used here.
                        boolean added = placeViewAbove(viewGroup, activity);
                        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 126) + added);
                        // 添加成功后通知广告管理器
                        if (added) {
                            // Reached only after addView has actually been called on the parent.
                            AdManager.getInstance().openAd(StringDecryptor.decryptString(new byte[]{}, 18));
                        }
                    }
                });
            }
        });
    }
    // endregion

    // region 添加View动作

    /**
     * 在广告上方直接创建并添加
     * @param adView 广告视图
     */
    public static boolean placeViewAbove(View adView, Activity context) {
        // Delegates unchanged; the view passed in gets the bottom margin, and its parent receives
        // the placeholder.
        return placeViewAboveAd(adView, context);
    }

    /**
     * 将占位View加入到指定的父元素中
     * @param parent 父元素
     * @param placeView 占位元素
     * @return 是否添加成功
     */
    public static boolean addViewToParent(ViewParent parent, TextView placeView) {
        // 空则返回添加失败
        if (parent == null) {
            // A null parent means the view has no parent; in that case placeViewAboveAd has
            // already applied the bottom margin.
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 232), StringDecryptor.decryptString(new byte[]{}, 224));
            return false;
        }

        // 预先解码字符串，结果未使用
        StringDecryptor.decryptString(new byte[]{}, 119);
        // Compared by exact class name, so a subclass of the named type does not match the first
        // branch and falls through to the instanceof checks.
        String className = parent.getClass().getName();
        // 这里根据不同父类型，实例化对应布局参数
        ViewGroup.MarginLayoutParams layoutParams = null;
        // 指定类名的父布局需在FrameLayout判断之前处理
        if (StringDecryptor.decryptString(new byte[]{}, 242).equals(className)) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 159), StringDecryptor.decryptString(new byte[]{}, 153));
            // This branch builds the same bottom-centered FrameLayout params as the next one, so
            // either match lays out the placeholder the same way; only the log output differs.
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (parent instanceof FrameLayout) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 56));
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (parent instanceof ConstraintLayout) {
            // 此处用于约束控件
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 164), StringDecryptor.decryptString(new byte[]{}, 165));
            // Only bottomToBottom is set, so the placeholder has no horizontal constraint and is
            // positioned by ConstraintLayout's default for that case.
            layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // 控件底部对齐
            ((ConstraintLayout.LayoutParams) layoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if (parent instanceof LinearLayout) {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 37));
            // addView is called without an index, so in a LinearLayout the placeholder becomes the
            // last item along the layout's orientation.
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // 靠底部
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
        } else {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 168), StringDecryptor.decryptString(new byte[]{}, 234));
        }

        // 当未赋值则返回失败
        if (layoutParams == null) {
            // Reached for any other parent type. The ad view already carries the new bottom
            // margin, so a failure here leaves the gap with no placeholder in it.
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 91));
            return false;
        }

        // 执行到这里，将view加入容器中（依照父类型进行类强转）
        if (parent instanceof ViewGroup) {
            // Every instanceof branch above names a ViewGroup subclass, so only the exact-name
            // branch can reach the else below.
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 37), StringDecryptor.decryptString(new byte[]{}, 3));
            ((ViewGroup) parent).addView(placeView, layoutParams);
            // The placeholder is appended as the last child; in a FrameLayout that means it is
            // drawn above the earlier children.
            return true;
        } else {
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 106), StringDecryptor.decryptString(new byte[]{}, 165));
            return false;
        }
    }
    // endregion

    // region 占位控件生成器

    /**
     * 创建一个占位控件
     * @param activity context
     * @param width 占位控件宽
     * @param height 占位控件高
     * @return 占位控件
     */
    @NonNull
    public static TextView createPlaceholderView(Activity activity, int width, int height) {
        // 背景色的配置键
        String backgroundColor = StringDecoder.decode(new byte[]{}, 195);
        // 从云控获取云控颜色，加载背景
        String configValue = SplashConfig.getInstance().getConfigValue(backgroundColor);
        // The configured string is used as is if it starts with the required prefix; otherwise the
        // prefix is prepended. For example, a value "X" becomes prefix + "X" before parsing. An
        // empty or missing value skips parsing and uses the default.
        int colorInt;
        // 从云控中获取值
        if (!TextUtils.isEmpty(configValue)) {
            // 必要时补全颜色值前缀
            String colorConfig = configValue.startsWith(StringDecryptor.decryptString(new byte[]{}, 234)) ? configValue : StringDecoder.decode(new byte[]{}, 92) + configValue;
            try {
                // 颜色处理
                colorInt = Color.parseColor(colorConfig);
            } catch (Exception e) {
                // Color.parseColor throws IllegalArgumentException for formats it does not
                // recognize. Catching Exception also sends any other failure to the same default.
                Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 137), StringDecryptor.decryptString(new byte[]{}, 36) + e);
                // 获取颜色失败 设置为默认灰色
                colorInt = 0xFFE6E4E4;
            }
        } else {
            // 0xFFE6E4E4 has alpha FF, so the default background is fully opaque.
            colorInt = 0xFFE6E4E4;
        }
        // The TextView is used only as a colored box and no text is set. Width and height are in
        // pixels, and the height has already been converted from dp by the caller.
        TextView textView = new TextView(activity);
        textView.setBackgroundColor(colorInt);
        textView.setWidth(width);
        textView.setHeight(height);
        return textView;
    }
    // endregion

    // region 查找广告步骤

    /**
     * 查找广告步骤
     * @param viewTreeVisitor 查找广告的结果接口
     */
    public static void visitViews(View contentView, ViewTreeVisitor viewTreeVisitor) {
        // 通过根节点递归搜索所有的元素
        visitViewTree(contentView, viewTreeVisitor);
    }

    /**
     * 递归访问ViewTree的节点，找到广告视图后回调其可添加控件的父元素
     *
     * @param rootView         根元素
     * @param viewTreeVisitor  访问时的回调接口
     */
    public static void visitViewTree(View rootView, ViewTreeVisitor viewTreeVisitor) {
        // Reached only if the caller passes a null root; children returned by getChildAt within
        // childCount are not expected to be null.
        if (rootView == null) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 234));
            return;
        }
        // 当找到了后即退出
        if (adShown) {
            // adShown is static and is never reset here. After the first match, every remaining
            // recursive call for later siblings returns at this point, which ends the walk.
            return;
        }
        Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 48) + adShown);
        // 分类处理
        if (rootView instanceof ViewGroup) {
            // 当为ViewGroup时
            ViewGroup viewGroup = (ViewGroup) rootView;
            // 同样是遍历子元素
            int childCount = viewGroup.getChildCount();
            // Exact-name match again, so subclasses of the container ad class are not recognized
            // and are searched into like any other group.
            String className = viewGroup.getClass().getName();
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 166) + className + StringDecryptor.decryptString(new byte[]{}, 171) + childCount);
            // 查找是否有开关存在
            if (groupAdEnabled) {
                // 当类名匹配容器型广告布局时，进行处理
                if (StringDecryptor.decryptString(new byte[]{}, 112).equals(className)) {
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 102));
                    // 记录广告已找到的状态
                    adShown = true;
                    // Returning here skips the matched container's children, so nothing inside it
                    // can produce a second match.
                    viewTreeVisitor.visit(viewGroup, true);
                    // 当找到了则不去循环子布局了
                    return;
                }
            }
            // Pre-order, depth-first, with children visited in index order. The first match in
            // that order wins.
            for (int i = 0; i < childCount; i++) {
                visitViewTree(viewGroup.getChildAt(i), viewTreeVisitor);
            }
        } else {
            // 当不是容器视图时，判断是否是广告视图
            String className = rootView.getClass().getName();
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 81) + className);
            // When viewAdEnabled is true, the otherAdEnabled branch is never checked, even if that
            // class is also present.
            if (viewAdEnabled) {
                if (StringDecryptor.decryptString(new byte[]{}, 254).equals(className)) {
                    Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 171));
                    // 记录广告已找到的状态
                    adShown = true;
                    // 回调广告视图的父元素
                    viewTreeVisitor.visit((ViewGroup) rootView.getParent(), false);
                }
            } else if (otherAdEnabled){
                // 当使用到了其他广告
                if (StringDecoder.decode(new byte[]{}, 17).equals(className)) {
                    // This path is used only when the view-type class could not be loaded but the
                    // other class could.
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 59));
                    // 记录广告已找到的状态
                    adShown = true;
                    // 回调广告视图的父元素
                    viewTreeVisitor.visit((ViewGroup) rootView.getParent(), false);
                }
            }
        }
    }
    // endregion

    // region 过程接口

    /**
     * 过滤查找的接口
     */
    public interface ViewTreeVisitor {
        /**
         * 访问到某控件时的传入参数
         *
         * @param viewGroup    可以填充内容元素的父元素
         * @param foundByGroup 是否由容器视图直接匹配到
         */
        void visit(ViewGroup viewGroup, boolean foundByGroup);
    }
    // endregion

    // region 工具类

    /**
     * 判断类是否存在（类名需要填写全名：包名+类名）
     */
    public static boolean classExists(String className) {
        try {
            // Class.forName also initializes the class it loads. Only ClassNotFoundException is
            // caught, so other loading errors propagate to initAd.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 190) + e);
            return false;
        }
    }

    /**
     * 将dp值转换为px值
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 50 dp at density 2.75 gives 137.5 + 0.5 =
        // 138.0, which truncates to 138 px. An offset of 0 gives a zero-height placeholder.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 将占位元素置于广告控件上方
     * @param adView 广告元素
     * @param activity context
     * @return 是否添加成功
     */
    public static boolean placeViewAboveAd(View adView, Activity activity) {
        // 空视图直接返回失败
        if (adView == null) {
            // Null arrives only when the visitor was given no group; in the flow above, that case
            // returns before this call.
            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 93), StringDecryptor.decryptString(new byte[]{}, 65));
            return false;
        }
        // 占据底部的真实高度
        int height = dpToPx(activity, bottomOffset);
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 197), StringDecryptor.decryptString(new byte[]{}, 72) + height);

        // 设置底部占位参数
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
        // Replaces any existing bottom margin rather than adding to it. The cast assumes the ad
        // view's layout params extend MarginLayoutParams.
        layoutParams.bottomMargin = height;
        // 重新设置下布局参数
        adView.setLayoutParams(layoutParams);
        // setLayoutParams requests a new layout pass for the new margin; invalidate asks for a
        // redraw. The margin is applied before the placeholder is added, so it stays even if
        // adding the placeholder fails.
        adView.invalidate();

        // 创建填充用控件
        TextView textView = createPlaceholderView(activity, adView.getWidth(), height);

        // 将占位控件，增加到对应的广告父布局中
        return addViewToParent(adView.getParent(), textView);
    }
    // endregion

}
