/*
 * Builds a full-screen ad page out of a white background, an AdWebView panel, a rounded close
 * label at the top right and an ad tag at the top left. All four views are created once in the
 * constructor, but none is added to a parent until attachViews. attachViews adds them in a fixed
 * order, so each later view draws above the earlier ones. The page load starts only when the panel
 * is first added. The pause, resume, mute, callback and destroy calls are forwarded to that same
 * panel.
 */
package com.vivo.mobilead.unified.base.view.h5;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

public class H5EntryView {
    private View backgroundView;
    private AdWebView h5Panel;
    /**
     * Decoded once per instance and used as the close label's text.
     */
    private String labelText = StringDecryptor.decryptString(new byte[]{}, 100);
    private TextView closeTextView;
    private AdTagView tagView;

    public H5EntryView(Context context) {
        buildViews(context);
    }

    /**
     * Builds the views and their RelativeLayout rules but attaches nothing. Every size and margin
     * is given in dp and converted to pixels for the given context.
     */
    private void buildViews(Context context) {
        LayoutParams backgroundViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(backgroundViewLayoutParams);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        h5Panel = new AdWebView(context);
        h5Panel.setLayoutParams(layoutParams);

        closeTextView = new TextView(context);
        GradientDrawable selectBg = new GradientDrawable();
        selectBg.setShape(GradientDrawable.RECTANGLE);
        selectBg.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 145)));
        selectBg.setStroke(1, Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 3)));
        // The radius of 12.67 dp is about half the label's 25.33 dp height, so the short ends of
        // the label are fully rounded.
        selectBg.setCornerRadius(DensityUtils.dipToPx(context, 12.67f));

        closeTextView.setText(labelText);
        closeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeTextView.setGravity(Gravity.CENTER);
        closeTextView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 181)));
        closeTextView.setBackground(selectBg);

        int width = DensityUtils.dipToPx(context, 54.67f);
        int height = DensityUtils.dipToPx(context, 25.33f);
        LayoutParams closeConstraint = new LayoutParams(width, height);
        closeConstraint.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeConstraint.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation is read only here, at construction. The margin chosen (20 dp in portrait,
        // 24.66 dp otherwise) stays the same after a later rotation.
        if (DensityUtils.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            closeConstraint.rightMargin = DensityUtils.dipToPx(context, 20);
        } else {
            closeConstraint.rightMargin = DensityUtils.dipToPx(context, 24.66f);
        }
        closeConstraint.topMargin = DensityUtils.dipToPxOffset(context, 19.33f);
        closeTextView.setLayoutParams(closeConstraint);

        tagView = new AdTagView(context);
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setShape(GradientDrawable.RECTANGLE);
        tagBg.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 233)));
        tagBg.setStroke(1, Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 201)));
        tagBg.setCornerRadius(DensityUtils.dipToPx(context, 3f));
        tagView.setTagBackground(tagBg);
        tagView.setTagSize(10, -1);
        LayoutParams tagViewLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagViewLayoutParam.leftMargin = DensityUtils.dipToPxOffset(context, 20f);
        tagViewLayoutParam.topMargin = DensityUtils.dipToPxOffset(context, 25f);
        tagView.setLayoutParams(tagViewLayoutParam);
    }

    /**
     * Attachment is judged by the web panel alone. The other three views are not checked.
     */
    public boolean isAttachedTo(RelativeLayout parent) {
        return null != parent && null != h5Panel && 0 <= parent.indexOfChild(h5Panel);
    }

    public void hidePanel() {
        if (null != h5Panel) {
            h5Panel.pause();
        }
    }

    public void resumePanel() {
        if (null != h5Panel) {
            h5Panel.resume();
        }
    }

    /**
     * Only marks the panel as smart H5 and hands it the ad data. The page load itself is started
     * by attachViews through startLoad.
     */
    public void loadAd(AdModel adModel, String sourceUrl, BackUrlInfo backUrlInfo, int showType, int sceneType) {
        h5Panel.setSmartH5(true);
        h5Panel.loadAd(adModel, sourceUrl, backUrlInfo, showType, sceneType);
    }

    public void setMute(boolean muted) {
        h5Panel.setMute(muted);
    }

    public void setSource(int source) {
        if (h5Panel != null) {
            h5Panel.setFrom(source);
        }
    }

    /**
     * Each view is added only when indexOfChild returns a negative index, meaning it is not
     * already a child. Repeated calls therefore add no duplicates and do not restart the load.
     */
    public void attachViews(RelativeLayout container, boolean hasCloseButton) {
        if (container == null) {
            return;
        }
        if (0 > container.indexOfChild(backgroundView)) {
            container.addView(backgroundView);
        }
        if (0 > container.indexOfChild(h5Panel)) {
            container.addView(h5Panel);
            // The preload flag is reset and loading begins only on the call that first adds the
            // panel.
            h5Panel.setPreloadFlag(0);
            h5Panel.startLoad();
        }
        if (0 > container.indexOfChild(tagView)) {
            container.addView(tagView);
        }
        // The close label is checked on every call: true adds it if absent, and false removes it
        // if present.
        if (hasCloseButton) {
            if (0 > container.indexOfChild(closeTextView)) {
                container.addView(closeTextView);
            }
        } else {
            if (0 <= container.indexOfChild(closeTextView)) {
                container.removeView(closeTextView);
            }
        }
    }

    /**
     * Removes all four views unconditionally. removeView leaves views that are not children of the
     * group untouched.
     */
    public void detachViews(RelativeLayout viewGroup) {
        if (viewGroup == null) {
            return;
        }
        viewGroup.removeView(backgroundView);
        viewGroup.removeView(h5Panel);
        viewGroup.removeView(tagView);
        viewGroup.removeView(closeTextView);
    }

    public void setCallback(WebCallback callback) {
        h5Panel.setWebCallback(callback);
    }

    public void showTag(String logoUrl, String adMark, String tagText) {
        if (tagView != null) {
            // The logo is read only from the disk cache. Whatever decodeBitmap returns, including
            // nothing for an uncached URL, is passed straight to the tag.
            Bitmap bitmap = DiskCache.getInstance().decodeBitmap(logoUrl);
            tagView.setTagContent(bitmap, adMark, tagText, false);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (null != closeTextView) {
            closeTextView.setOnClickListener(listener);
        }
    }

    /**
     * Releases only the web panel. The views stay in their parent unless detachViews is also
     * called.
     */
    public void destroy() {
        if (h5Panel != null) {
            h5Panel.destroy();
        }
    }
}
