/*
 * Builds and sizes views: it creates justified text views with preset spacing, colour, size and
 * margins, splits a string into lines with one text view per line appended to a LinearLayout,
 * reports the window or screen size by API level, and converts between dp and px.
 * showMultiLineText calls addTextLine, which calls createTextView. getScreenSizePair chooses
 * getWindowBoundsSize on API 30 and above, or getRealScreenSize on API 21 to 29. All methods are
 * static and share no state.
 */
package app.ui.text;

import app.asset.crypto.Logger;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.calnodor.justify.JustifiedTextView;

public class ViewUtils {
    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        // The extra spacing is converted from 10 dp to pixels, and the multiplier of 1.0 leaves
        // the font's normal line height unchanged.
        textView.setLineSpacing(dpToPx(context, 10), 1.0f);
        textView.setTextColor(Color.BLACK); // 默认颜色
        textView.setTextSize(16); // 默认大小
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the 4 px top gap looks smaller on denser
        // screens.
        lp.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(lp);
        return textView;
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 142));
        // If no WindowManager comes back, a 0x0 size is returned, which getScreenSizePair passes
        // on unchanged.
        if(windowManager != null) {
            // getRealSize reports the full display size without subtracting system decorations.
            windowManager.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    /**
     * 获取窗口 Size
     */
    @RequiresApi(Build.VERSION_CODES.R)
    public static Size getWindowBoundsSize(Context context){

        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 132));
        if(windowManager != null) {
            // These are the current window's bounds, which in multi-window mode can be smaller
            // than the display.
            Rect rect = windowManager.getCurrentWindowMetrics().getBounds();
            return new Size(rect.width(), rect.height());
        }
        return new Size(0, 0);
    }

    /**
     * 拆分文本并逐行添加到 LinearLayout 中
     *
     * @param text 要显示的文本
     * @param r 目标布局
     */
    public static void showMultiLineText(String text, View r) {
            // A null text or target view means no line is added.
            if (r == null || text == null){
                return;
            }
            // The replacement runs only when the text contains the string from the first decode
            // call; the contains check and the replace use different decode calls.
            if (!TextUtils.isEmpty(text) && text.contains(StringDecoder.decode(new byte[] {}, 42))) {
                text = text.replace(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 2));
            }
            // If the separator is absent, the whole text becomes one line.
            if (!text.contains(StringDecoder.decode(new byte[]{}, 46))) {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 54), StringDecryptor.decryptString(new byte[]{}, 221));
                addTextLine(text, r);

            } else {
                // String.split treats its argument as a regular expression and drops trailing
                // empty strings, so the array is never null and is empty only when the text
                // consists solely of separator matches.
                String[] pres = text.split(StringDecoder.decode(new byte[]{}, 145));
                if (pres == null || pres.length <= 0) {
                    Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 215));
                    addTextLine(text, r);
                } else {
                    for (String pre : pres) {
                        addTextLine(pre, r);
                    }
                }
            }

    }

    public static void addTextLine(String text, View p) {
            // Any view that is not a LinearLayout is skipped silently.
            if (p instanceof LinearLayout) {
                LinearLayout t = (LinearLayout) p;
                JustifiedTextView tv = createTextView(t.getContext());
                tv.setText(text);
                t.addView(tv);
            }
    }

    /**
     * 获取当前设备 SizePair
     */
    public static Pair<Integer, Integer> getScreenSizePair(Context context){

        // The -1 values stay in place below API 21, which leads to the (0, 0) result.
        int w = -1;
        int h = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // R 及以上：通过 WindowMetrics.getBounds() 获取窗口大小
            Size size = ViewUtils.getWindowBoundsSize(context);
            w = size.getWidth();
            h = size.getHeight();
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LOLLIPOP 及以上：通过 Display.getRealSize() 获取屏幕大小
            Size size = ViewUtils.getRealScreenSize(context);
            w = size.getWidth();
            h = size.getHeight();
        }


        // Callers get (0, 0) both on old API levels and when the size lookup found no
        // WindowManager.
        if (w != -1 && h != -1){
            return new Pair<>(w, h);
        }else {
            return new Pair<>(0, 0);
        }

    }

    /**
     * DP转PX
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28.
        float px = dp*(metrics.density)+0.5f;
        return (int) px;
    }

    /**
     * DP转PX (same as {@link #dpToPx})
     */
    public static int toPixels(@NonNull Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * PX转DP
     */
    public static int computeWidth(@NonNull android.app.Activity activity, int px) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts px to dp with the same rounding: 100 px at density 3 gives 33.33 + 0.5 = 33.83,
        // so 33.
        return (int) (px / density + 0.5f);
    }
}
