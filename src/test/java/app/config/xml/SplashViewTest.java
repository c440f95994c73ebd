package app.config.xml;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ly.emhct.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stat.SdkManager;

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
}
