/*
 * Callback that LoginWithTypeTask hands to a platform agent's typed login; it completes each
 * result it gets with a fresh, empty HashMap.
 */
package com.o.social.agent;

import app.callback.ResultCallback;
import app.callback.ResultData;

import java.util.HashMap;

public class LoginWithTypeCallback  implements ResultCallback {
    public final LoginWithTypeTask outer;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        this.outer = task;
    }

    public void onResult(ResultData result) {
        result.complete(new HashMap<>());
    }
}
