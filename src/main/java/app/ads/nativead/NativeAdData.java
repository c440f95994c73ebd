/*
 * Holds the content of one native ad (images, title, description, button text, logo, icon URL,
 * media view and an untyped payload) in fields inherited from AdData, together with two
 * view-registration callbacks. Producers fill it through the setters and consumers read it back
 * through the getters, several of which override AdData accessors. No setter validates anything:
 * each stores its argument as given, null included.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.controller.AdInfo;

import java.util.List;

public class NativeAdData extends AdData {

    public NativeAdData(Context context, AdInfo adParams) {
        super(context, adParams);
    }

    /**
     * Appends to the inherited image list rather than replacing it, so a second call keeps the
     * first batch too.
     */
    public void addImages(List<String> strings) {
        mImageList.addAll(strings);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.mLogoBitmap = logoBitmap;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    /**
     * The payload is untyped, so readers of getData must cast it to whatever type the producer
     * stored.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setRegisterViewListener(AdViewRegistrar registerViewListener) {
        this.mRegisterViewListener = registerViewListener;
    }

    public void setRegisterListener(AdRegisterCallback registerListener) {
        this.mRegisterListener = registerListener;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    /**
     * Nothing in this class assigns mADParam or mMediaListener; both getters return inherited
     * fields as AdData left them.
     */
    public AdInfo getAdParam(){
        return mADParam;
    }

    public MediaListener getMediaListener(){
        return mMediaListener;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public  String getDesc() {
        return mDesc;
    }

    @Override
    public String getButtonText() {
        return mButtonText;
    }

    public Object getData() {
        return data;
    }
}
