/*
 * Loads the image for one ad and records the image's width and height into that ad's parameter
 * map, or tells the AdInfo that there is no ad or that an error occurred. processAdImage gets the
 * AdData from AdManager2 and takes one of four paths. With no data it reports no ad. With an image
 * list it starts an asynchronous BitmapLoader download whose callback stores the bitmap and writes
 * the sizes. With a bitmap already stored it writes the sizes at once. With nothing to render it
 * reports an error. On the download path the sizes appear in the map only after the callback runs,
 * not when processAdImage returns.
 */
package ad.image.util;

import ad.controller.AdInfo;
import ad.controller.AdManager2;
import app.ads.nativead.AdData;
import app.asset.crypto.Logger;
import app.imageloader.BitmapLoader;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 广告图片加载工具类
 * 统一处理广告图片获取、图片下载和相关参数处理
 */
public class AdImageHelper {

    /**
     * 处理广告图片加载
     * 加载广告图片，同时记录图片尺寸参数
     */
    public static void processAdImage(final AdInfo adInfo) {
        // A null AdInfo returns without any notification, because there is nobody to notify.
        if (adInfo == null) {
            return;
        }

        // 获取广告数据
        final AdData adData = AdManager2.getAdManager().getPlatform(adInfo);
        // With no platform data the AdInfo gets notifyNoAd with two decrypted strings and two
        // empty ones, and the early return skips all image work.
        if (adData == null) {
            adInfo.notifyNoAd(StringDecryptor.
                            decryptString(new byte[]{}, 187),
                    StringDecryptor.decryptString(new byte[]{}, 189),
                    "",
                    "");
            return;
        }

        // 有图片列表时加载第一张图片
        if (adData.getImageList() != null && adData.getImageList().size() > 0) {
            // Only the first URL is loaded, and any further entries in the list are ignored.
            String url = adData.getImageList().get(0);

            // 加载图片
            BitmapLoader.instance().loadImage(AdManager2.getAdManager().getApplication(),
                    url,
                    new BitmapLoader.LoadCallback() {
                        @Override
                        public void onSuccess(String url, Bitmap bitmap) {
                            // A success callback with a null bitmap does nothing, and no error is
                            // sent either.
                            if (bitmap != null) {
                                // If a big bitmap is already set, the new one is discarded and no
                                // sizes are written, so the first successful load wins.
                                if (adData.getBigBitmap() == null) {
                                    adData.setBigBitmap(bitmap);

                                    // 添加扩展参数
                                    AdInfo adParam = adData.getADParam();
                                    // A missing parameter object or map still leaves the bitmap
                                    // stored; only the size entries are skipped.
                                    if (adParam != null) {
                                        HashMap<String, String> params = adParam.getParams();
                                        if (params != null) {
                                            // For example, a 720×1280 bitmap puts "720" and "1280"
                                            // as strings under two decrypted keys.
                                            String clickWidth = String.valueOf(bitmap.getWidth());
                                            params.put(StringDecryptor.decryptString(new byte[]{}, 157),
                                                    clickWidth);
                                            String clickHeight = String.valueOf(bitmap.getHeight());
                                            params.put(StringDecryptor.decryptString(new byte[]{}, 63),
                                                    clickHeight);

                                            // Debug log of the ad id and slot id, followed by a
                                            // second log of the pixel size.
                                            StringBuilder sbw = new StringBuilder();
                                            sbw.append(StringDecryptor.decryptString(new byte[]{}, 49))
                                                    .append(adInfo.getAdId())
                                                    .append(StringDecoder.decode(new byte[]{}, 93))
                                                    .append(adInfo.getSlotId());
                                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{},
                                                    54), sbw.toString());

                                            StringBuilder sbw1 = new StringBuilder();
                                            sbw1.append(StringDecoder.decode(new byte[]{},
                                                            51))
                                                    .append(bitmap.getWidth())
                                                    .append(StringDecoder.decode(new byte[]{}, 59))
                                                    .append(bitmap.getHeight());
                                            Logger.logDebugMessage(StringDecoder.decode(new byte[]{},
                                                    6), sbw1.toString());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String url, String error) {
                            // The error text joins a decrypted prefix, the failed URL, a separator
                            // and the loader's error message.
                            StringBuilder sbe = new StringBuilder();
                            sbe.append(StringDecryptor.decryptString(new byte[]{}, 8))
                                    .append(url)
                                    .append(StringDecoder.decode(new byte[]{}, 123))
                                    .append(error);
                            // On a failed download no bitmap is stored and the AdInfo is told of
                            // the error.
                            adInfo.notifyError(StringDecoder.decode(new byte[]{},
                                            35), sbe.toString(),
                                    "",
                                    "");
                        }
                    });
        } else if (adData.getBigBitmap() != null) {
            // 已有大图，直接添加参数
            AdInfo adParam = adData.getADParam();
            // The sizes come from the stored bitmap and are written at once, under keys from
            // different decrypt calls than those used in the download callback.
            if (adParam != null) {
                HashMap<String, String> params = adParam.getParams();
                if (params != null) {
                    String exposeWidth = String.valueOf(adData.getBigBitmap().getWidth());
                    params.put(StringDecryptor.decryptString(new byte[]{}, 76),
                            exposeWidth);
                    String exposeHeight = String.valueOf(adData.getBigBitmap().getHeight());
                    params.put(StringDecoder.decode(new byte[]{}, 132), exposeHeight);
                }
            }
        } else if (TextUtils.isEmpty(adData.getIconUrl()) &&
                adData.getMediaView() == null &&
                !TextUtils.equals(adData.getRenderType(),
                        StringDecryptor.decryptString(new byte[]{},
                                127))) {
            // Reached only with no image list, no stored bitmap, an empty icon URL, no media view
            // and a render type that differs from the decrypted value. If any one of these checks
            // fails, the method ends without notifying anything.
            adInfo.notifyError(StringDecoder.decode(new byte[]{},
                            139), StringDecoder.decode(new byte[]{},
                            92),
                    "",
                    "");
        }
    }
}
