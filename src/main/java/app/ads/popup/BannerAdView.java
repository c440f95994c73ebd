/*
 * Shows a banner-shaped native ad and resizes the shared ad container so the banner fits.
 * initLayout inflates the layout and wires the binder builder, the aspect-ratio media frame, the
 * animated background and the close icon. isReady then sizes the banner from the controller's sub
 * type and widens the container found through AdManager2, saving its old width in originalWidth.
 * close puts that width back before the base close runs. Ad media arrives through attachChildView
 * or setBitmap, and both add it into the same media frame.
 */
package app.ads.popup;

import app.ads.nativead.NativeAdData;
import app.ads.nativead.NativeAdViewBinder;
import ads.feed.nativead.NativeAdView;
import ad.controller.AdManager2;
import app.ui.text.ViewUtils;
import app.text.decrypt.StringDecoder;
import com.dalvetra.AspectRatioFrameLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ly.app.vivo.R;

public class BannerAdView extends NativeAdView {
    /**
     * Container width saved by isReady before it widened the container; zero means nothing was
     * saved, so close leaves the container as it is.
     */
    public int originalWidth;
    public AspectRatioFrameLayout container;

    public View rootView;
    public ImageView closeIcon;
    public ImageView gifImage;

    public BannerAdView(@NonNull Context context, NativeAdData data) {
        super(context, data);
    }

    @Override
    public void close() {
        // The container is looked up again by key through the shared AdManager2; when none is
        // found, nothing is restored and only the base close runs.
        ViewGroup adContainer = AdManager2.getAdManager()
                .findAdContainer(StringDecoder.decryptString(new byte[0], 42));
        // Restores the container width that isReady() widened
        if (!(adContainer == null || this.originalWidth == 0)) {
            ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
            layoutParams.width = this.originalWidth;
            adContainer.setLayoutParams(layoutParams);
        }
        super.close();
    }

    @Override
    public void attachChildView(View view) {
        // Media fills the frame in both directions, so the frame's aspect ratio decides its
        // on-screen size.
        this.container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initLayout() {
        // Inflated without a parent and then added to this view, so inflate does not apply layout
        // parameters from the XML root.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.zxa, null);
        addView(this.rootView);
        this.container = (AspectRatioFrameLayout) this.rootView.findViewById(R.id.ig1);
        this.closeIcon = (ImageView) this.rootView.findViewById(R.id.close_view);
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.vy_);
        this.gifImage = (ImageView) this.rootView.findViewById(R.id.p8n);
        // The builder is kept in the inherited field; its text slot points at the media frame and
        // its icon slot at the source-and-logo row.
        NativeAdViewBinder.ViewBinderBuilder viewBinderBuilder = new NativeAdViewBinder.ViewBinderBuilder(
                this.rootView);
        viewBinderBuilder.setTextId(R.id.ig1);
        viewBinderBuilder.setIconId(R.id.vy_);
        this.viewBinderBuilder = viewBinderBuilder;
        // Ratio 1.6 and orientation 0 are read by AspectRatioFrameLayout when it measures the
        // frame.
        this.container.setAspectRatio(1.6f);
        this.container.setOrientation(0);
        // Glide loads the drawable resource into gifImage; isReady later stretches that image to
        // the full banner size.
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_bg)).into(this.gifImage);
        addSourceAndLogo(linearLayout);
        this.childViews.add(this.rootView);
        this.childViews.add(this.container);
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerAdView.this.close();
            }
        });
    }

    @Override
    public boolean isReady() {
        // Height starts at 50 dp, becomes 80 dp for sub type 7 and 100 dp for sub type 8; for
        // those two the close icon height is a quarter or a fifth of it, which is 20 dp either
        // way.
        int adType = this.controller.getSubType();
        int dpToPx = ViewUtils.dpToPx(getContext(), 50.0f);
        ViewGroup.LayoutParams layoutParams = this.closeIcon.getLayoutParams();
        if (adType == 7) {
            dpToPx = ViewUtils.dpToPx(getContext(), 80.0f);
            layoutParams.height = dpToPx / 4;
            this.closeIcon.setLayoutParams(layoutParams);
        } else if (adType == 8) {
            dpToPx = ViewUtils.dpToPx(getContext(), 100.0f);
            layoutParams.height = dpToPx / 5;
            this.closeIcon.setLayoutParams(layoutParams);
        }
        // Width is six times the height, so 50 dp gives 300 dp and 100 dp gives 600 dp; the banner
        // is centred horizontally.
        int i = dpToPx * 6;
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(i, dpToPx);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = this.gifImage.getLayoutParams();
        layoutParams3.width = i;
        layoutParams3.height = dpToPx;
        this.gifImage.setLayoutParams(layoutParams3);
        ViewGroup adContainer = AdManager2.getAdManager()
                .findAdContainer(StringDecoder.decryptString(new byte[0], 88));
        // Widens the container when it is narrower than this view, remembering the old width
        if (adContainer != null) {
            ViewGroup.LayoutParams layoutParams4 = adContainer.getLayoutParams();
            int i2 = layoutParams4.width;
            // MATCH_PARENT and WRAP_CONTENT are negative, so a container using either is always
            // widened and that negative value is saved; a second call finds the width already
            // equal and keeps the first saved value.
            if (i > i2) {
                this.originalWidth = i2;
                layoutParams4.width = i;
                adContainer.setLayoutParams(layoutParams4);
            }
        }
        // Always reports ready; the method only applies sizes.
        return true;
    }

    @Override
    public String getAdId() {
        return StringDecoder.decryptString(new byte[0], 140);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new image view, so repeated calls stack images in the frame; FIT_CENTER
        // keeps the bitmap's proportions within the full frame height.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        this.container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
