/*
 * Renders a native ad as a frame view. initLayout reads the controller's template type, inflates
 * the matching layout, fills the title, description, button and icon, registers views with a
 * binder builder and click handlers, and adds the root view to this frame. isReady reads size,
 * margin and position parameters from the controller, fits the content size to the screen, builds
 * this view's layout params, adjusts them per template, and writes the final sizes back to the
 * controller. Media arrives through setBitmap or attachChildView, which both fill mediaContainer
 * through setupMedia and then add source and logo. The close button stays hidden until bindAd
 * reveals it, and close recycles the kept bitmap.
 */
package app.ads.popup;

import ad.controller.AdHost;
import ad.controller.AdManager2;
import app.ads.nativead.AdData;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;
import ads.feed.nativead.NativeAdView;
import app.ads.nativead.config.WeightedAdSelector;
import app.util.toast.OrientationUtils;
import app.imageloader.BitmapLoader;
import app.asset.crypto.IntPair;
import app.asset.crypto.Logger;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dalvetra.AspectRatioFrameLayout;
import com.ly.emhct.vivo.R;
import com.sztz.agh.xxy.wqe.DeviceUtil;

/**
 * 信息流广告渲染类
 * 处理信息流广告的显示、交互和UI布局
 */
public class NativeAdView2 extends NativeAdView {
    // 布局相关成员变量
    public int layoutId;           // 当前使用的布局资源ID
    /**
     * Set by chooseLayout from the controller. Values 1 to 6 keep their own layout and any other
     * value is turned into 0. isReady switches on it again to size the content.
     */
    public int templateType;       // 模板类型（1,2,3,4等不同样式）
    /**
     * Inflated in initLayout with no parent, then added to this frame with MATCH_PARENT params.
     * bindAdInfo and isReady look up further views inside it.
     */
    public ViewGroup rootView;     // 根视图
    /**
     * Made INVISIBLE in initLayout and shown by bindAd. Its click calls close.
     */
    public ImageView closeView;    // 关闭广告按钮
    /**
     * Holds the stacked media layers: image, overlay, then any child or bitmap view. isReady sets
     * its aspect ratio for template 1 and its top margin for template 6.
     */
    public AspectRatioFrameLayout mediaContainer;  // 媒体容器，用于动态宽高比
    public ImageView iconView;      // 应用图标视图
    /**
     * The container that addSourceAndLogo fills after media has been attached.
     */
    public LinearLayout contentLayout; // 内容布局容器
    public TextView descView;       // 描述文本视图
    /**
     * Looked up in the inflated layout. initLayout and bindClicks skip it when the layout does not
     * have it.
     */
    public TextView actionButton;   // 下载/详情按钮
    public TextView titleView;      // 标题文本视图

    // 应用信息视图
    public TextView appNameView;
    public TextView companyView;
    public TextView versionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;
    
    // 屏幕尺寸及内容区域尺寸
    public int screenWidth;        // 屏幕宽度
    public int screenHeight;       // 屏幕高度
    /**
     * Parsed from a controller parameter in isReady and used as both width and height of a square.
     * It may be shrunk to fit the screen. It is reported back to the controller.
     */
    public int contentWidth;       // 内容区域宽度
    /**
     * Starts equal to contentWidth. Template 1 sets it to the screen height and template 3 sets it
     * to three quarters of the width.
     */
    public int containerHeight;    // 内容区域高度
    /**
     * Both margins are parsed in isReady. When the content is shrunk to fit, leftMargin is
     * recentred. Template 1 sets both to 0 before they are written back to the controller.
     */
    public int topMargin;          // 顶部边距
    public int leftMargin;         // 左侧边距
    
    // 广告主图
    public Bitmap mainBitmap;

    /**
     * 构造函数
     * @param context 上下文
     * @param adData  广告数据对象
     */
    public NativeAdView2(@NonNull Context context, @NonNull NativeAdData adData) {
        // Only passes through to the superclass. All views are created later in initLayout.
        super(context, adData);
    }

