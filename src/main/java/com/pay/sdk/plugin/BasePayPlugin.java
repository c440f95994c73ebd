/*
 * Base for application-level SDK payment plugins. Subclasses hook attachBaseContext and onCreate
 * and report a pay type. Calling onInitFinish sets the flag that isInited reads.
 */
package com.pay.sdk.plugin;

import android.app.Application;
import android.content.Context;

/**
 * 负责SDK计费组插件，提供基础的计费接口
 */

public abstract class BasePayPlugin {

    public boolean mIsInited = false;

    public final boolean isInited() {
        return this.mIsInited;
    }

    public abstract void attachBaseContext(Application application, Context base);

    public abstract int getPayType();

    public abstract void onCreate(Application application);

    public final void onInitFinish() {
        this.mIsInited = true;
    }
}
