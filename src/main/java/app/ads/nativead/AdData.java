package app.ads.nativead;

import ad.controller.AdInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The material of one loaded native ad (texts, images, media view, the network's own object) and
 * the way its view is registered with the network that served it.
 */
public class AdData {

    protected final Context context;
    protected List<String> mImageList = new ArrayList<>();
    protected String mTitle;
    protected String mDesc;
    protected String mButtonText;
    protected String mIconUrl;
    protected Bitmap mLogoBitmap;
    protected Bitmap bigBitmap;
    protected View mediaView;
    protected Object data;
    protected String renderType;
    protected AdViewRegistrar mRegisterViewListener;
    protected AdRegisterCallback mRegisterListener;
    protected AdInfo mADParam;
    protected MediaListener mMediaListener;
    protected DownloadListener downloadListener;
    private boolean registered;

    /** Progress of the app download an ad's click started. */
    public interface DownloadListener {
        void downloadActive(int progress);

        void downloadFailed(int errorCode, String message);

        void downloadFinished();

        void appInstalled();
    }

    /** Where on the ad's app-info row a tap was. */
    public static class ClickType {
        public enum Target {PRIVACY, PERMISSION, INTRODUCE}
    }

    public AdData(Context context, AdInfo adParam) {
        this.context = context;
        this.mADParam = adParam;
    }

    public View getMediaView() {
        return mediaView;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getRenderType() {
        return renderType;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setBigBitmap(Bitmap bigBitmap) {
        this.bigBitmap = bigBitmap;
    }

    public String getAdSource() {
        return mADParam == null ? "" : mADParam.getSourceName();
    }

    public String getAdName() {
        return mTitle;
    }

    public String getAdCompany() {
        return "";
    }

    public String getAdVersion() {
        return "";
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /** A tap on the ad's app-info row: it counts as a click on the ad. */
    public void onViewClick(ClickType.Target target, View view) {
        if (mADParam != null) {
            mADParam.onClick();
        }
    }

    public AdInfo getADParam() {
        return mADParam;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mMediaListener = mediaListener;
    }

    /** Registers a content view with the network (the views' own layout params kept). */
    public void registerView(ViewGroup view, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        registerView(new NativeAdViewBinder.ViewBinderBuilder(view).build(), clickViews,
                layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null);
    }

    /**
     * Registers the bound ad view with the network, once per ad: clicks on the click views are the
     * ad's clicks.
     */
    public void registerView(NativeAdViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (registered || mRegisterViewListener == null) {
            return;
        }
        registered = true;
        mRegisterViewListener.registerAd(binder, clickViews, layoutParams);
    }
}
