/*
 * Builds a popup native ad whose layout is picked by the controller's screen type, with a
 * background image, the ad creative, a source/logo row and a close icon stacked inside an
 * aspect-ratio container. initLayout inflates the layout, registers the binder ids, fills the text
 * views and installs listeners; attachChildView or setBitmap then fills adContainer, and bindAd
 * shows the close icon and starts the button animation. Those later methods use rootView,
 * adContainer, closeIv and temp, which initLayout assigns. Any background bitmap kept in
 * backgroundBitmap is recycled by close.
 */
package app.ads.popup;

import ad.controller.AdHost;
import app.ads.nativead.AdData;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;
import ads.feed.nativead.NativeAdView;
import app.imageloader.BitmapLoader;
import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvetra.AspectRatioFrameLayout;
import com.ly.emhct.vivo.R;

/**
 * 弹窗广告实现
 */
public class AdPopupView extends NativeAdView {

    /**
     * Screen type read in inflateLayout; after it runs it is 16 or 17, because any other value is
     * replaced by 16. formatCode only changes text when it is 16.
     */
    public int adType;
    /**
     * Layout resource chosen from adType in inflateLayout.
     */
    public int layoutRes;

    /**
     * View with id amh in the inflated layout; it roots the view binder, holds the button
     * container and carries the global layout listener.
     */
    public View rootView;
    /**
     * Holds, in drawing order, the background image and overlay, the creative or bitmap, and the
     * source/logo row.
     */
    public AspectRatioFrameLayout adContainer;
    public TextView action;
    public TextView msg;
    public TextView title;
    public ImageView closeIv;
    /**
     * Horizontal row created in code, filled by addSourceAndLogo and pinned to the bottom-right
     * corner of adContainer.
     */
    public LinearLayout temp;

    /**
     * Either the RGB_565 copy made in setBitmap or the bitmap delivered by the async image load.
     */
    public Bitmap backgroundBitmap;

