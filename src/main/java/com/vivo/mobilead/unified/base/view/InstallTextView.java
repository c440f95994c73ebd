package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdUtils;

/** An ad's action button: shows the text of the ad's button state (download, open, ...) and hands clicks, with the touch point, to its listener. */
public class InstallTextView extends TextView implements View.OnClickListener {
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected int clickState;
    protected AdWidgetClickListener clickListener;
    private AdModel adModel;

    public InstallTextView(Context context) {
        this(context, null, 0);
    }

    public InstallTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnAWClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows the button text of the ad's current state. */
    public void setText(AdModel adModel) {
        this.adModel = adModel;
        setText(AdUtils.getButtonText(getContext(), adModel));
    }

    /** Reads the ad's button state again (an app may have been installed since). */
    public void updateState() {
        clickState = AdUtils.getButtonStatus(getContext(), adModel);
    }

    /** Before a click is handed on: when the state shown is no longer the ad's state, show the current one. */
    protected void handleClickState(int state) {
        if (adModel != null && state != AdUtils.getButtonStatus(getContext(), adModel)) {
            setText(adModel);
            updateState();
        }
    }

    /** The download's progress text. */
    public void setInstallText(String text) {
        setText(text);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            handleClickState(clickState);
            clickListener.onClick(v, AdClickData.create(clickRawX, clickRawY, clickX, clickY, true, RequestConfig.AdPositionType.DEFAULT).withView(v));
        }
    }
}
