/*
 * Shows ad button text in a RoundedTextImageView, which serves as the node's native view and can
 * draw a rounded image or color background. Template attributes arrive through the setAttribute
 * and setRPAttribute overloads. These either store plain values in fields or hand values to the
 * view cache. onParseValueFinished then applies the stored size, style, gravity, spacing and text
 * to the native view. bindAdModel later picks one of four state texts by the ad's button status
 * and sets a background color or starts an image load. It shows the chosen text through
 * setRealText, which applies HTML parsing and a fixed line height when they are set.
 */
package com.vivo.mobilead.unified.base.view;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;

import java.io.File;

public class RichTextView extends NativeViewBase {

    private RoundedTextImageView nativeText;

    /**
     * Shown by onParseValueFinished; bindAdModel overwrites it with the state text it picks.
     */
    private String text;
    public NativeText.VVLineHeightSpannableStringBuilder spannableBuilder;
    /**
     * Used by onParseValueFinished as the text size in pixels, multiplied by mScaleFactor; the
     * setters convert it from dp or rp to pixels as it arrives.
     */
    private int padding;
    private int textColor;
    private int textStyle;
    /**
     * Applied with setLines only when positive, so the default 0 leaves the native line count
     * alone.
     */
    private int maxLines;

    /**
     * Index into TextUtils.TruncateAt.values(); -1 means no ellipsize is set.
     */
    private int ellipsizeMode;
    private boolean html;
    private float lineSpacingExtra;
    private float lineSpacingMultiplier;
    /**
     * NaN means no fixed line height; any other value makes setRealText wrap the text in
     * spannableBuilder.
     */
    private float lineHeight;

    /**
     * Integer.MAX_VALUE marks the limit as unset; both limits are applied only when maxEms is -1.
     */
    private int maxWidth;
    private int maxHeight;
    private int maxEms;

    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, read when parsing finishes; starts at 1.
     */
    public int scaleType;

    /**
     * Keys for these attributes are not constants, so they are looked up by name in the
     * constructor and compared in setAttribute.
     */
    private int textId;
    private int tipId;
    private int backgroundColorId;
    private int backgroundUrlId;
    /**
     * When null or empty, bindAdModel paints the color background instead of loading an image.
     */
    private String backgroundUrl;
    /**
     * Applied only by bindAdModel, which treats 0 as unset and uses a default color instead.
     */
    private int backgroundColor;

    /**
     * Keys for the four state texts; each text matches one button status in bindAdModel.
     */
    private int stateOneId;
    private int stateTwoId;
    private int stateThreeId;
    private int stateFourId;

    private String stateOneText;
    private String stateTwoText;
    private String stateThreeText;
    private String stateFourText;


    public RichTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textColor = Color.BLACK;
        html = false;
        lineSpacingMultiplier = 1;
        lineSpacingExtra = 0;
        // NaN, Integer.MAX_VALUE and -1 act as unset markers that onParseValueFinished checks
        // before applying each setting.
        lineHeight = Float.NaN;
        maxWidth = Integer.MAX_VALUE;
        maxHeight = Integer.MAX_VALUE;
        maxEms = -1;
        ellipsizeMode = -1;
        scaleType = 1;
        nativeText = new RoundedTextImageView(context.forViewConstruction());
        __mNative = nativeText;

