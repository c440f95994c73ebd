package com.vivo.mobilead.unified.base.view.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.emhct.vivo.R;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickData;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.PlayerEventListener;
import com.vivo.mobilead.unified.base.callback.RetainClickCallback;
import com.vivo.mobilead.unified.base.view.clickable.ClickTrackingAdView;
import com.vivo.mobilead.util.AdUtils;

/**
 * The layer over a reward video: the seconds left to the reward, the mute and close controls, the
 * ad's card (shown once the reward is earned or the video ends) and the prompt that asks the user
 * to stay when closing before the reward.
 */
public class RetainCardView extends FrameLayout {
    /** Card clicks: the card, leaving from the stay prompt, the card's button. */
    public static final int CLICK_CARD = 503;
    public static final int CLICK_LEAVE = 504;
    public static final int CLICK_BUTTON = 505;

    private TextView countdownView;
    private TextView closeView;
    private TextView muteView;
    private TextView tipView;
    private LinearLayout cardView;
    private TextView titleView;
    private ClickTrackingAdView buttonView;
    private AdModel adModel;
    private PlayerEventListener playerListener;
    private RetainClickCallback retainClickCallback;
    private DialogInterface.OnShowListener retainShowListener;
    private String sourceId;
    private long dspKey;

    public RetainCardView(Context context) {
        super(context);
    }

    /** Builds the layer's views. */
    public void attach(Context context) {
        countdownView = new TextView(context);
        addView(countdownView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        closeView = new TextView(context);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        muteView = new TextView(context);
        addView(muteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        tipView = new TextView(context);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        cardView = new LinearLayout(context);
        cardView.setOrientation(LinearLayout.VERTICAL);
        cardView.setVisibility(GONE);
        titleView = new TextView(context);
        cardView.addView(titleView);
        buttonView = new ClickTrackingAdView(context);
        cardView.addView(buttonView);
        addView(cardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Style 0 puts the card at the bottom, others in the middle. */
    public void setCardStyle(Context context, int style) {
        ((LayoutParams) cardView.getLayoutParams()).gravity = style == 0 ? Gravity.BOTTOM : Gravity.CENTER;
        cardView.requestLayout();
    }

    public void setMuteUi(boolean muted) {
        muteView.setSelected(muted);
        muteView.setText(muted ? R.string.vivo_ad_muted : R.string.vivo_ad_sound);
    }

    public void bindData(AdModel adModel, final PlayerEventListener listener) {
        this.adModel = adModel;
        this.playerListener = listener;
        titleView.setText(AdUtils.getTitle(adModel));
        buttonView.setText(adModel);
        buttonView.updateState();
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuteUi(!muteView.isSelected());
                listener.onMuteToggle();
            }
        });
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retainClick(new AdClickData().setAreaFromView(v), CLICK_CARD);
            }
        });
        buttonView.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickData clickData) {
                retainClick(clickData, CLICK_BUTTON);
            }
        });
    }

    private void retainClick(AdClickData data, int type) {
        if (retainClickCallback != null) {
            data.clickTag = String.valueOf(dspKey);
            retainClickCallback.onRetainClick(data.setSourceId(sourceId), type);
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /** The close control's text; without one it shows the plain word. */
    public void setButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            closeView.setText(R.string.ad_close);
        } else {
            closeView.setText(text);
        }
    }

    /** Shows the ad's description as a tip over the video. */
    public void showTip(String sourceId) {
        tipView.setText(adModel == null ? "" : adModel.getDescription());
        tipView.setVisibility(VISIBLE);
    }

    /** The reward is earned: the countdown goes and the ad's card shows. */
    public void showCard() {
        countdownView.setVisibility(GONE);
        cardView.setVisibility(VISIBLE);
    }

    /** The video ended (or could not play): the card and the close control show. */
    public void showEndState() {
        showCard();
        closeView.setVisibility(VISIBLE);
    }

    /** Closing before the reward: the video pauses and the user is asked to stay. */
    public void pauseCard() {
        playerListener.onPause();
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.vivo_ad_retain_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playerListener.onResume();
                    }
                })
                .setNegativeButton(R.string.vivo_ad_retain_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retainClick(new AdClickData(), CLICK_LEAVE);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        playerListener.onResume();
                    }
                })
                .create();
        dialog.setOnShowListener(retainShowListener);
        dialog.show();
    }

    /** The seconds left until the reward. */
    public void updateProgress(int rewardSeconds, int playedSeconds) {
        countdownView.setText(String.valueOf(Math.max(rewardSeconds - playedSeconds, 0)));
        countdownView.setVisibility(VISIBLE);
    }

    public boolean isCountdownShown() {
        return countdownView.getVisibility() == VISIBLE;
    }

    /** 1 when the ad's card shows, else 0. */
    public int getIconStatus() {
        return cardView.getVisibility() == VISIBLE ? 1 : 0;
    }

    /** The exposure's key (its start time), carried by the card's clicks. */
    public void setDSPLongKey(long key) {
        this.dspKey = key;
    }

    public void setInteractiveRetainClickListener(RetainClickCallback callback) {
        this.retainClickCallback = callback;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        this.retainShowListener = listener;
    }
}
