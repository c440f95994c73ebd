package com.vivo.mobilead.unified.base.view.card;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * A reward video page: the host binds the ad and the listeners, and forwards its pause, resume
 * and release; the page itself can be one click area for the ad.
 */
public abstract class BaseRewardView extends RelativeLayout {
    protected Context context;
    private int touchRawX;
    private int touchRawY;
    private int touchX;
    private int touchY;

    public BaseRewardView(Context context) {
        this(context, null, 0);
    }

    public BaseRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void bindAdData(AdModel adModel, BackUrlInfo backUrlInfo, String sourceId, int mediaType, int position);

    public void updateCloseText() {
    }

    public void init() {
    }

    /** The host screen's lifecycle: the page pauses, resumes and is released with it. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void onStop() {
    }

    /** Back closes the page's screen unless the page says otherwise. */
    public void onBackPressed() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** With a clickable page, a tap anywhere on it is an ad click, with where it landed. */
    protected void bindClickCallback(AdModel adModel, boolean pageClickable, final AdWidgetClickListener listener) {
        if (!pageClickable) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, AdClickData.create(touchRawX, touchRawY, touchX, touchY, false, RequestConfig.AdPositionType.VIDEO)
                        .setAreaFromView(v));
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }
}
