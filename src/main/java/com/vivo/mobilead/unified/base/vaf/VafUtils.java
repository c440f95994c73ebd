/*
 * Helpers for virtual-view ad templates: they parse padding strings into pixel values, convert rp
 * units through the context's ViewManager, read one field from a view's JSON action parameter, and
 * size native ads. getNativeScale builds on getNativeSize and uses the style's default width as a
 * lower bound when it scales the requested ad width against the screen width in dp. parsePadding
 * calls rpToPx for values with the rp suffix. Every method is static and keeps no state.
 */
package com.vivo.mobilead.unified.base.vaf;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.Padding;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SystemUtil;

import org.json.JSONObject;

public final class VafUtils {

    /**
     * Accepts a trimmed string wrapped in start and end markers that holds exactly four separated
     * values, in left, top, right, bottom order. Returns null for null input, missing markers, the
     * wrong count, or any value that won't parse.
     */
    public static Padding parsePadding(VafContext context, String value) {
        if (value != null) {
            value = value.trim();
            if (value.startsWith(
                    StringDecryptor.decryptString(new byte[]{

                                    },
                            46))
                    && value.endsWith(StringDecryptor.decryptString(new byte[]{

                                    },
                    82))) {
            } else {
                VVLog.e(StringDecoder.decodeString(new byte[]{

                                },
                        189),
                        StringDecryptor.decryptString(new byte[]{

                                        },
                                34));
                return null;
            }
            // Drops exactly one character from each end, where the wrapping markers sit.
            value = value.substring(1, value.length() - 1);
            String[] array = value.split(StringDecoder.decodeString(new byte[]{

                            },
                    241));
            if (array.length != 4) {
                VVLog.e(StringDecoder.decodeString(new byte[]{

                                },
                        166),
                        StringDecoder.decodeString(new byte[]{

                                        },
                                118) + array.length);
                return null;
            }

            float[] f = new float[array.length];
            int i = 0;
            try {
                for (; i < array.length; i++) {
                    // Each recognised suffix is cut off as two characters. A value with the first
                    // suffix is stored as-is, one with the second goes through rpToPx, and
                    // anything else is read as dp and converted with Utils.dp2px.
                    if (array[i].endsWith(
                            StringDecryptor.decryptString(new byte[]{

                                            },
                                    26))) {
                        f[i] = Float
                                .parseFloat(
                                        array[i]
                                                .substring(0, array[i].length() - 2));
                    } else if (array[i].endsWith(
                            StringDecoder.decodeString(new byte[]{

                                            },
                                    134))) {
                        // rpToPx returns an int, so an rp value loses its fraction before it is
                        // stored as a float.
                        f[i] = VafUtils.rpToPx(context,
                                Float.parseFloat(
                                        array[i]
                                                .substring(0, array[i].length() - 2)));
                    } else {
                        f[i] = Utils.dp2px(Float.parseFloat(array[i]));
                    }
                }
            } catch (Exception e) {
            }
            // A value that failed to parse leaves the loop early
            if (i != array.length) {
                return null;
            }

            Padding padding = new Padding();
            padding.setLeft(f[0]);
            padding.setTop(f[1]);
            padding.setRight(f[2]);
            padding.setBottom(f[3]);

            return padding;
        }
        return null;
    }

    /**
     * Without a context or ViewManager, the rp value is only truncated, not scaled; for example,
     * 12.7 becomes 12.
     */
    public static int rpToPx(VafContext context, double rp) {
        if (context == null) {
            return (int) rp;
        }
        ViewManager viewManager = context.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(rp);
        } else {
            return (int) rp;
        }
    }

    /**
     * Returns the empty string rather than null for a null view, an empty action parameter, or
     * text that is not a JSON object; otherwise returns the value of a single key read through
     * JsonParserUtil.
     */
    public static String getActionString(ViewBase viewBase) {
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        if (TextUtils.isEmpty(actionParam)
                || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        try {
            JSONObject jsonAction = new JSONObject(actionParam);
            return JsonParserUtil.getString(
                    StringDecryptor.decryptString(new byte[]{

                                    },
                            30), jsonAction);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns a fresh {width, height} pair for each call. Styles 1 to 7 have entries, 7 being the
     * only tall one at 131 by 292, and any other style keeps the 240 by 210 default.
     * getNativeScale compares the width against the screen width in dp.
     */
    public static int[] getNativeSize(int style) {
        int[] size = new int[]{240, 210};
        switch (style) {
            case 1:
                size = new int[]{240, 173};
                break;
            case 2:
                size = new int[]{240, 125};
                break;
            case 3:
                size = new int[]{240, 100};
                break;
            case 4:
                size = new int[]{240, 100};
                break;
            case 5:
                size = new int[]{240, 210};
                break;
            case 6:
                size = new int[]{240, 210};
                break;
            case 7:
                size = new int[]{131, 292};
                break;
        }
        return size;
    }

    /**
     * Ratio of the chosen ad width to the screen width in dp, or 1 when an input is missing.
     */
    public static float getNativeScale(AdParams adParams, Context context, int style) {

        if (adParams == null || context == null) {
            return 1;
        }
        int windowWidth = DensityUtils.px2dp(context, SystemUtil.getScreenWidth(context));
        // Guards the division in the return statement.
        if (windowWidth == 0) {
            return 1;
        }
        int[] nativeSize = VafUtils.getNativeSize(style);
        int defaultWidth = nativeSize[0];

        int maxWidth = windowWidth;
        int minWidth = defaultWidth;
        int width = 360;

        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            width = adParams.getNativeExpressWidth();
        }
        // The screen-width cap is checked first. On a 200 dp screen with style 1 (minimum 240), a
        // request of 360 is capped to 200 for a scale of 1.0, but a request of 100 rises to 240
        // for a scale of 1.2.
        if (width > maxWidth) {
            width = maxWidth;
        } else if (width < minWidth) {
            width = minWidth;
        }
        // Example: on a 360 dp screen, a request of 200 for style 2 rises to 240, giving 240 / 360
        // ≈ 0.667.
        return (float) width / windowWidth;
    }

}