        StringLoader stringLoader = context.getStringLoader();
        // Each id comes from the context's string loader once per instance and stays fixed for the
        // view's life.
        textId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 154), false);
        tipId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 158), false);
        backgroundColorId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 182), false);
        backgroundUrlId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 180), false);
        stateOneId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 251), false);
        stateTwoId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 210), false);
        stateThreeId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 74), false);
        stateFourId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 33), false);
    }

    /**
     * IBuilder factory that creates a new RichTextView for the given context and view cache.
     */
    public static class RichTextViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new RichTextView(context, viewCache);
        }
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);

        // Gravity is mirrored for right-to-left layouts before the bit mapping below reads it.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        // Converts the stored index into the image scale type used for the background picture.
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // maxEms takes priority, and maxWidth and maxHeight are then ignored. Limits are stored
        // unscaled and multiplied here; for example, maxWidth 100 at scale 1.5 gives 150 pixels.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }

            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        // The text size is given in raw pixels so that mScaleFactor alone decides the scaling.
        nativeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding * mScaleFactor);
        // Each corner radius is scaled and truncated to an int, so 5 at scale 1.5 becomes 7.
        nativeText.setBorderTopLeftRadius((int)(this.mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int)(this.mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int)(this.mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int)(this.mBorderBottomRightRadius * mScaleFactor));
        nativeText.setTextColor(textColor);

        // text style bits: 1 fake bold, 4 underline, 8 strike-through, 2 bold-italic typeface
        int flags = Paint.ANTI_ALIAS_FLAG;
        // Example: textStyle 5 sets fake bold and underline, and anti-aliasing is on in every
        // case.
        if ((textStyle & 1) != 0) {
            flags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textStyle & 8) != 0) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((textStyle & 4) != 0) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        // setPaintFlags replaces the whole flag set, so only the flags built above stay on the
        // paint.
        nativeText.setPaintFlags(flags);

        // This bit only sets a typeface; when it is clear the typeface is left as it was.
        if ((textStyle & 2) != 0) {
            nativeText.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }

        if (ellipsizeMode >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeMode]);
        }

        // map the template's gravity bits to Android gravity
        int gravity = Gravity.NO_GRAVITY;
        // Within each axis the checks are exclusive, so left beats right and right beats center.
        // Example: mGravity 0x21 gives LEFT | CENTER_VERTICAL.
        if ((mGravity & 1) != 0) {
            gravity |= Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity |= Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeText.setGravity(gravity);
        // TextView.setLineSpacing takes the added amount first, then the multiplier; the defaults
        // 0 and 1 leave spacing unchanged.
        nativeText.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Null or empty text becomes an empty string, so setRealText is never given null from
        // here.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }


    @Override
    public boolean setAttribute(int key, String value) {
        // Every overload first offers the key to the base class and checks this class's own keys
        // only when the base returns false.
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (3556653 == key) {
                // Values that Utils.isEL accepts are handed to the view cache with type code 2;
                // other strings are stored directly.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    this.text = value;
                }
                return true;
            } else if (-1063571914 == key) {
                // These keys go to the view cache with a fixed type code (3, 8 or 1), whether or
                // not the value passes Utils.isEL.
                mViewCache.put(this, key, value, 3);
                return true;
            } else if (-1048634236 == key) {
                mViewCache.put(this, key, value, 8);
                return true;
            } else if (-1003668786 == key) {
                mViewCache.put(this, key, value, 1);
                return true;
            } else if (-515807685 == key) {
                mViewCache.put(this, key, value, 1);
                return true;
            } else if (-675792745 == key) {
                // Accepted and ignored, so the base class result is not reported as unhandled.
                return true;
            } else if (textId == key) {
                // A plain value under textId is stored as backgroundUrl, which bindAdModel loads
                // as the background image.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.backgroundUrl = value;
                }
                return true;
            } else if (tipId == key) {
                // A plain value under tipId is accepted but dropped; only values that pass
                // Utils.isEL reach the cache.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
                return true;
            } else if (backgroundColorId == key) {
                // Both background keys always go to the view cache with type code 3.
                mViewCache.put(this, key, value, 3);
                return true;
            } else if (backgroundUrlId == key) {
                mViewCache.put(this, key, value, 3);
                return true;
            } else if (stateOneId == key) {
                // The four state keys share one pattern: values that pass Utils.isEL are cached,
                // and others become the state text.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.stateOneText = value;
                }
                return true;
            } else if (stateTwoId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.stateTwoText = value;
                }
                return true;
            } else if (stateThreeId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.stateThreeText = value;
                }
                return true;
            } else if (stateFourId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.stateFourText = value;
                }
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // The rp setters cover the dp keys, converted with rp2px instead; maxWidth and maxHeight
        // are still multiplied by mScaleFactor when parsing finishes.
        boolean result = super.setRPAttribute(key, value);
        if (!result) {
            switch (key) {
                case -1003668786:
                    this.padding = rp2px(value);
                    return true;
                case -515807685:
                    this.lineHeight = rp2px(value);
                    return true;
                case 400381634:
                    this.maxWidth = rp2px(value);
                    return true;
                case -906066005:
                    this.maxHeight = rp2px(value);
                    return true;

                default:
                    return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        // Only text size and line height accept float rp values; other keys fall through to false.
        boolean result = super.setRPAttribute(key, value);
        if (!result) {
            switch (key) {
                case -1003668786:
                    this.padding = rp2px(value);
                    return true;
                case -515807685:
                    this.lineHeight = rp2px(value);
                    return true;

                default:
                    return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (-1003668786 == key) {
                // Converted from dp to pixels when set, before onParseValueFinished applies
                // mScaleFactor.
                this.padding = Utils.dp2px(value);
                return true;
            } else if (-1063571914 == key) {
                this.textColor = value;
                return true;
            } else if (-1048634236 == key) {
                this.textStyle = value;
                return true;
            } else if (102977279 == key) {
                this.maxLines = value;
                return true;
            } else if (1554823821 == key) {
                this.ellipsizeMode = value;
                return true;
            } else if (506010071 == key) {
                // Any positive value turns HTML on, so 0 and negatives both mean plain text.
                this.html = value > 0;
                return true;
            } else if (-667362093 == key) {
                // An int multiplier allows only whole steps such as 2; fractional multipliers need
                // the float overload.
                this.lineSpacingMultiplier = value;
                return true;
            } else if (-1118334530 == key) {
                this.lineSpacingExtra = value;
                return true;
            } else if (390232059 == key) {
                // Unlike maxLines, this key sets the native maximum at once instead of waiting for
                // onParseValueFinished.
                nativeText.setMaxLines(value);
                return true;
            } else if (-515807685 == key) {
                this.lineHeight = Utils.dp2px(value);
                return true;
            } else if (400381634 == key) {
                this.maxWidth = Utils.dp2px(value);
                return true;
            } else if (-906066005 == key) {
                this.maxHeight = Utils.dp2px(value);
                return true;
            } else if (-1081163577 == key) {
                this.maxEms = value;
                return true;
            } else if (-1877911644 == key) {
                this.scaleType = value;
                return true;
            } else if (backgroundColorId == key) {
                // Kept for bindAdModel, the only method that reads it.
                this.backgroundColor = value;
                return true;
            } else if (backgroundUrlId == key) {
                // Integer values for the background url key are accepted and ignored.
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            switch (key) {
                case -1003668786:
                    // The float size is rounded before dp conversion, so 13.6 becomes 14 dp.
                    this.padding = Utils.dp2px(Math.round(value));
                    return true;
                case 506010071:
                    this.html = value > 0;
                    return true;
                case -1118334530:
                    this.lineSpacingExtra = value;
                    return true;
                case -667362093:
                    this.lineSpacingMultiplier = value;
                    return true;
                case -515807685:
                    this.lineHeight = Utils.dp2px(value);
                    return true;
                default:
                    return false;
            }
        } else {
            return true;
        }

    }

    /**
     * The text is parsed as HTML first when html is set, and the line-height wrapping is then
     * applied to the parsed result.
     */
    public void setRealText(String text) {
        CharSequence oriText;
        if (html) {
            oriText = Html.fromHtml(text);
        } else {
            oriText = text;
        }
        if (!Float.isNaN(lineHeight)) {
            // The builder is created on first use and reused; its content is replaced each call.
            // Line height is scaled here, so 20 at scale 1.5 gives 30.
            if (spannableBuilder == null) {
                spannableBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            spannableBuilder.setContent(oriText, lineHeight * mScaleFactor);
            nativeText.setText(spannableBuilder);
        } else {
            nativeText.setText(oriText);
        }
    }

    public void bindAdModel(AdModel adModel) {
        // Returns with nothing changed when the model, the VafContext or its construction context
        // is null.
        if (adModel == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }
        // the button status (1 to 4) selects which state text is shown
        int btnStatus = AdUtils.getButtonStatus(context, adModel);
        // A status outside 1 to 4 leaves the empty string; a state text that was never set leaves
        // null.
        String desText = "";
        if (btnStatus == 1) {
            desText = stateOneText;
        } else if (btnStatus == 2) {
            desText = stateTwoText;
        } else if (btnStatus == 3) {
            // For status 3 the app info's own button text wins when the app info is valid and the
            // text is non-empty; otherwise stateThreeText is used.
            AdAppInfo adInfo = adModel.getAppInfo();
            if (AdUtils.isAppInfoValid(adInfo) && adInfo!=null){
                String adText = adInfo.getButtonText();
                if (!TextUtils.isEmpty(adText)){
                    desText = adText;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(desText)) {
                desText = stateThreeText;
            }
        } else if (btnStatus == 4) {
            desText = stateFourText;
        }


        // Storing the choice means a later onParseValueFinished shows the same text.
        text = desText;

        String url = backgroundUrl;
        int tempColor = backgroundColor;
        // A zero color counts as unset and is replaced by a default parsed through ColorUtils.
        if (tempColor == 0){
            tempColor = ColorUtils.parseColor(StringDecoder.decodeString(new byte[]{}, 67));
        }
        // Copied to a final local so the anonymous callback can read it.
        final int finalTempColor = tempColor;
        // Without a url the color is applied now. With one, the color is applied only if the load
        // fails, and a loaded bitmap or file first resets the color to 0 and then draws the image.
        if (com.vivo.advv.TextUtils.isEmpty(url)) {
            nativeText.setTvBg(tempColor);
        } else {
            ResourceLoader.getInstance().loadWithListener(url, new ImageLoadCallback() {

                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    getNativeText(RichTextView.this).setTvBg(0);
                    getNativeText(RichTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] data, File file) {
                    super.onFileLoaded(url, data, file);
                    getNativeText(RichTextView.this).setTvBg(0);
                    getNativeText(RichTextView.this).decodeImage(data, file);
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    getNativeText(RichTextView.this).setTvBg(finalTempColor);
                }
            });
        }

        // The text is shown at once, whether or not the background load has finished.
        setRealText(desText);
    }

    /**
     * Static accessor that the anonymous load callback uses to reach the private native view.
     */
    public static RoundedTextImageView getNativeText(RichTextView richTextView) {
        return richTextView.nativeText;
    }
}