    /**
     * 重置状态并释放资源
     * 当广告关闭或重置时被调用
     */
    @Override
    public void close() {
        // 调试日志：记录广告关闭
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 68), 
                         StringDecryptor.decryptString(new byte[]{}, 174) + controller.getAdId());
        
        // The superclass close runs first, then the bitmap is released. Setting the field to null
        // and the isRecycled check both keep a repeated close from recycling the same bitmap
        // twice.
        super.close();
        // 释放广告主图资源，防止内存泄漏
        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
    }

    /**
     * 将子视图添加到容器中
     * @param child 要添加的子视图
     */
    @Override
    public void attachChildView(View child) {
        // 创建布局参数，居中显示
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The child spans the container width at its own height, and CENTER places it in the
        // vertical middle. setupMedia runs first, so the image and overlay layers sit below the
        // child, because later children draw on top.
        params.gravity = Gravity.CENTER;

        // 设置媒体容器
        setupMedia(mediaContainer, adData.getBigBitmap());

        // 添加子视图
        mediaContainer.addView(child, params);

        // 添加应用信息
        addSourceAndLogo(contentLayout);
    }

    /**
     * 绑定广告数据，并按配置的延迟显示关闭按钮
     * @param controller 控制器
     * @param adId       广告ID
     */
    @Override
    public void bindAd(AdHost controller, String adId) {
        // The close delay is read below from the controller field rather than from the parameter.
        super.bindAd(controller, adId);

        final int closeShowTime = getDelay(this.controller);
        // The delay is in milliseconds, as postDelayed takes it. Zero or a negative value shows
        // the button at once. new Handler() binds to the calling thread's Looper, so bindAd has to
        // run on a thread with a Looper, normally the UI thread, because the runnable changes a
        // view.
        if (closeShowTime > 0) {
            // 延迟显示关闭按钮
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, closeShowTime);
        } else {
            // 直接显示关闭按钮
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置媒体容器，加载广告图片
     * @param container 要设置的容器
     * @param adMainBitmap 广告主图
     */
    public final void setupMedia(final AspectRatioFrameLayout container, final Bitmap adMainBitmap) {
        // Fills the container in one of two ways. A supplied bitmap is shown directly. Without
        // one, the large image is loaded by URL. Either way a full-size overlay drawable is
        // stacked above the image, and when there is no URL only a background colour is set.
        Bitmap bitmap; // 使用的位图资源

        // 如果直接传入了广告主图，则使用它
        if (adMainBitmap != null) {
            bitmap = adMainBitmap;

            bitmap.getWidth();
            bitmap.getHeight();

            // 调用通用方法创建视图
            ImageView imageView = createImageView(getContext(), bitmap);
            // CENTER_CROP fills the whole container while keeping the bitmap's proportions,
            // cutting off whatever overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            container.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            // 在图片上方添加覆盖层
            ImageView backgroundImageView = new ImageView(getContext());
            // FIT_XY stretches the overlay to cover the container exactly, whatever the
            // container's proportions.
            backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImageView.setImageResource(R.drawable.qia);
            container.addView(backgroundImageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        } else {
            // 无法直接传入广告主图，使用网络加载
            String bigImageUrl = getImageUrl();
            // The empty image view and the overlay are added before the download starts. This
            // fixes the layer order up front, and the loaded bitmap is later set into the view
            // that is already in place.
            if (!TextUtils.isEmpty(bigImageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                imageParams.gravity = Gravity.CENTER;
                container.addView(imageView, imageParams);

                // 在图片上方添加覆盖层
                final ImageView backgroundImageView = new ImageView(getContext());
                backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundImageView.setImageResource(R.drawable.qia);
                container.addView(backgroundImageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

                // 异步加载广告大图
                loadImage(bigImageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If the controller is null when the load returns, the result is logged
                        // and dropped and no view is touched.
                        if (controller == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 210), 
                                              StringDecryptor.decryptString(new byte[]{}, 117));
                            return;
                        }

                        // A successful call can still carry a null bitmap. That case falls back to
                        // a plain background colour, just like onError.
                        if (bitmap != null) {
                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 201), 
                                                   StringDecoder.decode(new byte[]{}, 117));
                            // Kept in the field so that close can recycle it later.
                            mainBitmap = bitmap;
                            imageView.setImageBitmap(mainBitmap);
                        } else {
                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 90), 
                                                   StringDecryptor.decryptString(new byte[]{}, 207));
                            container.setBackgroundColor(android.graphics.Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 36)));
                        }
                    }

                    @Override
                    public void onError(String url, String errorMessage) {
                        // The same null-controller guard as in onSuccess, applied to a failed
                        // load.
                        if (controller == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 47), 
                                              StringDecoder.decode(new byte[]{}, 10));
                            return;
                        }
                        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 183), 
                                               StringDecryptor.decryptString(new byte[]{}, 239) + errorMessage);
                        // 加载失败，设置背景色
                        container.setBackgroundColor(android.graphics.Color.parseColor(StringDecoder.decode(new byte[]{}, 198)));
                    }
                });
            } else {
                // 没有图片地址，直接设置背景颜色
                container.setBackgroundColor(android.graphics.Color.parseColor(StringDecoder.decode(new byte[]{}, 143)));
            }
        }

        // Logs on every path, right after the load is started, so it does not wait for the
        // download to finish.
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 33), 
                               StringDecoder.decode(new byte[]{}, 167));
    }

    /**
     * 初始化广告布局
     */
    @Override
    public void initLayout() {
        // 选择布局模板
        chooseLayout();

        // 获取屏幕尺寸
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 129));
        // Metrics come from the default display. widthPixels and heightPixels give the pixel size
        // that isReady later compares margins and content against.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 应用布局和基本视图
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent means the layout root's own params are not applied. The
        // params passed to addView at the end of this method are used instead.
        rootView = (ViewGroup)inflater.inflate(layoutId, null);
        // Each template has its own layout, so any of these lookups can return null. This method
        // checks iconView, titleView, descView and actionButton before using them.
        closeView = (ImageView)rootView.findViewById(R.id.close_view);
        mediaContainer = (AspectRatioFrameLayout) rootView.findViewById(R.id.ig1);
        descView = (TextView)rootView.findViewById(R.id.pnd);
        actionButton = (TextView)rootView.findViewById(R.id.a44);
        iconView = (ImageView)rootView.findViewById(R.id.zev);
        titleView = (TextView)rootView.findViewById(R.id.title_text);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.vy_);

        // Added below to childViews, together with the media container.
        View tailView = rootView.findViewById(R.id.amh);

        // Runs after inflation because it looks up the app-info views inside rootView.
        bindAdInfo();

        final ViewGroup mainView = rootView;
        
        // 创建广告信息视图绑定器
        NativeAdViewBinder.ViewBinderBuilder binderBuilder = new NativeAdViewBinder.ViewBinderBuilder(mainView);
        // The builder is also stored in viewBinderBuilder and receives further ids below as each
        // optional view turns out to exist. The ids are registered exactly as written here.
        binderBuilder.setTextId(R.id.ig1);
        binderBuilder.setIconId(R.id.vy_);
        viewBinderBuilder = binderBuilder;
        
        // 设置媒体ID（如果存在图标）
        if (iconView != null) {
            // The media id is registered only when the layout has an icon view.
            binderBuilder.setMediaId(iconView.getId());
        }

        mediaContainer.setOrientation(1);
        // childViews gathers the views this class registers: the tail view and media container
        // here, and the action button further down when it exists.
        childViews.add(tailView);
        childViews.add(mediaContainer);
        
        // The icon is fetched only when there is both a view and a non-empty URL. A failed load
        // leaves the icon empty.
        if (iconView != null && !TextUtils.isEmpty(adData.getIconUrl())) {
            loadImage(adData.getIconUrl(), new BitmapLoader.LoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (controller == null) {
                        Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 114), StringDecryptor.decryptString(new byte[]{}, 209));
                        return;
                    }
                    // Stored in iconBitmap before it is shown.
                    iconBitmap = bitmap;
                    iconView.setImageBitmap(iconBitmap);
                }

                @Override
                public void onError(String url, String errorMessage) {
                    // 加载失败时不显示图标
                }
            });
        }

        // 设置广告内容
        String desc = "";
        // The title starts from a default text and the button from a default label. Only non-empty
        // ad values replace them. The description has no default.
        String title = StringDecoder.decode(new byte[]{}, 147);
        String action = "";
        if (!TextUtils.isEmpty(adData.getTitle())) {
            title = adData.getTitle();
        }
        if (!TextUtils.isEmpty(adData.getDesc())) {
            desc = adData.getDesc();
        }
        if (!TextUtils.isEmpty(adData.getButtonText())) {
            action = adData.getButtonText();
        } else {
            action = StringDecoder.decode(new byte[]{}, 135);
        }

        // 设置标题
        if (titleView != null) {
            titleView.setText(title);
            binderBuilder.setAdChoicesId(titleView.getId());
        }

        // The description view shows the description when there is one and otherwise repeats the
        // title. For example, an ad with a title and an empty description shows the title in both
        // views.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            final String descText = (!TextUtils.isEmpty(desc)) ? desc : title;
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(descText);
                binderBuilder.setCallToActionId(descView.getId());
            }
        }

        // The button is registered with childViews and the binder only when it exists. The label
        // set here is either the ad's text or the default.
        if (actionButton != null) {
            childViews.add(actionButton);
            actionButton.setText(action);
            binderBuilder.setTitleId(R.id.a44);
        }

        // Hidden from the start. bindAd makes it visible, either at once or after the configured
        // delay.
        closeView.setVisibility(View.INVISIBLE);

        // 已经初始化了重要组件，可以开始绑定了
        bindClicks();

        // 将根视图添加到当前容器
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The inflated tree fills this frame. All sizing happens later on this frame's own layout
        // params in isReady.
        addView(rootView, layoutParams);

    }

    /**
     * 应用布局配置到视图
     * @return 配置是否成功应用
     */
    @Override
    public boolean isReady() {
        // Every parameter read is parsed inside this try. A missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException, which is reported to the controller and
        // makes the method return false.
        try {
            // 1. 记录日志 - 开始布局应用
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 18) + controller.getAdId());
            
            // 2. 获取设备屏幕尺寸
            IntPair screen = DeviceUtil.getScreenSize(AdManager2.getInstance().getApplication());
            // This display size drives the default square side and the percent positions. Content
            // fitting uses screenWidth and screenHeight from initLayout instead.
            int displayWidth = screen.getFirst(); 
            int displayHeight = screen.getSecond();
            int layoutPx = Integer.parseInt(
                    controller.getParam(StringDecoder.decode(new byte[]{}, 136))); 
            int layoutHeightPx = Integer.parseInt(controller.getParam(StringDecryptor.decryptString(new byte[]{}, 173)));
            
            // 未设置固定宽高时，根据当前方向确定默认尺寸
            boolean isDefaultSize = layoutPx == 0 || layoutHeightPx == 0; 
            // This flag can be true only when one of the two size parameters is 0 and the SDK
            // orientation is landscape. It is consulted only if the content width later turns out
            // to be 0.
            boolean isDefaultLandscape = isDefaultSize
                    ? OrientationUtils.isLandscape(SdkManager.getInstance().getOrientation())
                    : false;

            // 3. 按权重选择广告展示位置
            Pair<Integer, Integer> rateInfo =
                    WeightedAdSelector.selectWeightedAd(controller.getParam(StringDecoder.decode(new byte[]{}, 193)));
            // 当前位置X(0-100)，当前位置Y(0-100)
            int currentPositionXPercent = rateInfo.first;
            // The listener below treats -1 on an axis as unset. When both axes are -1 it uses
            // per-placement defaults, and when only one is -1 that axis falls back to 50 percent.
            int currentPositionYPercent = rateInfo.second;
            // Pixels per percent. A display 1920 wide gives 19.2, so 20 percent maps to 384
            // pixels.
            float xPercentScale = displayWidth / 100.0f; 
            float yPercentScale = displayHeight / 100.0f;
            
            // 4. 解析配置中的其他参数
            int LayoutScreenX = Integer.parseInt(controller.getParam(StringDecoder.decode(new byte[]{}, 118))); 
            // These two values become the final margins at the very end, after the template
            // switch.
            int LayoutScreenY = Integer.parseInt(controller.getParam(StringDecryptor.decryptString(new byte[]{}, 246)));
            contentWidth = Integer.parseInt(controller.getParam(StringDecoder.decode(new byte[]{}, 229)));
            leftMargin = Integer.parseInt(controller.getParam(StringDecryptor.decryptString(new byte[]{}, 6)));
            topMargin = Integer.parseInt(controller.getParam(StringDecryptor.decryptString(new byte[]{}, 87)));

            // 5. 计算实际使用的尺寸和边距
            int requiredHeight = contentWidth + topMargin;
            
            // The square must fit below the top margin. For example, on a 1920x1080 screen with
            // contentWidth 900 and topMargin 300, the required 1200 exceeds 1080, so contentWidth
            // becomes 780 and leftMargin becomes (1920 - 780) / 2 = 570.
            if (requiredHeight > screenHeight && topMargin <= screenHeight) {
                contentWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - contentWidth) / 2; 
            } else if(topMargin > screenHeight) {
                // A top margin beyond the screen height cannot fit. The error is reported,
                // mediaRendered is cleared and the method returns false before any layout params
                // are set.
                controller.reportError(StringDecoder.decode(new byte[]{}, 191), StringDecryptor.decryptString(new byte[]{}, 184), "", "");
                this.mediaRendered = false;
                return false;
            }

            // The content is a square. Template 3 later makes it 4:3.
            containerHeight = contentWidth;

            // 6. 创建布局参数（容器视图）
            FrameLayout.LayoutParams flParams;

            // 宽高都不为0时使用指定尺寸
            if (contentWidth != 0 && containerHeight != 0) {
                // Width and height are equal at this point, so this branch is taken whenever
                // contentWidth is non-zero.
                flParams = new FrameLayout.LayoutParams(contentWidth, containerHeight);
            } else {
                // 使用宽/高的正方形
                if (isDefaultLandscape) {
                    // With no content size set, the frame becomes a square whose side is the
                    // shorter-looking display edge: the height in landscape, the width otherwise.
                    // Its position is then set once layout has measured it.
                    flParams = new FrameLayout.LayoutParams(displayHeight, displayHeight);
                } else {
                    flParams = new FrameLayout.LayoutParams(displayWidth, displayWidth);
                }
                // 添加全局布局监听器，确保视图完成布局后应用位置
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // 目标上边距
                    private int destTopMargin;
                    // 目标左边距
                    private int destLeftMargin;
                    // 上一次的高度，避免重复处理
                    private int lastHeight = 0;
                    // 上一次的宽度，避免重复处理
                    private int lastWidth = 0;
                    
                    // 布局完成后的回调方法
                    @Override
                    public void onGlobalLayout() {
                        // 获取当前视图的高度和宽度
                        int height = getHeight();
                        // The position depends on this view's measured size, which is only known
                        // after a layout pass.
                        int width = getWidth();
                        
                        // 如果高度或宽度与上次不同，更新布局位置
                        if (lastHeight != height || lastWidth != width) {
                            // onGlobalLayout fires on every layout pass, and setLayoutParams below
                            // starts another pass. Recomputing only when the size has changed
                            // stops that loop once the size settles.
                            lastHeight = height;
                            lastWidth = width;
                            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 212) + controller.getPlacement() + this);
                            String TAG = StringDecoder.decode(new byte[]{}, 148);
                            Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 7) + displayWidth);
                            Logger.logDebugTrace(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 166) + displayHeight);
                            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 72), StringDecryptor.decryptString(new byte[]{}, 27) + currentPositionXPercent);
                            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 151) + currentPositionYPercent);
                            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 137) + width);
                            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 138), StringDecryptor.decryptString(new byte[]{}, 44) + height);
                            
                            // 如果x和y都是-1，表示按展示位置使用默认规则
                            if(currentPositionXPercent==-1&&currentPositionYPercent==-1){
                                // Per-placement defaults apply only when both axes are unset. For
                                // any other placement, the target margins keep their earlier
                                // values, which start at 0.
                                if (StringDecryptor.decryptString(new byte[]{}, 44).equals(controller.getPlacement())) {
                                    if (displayHeight <= displayWidth) { 
                                        // This centres the view at 50 percent of height and 20
                                        // percent of width. For example, on a 1920x1080 display
                                        // with a 600x400 view, top = 540 - 200 = 340 and left =
                                        // 384 - 300 = 84.
                                        destTopMargin = (int)(50 * yPercentScale) - height / 2; 
                                        destLeftMargin = (int)(20 * xPercentScale) - width / 2; 
                                    } else { 
                                        destTopMargin = (int)(20 * yPercentScale) - height / 2; 
                                        destLeftMargin = (int)(50 * xPercentScale) - width / 2; 
                                    } 
                                } else if (StringDecoder.decode(new byte[]{}, 116).equals(controller.getPlacement())) {
                                    if (displayHeight > displayWidth) {
                                        // In portrait the view centres at 80 percent of height and
                                        // 50 percent of width. In landscape, the next branch uses
                                        // the mirrored values.
                                        destTopMargin = (int)(80 * yPercentScale) - height / 2; 
                                        destLeftMargin = (int)(50 * xPercentScale) - width / 2; 
                                    } else{  
                                        destTopMargin = (int)(50 * yPercentScale) - height / 2; 
                                        destLeftMargin = (int)(80 * xPercentScale) - width / 2; 
                                    }
                                }
                            }else{ // 使用指定的位置
                                // Y counts up from the bottom edge. For example, Y = 30 on a
                                // 1920-tall display centres the view at (100 - 30) * 19.2 = 1344
                                // pixels from the top, minus half its height. X counts from the
                                // left edge.
                                destTopMargin = (int) ((100 - (currentPositionYPercent == -1 ? 50 : currentPositionYPercent)) * yPercentScale)
                                        - height / 2; 
                                destLeftMargin = (int) ((currentPositionXPercent == -1 ? 50 : currentPositionXPercent) * xPercentScale)
                                        - width / 2; 
                            }
                            
                            // 获取并更新布局参数
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            // Margins are changed only when the parent gave FrameLayout params.
                            // The params are set again either way, which requests a new layout.
                            if (layoutParams instanceof FrameLayout.LayoutParams) {
                                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                                frameParams.topMargin = destTopMargin;
                                frameParams.leftMargin = destLeftMargin;
                            } 
                            NativeAdView2.this.setLayoutParams(layoutParams);
                        }
                    } 
                }); 
            }
            // 7. 应用边距
            flParams.topMargin = this.topMargin; 
            // These margins are replaced by the configured screen position after the template
            // switch, including the zeros that template 1 sets.
            flParams.leftMargin = this.leftMargin; 

            // 8. 根据模板类型调整布局
            switch (templateType) { 
                // Template 1 fills the parent. The size fields then report the full screen size,
                // with zero margins.
                case 1: // 全屏显示
                    flParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    flParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    flParams.topMargin = 0;
                    flParams.leftMargin = 0;
                    this.contentWidth = this.screenWidth;
                    this.containerHeight = this.screenHeight;
                    this.leftMargin = 0;
                    this.topMargin = 0;
                    // 16 / 9f is float division, giving about 1.78.
                    mediaContainer.setAspectRatio(16 / 9f);
                    break; 
                case 2:
                    // Template 2 keeps the size and text styles computed above.
                    break; 
                case 3: // 4:3 布局
                    // The height is three quarters of the width. For example, a width of 720 gives
                    // a height of 540.
                    containerHeight = flParams.width * 3 / 4;
                    flParams.height = containerHeight;

                    if (titleView != null) {
                        // Text sizes are in pixels, scaled against a 720-pixel reference width. A
                        // width of 720 gives a 40 px title and a 33 px description, and a width of
                        // 360 gives 20 px and 16 px, because the integer division truncates.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentWidth * 40 / 720);
                    }

                    if (descView != null) {
                        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentWidth * 33 / 720);
                    }

                    // 设置按钮样式
                    if (actionButton != null) {
                        ViewGroup.LayoutParams btnParams = actionButton.getLayoutParams();
                        
                        int buttonWidth = this.contentWidth / 2;  // 占内容宽度的一半
                        // The button takes half the width, and its height is 110/598 of the width.
                        // For example, a width of 598 gives a 299x110 button with 44 px text.
                        int buttonHeight = this.contentWidth * 110 / 598;
                        
                        btnParams.width = buttonWidth;
                        btnParams.height = buttonHeight;
                        
                        // 文字大小取按钮高度的40%
                        float buttonTextSize = this.contentWidth * 110.0f / 598.0f * 4 / 10;
                        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                        actionButton.setLayoutParams(btnParams);
                    }

                    ImageView gifImage = rootView.findViewById(R.id.xs6);
                    // Glide loads the border drawable into the layout's border view. Because the
                    // drawable is given as a resource id, Glide can play it animated.
                    Glide.with(getContext())
                            .load(R.drawable.native_msg_gif_border) // 传递资源ID
                            .into(gifImage);
                    break;
                case 4:
                case 5:
                case 6: {
                    // Templates 4 to 6 start from the button size set in the layout and change
                    // only what the template requires.
                    ViewGroup.LayoutParams btnParams = actionButton.getLayoutParams();
                    int buttonWidth = btnParams.width;
                    int buttonHeight = btnParams.height;

                    if (templateType == 4) {
                        // The width is 3/7 of the content and the height is 4/9 of that. For
                        // example, a content width of 700 gives 300x133.
                        buttonWidth = this.contentWidth * 3 / 7;
                        buttonHeight = buttonWidth * 4 / 9;
                    } else if (templateType == 5) {
                        // Template 5 changes only the height target, one sixth of the container.
                        // The width stays as the layout set it.
                        buttonHeight = containerHeight / 6;
                    } else if (templateType == 6) {
                        try {
                            // The cast assumes the media container sits in a RelativeLayout. With
                            // any other parent the ClassCastException is printed and the margin
                            // step is skipped.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                            lp.topMargin = containerHeight / 20;
                            mediaContainer.setLayoutParams(lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buttonWidth = this.contentWidth * 3 / 7;
                        buttonHeight = buttonWidth * 4 / 9;
                    }

                    // The layout height can only shrink to the target, never grow.
                    if (btnParams.height > buttonHeight) {
                        btnParams.height = buttonHeight;
                    }

                    btnParams.width = buttonWidth;

                    // The division by 5 is integer division, and the result is then converted from
                    // pixels to sp. For example, height 133 gives 266 / 5 = 53, and at
                    // scaledDensity 3.0 that is about 17.7 sp.
                    float buttonTextSize = btnParams.height * 2 / 5 / getResources().getDisplayMetrics().scaledDensity;
                    // The one-argument setTextSize takes sp, and the button text is capped at 18
                    // sp.
                    actionButton.setTextSize(buttonTextSize > 18.0f ? 18.0f : buttonTextSize);
                    actionButton.setLayoutParams(btnParams);

                    // The description gets the uncapped value, and the title gets that value plus
                    // 5 sp.
                    descView.setTextSize(buttonTextSize);
                    TextView title = rootView.findViewById(R.id.title_text);
                    if (title != null) {
                        title.setTextSize(buttonTextSize + 5.0f);
                    }
                    break;
                }
                // Template 0, and every value that chooseLayout folded into 0, takes this branch.
                default: // 默认布局
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentWidth * 30 / 720);
                    }

                    if (descView != null) {
                        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentWidth * 33 / 720);
                    }

                    if (iconView != null) {
                        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                        // The icon is a square of 54/720 of the content width. For example, a
                        // width of 720 gives a 54-pixel icon.
                        iconParams.height = iconParams.width = this.contentWidth * 18 * 3 / 720;
                        iconView.setLayoutParams(iconParams);
                    }

                    if (actionButton != null) {
                        ViewGroup.LayoutParams btnParams = actionButton.getLayoutParams();
                        btnParams.width = this.contentWidth / 2;
                        btnParams.height = this.contentWidth * 110 / 598;
                        float buttonTextSize = this.contentWidth * 110.0f / 598.0f * 4 / 10;
                        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                        actionButton.setLayoutParams(btnParams);
                    }

                    ImageView borderImage = rootView.findViewById(R.id.xs6);
                    Glide.with(getContext())
                            .load(R.drawable.native_msg_gif_border)
                            .into(borderImage);
                    break;
            }

            // 使用配置中的屏幕位置作为最终边距
            flParams.topMargin = LayoutScreenY;
            flParams.leftMargin = LayoutScreenX;

            // Applying these params resizes and places this frame inside its parent.
            setLayoutParams(flParams);

            // The field values are written back to the controller as decimal strings. For template
            // 1 they are the screen size and zero margins.
            controller.putParam(StringDecryptor.decryptString(new byte[]{}, 129), this.contentWidth + "");
            controller.putParam(StringDecryptor.decryptString(new byte[]{}, 211), containerHeight + "");
            controller.putParam(StringDecoder.decode(new byte[]{}, 77), leftMargin + "");
            controller.putParam(StringDecoder.decode(new byte[]{}, 4), topMargin + ""); 
            return true; 
        } catch (Exception originalException) { 
            // Any exception in the steps above is reported to the controller, logged with the ad
            // id, and turned into a false result.
            controller.reportError(StringDecoder.decode(new byte[]{}, 12), StringDecryptor.decryptString(new byte[]{}, 177), "", "");
            Logger.logDebugWithThrowable(StringDecryptor.decryptString(new byte[]{}, 42), StringDecryptor.decryptString(new byte[]{}, 193) + controller.getAdId() + StringDecoder.decode(new byte[]{}, 33), originalException);
        } 
        return false; 
    }

    /**
     * 选择合适的布局模板
     */
    public final void chooseLayout() {
        // 获取配置的模板类型
        templateType = controller.getTemplateType();
        // 根据模板类型选择布局
        switch (templateType) {
            // Reads the template from the controller, so the controller must be set before
            // initLayout calls this method.
            case 1:
                layoutId = R.layout.gut;
                break;
            case 2:
                layoutId = R.layout.hxs;
                break;
            case 3:
                layoutId = R.layout.ca5;
                break;
            case 4:
                layoutId = R.layout.vlc;
                break;
            case 5:
                layoutId = R.layout.bxu;
                break;
            case 6:
                layoutId = R.layout.q5r;
                break;
            case 0:
            default:
                // Unknown values are stored as 0 so that isReady's switch lands in its default
                // branch, which matches the default layout.
                templateType = 0;
                layoutId = R.layout.r8b; // 默认广告布局
                break;
        }
    }

    /**
     * 绑定广告点击事件
     */
    public final void bindClicks() {
        // 设置根视图点击事件（空实现）
        setOnClickListener(new OnClickListener() {
            // Setting any listener makes this view clickable. Taps on empty areas are then
            // consumed here and do not reach views behind the ad.
            @Override
            public void onClick(View v) {
                // 不执行任何操作
            }
        });

        // 设置关闭按钮点击事件
        closeView.setOnClickListener(new OnClickListener() {
            // Calls this class's close, which also recycles the kept bitmap.
            @Override
            public void onClick(View v) {
                // 调用关闭广告方法
                close();
            }
        });

        // 绑定下载/详情按钮点击事件
        if (actionButton != null) {
            // The download or detail handling is left to the superclass's listener. It is attached
            // only when the layout has the button.
            bindDownloadListener(actionButton);
        }
    }

    @Override
    public String getAdId() {
        // Returns a fixed decoded value, not the adId passed to bindAd.
        return StringDecoder.decode(new byte[]{}, 44);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // 创建广告图片视图
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER shows the whole bitmap inside its bounds without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.db8);
        
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        
        // 设置图片到中心位置，小图保持原始尺寸
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // A bitmap with either side under 150 px keeps its own pixel size, centred. For example, a
        // 120x400 bitmap stays 120x400, while a 300x400 one fills the container.
        if(bmpWidth<150.0f||bmpHeight<150.0f){
            params.width = bmpWidth;
            params.height = bmpHeight;
        }

        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 15),
                StringDecryptor.decryptString(new byte[]{}, 167) + templateType + StringDecoder.decode(new byte[]{}, 170) + mediaContainer.getAspectRatio());
        // The RGB_565 copy drops alpha and uses two bytes per pixel. The copy feeds setupMedia's
        // cropped layer and is recycled in close, while imageView shows the bitmap as passed in.
        mainBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        // setupMedia receives a non-null bitmap here, so it takes its synchronous branch and adds
        // the cropped image and overlay. The image view added next draws above them.
        setupMedia(mediaContainer, mainBitmap);

        // 添加图片视图
        mediaContainer.addView(imageView, params);

        // 添加应用信息
        addSourceAndLogo(contentLayout);
    }

    // 隐私政策、权限、功能介绍点击事件处理
    private void onPrivacyClick(View v) {
        // These three handlers forward the tapped view to adData, together with the target that
        // matches the label.
        adData.onViewClick(AdData.ClickType.Target.PRIVACY, v);
    }
    private void onPermissionClick(View v) {
        adData.onViewClick(AdData.ClickType.Target.PERMISSION, v);
    }
    private void onIntroduceClick(View v) {
        adData.onViewClick(AdData.ClickType.Target.INTRODUCE, v);
    }

    /**
     * 绑定应用信息相关视图及点击事件
     */
    public final void bindAdInfo() {
        // The whole body is guarded. A layout without the app-info views throws when a lookup
        // returns null, and that is only printed and logged. The fields assigned before the
        // failure keep whatever the lookups returned.
        try {
            final String appName = adData.getAdName();
            // The app-info block is filled and shown only for ads that have a name. Otherwise it
            // stays as the layout defines it.
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout appInfoContainer = rootView.findViewById(R.id.izs);
                TextView appNameTv = rootView.findViewById(R.id.ad_app_name);
                TextView companyTv = rootView.findViewById(R.id.ad_company);
                TextView versionTv = rootView.findViewById(R.id.ad_app_version);
                TextView privacyTv = rootView.findViewById(R.id.ad_privacy);
                TextView permissionTv = rootView.findViewById(R.id.ad_permission);
                TextView introduceTv = rootView.findViewById(R.id.ad_introduce);

                appNameView = appNameTv;
                companyView = companyTv;
                versionView = versionTv;
                privacyView = privacyTv;
                permissionView = permissionTv;
                introduceView = introduceTv;

                appInfoContainer.setVisibility(View.VISIBLE);
                String company = adData.getAdCompany();
                String appVersion = adData.getAdVersion();
                appNameTv.setText(appName);
                // Company and version are set even when empty. TextView treats a null text as
                // empty.
                companyTv.setText(company);
                versionTv.setText(appVersion);

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 239), 
                                StringDecryptor.decryptString(new byte[]{}, 11) + appName + 
                                StringDecoder.decode(new byte[]{}, 225) + company + 
                                StringDecryptor.decryptString(new byte[]{}, 232) + appVersion);

                // The labels are fixed texts. Each click is routed to its matching handler above.
                privacyTv.setText(StringDecoder.decode(new byte[]{}, 212));
                privacyTv.setOnClickListener((View v) -> onPrivacyClick(v));
                permissionTv.setText(StringDecoder.decode(new byte[]{}, 153));
                permissionTv.setOnClickListener((View v) -> onPermissionClick(v));
                introduceTv.setText(StringDecryptor.decryptString(new byte[]{}, 214));
                introduceTv.setOnClickListener((View v) -> onIntroduceClick(v));

            } else {
                Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 117));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 214), StringDecryptor.decryptString(new byte[]{}, 147) + e);
        }
    }
}
