/*
 * Abstract base for native ad views that builds shared UI pieces: the ad tag badge, the app
 * rating/category/size row, a strip of app info text with three underlined links, an icon button
 * and a bottom bar combining tag and button. initSizes fills shared static pixel sizes from dp
 * times scale, and the builders read those statics (for example size4Dp and size6Dp), so it has to
 * run first or those sizes stay 0. Each link click records a tab index in dialogPosition, reports
 * the click and opens an app info dialog on that tab. Images are loaded through ResourceLoader and
 * applied to the view on the UI thread via post.
 */
package com.vivo.mobilead.unified.base.view.expressvideo;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.tag.AdTagDialogBuilder;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.ClickForwardLayout;
import com.vivo.mobilead.unified.base.view.clickable.ClickForwardLayoutView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.io.File;

public abstract class NativeAdInfoView extends BaseNativeView {

    /**
     * These sizes are static, so every instance shares them and the most recent initSizes call
     * (with its own scale) decides the values all instances use.
     */
    public static int size3Dp;
    public static int size4Dp;
    public static int size5Dp;
    public static int size6Dp;
    public static int size8Dp;
    public static int size8_67Dp;
    public static int size10Dp;
    public static int size12Dp;
    public static int size13Dp;
    public static int size37Dp;
    public static int size44Dp;
    public static int size50Dp;
    public static int size53Dp;
    public static int size60Dp;
    public static int size66Dp;
    public static int size71Dp;
    public static int size98Dp;
    public static int size100Dp;
    public static int size144Dp;
    public static int size212Dp;
    public static int size783Dp;

    /**
     * Replaced by a new dialog on every showDialog call.
     */
    private com.vivo.ad.view.AppInfoDialog adDialog;
    // tab the app info dialog opens on
    private int dialogPosition;

    public NativeAdInfoView(Context context) {
        super(context);
    }

    public NativeAdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LinearLayout buildTagView(final AdModel ad, AdParams adParams) {
        // Eight radii are four corners times an x and y radius each, so every corner gets the same
        // 4dp rounding; this one is not multiplied by scale.
        float r = DensityUtils.dp2px(getContext(), 4f);
        float[] radius = new float[]{r, r, r, r, r, r, r, r};
        return buildTagView(ad, adParams, radius);
    }

