/*
 * Sets up a floating menu and background music once, then follows activity pause and resume across
 * the application to pause and resume that music. The music reacts only when
 * BackgroundMusic.openBgMusic() is true. The activity must also have the class name that
 * SettingsManager stores under a key taken from SplashConfig.
 */
package com.obralio;

import app.floatmenu.BackgroundMusic;
import app.floatmenu.FloatMenu;
import app.asset.crypto.Logger;
import app.stat.SdkManager;
import app.config.xml.SplashConfig;
import app.settings.SettingsManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MusicLifecycleManager{
    private static String TAG = StringDecryptor.decryptString(new byte[]{}, 185);
    /**
     * Held per instance, so init's guard blocks repeat calls only on the same instance.
     */
    private boolean isInit = false;

    /**
     * 是否为游戏主Activity
     */
    private boolean isGameActivity(Activity activity) {
        //闪屏类
        String  cls = SplashConfig.getInstance().getVersionName();
        //游戏主Activity
        String act = SettingsManager.getShared().getValue(cls);
        String activityName = activity.getClass().getName();
        Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 99) + cls + StringDecryptor.decryptString(new byte[]{}, 174) + act + StringDecryptor.decryptString(new byte[]{}, 126) + activityName);
        // Matches the fully qualified class name exactly, so a subclass of the stored activity
        // does not count.
        return act.equals(activityName);
    }

    /**
     * App 前后台切换
     */
    private void registerLife() {
        // Registers on the Application from SdkManager, so these callbacks fire for every activity
        // in the process; only paused and resumed have bodies.
        SdkManager.getInstance()
                .getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Logger.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 244));
                //后台
                if (BackgroundMusic.openBgMusic() && isGameActivity(activity)) {
                    BackgroundMusic.onPause();
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 55));
                //前台
                if (BackgroundMusic.openBgMusic() && isGameActivity(activity)) {
                    BackgroundMusic.onResume();
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }


    public void init(Context context) {
        // Repeat calls return before any step runs, so the menu, the music and the lifecycle
        // callback are each set up once per instance.
        if (isInit) {
            return;
        }
        Logger.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 196) + context);
        // Set before the setup steps, so a call made while they run also returns early.
        isInit = true;

        //创建悬浮按钮
        FloatMenu.showFloat();

        //初始化背景音乐
        BackgroundMusic.initMusic();

        //监听应用前后台
        registerLife();

    }
}
