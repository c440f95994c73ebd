package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** How the ad's reward page plays: its reward and completion points, its end card, its close and its stay card. */
public class AdConfig {
    private int cardMode;
    private int cardStyle;
    private int countdown;
    private boolean muted;
    private int switches;
    private int completionPercent;
    private int checkInterval;
    private int skipTime;
    private int rewardSeconds;
    private long endCardDelay;
    private boolean showProgressBar;
    private int showMode;
    private long showDelay;
    private final List<AdMaterial> materials = new ArrayList<>();

    public AdConfig(JSONObject json) {
        this.cardMode = json.optInt("cardMode");
        this.cardStyle = json.optInt("cardStyle");
        this.countdown = json.optInt("countdown");
        this.muted = json.optBoolean("muted");
        this.switches = json.optInt("switches");
        // Without a value the page keeps its own: 80 %, a stall check every 5 ticks, the reward after 30 s.
        this.completionPercent = json.optInt("completionPercent", 80);
        this.checkInterval = json.optInt("checkInterval", 5);
        this.skipTime = json.optInt("skipTime");
        this.rewardSeconds = json.optInt("rewardSeconds", 30);
        this.endCardDelay = json.optLong("endCardDelay");
        this.showProgressBar = json.optBoolean("showProgressBar", true);
        this.showMode = json.optInt("showMode");
        this.showDelay = json.optLong("showDelay");
        JSONArray array = json.optJSONArray("materials");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                materials.add(new AdMaterial(obj));
            }
        }
    }

    /** 1: the stay card counts down. */
    public int getCardMode() {
        return cardMode;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public int getCountdown() {
        return countdown;
    }

    public boolean isMuted() {
        return muted;
    }

    /** Switches by bit (bit 3: the page may be closed before its end). */
    public int getSwitches() {
        return switches;
    }

    public int getCompletionPercent() {
        return completionPercent;
    }

    public int getCheckInterval() {
        return checkInterval;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getRewardSeconds() {
        return rewardSeconds;
    }

    /** Seconds before the end card shows. */
    public long getEndCardDelay() {
        return endCardDelay;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    /** When the ad counts as shown: 0 after its exposure delay, 1 at the first frame, 2 at the video's start, 3 when first drawn. */
    public int getShowMode() {
        return showMode;
    }

    /** Milliseconds the page must show before the exposure is reported. */
    public long getShowDelay() {
        return showDelay;
    }

    public List<AdMaterial> getMaterials() {
        return materials;
    }
}
