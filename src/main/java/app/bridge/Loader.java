/*
 * Contract for loading a URL with a Context, then reporting either success content or a failure
 * status.
 */
package app.bridge;

import android.content.Context;

import app.callback2.ErrorMarker;

public interface Loader {

    void load(Context context, String url);

    void onDone(boolean success, String content);

    void onFail(int statusCode, ErrorMarker callback);
}
