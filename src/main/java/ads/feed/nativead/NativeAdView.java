/*
 * Shows a native ad by first placing its media, then registering interaction views and attaching
 * the view to a host. Media comes from one of three sources, tried in order: a ready media view
 * from the ad data, a bitmap already cached on the ad data, or an image URL fetched through
 * BitmapLoader. The mediaRendered flag is set only once media is in place, and renderAd does
 * nothing until it is set. The asynchronous image path runs binding and bindAd itself when the
 * image arrives. Status checks on the shared controller decide whether failures are reported on it
 * or dispatched as events to its listener.
 */
package ads.feed.nativead;

import app.ads.nativead.AdData;
import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;
import ad.controller.AdHost;
import ad.controller.AdInfo;
import ad.controller.AdManager2;
import app.ui.text.ViewUtils;
import app.imageloader.BitmapLoader;
import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ly.emhct.vivo.R;

import java.util.List;

public abstract class NativeAdView extends BaseAdView {

    public NativeAdView(@NonNull Context context, NativeAdData adData) {
        this(context, null, adData);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData adData) {
        this(context, attrs, 0, adData);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData adData) {
        super(context, attrs, defStyleAttr, adData);
        // Loading starts inside the constructor, so any subclass override reached from loadAd runs
        // before that subclass's own field initializers have executed.
        if (isReady()) {
            loadAd(null);
        }
    }

    @Override
    public void renderAd(AdHost host) {
        // Until loadAd has placed media, rendering does nothing; the async image path later
        // performs the same binding and attaching steps itself once its bitmap arrives.
        if (!mediaRendered) {
            return;
        }

        // Binding is skipped when no builder is set, but attachment through bindAd still happens.
        if (null != viewBinderBuilder) {
            bindAdData(viewBinderBuilder.build());
        }

        bindAd(host, getAdId());
    }

    @Override
    public void bindAd(AdHost host, String adId) {
        AdInfo adInfo = this.controller;
        if (adInfo != null) {
            adInfo.prepare();
            adInfo.prepareRequest();
            // A status of -1 sends an ERROR event straight to the controller's listener; any other
            // status resets the controller unless at least one of four resolved values equals its
            // expected string, compared ignoring case.
            if (adInfo.getStatus() != -1) {
                if (!StringDecoder.decodeString(new byte[]{}, 117).equalsIgnoreCase(adInfo.resolve(StringDecoder.decodeString(new byte[]{}, 45))) && !StringDecoder.decodeString(new byte[]{}, 25).equalsIgnoreCase(adInfo.resolve(StringDecoder.decodeString(new byte[]{}, 212))) && !StringDecoder.decodeString(new byte[]{}, 46).equalsIgnoreCase(adInfo.resolve(StringDecoder.decodeString(new byte[]{}, 105))) && !StringDecoder.decodeString(new byte[]{}, 227).equalsIgnoreCase(adInfo.resolve(StringDecoder.decodeString(new byte[]{}, 199)))) {
                    adInfo.reset();
                }
            } else {
                AdInfo.dispatch(adInfo.resolve(StringDecoder.decodeString(new byte[]{}, 1)), AdInfo.AdEvent.ERROR, adInfo.getListener());
            }
        }

        // With no host, the view goes to the shared AdManager2 instance; an exception from either
        // attachment is logged and swallowed, so callers get no failure signal.
        try {
            if (null != host) {
                host.addADView(this, adId);
            } else {
                AdManager2.getAdManager().addView(this, adId);
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decodeString(new byte[]{}, 209), StringDecoder.decodeString(new byte[]{}, 62), e);
        }

    }


    /**
     * Returns the first non-empty image entry, else the icon URL; e.g. images ["", "b.png"] give
     * "b.png", while an empty or null list gives the icon URL, which may itself be null.
     */
    public String getImageUrl() {
        if (null == adData) {
            return null;
        }

        List<String> images = adData.getImageList();
        if (images != null && images.size() > 0) {
            for (String image : images) {
                if (!TextUtils.isEmpty(image)) {
                    return image;
                }
            }
        }

        return adData.getIconUrl();
    }


