/*
 * Binds an ad to a virtual-view card and switches that card between a native ad layout and an H5
 * panel. bindAd stores the ad and may start loading and blurring its image in the background.
 * bindViews looks up named nodes in the view tree and keeps those of the expected type. bindData
 * fills in the app score, title and icon. showAdLayout shows the native layout over a background
 * bitmap, and showControl swaps to the H5 panel. bindAd must run before showAdLayout, because that
 * method reads the ad without a null check.
 */
package com.vivo.mobilead.unified.base.view.h5;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.ImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.virtualview.widget.H5PanelView;
import com.vivo.mobilead.unified.base.view.RichTextView;
import com.vivo.mobilead.unified.base.virtualview.widget.SmartH5View;
import com.vivo.mobilead.unified.base.view.card.RewardVideoAdView;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.SystemUtil;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;

public class NativeCardController {
    private ViewBase backgroundView;
    private ViewBase mainView;
    private NativeImage iconImage;
    private NativeText titleText;
    private NativeText descText;
    private NativeText scoreText;
    private ViewBase tagView;
    private NativeImage imageView;
    private RichTextView entryView;
    private H5PanelView controlView;
    private SmartH5View smartH5View;
    public NativeText clickText;
    /**
     * Written only by the blur callback and read by showAdLayout. It stays null until a blur
     * succeeds.
     */
    private Bitmap blurredBitmap;
    private Context context;
    private AdModel adModel;
    private BackUrlInfo backUrlInfo;
    private String sourceUrl;
    private int showType;
    private int sceneType;

    public NativeCardController(Context context) {
        this.context = context;
    }

    /**
     * The image load and blur run only when the ad's icon URL is empty. An ad that has an icon URL
     * skips loadImage entirely.
     */
    private void loadImageIfNeeded() {
        if (TextUtils.isEmpty(adModel.getIconUrl())) {
            loadImage(adModel);
        }
    }

    public void setControllerClickable(boolean clickable) {
        if (null != controlView) {
            controlView.setTouchEnabled(clickable);
        }
    }

    public boolean isClickTextVisible() {
        // Visibility value 1 is the value that showClickText, showAdLayout and showControl set.
        return null != clickText && clickText.getVisibility() == 1;
    }

    public boolean isMainViewVisible() {
        return null != mainView && mainView.getVisibility() == 1;
    }

    public void pauseControl() {
        if (controlView != null) {
            controlView.pause();
        }
    }

    public void showEntry() {
        if (null != entryView) {
            entryView.bindAdModel(adModel);
        }
    }

    /**
     * Passes the fields stored by bindAd. Before bindAd, these are null or 0.
     */
    public void startControl() {
        if (controlView != null) {
            controlView.load(adModel, sourceUrl, backUrlInfo, showType, sceneType);
        }
    }

    /**
     * Calls resume on the panel, the counterpart of pauseControl.
     */
    public void stopControl() {
        if (controlView != null) {
            controlView.resume();
        }
    }

    public void showClickText() {
        if (clickText != null) {
            clickText.setVisibility(1);
        }
    }

