package com.vivo.unionsdk.modules;

import android.content.Context;

/** A business module the init config names; started once the SDK client is initialised. */
public interface Module {
    void init(Context context);
}
