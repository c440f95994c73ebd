/*
 * Login callback that LoginTask hands to a platform agent; it answers each result by completing it
 * with a fresh, empty HashMap.
 */
package com.o.social.agent;

import app.callback.ResultCallback;
import app.callback.ResultData;

import java.util.HashMap;

public class LoginCallback implements ResultCallback {
    public final LoginTask outer;

    public LoginCallback(LoginTask task) {
        this.outer = task;
    }

    public void onResult(ResultData result) {
        result.complete(new HashMap<>());
    }
}
