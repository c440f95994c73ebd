/*
 * Holds static, process-wide view state. viewWidth starts at 320 and is replaced once the measured
 * view is laid out. The new value is also saved through PrefsStore. firstType and secondType are
 * compared against the hex digest of a slot id.
 */
package ad.image.util;

import ad.controller.AdManager2;
import app.asset.crypto.HashUtils;
import app.asset.crypto.PrefsStore;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.ui.text.ViewUtils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewSizeHelper {

    
    //测量宽度
    public static int viewWidth = 320;

    public static String firstType = "";
    public static String secondType = "";
    
    /**
     * 判断slotId的摘要是否与已记录的类型之一相同
     */
    public static boolean isSupportedType(String slotId) {
        // A null or empty slot id returns false before any hashing is done.
        if (TextUtils.isEmpty(slotId)) {
            return false;
        }

        String currentHash = HashUtils.digestHex(slotId);

        return firstType.equals(currentHash) || secondType.equals(currentHash);
    }
    
    /**
     * 测量广告视图宽度并存储
     */
    public static void measureViewWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each measureViewWidth call converts and
                // stores the width once instead of on every layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 换算视图宽度
                viewWidth = ViewUtils.computeWidth(AdManager2.getAdManager().getCurrentActivity(), view.getWidth());
                String  appViewWidth = StringDecryptor.decryptString(new byte[]{}, 156);
                String ddd = StringDecoder.decode(new byte[]{}, 217);
                // The converted width is saved as an int under two decrypted strings.
                PrefsStore.putInt(appViewWidth, ddd,
                        viewWidth);
            }
        });
    }
}
