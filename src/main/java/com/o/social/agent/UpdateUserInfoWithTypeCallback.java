/*
 * Callback that UpdateUserInfoTask passes with a non-zero type; it completes each result it gets
 * with a fresh, empty HashMap.
 */
package com.o.social.agent;

import app.callback.ResultCallback;
import app.callback.ResultData;

import java.util.HashMap;

public class UpdateUserInfoWithTypeCallback implements ResultCallback {
    public final UpdateUserInfoTask outer;

    public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask task) {
        this.outer = task;
    }

    public void onResult(ResultData result) {
        result.complete(new HashMap<>());
    }
}