    public AdPopupView(@NonNull Context context, @NonNull NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void close() {

        super.close();

        // The null and isRecycled checks let close run more than once, and clearing the field
        // makes every later call skip the recycle.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void attachChildView(View view) {

        // Centered full-size params, applied only to children that are not a ConstraintLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        adContainer.setAspectRatio(1.6f);

        Logger.logInfo(StringDecoder.decode(new byte[]{}, 199), StringDecryptor.decode(new byte[]{}, 243) + 1.6f);
        // The background goes in first; a FrameLayout draws children in the order they were added,
        // so the creative and logo row draw over it.
        setupBackground(adContainer, adData.getBigBitmap());

        // addView(view) keeps a ConstraintLayout's own layout params, or the container's defaults
        // when it has none, instead of forcing full size.
        if (view instanceof ConstraintLayout) {
            adContainer.addView(view);
        } else {
            adContainer.addView(view, layoutParams);
        }

        // Added after the creative so the source/logo row draws on top of it in the bottom-right
        // corner.
        FrameLayout.LayoutParams showLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(temp, showLayoutParams);
        addSourceAndLogo(temp);
    }


    @Override
    public void bindAd(AdHost adHost, String code) {
        super.bindAd(adHost, code);
        // Delay in milliseconds from the controller; zero or a negative value shows the close icon
        // at once.
        int delay = getDelay(controller);

        if (delay > 0) {
            // new Handler() binds to the calling thread's Looper, so bindAd must run on a thread
            // that has one for the delayed show to happen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeIv.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            closeIv.setVisibility(View.VISIBLE);
        }

        View buttonContainer = rootView.findViewById(R.id.btn_layout);

        // 缩放动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator scales the button container from 1 to 0.8 and back; three values give
        // evenly spaced keyframes, so 0.8 falls about halfway through each cycle.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonContainer, StringDecryptor.decode(new byte[]{}, 108), 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonContainer, StringDecryptor.decode(new byte[]{}, 128), 1f, 0.8f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration overrides both children, so every pulse lasts 1000 ms, and the
        // infinite repeat on each child keeps it running.
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animator = animatorSet;

        animatorSet.start();
    }

    /***
     * 根据图片设置插屏广告背景
     * @param container
     * @param bitmap
     */
    public final void setupBackground(AspectRatioFrameLayout container, Bitmap bitmap) {

        // With a bitmap, the image and the qia overlay are added now; with no bitmap and no URL,
        // only a solid color is set; with a URL, an empty image view and the overlay are added now
        // and the image is filled in when loading finishes.
        if (bitmap != null) {
            container.addView(createImageView(AdPopupView.this.getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Overlay stretched with FIT_XY over the whole container, added after the image so it
            // draws above it.
            ImageView qiaView = new ImageView(AdPopupView.this.getContext());
            qiaView.setScaleType(ImageView.ScaleType.FIT_XY);
            qiaView.setImageResource(R.drawable.qia);
            container.addView(qiaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String bigImageUrl = getImageUrl();

            if (TextUtils.isEmpty(bigImageUrl)) {
                // 填充底色
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 94)));
            } else {
                final ImageView bigIv = createImageView(AdPopupView.this.getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(bigIv, layoutParams);
                ImageView qiaView = new ImageView(AdPopupView.this.getContext());
                qiaView.setScaleType(ImageView.ScaleType.FIT_XY);
                qiaView.setImageResource(R.drawable.qia);
                container.addView(qiaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The callbacks do nothing when controller is null; a null bitmap or a load error
                // falls back to a solid background color.
                loadImage(bigImageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {

                        if (controller == null) {
                            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 97), StringDecryptor.decode(new byte[]{}, 84));
                            return;
                        }

                        // 防止空指针
                        if (bitmap == null) {
                            Logger.logInfo(StringDecryptor.decode(new byte[]{}, 46), StringDecryptor.decode(new byte[]{}, 180));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 221)));
                            return;
                        }

                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 17));
                        // Kept in the field so close recycles the loaded bitmap.
                        backgroundBitmap = bitmap;
                        bigIv.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String error) {

                        if (controller == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 251), StringDecryptor.decode(new byte[]{}, 31));
                            return;
                        }

                        Logger.logInfo(StringDecoder.decode(new byte[]{}, 61), StringDecryptor.decode(new byte[]{}, 98) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 142)));
                    }
                });
            }
        }

        // Logged in all three branches, before any async load has finished.
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 49), StringDecryptor.decode(new byte[]{}, 13));
    }

    @Override
    public void initLayout() {

        // Must come first: it adds the inflated layout and sets rootView, and the findViewById
        // calls below search that hierarchy.
        inflateLayout();
        // Ids registered here are shared with the fields below: a44 is the action view, pnd the
        // message view, ig1 the container, and vy_ is the id given to temp.
        NativeAdViewBinder.ViewBinderBuilder builder = new NativeAdViewBinder.ViewBinderBuilder(rootView);
        builder.setTitleId(R.id.a44);
        builder.setTextId(R.id.ig1);
        builder.setIconId(R.id.vy_);
        builder.setAdChoicesId(R.id.title_text);
        builder.setCallToActionId(R.id.pnd);
        viewBinderBuilder = builder;

        closeIv = findViewById(R.id.close_view);
        temp = new LinearLayout(getContext());
        title = findViewById(R.id.title_text);
        adContainer = findViewById(R.id.ig1);
        msg = findViewById(R.id.pnd);
        action = findViewById(R.id.a44);
        temp.setOrientation(LinearLayout.HORIZONTAL);
        temp.setId(R.id.vy_);

        // 添加可点击View
        childViews.add(rootView);
        // Clickable views: rootView, adContainer and action, plus title when the layout has one.
        childViews.add(adContainer);
        childViews.add(action);

        // When the description is empty, the message view is made INVISIBLE, which still keeps its
        // space in the layout, unlike GONE.
        String desc = "";

        if (!TextUtils.isEmpty(adData.getDesc())) {
            desc = adData.getDesc();
        }

        if (!TextUtils.isEmpty(desc)) {
            msg.setText(desc);
        } else {
            msg.setVisibility(INVISIBLE);
        }

        // Button text goes through formatCode, and so does the default text used when the ad has
        // none.
        String actionText = adData.getButtonText();

        if (!TextUtils.isEmpty(actionText)) {
            action.setText(formatCode(actionText));
        } else {
            // 默认按钮文字,需要格式化
            action.setText(formatCode(StringDecryptor.decode(new byte[]{}, 84)));
        }

        // findViewById returns null when the inflated layout has no title_text, so the title is
        // filled and made clickable only when it exists.
        if (title != null) {
            String titleText = StringDecoder.decode(new byte[]{}, 61);

            if (!TextUtils.isEmpty(adData.getTitle())) {
                titleText = adData.getTitle();
            }

            title.setText(titleText);
            childViews.add(title);
        }

        // 绑定监听
        bindListeners(action);

        // 初始化时就需要隐藏
        closeIv.setVisibility(INVISIBLE);
    }

    /**
     * Only a 4-character string with adType 16 is split, e.g. "abcd" becomes "ab", then the
     * separator, then "cd". Other lengths, type 17, empty and null input are returned unchanged.
     */
    public final String formatCode(String code) {
        if (!TextUtils.isEmpty(code) && code.length() == 4 && adType == 16) {
            // 格式化按钮原文字文本：若原文字为四个字符，则在中间插入分隔文字
            return code.substring(0, 2) + StringDecoder.decode(new byte[]{}, 55) + code.substring(2);
        } else {
            return code;
        }
    }

    @Override
    public boolean isReady() {

        // Sets this view to full size and centered, then always reports ready.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        return true;
    }

    @Override
    public String getAdId() {
        // Returns a fixed id, whatever the ad data is.
        return StringDecryptor.decode(new byte[]{}, 74);
    }

    public final void bindListeners(final TextView act) {

        // 空的点击监听，消费点击事件
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 下载监听
        adData.setDownloadListener(new AdData.DownloadListener() {
            @Override
            public void downloadFailed(int percent, String message) {
                // Each download callback changes the button only when the ad has button text and
                // act is non-null. Failure restores the formatted original, finish and install set
                // fixed labels, and progress is ignored.
                if (!TextUtils.isEmpty(adData.getButtonText())) {
                    if (act != null) {
                        act.setText(formatCode(adData.getButtonText()));
                    }
                }
            }

            @Override
            public void downloadActive(int percent) {

            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adData.getButtonText())) {
                    if (act != null) {
                        act.setText(formatCode(StringDecryptor.decode(new byte[]{}, 197)));
                    }
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adData.getButtonText())) {
                    if (act != null) {
                        act.setText(formatCode(StringDecoder.decode(new byte[]{}, 86)));
                    }
                }
            }
        });

        // 自适应边界
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If the hpi view is smaller than rootView in either dimension it gets rootView's
                // size, e.g. rootView 1080x600 with hpi 1000x600 gives hpi 1080x600. Once hpi is
                // at least as large in both, the listener removes itself.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                int width = rootView.getWidth();
                int height = rootView.getHeight();
                View view = rootView.findViewById(R.id.hpi);
                int sourceWidth = view.getWidth();
                int sourceHeight = view.getHeight();

                if (sourceWidth < width || sourceHeight < height) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    view.setLayoutParams(layoutParams);
                } else {
                    //背景大小已大于控件大小,禁止全局监听
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // 叉叉关闭页面
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as any other close, so the background bitmap is recycled here too.
                AdPopupView.this.close();
            }
        });
    }

    public final void inflateLayout() {
        // Needs a non-null controller; the screen type decides the layout.
        adType = controller.getScreenType();

        switch (adType) {
            case 16:
                layoutRes = R.layout.v6y;
                break;

            case 17:
                layoutRes = R.layout.t9q;
                break;

            // Unknown screen types fall back to type 16 and report an event through the
            // controller.
            default:
                adType = 16;
                controller.trackEvent(StringDecryptor.decode(new byte[]{}, 123), StringDecryptor.decode(new byte[]{}, 133));
                layoutRes = R.layout.v6y;
                break;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflating with a null parent ignores the layout root's own params; the full-width,
        // wrap-height, centered params passed here apply instead.
        addView(LayoutInflater.from(this.getContext()).inflate(layoutRes, null), layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 85)));
        // Looked up after addView so the search covers the new layout.
        rootView = findViewById(R.id.amh);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {

        // The caller's bitmap is shown with FIT_CENTER above the background, while a copy of it,
        // with the qia overlay, fills the container behind it.
        ImageView bigIv = new ImageView(this.getContext());
        bigIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bigIv.setImageBitmap(bitmap);
        bigIv.setId(R.id.db8);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // RGB_565 drops alpha and uses 2 bytes per pixel instead of 4: a 1000x625 image needs
        // 1,250,000 bytes rather than 2,500,000. Only this copy is stored, so close recycles the
        // copy and not the caller's bitmap.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        setupBackground(adContainer, backgroundBitmap);

        // Added after setupBackground so the full image draws over the background copy and
        // overlay, and the source row is added last on top.
        adContainer.addView(bigIv, layoutParams);
        FrameLayout.LayoutParams showLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(temp, showLayoutParams);
        addSourceAndLogo(temp);
    }
}
