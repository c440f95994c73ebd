/*
 * Blurs a bitmap by first scaling it down and then running a box blur along the rows and then
 * along the columns of its ARGB pixels. The result, or a failure, is delivered to the callback on
 * the calling thread.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** Blurs a picture (e.g. the background behind an ad card): scaled down, then box-blurred. */
public class BlurUtils {

    public interface BlurCallback {
        void onBlurred(Bitmap blurred);

        void onBlurFailed();
    }

    public static void blur(Bitmap source, float scale, int radius, BlurCallback callback) {
        try {
            // With scale 0.25, a 1080-pixel width becomes 270. The max keeps a tiny scale from
            // giving a zero size, which createScaledBitmap rejects.
            int width = Math.max(1, Math.round(source.getWidth() * scale));
            int height = Math.max(1, Math.round(source.getHeight() * scale));
            // setPixels needs a mutable bitmap, so the scaled result is copied as mutable
            // ARGB_8888.
            Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The row pass followed by the column pass averages a square of (2r+1) by (2r+1)
            // pixels.
            pixels = boxBlur(boxBlur(pixels, width, height, radius, true), width, height, radius, false);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            callback.onBlurred(bitmap);
        } catch (Exception | OutOfMemoryError e) {
            callback.onBlurFailed();
        }
    }

    /** Each pixel becomes the mean of the pixels within the radius along a row (or a column). */
    private static int[] boxBlur(int[] in, int width, int height, int radius, boolean rows) {
        int[] out = new int[in.length];
        int lines = rows ? height : width;
        int length = rows ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // At the edges the window is clipped: with radius 2 at i=0, k runs from 0 to 2, so
                // n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[rows ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in the range 0 to 255, even for opaque pixels
                    // whose int value is negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[rows ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
