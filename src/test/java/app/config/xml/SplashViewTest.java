package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.emhct.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stat.SdkManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {

    @Test
    public void splashViewUsesTheBuiltInLayoutWhenNoCustomOneIsNamed() {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        View view = SplashConfig.getInstance().createView(activity, false);

        ImageView image = view.findViewById(R.id.rbf);
        assertNotNull(image.getDrawable());
        assertNotNull(view.findViewById(R.id.lae));
    }

    @Test
    public void theHealthNoticeStaysHiddenWhenTheSplashIsNotSkippable() {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean preload = SplashConfig.getInstance().getPreload();
        boolean skippable = SplashConfig.getInstance().getSkippable();
        SplashConfig.getInstance().setPreload(true);
        SplashConfig.getInstance().setSkippable(false);
        try {
            activity.setContentView(SplashConfig.getInstance().createView(activity, false));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            ViewGroup labels = activity.findViewById(R.id.lae);
            for (int i = 0; i < labels.getChildCount(); i++) {
                CharSequence text = labels.getChildAt(i) instanceof TextView ? ((TextView) labels.getChildAt(i)).getText() : "";
                if (text.toString().equals(activity.getString(R.string.idb)) || text.toString().equals(activity.getString(R.string.pku))) {
                    assertEquals(View.GONE, labels.getChildAt(i).getVisibility());
                }
            }
        } finally {
            SplashConfig.getInstance().setPreload(preload);
            SplashConfig.getInstance().setSkippable(skippable);
        }
    }
}
