// Stand-in for AndroidX Fragment's FragmentActivity: the real AAR needs a chain of other AARs and
// merged resources that this build does not make. A plain Activity; the app uses no fragments.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
