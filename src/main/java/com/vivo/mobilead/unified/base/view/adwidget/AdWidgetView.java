/*
 * Builds a vertical ad tile holding an icon, a one-line title and an action button, and sends
 * clicks from any of the three to one listener, tagged with the tile's position. Every constructor
 * ends in the three-argument one, which sets the layout and calls initViews to create the children
 * and their click handlers. bindAd then fills the children from an AdModel, loading the icon
 * either asynchronously or from the disk cache. onTouchEvent saves the coordinates of the last
 * release, which the tile's own click handler reads later.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.BackgroundUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.AdImageView;
import com.vivo.mobilead.unified.base.view.widget.AdTextView;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.threads.SafeRunnable;

import java.io.File;

public class AdWidgetView extends LinearLayout implements S8View {

    private AdImageView iconView;
    private TextView titleView;
    private AdTextView actionButton;
    private String hintText = StringDecoder.decode(new byte[]{}, 236);
    private String labelText = StringDecryptor.decrypt(new byte[]{}, 51);
    private String extraText = StringDecryptor.decrypt(new byte[]{}, 63);
    private AdWidgetClickListener clickListener;
    /**
     * Index given at construction and written onto every AdClickData before it is forwarded, so
     * the listener can tell tiles apart.
     */
    private int position;
    /**
     * True when DensityUtils reports orientation 1; it enlarges the icon and the button's top
     * margin.
     */
    private boolean compactMode;
    /**
     * These four hold the view-relative and screen-absolute coordinates of the most recent
     * ACTION_UP, read when the tile itself is clicked.
     */
    private float touchX;
    private float touchY;
    private float touchRawX;
    private float touchRawY;

    /**
     * The chained constructor runs initViews before position is assigned, which works because the
     * click handlers read position only when a click happens.
     */
    public AdWidgetView(Context context, int position) {
        this(context, null);
        this.position = position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded because the click fires on release, and the values are
        // stored before super, so the click handler sees this touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    private void initViews(Context context) {
        compactMode = DensityUtils.getScreenOrientation(context) == 1;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is dropped.
                if (clickListener != null) {
                    // The empty instance is a fallback, so if building the full click data throws,
                    // the listener still gets a non-null object.
                    AdClickData clickData = new AdClickData();
                    try {
                        clickData = AdClickData.create((int) touchRawX, (int) touchRawY, (int) touchX, (int) touchY, false, RequestConfig.AdPositionType.CLICK).setPosition(position).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable ignore) {
                        // 广告交互逻辑忽略异常
                    }
                    clickListener.onClick(v, clickData);
                }
            }
        });
        iconView = new AdImageView(context, DensityUtils.dp2px(context, 13.0F));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // On a density of 2.0 this gives about 117 px in compact mode versus about 97 px
        // otherwise.
        int iconSize = compactMode ? DensityUtils.dp2px(context, 58.3f) : DensityUtils.dp2px(context, 48.6f);
        LinearLayout.LayoutParams iconLp = new LayoutParams(iconSize, iconSize);
        // The icon supplies its own click data and only the position is overwritten; unlike the
        // button handler, there is no null check on clickData.
        iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickData clickData) {
                if (clickListener != null) {
                    clickData.setPosition(position);
                    clickListener.onClick(view, clickData);
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The title is capped at five ems on one line, and longer titles are cut with an ellipsis
        // at the end.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 129)));
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = DensityUtils.dp2px(context, 6.0F);

        actionButton = new AdTextView(context);
        actionButton.setBackground(BackgroundUtils.createBackground(context, 12.0F, StringDecoder.decode(new byte[]{}, 252)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        actionButton.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 186)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        // The button is a fixed 67 by 24 dp, and its top margin ends up as 8 dp in compact mode
        // and 6 dp otherwise.
        LayoutParams actionLp = new LayoutParams(DensityUtils.dp2px(context, 67.0F), DensityUtils.dp2px(context, 24.0F));
        actionLp.topMargin = DensityUtils.dp2px(context, 6.0F);
        if (compactMode) {
            actionLp.topMargin = DensityUtils.dp2px(context, 8.0F);
        } else {
            actionLp.topMargin = DensityUtils.dp2px(context, 6.0F);
        }
        actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickData clickData) {
                // A null clickData from the button is dropped rather than forwarded.
                if (clickListener != null && clickData != null) {
                    clickData.setPosition(position);
                    clickListener.onClick(view, clickData);
                }
            }
        });
        // The order of these calls sets the vertical stacking: icon, then title, then button.
        addView(iconView, iconLp);
        addView(titleView, titleLp);
        addView(actionButton, actionLp);
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation and gravity are set before initViews so the children are laid out in a centred
     * column.
     */
    public AdWidgetView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    public void bindAd(AdModel ad) {
        // A null ad returns early, leaving whatever the tile showed before.
        if (null == ad) {
            return;
        }
        String imageUrl = AdUtils.getIconUrl(ad);
        String title = AdUtils.getTitle(ad);
        String buttonText = AdUtils.getButtonText(getContext(), ad);

        // A URL with the decrypted suffix goes through the asynchronous loader and is shown as GIF
        // data; an empty URL or any other URL takes the synchronous disk-cache branch.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(StringDecryptor.decrypt(new byte[]{}, 139))) {
            ResourceLoader.getInstance().loadWithListener(imageUrl, new ImageLoadCallback() {
                @Override
                public void onFileLoaded(final String url, final byte[] data, final File dataFile) {
                    // post runs the view update on the view's UI thread, whichever thread the
                    // loader callback arrives on.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setGifData(data, dataFile);
                        }
                    });
                }

                @Override
                public void onError(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // When loading fails, the icon shows a bitmap from the bundled
                            // resources.
                            iconView.setImageBitmap(ResourceUtils.getBitmap(getContext(), StringDecryptor.decrypt(new byte[]{}, 90)));
                        }
                    });
                }
            });
        } else {
            // The decode runs on the calling thread; a null result, for example on a cache miss,
            // falls back to a bundled resource bitmap.
            Bitmap bitmap = DiskCache.getInstance().decodeBitmap(imageUrl);
            if (bitmap == null) {
                iconView.setImageBitmap(ResourceUtils.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 88)));
            } else {
                iconView.setImageBitmap(bitmap);
            }
        }
        // The title and button text are set at once, even while the asynchronous icon load may
        // still be pending.
        titleView.setText(title);
        actionButton.setText(buttonText);
    }
}
