/*
 * Color arithmetic on packed ARGB ints: alpha compositing of a foreground over a background, sRGB
 * relative luminance and the contrast ratio built from it, a binary search for the lowest
 * foreground alpha that still meets a contrast ratio, and RGB to HSL conversion. calculateContrast
 * flattens a translucent foreground with compositeColors first, and calculateMinAlpha calls
 * setAlphaComponent and calculateContrast at each search step. All methods are static and keep no
 * state.
 */
package com.vivo.mobilead.util.color;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Returns one channel of c1 (alpha a1) over c2 (alpha a2), weighting c2 by the share left
     * uncovered and dividing by the combined alpha a; a zero combined alpha yields 0 instead of
     * dividing by zero. Example: c1=255, a1=128, c2=0, a2=255, a=255 gives 255*255*128/65025 =
     * 128.
     */
    private static int blendComponent(int c1, int a1, int c2, int a2, int a) {
        if (a == 0) return 0;
        return ((0xFF * c1 * a1) + (c2 * a2 * (0xFF - a1))) / (a * 0xFF);
    }

    /**
     * Combined alpha is 255 minus the product of both transparencies, rescaled to 0..255; e.g.
     * a1=128 over a2=0 gives 255-(255*127/255)=128, and anything over a2=255 gives 255.
     */
    private static int combineAlpha(int a1, int a2) {
        return 0xFF - (((0xFF - a2) * (0xFF - a1)) / 0xFF);
    }

    public static int compositeColors(int fg, int bg) {
        final int bgAlpha = Color.alpha(bg);
        final int fgAlpha = Color.alpha(fg);
        final int a = combineAlpha(fgAlpha, bgAlpha);

        final int r = blendComponent(Color.red(fg), fgAlpha,
                Color.red(bg), bgAlpha, a);
        final int g = blendComponent(Color.green(fg), fgAlpha,
                Color.green(bg), bgAlpha, a);
        final int b = blendComponent(Color.blue(fg), fgAlpha,
                Color.blue(bg), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    public static int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            // The range is checked first because shifting a value outside 0..255 left by 24 would
            // overflow or fill the top byte with sign bits.
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 181));
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static double calculateLuminance(int color) {
        double red = Color.red(color) / 255d;
        // Each channel is linearized with the sRGB transfer curve before weighting: small values
        // divide by 12.92, the rest use the 2.4 power.
        red = red < 0.03928 ? red / 12.92 : Math.pow((red + 0.055) / 1.055, 2.4);
        double green = Color.green(color) / 255d;
        green = green < 0.03928 ? green / 12.92 : Math.pow((green + 0.055) / 1.055, 2.4);
        double blue = Color.blue(color) / 255d;
        blue = blue < 0.03928 ? blue / 12.92 : Math.pow((blue + 0.055) / 1.055, 2.4);

        // The weights sum to 1, so white yields 1.0 and black 0.0.
        return (0.2126 * red) + (0.7152 * green) + (0.0722 * blue);
    }


    public static double calculateContrast(int foreground, int background) {
        // The background must be fully opaque; a translucent foreground is then flattened onto it
        // so both luminances describe the colors actually seen.
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 6));
        }
        if (Color.alpha(foreground) < 255) {
            foreground = compositeColors(foreground, background);
        }

        // Adding 0.05 keeps the ratio finite for black and bounds it from 1 (equal colors) to 21
        // (black on white: 1.05/0.05).
        final double luminance1 = ColorUtils.calculateLuminance(foreground) + 0.05;
        final double luminance2 = ColorUtils.calculateLuminance(background) + 0.05;
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    public static int calculateMinAlpha(int foreground, int background, float minContrastRatio) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 210));
        }

        // First lets check that even the alpha component provides enough contrast
        final int testForeground = setAlphaComponent(foreground, 0xFF);
        final double testRatio = calculateContrast(testForeground, background);
        if (testRatio < minContrastRatio) {
            // -1 means even full opacity fails, so no alpha can qualify.
            return -1;
        }

        int numIterations = 0;
        int minAlpha = 0;
        int maxAlpha = 255;

        // Binary search over 0..255 keeping maxAlpha at a passing value (255 passed above) and
        // minAlpha at a failing or untested one; it stops when the gap is 10 or less or after 11
        // rounds. E.g. the first test is 127; if it passes maxAlpha becomes 127 and the next test
        // is 63.
        while (numIterations <= 10 && maxAlpha - minAlpha > 10) {
            final int testAlpha = (minAlpha + maxAlpha) / 2;

            final int testForeground2 = setAlphaComponent(foreground, testAlpha);
            final double testRatio2 = calculateContrast(testForeground2, background);

            if (testRatio2 < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }

            numIterations++;
        }

        // Conservatively return the max of the range of possible alphas, which is known to pass.
        return maxAlpha;
    }

    public static void rgbToHsl(int r, int g, int b, float[] outHsl) {
        final float rf = r / 255f;
        final float gf = g / 255f;
        final float bf = b / 255f;

        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h;
        float s;
        final float l = (max + min) / 2f;

        // Equal channels mean gray, so hue and saturation are 0.
        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            // The largest channel picks the hue sector in sixths of the wheel, scaled by 60 below;
            // the red branch can go negative, which the check after the scaling wraps into 0..360.
            if (max == rf) {
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }

            // The denominator is nonzero here: max differs from min, so lightness lies strictly
            // between 0 and 1.
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        // Results are held to hue 0..360 and saturation and lightness 0..1 before being written to
        // the caller's array.
        outHsl[0] = clamp(h, 0f, 360f);
        outHsl[1] = clamp(s, 0f, 1f);
        outHsl[2] = clamp(l, 0f, 1f);
    }

    public static void colorToHsl(int color, float[] outHsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), outHsl);
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }
}
