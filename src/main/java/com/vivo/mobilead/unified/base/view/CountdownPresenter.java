/*
 * Adds an open button to the stay dialog. When shown, it appends to the ad's title the seconds of
 * the countdown still left since the start time the host gave; releasing a touch on the button
 * dismisses the dialog and reports action 503 with the touch's screen point.
 */
package com.vivo.mobilead.unified.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ly.emhct.vivo.R;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.view.overlay.data.ActionData;

/**
 * The stay overlay with the ad's card: it tells how many of its countdown seconds are left since the
 * page began to show, and a tap on the card (503) opens the ad.
 */
public class CountdownPresenter extends SimplePresenter {
    /**
     * Length of the countdown in seconds, counted from startTime.
     */
    private final int countdown;
    private long startTime;

    @SuppressLint("ClickableViewAccessibility")
    public CountdownPresenter(Context context, int countdown) {
        super(context);
        this.countdown = countdown;
        Button card = new Button(context);
        card.setText(R.string.vivo_reward_open);
        card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.dismiss();
                    if (actionListener != null) {
                        // The tap's screen point goes with the action, and the position type marks
                        // it as a click.
                        actionListener.onAction(503, new ActionData((int) event.getRawX(), (int) event.getRawY()),
                                RequestConfig.AdPositionType.CLICK);
                    }
                }
                // The touch is consumed, so no click listener on the button runs as well.
                return true;
            }
        });
        content.addView(card);
    }

    /**
     * Wall-clock milliseconds, compared with System.currentTimeMillis in show.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void show() {
        // Whole elapsed seconds are subtracted: countdown 30, shown 12.5 s after start gives 30 -
        // 12 = 18. With 0 or fewer left, or no ad set, the message keeps its earlier text.
        long left = countdown - (System.currentTimeMillis() - startTime) / 1000;
        if (ad != null && left > 0) {
            messageView.setText(ad.getTitle() + " " + left);
        }
        super.show();
    }
}
