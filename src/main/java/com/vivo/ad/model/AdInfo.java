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
    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;
    private int detailValue;
    private final List<AdMaterial> materials = new ArrayList<>();

    public AdInfo(JSONObject json) {
        this.primaryFlag = json.optInt("primaryFlag");
        this.secondaryFlag = json.optInt("secondaryFlag");
        this.enabled = json.optBoolean("enabled");
        this.primaryValue = json.optInt("primaryValue");
        this.secondaryValue = json.optInt("secondaryValue");
        this.tertiaryValue = json.optInt("tertiaryValue");
        this.detailValue = json.optInt("detailValue");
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
}
