/*
 * Holds one activity or receiver entry's name, theme resource, launch mode and intent filters,
 * filled in by PackageScanner and stored on AppInfo; filters are appended through addIntentFilter,
 * which drops nulls.
 */
package com.vivo.unionsdk.bootstrap;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ActivityComponent extends ComponentInfo {
    private ArrayList<IntentFilter> intentFilters;
    private int theme;
    private int launchMode;

    public ActivityComponent(String name) {
        super(name);
        // Created empty so getIntentFilters never returns null and addIntentFilter can append at
        // once.
        intentFilters = new ArrayList<IntentFilter>();
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes reach this component.
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return StringDecryptor.decryptString(new byte[]{}, 70) + getName() + StringDecoder.decodeString(new byte[]{}, 233) + intentFilters + StringDecoder.decodeString(new byte[]{}, 121);
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter == null) {
            return;
        }

        intentFilters.add(intentFilter);
    }
}
