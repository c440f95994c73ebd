package com.vivo.mobilead.unified.base.view.expressvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * A native express ad's view: built for one ad and its request's parameters at a scale; its parts
 * (the ad mark, the app's download info) are built by the kind of view.
 */
public abstract class BaseNativeView extends RelativeLayout {
    protected Context context;
    protected float scale = 1;
    protected AdModel adModel;
    protected AdParams adParams;
    protected AdWidgetClickListener widgetClickListener;
    protected View.OnClickListener actionClickListener;
    protected DialogInterface.OnShowListener dialogShowListener;
    protected DialogInterface.OnDismissListener dialogDismissListener;

    public BaseNativeView(Context context) {
        this(context, null, 0);
    }

    public BaseNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract LinearLayout buildTagView(AdModel ad, AdParams adParams);

    public abstract LinearLayout buildAppDownloadInfo(AdAppInfo appInfo);

    public abstract void initSizes(AdModel ad, AdParams adParams);

    /** The app's category line: its name and version. */
    public String getCategoryText(AdAppInfo appInfo) {
        return appInfo.getName() + " " + appInfo.getVersionName();
    }
}
