package com.ly.emhct.vivo;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import app.ad.overlay.SdkHelper;
import app.asset.crypto.MmkvStore;
import app.asset.crypto.PrefsStore;
import app.config.xml.SplashConfig;
import app.stat.SdkBootstrap;
import app.stat.SdkManager;

import com.android.hgj.api.IInApp;

/**
 * Sets up the SDK context and stores, and drives the lifecycle services: attach and create now,
 * init once the privacy agreement has been accepted (at once on later runs).
 */
public class GameApplication extends Application implements IInApp, Configuration.Provider {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.getInstance().init(this);
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MmkvStore.init(this);
        PrefsStore.init(this);
        SplashConfig.getInstance().loadConfig(this);
        SdkBootstrap.onApplicationCreate(this);
        if (!SdkHelper.checkEnvironment(this)) {
            SdkBootstrap.init(this);
        }
    }

    /** WorkManager (the downloads) starts on first use with the default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