    /**
     * Shows the main and background views and sets the panel to 2, which the other comments in
     * this file mark as gone. The background bitmap is chosen in this order: the blurred bitmap if
     * present and not recycled, then the cached original at the image URL, then a packaged
     * resource bitmap.
     */
    public void showAdLayout() {
        if (null != mainView) {
            mainView.setVisibility(1);
        }
        if (null != backgroundView) {
            backgroundView.setVisibility(1);
        }
        if (null != controlView) {
            controlView.setVisibility(2);
        }
        ImageInfo image = adModel.getImageInfo();
        // A missing ImageInfo yields an empty URL, which skips the disk-cache lookup below.
        final String url = null == image ? "" : image.getUrl();
        Bitmap imageToShow = null;
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            imageToShow = blurredBitmap;
        } else {
            Bitmap original = TextUtils.isEmpty(url) ? null : DiskCache.getInstance().decodeBitmap(url);
            if (original == null) {
                imageToShow = ResourceUtils.getBitmap(context, StringDecryptor.decryptString(new byte[]{}, 82));
            } else {
                imageToShow = original;
            }
        }
        if (null != imageToShow) {
            Paint paint = null;
            // A repeating shader is used only when the bitmap's shape matches the screen. On a
            // portrait screen, 720x1280 passes because height is at least width and is tiled;
            // 1280x720 fails and goes to setBackgroundImg. A square bitmap passes in either
            // orientation.
            if (SystemUtil.isPortrait(context)) {
                if (imageToShow.getHeight() >= imageToShow.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(imageToShow, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (imageToShow.getHeight() <= imageToShow.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(imageToShow, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if (null != backgroundView) {
                if (null != paint) {
                    backgroundView.setShaderPaint(paint);
                } else {
                    backgroundView.setBackgroundImg(imageToShow);
                }
            }
        }

    }

    /**
     * The reverse of showAdLayout: hides the background, shows the panel, rewinds it to offset 0
     * and starts it.
     */
    public void showControl() {
        if (null != mainView) {
            mainView.setVisibility(1);
        }
        if (null != backgroundView) {
            backgroundView.setVisibility(2);
        }
        if (null != controlView) {
            controlView.setVisibility(1);
            controlView.setOffset(0);
            controlView.start();
        }
    }

    /**
     * The model must be non-null, because prepare() is called on it.
     */
    public void bindAd(AdModel adModel, String sourceUrl, BackUrlInfo backUrlInfo, int showType, int sceneType) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceUrl = sourceUrl;
        this.adModel.prepare();
        this.showType = showType;
        this.sceneType = sceneType;
        // Runs last, because blurImage reads the adModel field set above.
        loadImageIfNeeded();
    }

    /**
     * Each node is found by a decoded name. A node that is missing or of the wrong type leaves its
     * field unchanged, so a value from an earlier bindViews call can survive.
     */
    public void bindViews(final RewardVideoAdView rewardView, ViewBase virtualRoot) {
        if (virtualRoot == null) {
            return;
        }
        mainView = virtualRoot.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 187));
        backgroundView = virtualRoot.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 231));
        if (null != mainView) {
            mainView.setVisibility(0);
        }
        if (null != backgroundView) {
            backgroundView.setVisibility(0);
        }
        ViewBase controlCandidate = virtualRoot.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 251));
        if (controlCandidate instanceof H5PanelView) {
            controlView = (H5PanelView) controlCandidate;
        }
        ViewBase banSlot = virtualRoot.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 207));
        if (null != banSlot) {
            ViewBase text = banSlot.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 65));
            if (text instanceof NativeText) {
                this.descText = (NativeText) text;
            }
            ViewBase image = banSlot.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 106));
            if (image instanceof NativeImage) {
                this.imageView = (NativeImage) image;
            }
            ViewBase logoImage = banSlot.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 34));
            if (null != logoImage) {
                logoImage.setVisibility(2);
            }
        }
        ViewBase candiateClickText = virtualRoot.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 234));
        if (candiateClickText instanceof NativeText) {
            final NativeText clickCandidate = (NativeText) candiateClickText;
            clickText = clickCandidate;
            View clickView = clickCandidate.getNativeView();
            if (null != clickView) {
                // ACTION_DOWN is consumed only while the text is clickable, so that the matching
                // ACTION_UP is delivered here and triggers handleExit. Both flags are read on
                // every event, so a later change in clickability takes effect at once.
                clickView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean clickAble = (clickCandidate.isClickable() || clickCandidate.isClick2());
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickAble) {
                                return true;
                            }
                            return false;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (clickAble) {
                                if (rewardView != null) {
                                    rewardView.handleExit();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }

            // Default text is applied only when the template supplied none.
            if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
                clickText.setText(StringDecryptor.decryptString(new byte[]{}, 213));
            }
        }
        // The variable is reused for the rich text and smart H5 lookups, each kept only if its
        // type matches.
        candiateClickText = virtualRoot.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 142));
        if (candiateClickText instanceof RichTextView) {
            entryView = (RichTextView) candiateClickText;
        }

        candiateClickText = virtualRoot.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 81));
        if (candiateClickText instanceof SmartH5View) {
            smartH5View = (SmartH5View) candiateClickText;
        }
        ViewBase scoreCandiate = virtualRoot.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 44));
        if (scoreCandiate instanceof NativeText) {
            scoreText = (NativeText) scoreCandiate;
        }

        ViewBase candiateTitleText = virtualRoot.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 102));
        if (candiateTitleText instanceof NativeText) {
            titleText = (NativeText) candiateTitleText;
        }

        ViewBase candiateIconImage = virtualRoot.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 182));
        if (candiateIconImage instanceof NativeImage) {
            iconImage = (NativeImage) candiateIconImage;
        }

        // Kept as a plain ViewBase, because only its visibility is changed.
        tagView = virtualRoot.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 243));
    }

    public void revealClickText() {
        if (clickText != null) {
            clickText.setVisibility(1);
        }
    }

    /**
     * With app info, the score is clamped to the range 4 to 5: 3.2 becomes 4.0, 4.6 stays 4.6, and
     * 5.3 becomes 5.0. Only text and image fields that are still empty are filled, so template
     * content takes priority. Without app info, the app-related views are hidden.
     */
    public void bindData(Context context) {
        if (adModel == null) {
            return;
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        if (null != appInfo) {
            float score = 4.0f;
            if (null != appInfo) {
                score = appInfo.getScore();
                if (score < 4.0f) {
                    score = 4.0f;
                }
                if (score > 5.0f) {
                    score = 5.0f;
                }
            }
            if (smartH5View != null) {
                smartH5View.setScore(score);
            }
            if (scoreText != null && com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                // String.valueOf produces one decimal at least, for example "4.0" at the lower
                // bound.
                scoreText.setText(String.valueOf(score));
            }
            if (titleText != null && com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                String title = appInfo.getName();
                if (!com.vivo.advv.TextUtils.isEmpty(title)) {
                    titleText.setText(title + StringDecoder.decodeString(new byte[]{}, 233));
                }
            }
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                // The icon comes from a packaged drawable resource, not from the ad, and is set
                // only when the node has no source.
                Drawable bitmap = ResourceUtils.getDrawable(context, StringDecoder.decodeString(new byte[]{}, 24));
                iconImage.setImageDrawable(bitmap, true);
            }
        } else {
            if (smartH5View != null) {
                smartH5View.setVisibility(2);//gone
            }
            if (scoreText != null) {
                scoreText.setVisibility(2);//gone
            }
            if (tagView != null) {
                tagView.setVisibility(2);//gone
            }
            if (titleText != null) {
                titleText.setVisibility(2);//gone
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    public void hideMainView() {
        if (mainView != null) {
            mainView.setVisibility(2);//gone
        }
    }

    public void setControllerEnabled(boolean enabled) {
        if (null != controlView) {
            controlView.setMuted(enabled);
        }
    }

    public void setControllerVisible(boolean visible) {
        if (controlView != null) {
            controlView.setAutoPlay(visible);
        }
    }

    public void setControllerMode(int mode) {
        if (controlView != null) {
            controlView.setState(mode);
        }
    }

    /**
     * A null bitmap hides the image view. Empty text leaves the description as it was.
     */
    public void setImageAndText(String text, Bitmap bitmap) {
        if (bitmap != null) {
            if (null != imageView) {
                imageView.setBitmap(bitmap);
            }
        } else {
            if (null != imageView) {
                imageView.setVisibility(2);
            }
        }
        if (descText == null || TextUtils.isEmpty(text)) {
            return;
        }
        descText.setText(text);
    }

    public void setWebCallback(WebCallback webCallback) {
        if (null != controlView) {
            controlView.setWebCallback(webCallback);
        }
    }

    public void destroy() {
        if (controlView != null) {
            controlView.destroy();
        }
    }

    /**
     * Only ad types 2, 8 and 12 load an image. An async ad decodes through the ResourceLoader
     * callback; any other ad decodes synchronously from the disk cache.
     */
    private void loadImage(final AdModel adModel) {
        final int type = adModel.getAdType();
        ImageInfo image = adModel.getImageInfo();
        if (image == null) {
            return;
        }
        final String url = image.getUrl();
        if (type == 2 || type == 8 || type == 12) {
            if (adModel.isAsyncImage()) {
                ResourceLoader.getInstance().loadWithListener(url, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        blurImage(bitmap);
                    }
                });
            } else {
                blurImage(DiskCache.getInstance().decodeBitmap(url));
            }
        }
    }

    /**
     * The blur is skipped unless the app info exists with a nonzero size and the bitmap's shape
     * matches the screen. This is the same shape rule showAdLayout uses for its shader.
     */
    private void blurImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (adModel.getAppInfo() == null) {
            return;
        }
        if (adModel.getAppInfo().getSize() == 0) {
            return;
        }
        boolean shouldBlur = SystemUtil.isPortrait(context) ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight();
        if (!shouldBlur) {
            return;
        }
        // blur the image
        BlurUtils.blur(bitmap, 1.0f, 20, new BlurUtils.BlurCallback() {
            @Override
            public void onBlurred(final Bitmap blurred) {
                // The result is dropped if the activity is finishing or the bitmap is unusable. In
                // that case, and if showAdLayout runs before this callback, the unblurred image is
                // shown instead.
                if (isActivityFinished(context) || blurred == null || blurred.isRecycled()) {
                    return;
                }
                blurredBitmap = blurred;
            }

            @Override
            public void onBlurFailed() {
                // A failure is only logged, and blurredBitmap stays unset.
                LogUtil.w(StringDecoder.decodeString(new byte[]{}, 118), StringDecryptor.decryptString(new byte[]{}, 122));
            }
        });
    }

    /**
     * A context that is not an Activity is always treated as not finished.
     */
    private boolean isActivityFinished(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

}
