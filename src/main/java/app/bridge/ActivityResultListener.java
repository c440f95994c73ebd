/*
 * Extends _AbstractSimpleStub with one callback that carries an Activity result: the request code,
 * the result code and the Intent.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener extends _AbstractSimpleStub {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
