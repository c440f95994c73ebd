/*
 * Holds an ad's delivery flags, durations and materials. One constructor parses the server's JSON
 * and leaves the ad id and widget fields unset. The other keeps only an ad id, leaving every
 * parsed field at 0 or false and the material list empty, with widget info and type added
 * afterwards through their setters.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The ad's delivery info: its flags and its materials. */
public class AdInfo {
    private int primaryFlag;
    private int secondaryFlag;
    private boolean enabled;
    private boolean cookieEnabled;
    private int totalDuration;
    private int rewardDuration;
    private int flags;
    private boolean muteDefault;
    private int playType;
    private int slotType;
    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;
    private int detailValue;
    /**
     * Final and created empty, so getMaterials never returns null; the getter hands out this list
     * itself, so changes made by a caller show up here.
     */
    private final List<AdMaterial> materials = new ArrayList<>();
    /**
     * Set only by the id constructor; stays null when the ad comes from JSON.
     */
    private String adId;
    /**
     * Null until setWidgetInfo is called; neither constructor fills it.
     */
    private String widgetInfo;
    private int widgetType;

    /** The info a click report carries about the ad and the widget clicked. */
    public AdInfo(String adId) {
        this.adId = adId;
    }

    /**
     * Every key is optional: a missing int becomes 0 and a missing boolean false, so a flag of 0
     * cannot be told apart from an absent one.
     */
    public AdInfo(JSONObject json) {
        this.primaryFlag = json.optInt("primaryFlag");
        this.secondaryFlag = json.optInt("secondaryFlag");
        this.enabled = json.optBoolean("enabled");
        this.cookieEnabled = json.optBoolean("cookieEnabled");
        this.totalDuration = json.optInt("totalDuration");
        this.rewardDuration = json.optInt("rewardDuration");
        this.flags = json.optInt("flags");
        this.muteDefault = json.optBoolean("muteDefault");
        this.playType = json.optInt("playType");
        this.slotType = json.optInt("slotType");
        this.primaryValue = json.optInt("primaryValue");
        this.secondaryValue = json.optInt("secondaryValue");
        this.tertiaryValue = json.optInt("tertiaryValue");
        this.detailValue = json.optInt("detailValue");
        // A missing materials array leaves the list empty, and entries that are not JSON objects
        // are skipped, so the list can be shorter than the array, e.g. [obj, 5, obj] gives two
        // materials.
        JSONArray array = json.optJSONArray("materials");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    materials.add(new AdMaterial(obj));
                }
            }
        }
    }

    public int getPrimaryFlag() {
        return primaryFlag;
    }

    public int getSecondaryFlag() {
        return secondaryFlag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPrimaryValue() {
        return primaryValue;
    }

    public int getSecondaryValue() {
        return secondaryValue;
    }

    public int getTertiaryValue() {
        return tertiaryValue;
    }

    public int getDetailValue() {
        return detailValue;
    }

    public List<AdMaterial> getMaterials() {
        return materials;
    }

    /** Whether the ad's pages may use cookies. */
    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    /** The video's length in seconds. */
    public int getTotalDuration() {
        return totalDuration;
    }

    /** Seconds of play that earn the reward. */
    public int getRewardDuration() {
        return rewardDuration;
    }

    /** Option bits (bit 2: the whole page is clickable). */
    public int getFlags() {
        return flags;
    }

    public boolean isMuteDefault() {
        return muteDefault;
    }

    /** 0 counts the show at once; otherwise the show counts after the page stayed in view. */
    public int getPlayType() {
        return playType;
    }

    public int getSlotType() {
        return slotType;
    }

    public String getAdId() {
        return adId;
    }

    public String getWidgetInfo() {
        return widgetInfo;
    }

    public void setWidgetInfo(String widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }
}
