/*
 * Contract for URL override decisions, page progress reports with a view, URL and title, and back
 * navigation.
 */
package app.bridge;

import android.view.View;

public interface BrowserHandler {
    boolean shouldOverride(String url, String chain, boolean isRedirect,
                           boolean isForm, boolean hasGesture);
    void onProgress(View view, int progress, String url, String title);
    boolean canGoBack();
    void goBack();
}