    @Override
    public LinearLayout buildAppDownloadInfo(AdAppInfo appInfo) {
        // A null app info yields no row at all, so callers must accept a null layout.
        if (appInfo == null) {
            return null;
        }
        LinearLayout downLayout = new LinearLayout(context);
        downLayout.setOrientation(LinearLayout.HORIZONTAL);
        downLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The rating, divider, category and second divider appear only when the ad asks to show
        // app details; the size text below is always added.
        if (adModel.isShowAppDetail()) {
            if (appInfo != null) {
                Bitmap starBitmap = ResourceUtils.getBitmap(context, StringDecoder.decode(new byte[]{}, 149));
                ImageView starImg = new ImageView(context);
                // The star icon is a square of 9dp times scale.
                int size = DensityUtils.dp2pxSize(context, 9 * scale);
                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(size, size);
                starImg.setImageBitmap(starBitmap);
                downLayout.addView(starImg, starParams);
                TextView starTv = new TextView(getContext());
                starTv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 77)));
                starTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
                // Rounds the score to one decimal: a score of 4.26 becomes 42.6, rounds to 43, and
                // shows as 4.3.
                starTv.setText(String.valueOf(Math.round(appInfo.getScore() * 10.0f) / 10.0f));
                LinearLayout.LayoutParams starTvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                starTvLp.setMargins(DensityUtils.dp2px(getContext(), scale), 0, 0, 0);
                downLayout.addView(starTv, starTvLp);
                View stragihtline = new View(getContext());
                stragihtline.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 59)));
                // Dividers are 1dp wide and size6Dp tall with size6Dp on both sides, so they
                // depend on initSizes having run.
                LinearLayout.LayoutParams stragihtlineLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 1), size6Dp);
                stragihtlineLp.setMargins(size6Dp, 0, size6Dp, 0);
                downLayout.addView(stragihtline, stragihtlineLp);
                TextView typeTv = new TextView(getContext());
                typeTv.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 4)));
                typeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
                typeTv.setText(getCategoryText(appInfo));
                typeTv.setLines(1);
                Drawable typeDrawable = ResourceUtils.getDrawable(context, StringDecoder.decode(new byte[]{}, 128));
                if (typeDrawable != null) {
                    // The drawable's minimum width and intrinsic height are treated as dp and
                    // converted to pixels; a drawable reporting 12 gets bounds of dp2px(12).
                    // Bounds must be set, because setCompoundDrawables does not size the drawable
                    // itself.
                    typeDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), typeDrawable.getMinimumWidth()),
                            DensityUtils.dp2px(getContext(), typeDrawable.getIntrinsicHeight()));
                    typeTv.setCompoundDrawables(typeDrawable, null, null, null);
                    typeTv.setCompoundDrawablePadding(size4Dp);
                }
                downLayout.addView(typeTv);
                View stragihtline2 = new View(getContext());
                stragihtline2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 144)));
                LinearLayout.LayoutParams stragihtlineLp2 = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 1), size6Dp);
                stragihtlineLp2.setMargins(size6Dp, 0, size6Dp, 0);
                downLayout.addView(stragihtline2, stragihtlineLp2);
            }
        }

        TextView appSize = new TextView(context);
        appSize.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 250)));
        appSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
        // Integer division drops the remainder, so a size of 5000 shows as 4 followed by the
        // suffix string.
        appSize.setText((appInfo.getSize() / 1024L) + StringDecryptor.decrypt(new byte[]{}, 53));
        appSize.setLines(1);
        downLayout.addView(appSize);
        return downLayout;
    }

    @Override
    public void initSizes(AdModel ad, AdParams adParams) {
        // Each value is dp2px of the base dp times scale; with scale 1.5, size4Dp is dp2px(6).
        size3Dp = DensityUtils.dp2px(context, 3 * scale);
        size4Dp = DensityUtils.dp2px(context, 4 * scale);
        size5Dp = DensityUtils.dp2px(context, 5 * scale);
        size6Dp = DensityUtils.dp2px(context, 6 * scale);
        size8Dp = DensityUtils.dp2px(context, 8 * scale);
        size8_67Dp = DensityUtils.dp2px(context, 8.67f * scale);
        size10Dp = DensityUtils.dp2px(context, 10 * scale);
        size12Dp = DensityUtils.dp2px(context, 12 * scale);
        size13Dp = DensityUtils.dp2px(context, 13 * scale);
        DensityUtils.dp2px(context, 16 * scale);
        size37Dp = DensityUtils.dp2px(context, 37 * scale);
        size44Dp = DensityUtils.dp2px(context, 44 * scale);
        size50Dp = DensityUtils.dp2px(context, 50 * scale);
        size53Dp = DensityUtils.dp2px(context, 53 * scale);
        size60Dp = DensityUtils.dp2px(context, 60 * scale);
        size66Dp = DensityUtils.dp2px(context, 66 * scale);
        size71Dp = DensityUtils.dp2px(context, 71 * scale);
        size98Dp = DensityUtils.dp2px(context, 98 * scale);
        size100Dp = DensityUtils.dp2px(context, 100 * scale);
        size144Dp = DensityUtils.dp2px(context, 144 * scale);
        size212Dp = DensityUtils.dp2px(context, 212 * scale);
        size783Dp = DensityUtils.dp2px(context, 783 * scale);
    }

    /**
     * Passes a null radius array, so the tag falls back to the default 4dp corners.
     */
    public LinearLayout buildInfoLayout(AdModel ad, AdParams adParams, boolean isExpress) {
        return buildLayout(ad, adParams, isExpress, null);
    }

    public LinearLayout buildClickableInfo(final AdModel ad, boolean isExpress, final String adId, int maxWidthName,
                                                  int maxWidthType, final int color, boolean hasShadow) {
        // Returns null when there is no ad or no app info, so callers must handle a missing strip.
        if (ad == null || ad.getAppInfo() == null) {
            return null;
        }
        AdWidgetLayout llInfo;
        // Express views get a ClickForwardLayoutView container and other views a
        // ClickForwardLayout; both receive the same children and widget click listener.
        if (isExpress) {
            llInfo = new ClickForwardLayoutView(context);
        } else {
            llInfo = new ClickForwardLayout(context);
        }
        llInfo.setOrientation(LinearLayout.HORIZONTAL);
        final AdAppInfo adAppInfo = ad.getAppInfo();
        // One LayoutParams instance is shared by every divider in the strip: 0.5dp wide, 10dp tall
        // and size4Dp on each side. Changing it changes all dividers.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dividerParams.height = DensityUtils.dp2px(context, 10);
        dividerParams.width = DensityUtils.dp2px(context, 0.5f);
        dividerParams.leftMargin = dividerParams.rightMargin = size4Dp;
        // The name and version entries, each followed by a divider, are added only when their text
        // is non-empty. The three link texts are always added.
        if (!TextUtils.isEmpty(adAppInfo.getName())) {
            final TextView tvAppName = new TextView(context);
            tvAppName.setIncludeFontPadding(false);
            tvAppName.setSingleLine();
            tvAppName.setEllipsize(TextUtils.TruncateAt.END);
            tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tvAppName.setTextColor(color);
            // Long names are cut to maxWidthName pixels and end with an ellipsis.
            tvAppName.setMaxWidth(maxWidthName);
            tvAppName.setText(adAppInfo.getName());
            llInfo.addView(tvAppName);
            if (hasShadow) {
                // Shadow radius 4 and y offset 4 in black at alpha 0x4D, about 30 percent opacity.
                tvAppName.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            View divider = new View(context);
            divider.setBackgroundColor(color);
            llInfo.addView(divider, dividerParams);
        }
        if (!TextUtils.isEmpty(adAppInfo.getVersionName())) {
            final TextView tvAppVersion = new TextView(context);
            tvAppVersion.setIncludeFontPadding(false);
            tvAppVersion.setSingleLine();
            tvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
            tvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tvAppVersion.setTextColor(color);
            tvAppVersion.setMaxWidth(maxWidthType);
            // The version is shown behind a fixed prefix string and capped at maxWidthType.
            tvAppVersion.setText(StringDecryptor.decrypt(new byte[]{}, 68) + adAppInfo.getVersionName());
            llInfo.addView(tvAppVersion);
            if (hasShadow) {
                tvAppVersion.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            View divider = new View(context);
            divider.setBackgroundColor(color);
            llInfo.addView(divider, dividerParams);
        }

        TextView tvAppPers = new TextView(context);
        tvAppPers.setIncludeFontPadding(false);
        tvAppPers.setSingleLine();
        tvAppPers.setEllipsize(TextUtils.TruncateAt.END);
        tvAppPers.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvAppPers.setTextColor(color);
        tvAppPers.setText(StringDecryptor.decrypt(new byte[]{}, 240));
        tvAppPers.setPaintFlags(tvAppPers.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The three links set tab indices 0, 1 and 2 in strip order. Each one reports the click
        // before it opens the dialog on its tab.
        tvAppPers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPosition = 0;
                ReportUtils.reportAppInfoClick(ad, adId);
                showDialog();
            }
        });
        llInfo.addView(tvAppPers);
        View divider = new View(context);
        divider.setBackgroundColor(color);
        llInfo.addView(divider, dividerParams);

        TextView tvAppRule = new TextView(context);
        tvAppRule.setIncludeFontPadding(false);
        tvAppRule.setSingleLine();
        tvAppRule.setEllipsize(TextUtils.TruncateAt.END);
        tvAppRule.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvAppRule.setTextColor(color);
        tvAppRule.setText(StringDecoder.decode(new byte[]{}, 231));
        tvAppRule.setPaintFlags(tvAppRule.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvAppRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPosition = 1;
                ReportUtils.reportAppInfoClick(ad, adId);
                showDialog();
            }
        });
        llInfo.addView(tvAppRule);
        View divider2 = new View(context);
        divider2.setBackgroundColor(color);
        llInfo.addView(divider2, dividerParams);

        TextView tvAppPrivacy = new TextView(context);
        tvAppPrivacy.setIncludeFontPadding(false);
        tvAppPrivacy.setSingleLine();
        tvAppPrivacy.setEllipsize(TextUtils.TruncateAt.END);
        tvAppPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvAppPrivacy.setTextColor(color);
        tvAppPrivacy.setText(StringDecoder.decode(new byte[]{}, 8));
        tvAppPrivacy.setPaintFlags(tvAppPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvAppPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPosition = 2;
                ReportUtils.reportAppInfoClick(ad, adId);
                showDialog();
            }
        });
        llInfo.addView(tvAppPrivacy);

        // Touches on the container go to the inherited widget click listener; the links keep their
        // own click handlers.
        llInfo.setOnADWidgetClickListener(widgetClickListener);

        // The three link texts get the same shadow as the name and version, applied here after
        // they are built.
        if (hasShadow) {
            tvAppPrivacy.setShadowLayer(4, 0, 4, 0x4D000000);
            tvAppRule.setShadowLayer(4, 0, 4, 0x4D000000);
            tvAppPers.setShadowLayer(4, 0, 4, 0x4D000000);
        }

        return llInfo;
    }

    /**
     * Lookup order: app info for app ads, then alternate app info, then brand info. It returns an
     * empty string for a null ad or when none of these is present.
     */
    public String getIconUrl(AdModel ad) {
        String iconUrl = "";
        if (ad != null) {
            if (AdTypeUtils.isAppAd(ad)) {
                iconUrl = ad.getAppInfo().getIconUrl();
            } else if (ad.getAltAppInfo() != null) {
                iconUrl = ad.getAltAppInfo().getIconUrl();
            } else if (ad.getBrandInfo() != null) {
                iconUrl = ad.getBrandInfo().getIconUrl();
            }
        }
        return iconUrl;
    }

    /**
     * Builds the tag badge on a rounded background with the given corner radii. Its padding is 4dp
     * times scale on the left and right only.
     */
    public LinearLayout buildTagView(final AdModel ad, final AdParams adParams, float[] radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 92)));
        gradientDrawable.setCornerRadii(radius);

        com.vivo.ad.view.AdTagView mTagContainer = new com.vivo.ad.view.AdTagView(getContext());
        mTagContainer.setTextStyle(10, Color.WHITE); //设置文字样式

        int pa = DensityUtils.dp2px(getContext(), 4 * scale);
        mTagContainer.setPadding(pa, 0, pa, 0);  //设置父容器内边距
        mTagContainer.setTagBackground(gradientDrawable); //设置父容器背景
        if (ad != null) {
            // Ads with a non-empty tag list use the tagged layout; otherwise the badge shows only
            // the logo, mark and source.
            if ((ad.getTags() != null) && (!ad.getTags().isEmpty())) {
                // The logo bitmap is read from the disk cache by its URL, so it appears only if
                // the cache already holds it.
                mTagContainer.setContentWithTags(DiskCache.getInstance().decodeBitmap(ad.getLogoUrl()), ad.getAdMark(), ad.getAdSource(), true);
            } else {
                mTagContainer.setContent(DiskCache.getInstance().decodeBitmap(ad.getLogoUrl()), ad.getAdMark(), ad.getAdSource());
            }
            // Tapping the badge opens the ad tag dialog; a null adParams gives an empty source
            // suffix.
            mTagContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AdTagDialogBuilder(getContext()).setAd(ad)
                            .setSourceAppend(adParams == null ? "" : adParams.getSourceAppend())
                            .setListener(dialogShowListener)
                            .setListener(dialogDismissListener).show();
                }
            });
        } else {
            // Without an ad the badge shows no logo, an empty mark and a fixed source text, and it
            // has no click handler.
            mTagContainer.setContent(null, "", StringDecryptor.decrypt(new byte[]{}, 76));
        }
        return mTagContainer;
    }

    /**
     * The load callbacks may arrive off the UI thread, so each result is posted to this view
     * before the image view is touched. A null imageView ignores the result.
     */
    public void loadImageInto(final com.vivo.ad.view.GifImageView imageView, String url) {
        ResourceLoader.getInstance().loadWithListener(url, new ImageLoadCallback() {

            @Override
            public void onBitmapLoaded(String key, Bitmap bitmap) {
                final Bitmap bitmapResult = bitmap;
                NativeAdInfoView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmapResult);
                        }
                    }
                });
            }

            @Override
            public void onFileLoaded(String key, final byte[] array, final File file) {
                NativeAdInfoView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 124)));
                            imageView.setGifData(array, file);
                        }
                    }
                });
            }
        });
    }

    public RelativeLayout buildActionButton(boolean isExpress) {
        // Padding is 2dp for express and 6dp otherwise, not multiplied by scale. Only the express
        // variant gets the rounded filled background.
        int padding = DensityUtils.dp2px(getContext(), isExpress ? 2 : 6);
        RelativeLayout displayLayout = new RelativeLayout(getContext());
        if (isExpress) {
            float rdRadius = DensityUtils.dp2px(getContext(), 4);
            float[] radius = new float[]{rdRadius, rdRadius, rdRadius, rdRadius, rdRadius, rdRadius, rdRadius, rdRadius};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 136)));
            gradientDrawable.setCornerRadii(radius);
            displayLayout.setBackgroundDrawable(gradientDrawable);
        }
        displayLayout.setPadding(padding, padding, padding, padding);
        displayLayout.setContentDescription(StringDecoder.decode(new byte[]{}, 237));
        ImageView displayImageView = new ImageView(getContext());
        Drawable drawable = ResourceUtils.getDrawable(getContext(), isExpress ? StringDecryptor.decrypt(new byte[]{}, 139) : StringDecoder.decode(new byte[]{}, 203));
        displayImageView.setImageDrawable(drawable);
        // The icon is a square of 11.3dp for express and 8dp otherwise.
        int backWidth = DensityUtils.dp2pxSize(getContext(), isExpress ? 11.3F : 8);
        displayLayout.addView(displayImageView, new RelativeLayout.LayoutParams(backWidth, backWidth));
        displayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionClickListener is read when the click happens, not when the button is
                // built, so a listener set later still takes effect; it must be non-null by then.
                actionClickListener.onClick(v);
            }
        });
        return displayLayout;
    }

    /**
     * Bottom bar: a tag badge 15dp tall, followed only for express layouts by the icon button. A
     * null or empty radius array picks the default 4dp corners.
     */
    public LinearLayout buildLayout(AdModel ad, AdParams adParams, boolean isExpress, float[] radius) {
        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 15));
        tagParams.gravity = Gravity.CENTER;
        if (radius != null && radius.length != 0) {
            bottomLayout.addView(buildTagView(ad, adParams, radius), tagParams);
        } else {
            bottomLayout.addView(buildTagView(ad, adParams), tagParams);
        }

        if (isExpress) {
            // The button margins are 7dp left and 13.67dp right, both multiplied by scale.
            int marginLeft = DensityUtils.dp2px(getContext(), 7 * scale);
            int marginRight = DensityUtils.dp2px(getContext(), 13.67f * scale);
            RelativeLayout rlClickRd = buildActionButton(true);

            LinearLayout.LayoutParams displayParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            displayParams.setMargins(marginLeft, 0, marginRight, 0);

            bottomLayout.addView(rlClickRd, displayParams);
        }
        return bottomLayout;
    }

    /**
     * Does nothing without an ad model. Otherwise it builds a new dialog each time and opens it on
     * the tab last stored in dialogPosition.
     */
    private void showDialog() {
        if (adModel == null) {
            return;
        }
        adDialog = new com.vivo.ad.view.AppInfoDialog(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!adDialog.isShowing()) {
            adDialog.showTab(dialogPosition);
        }
    }
}
