/*
 * Install text view that reports clicks to its inherited clickListener. It first updates the click
 * state, then builds an AdClickData record from the parent's coordinates, fixed type and offset
 * values, and the area and jump info NativeManager gives for the view. Any failure while building
 * falls back to an empty record, so the listener still hears of the click.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.InstallTextView;

public class ClickTrackingAdView extends InstallTextView implements S2View {
    private String bidQuerycounterTag = StringDecoder.decode(new byte[]{8}, 57);
    private String rematDetectorDelegateTag = StringDecoder.decode(new byte[]{91}, 111);
    private String blionMultipleMessageTag = StringDecryptor.decryptString(new byte[]{}, 63);

    public ClickTrackingAdView(Context context) {
        // Constructors chain down to the three-argument form with null attributes and a default
        // style of 0.
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        if (this.clickListener != null) {
            // This runs only when a listener exists, so with no listener the click state is left
            // unchanged.
            handleClickState(this.clickState);
            AdClickData data = new AdClickData();
            try {
                data = AdClickData.create(this.clickRawX, this.clickRawY, this.clickX, this.clickY, true, RequestConfig.AdPositionType.DEFAULT).withType(1).withOffset(-1.0d).setHorizontalRatio(-1.0d).withArea(NativeManager.getInstance().getArea(v)).withJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable th) {
            }
            this.clickListener.onClick(v, data);
        }
    }

    public ClickTrackingAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickTrackingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