    /**
     * Loading is delegated to the BitmapLoader singleton with this view's context; the result
     * arrives only through the callback.
     */
    public void loadImage(String imageUrl, BitmapLoader.LoadCallback loadCallback) {
        BitmapLoader.instance().load(getContext(), imageUrl, loadCallback);
    }


    @Override
    public void loadAd(AdHost host) {
        // adData is read without a null check here, so it must be set before loading starts.
        final View mediaView = adData.getMediaView();
        if (null != mediaView) {

            // An Android view can have only one parent, so a media view still attached elsewhere
            // is detached first; adding it to a second parent would throw IllegalStateException.
            ViewGroup parentView = (ViewGroup) mediaView.getParent();
            if (parentView != null) {
                parentView.removeView(mediaView);
            }

            // 加载媒体控件
            mediaRendered = true;
            this.attachChildView(mediaView);
        } else {

            final String url = getImageUrl();
            // 加载图片
            if (null != adData.getBigBitmap()) {
                mediaRendered = true;
                setBitmap(adData.getBigBitmap());
            } else if (!TextUtils.isEmpty(url)) {
                loadImage(url, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onError(String img, String reason) {
                        // The controller may be absent when the callback fires, and then the
                        // failure is only logged.
                        if (controller == null) {
                            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 98), StringDecoder.decodeString(new byte[]{}, 158));
                            return;
                        }

                        // Same status rule as bindAd: -1 dispatches a REPORT event to the
                        // listener, and any other status reports on the controller with the
                        // loader's reason.
                        if (controller.getStatus() != -1) {
                            controller.report(StringDecoder.decodeString(new byte[]{}, 103), reason, "", "");
                        } else {
                            AdInfo.dispatch(controller.resolve(StringDecoder.decodeString(new byte[]{}, 178)), AdInfo.AdEvent.REPORT, controller.getListener());
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (controller == null) {
                            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 223), StringDecoder.decodeString(new byte[]{}, 75));
                            return;
                        }

                        // 无图片
                        if (null == bitmap) {
                            // A null bitmap counts as a failed load and is reported instead of
                            // rendered.
                            controller.report(StringDecoder.decodeString(new byte[]{}, 125), StringDecoder.decodeString(new byte[]{}, 191), "", "");
                        } else {
                            // 图片是否被回收
                            if (bitmap.isRecycled()) {
                                // A recycled bitmap can no longer be drawn, so it is reported
                                // instead of shown.
                                controller.report(StringDecoder.decodeString(new byte[]{}, 190), StringDecoder.decodeString(new byte[]{}, 99), "", "");
                            } else {
                                // Caching on adData lets a later loadAd take the bitmap branch.
                                // This path then binds and attaches by itself, using the host
                                // given to loadAd, because an earlier renderAd call would have
                                // returned early.
                                adData.setBigBitmap(bitmap);
                                mediaRendered = true;
                                setBitmap(bitmap);
                                // data bound
                                if (viewBinderBuilder != null) {
                                    bindAdData(viewBinderBuilder.build());
                                }
                                bindAd(host, getAdId());
                            }
                        }
                    }
                });
            } else if (controller != null) {
                // With no media view, bitmap or URL there is nothing to show, so the missing media
                // is reported; without a controller nothing happens at all.
                if (controller.getStatus() != -1) {
                    controller.report(StringDecoder.decodeString(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 230), "", "");
                } else {
                    AdInfo.dispatch(controller.resolve(StringDecoder.decodeString(new byte[]{}, 87)), AdInfo.AdEvent.REPORT, controller.getListener());
                }
            }
        }
    }

    public void bindDownloadListener(final TextView textView) {
        // Replaces the download listener on adData; every callback ignores a null textView.
        adData.setDownloadListener(new AdData.DownloadListener() {
            @Override
            public void downloadActive(int progress) {
                if (textView != null) {
                    textView.setText(StringDecoder.decodeString(new byte[]{}, 33) + progress + StringDecoder.decodeString(new byte[]{}, 116));
                }
            }

            @Override
            public void downloadFailed(int errorCode, String message) {
                // On failure the label goes back to the ad's button text, and it keeps its current
                // text when that button text is empty.
                if (textView != null && !TextUtils.isEmpty(adData.getButtonText())) {
                    textView.setText(adData.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (textView != null) {
                    textView.setText(StringDecoder.decodeString(new byte[]{}, 253));
                }
            }

            @Override
            public void appInstalled() {
                if (textView != null) {
                    textView.setText(StringDecoder.decodeString(new byte[]{}, 234));
                }
            }
        });
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and crops the overflow; without a bitmap, a solid background
        // colour serves as the placeholder.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decodeString(new byte[]{}, 111));
        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 82)));
        }

        return imageView;
    }

    @Override
    public void bindAdData(NativeAdViewBinder adViewBinder) {
        // 注册交互View
        try {
            // The two registrations run in separate try blocks, so a failure in the first, such as
            // a ClassCastException when the layout params are not FrameLayout.LayoutParams, does
            // not skip the second.
            adData.registerView(adViewBinder, childViews, (FrameLayout.LayoutParams) adViewBinder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 249), e);
        }

        // 内容容器
        try {
            // The same root view is registered again, cast to ViewGroup with its params left
            // uncast; a failure is only logged.
            adData.registerView((ViewGroup) adViewBinder.getView(), childViews, adViewBinder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decodeString(new byte[]{}, 175), StringDecoder.decodeString(new byte[]{}, 231), e);
        }
    }

    /**
     * Negative configured values fall back to 1000, while zero and positive values pass through
     * unchanged; e.g. -1 gives 1000 and 0 gives 0.
     */
    public int getDelay(AdInfo config) {
        int delay = config.getIntConfig(StringDecoder.decodeString(new byte[]{}, 195));
        if (delay < 0) {
            delay = 1000;
        }

        return delay;
    }

    /**
     * Appends an optional source label and then a 15dp-high logo to the given layout, in that
     * order; does nothing when adData is null.
     */
    public void addSourceAndLogo(LinearLayout bottomLayout) {
        if (adData == null) {
            return;
        }

        // 广告来源
        if (!TextUtils.isEmpty(adData.getAdSource())) {
            // The label is added only when the ad names a source; it gets 5dp horizontal padding
            // and white 10sp centred text.
            TextView txtTitle = new TextView(getContext());
            txtTitle.setId(R.id.tv_source);
            txtTitle.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 117)));
            txtTitle.setText(adData.getAdSource());
            txtTitle.setPadding(ViewUtils.dpToPx(getContext(), 5), 0, ViewUtils.dpToPx(getContext(), 5), 0);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setTextColor(Color.WHITE);
            txtTitle.setTextSize(10);
            txtTitle.setText(adData.getAdSource());
            bottomLayout.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        // ht is the logo height in pixels, also used to scale the logo width.
        int ht = ViewUtils.dpToPx(getContext(), 15);
        ImageView imageView = new ImageView(getContext());
        int id;
        if (adData.getAdLogo() != null) {
            // keep the logo's aspect ratio at the given height
            id = adData.getAdLogo().getWidth() * ht / adData.getAdLogo().getHeight();
            imageView.setImageBitmap(adData.getAdLogo());
        } else {
            // Without a logo bitmap, a bundled drawable is shown at a fixed 30dp width.
            id = ViewUtils.dpToPx(getContext(), 30);
            imageView.setImageResource(R.drawable.dka);
        }

        imageView.setId(R.id.hno);

        // Height is 15dp, matching ht, and a 10dp left margin separates the logo from whatever
        // precedes it in the layout.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(id, ViewUtils.dpToPx(getContext(), 15));
        imageLayoutParams.leftMargin = ViewUtils.dpToPx(getContext(), 10);
        bottomLayout.addView(imageView, imageLayoutParams);
    }
}
