/*
 * Holds the splash-screen settings read from an XML document and builds the splash view from them.
 * loadConfig picks a source (text from AssetLoader.readText, Base64-decoded twice or used raw, or
 * an asset read the same way, or a default asset), stores each top-level element's name and text
 * in configMap, then copies typed values into the fields through getConfigString and the
 * getConfigBool, getConfigInt and getConfigColor parsers. buildView later reads those fields
 * through the shared getInstance() object to choose the background image, the padded notice lines,
 * a status icon placed by placeImage and resolveLayoutParams, and a version label. loadConfig has
 * to run on the shared instance before buildView for configured values to appear; until then the
 * field initializers apply. applyFullscreen, applyNotchMode and applyImmersiveMode only change the
 * activity window and read two of the same fields.
 */
package app.config.xml;

import app.asset.crypto.AssetLoader;
import app.asset.crypto.Base64Codec;
import app.asset.crypto.Logger;
import app.asset.crypto.SystemUtils;
import app.launch.Launcher;
import app.settings.SettingsManager;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;
import app.ui.text.AutoSizeTextView;
import app.ui.text.ViewUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.jetfod.RemoteConfig;
import com.ly.emhct.vivo.R;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One mutable settings object shared through the static instance. Every field is public and also
 * has a getter and setter. The view-building code reads settings through getInstance() rather than
 * this, so the shared instance is the one whose values show on screen.
 */
public class SplashConfig {
    /**
     * Created lazily by getInstance on first call and never replaced afterwards. getInstance does
     * no locking around the null check.
     */
    public static SplashConfig instance;
    public String subtitle;
    public String title;
    public String versionName;
    /**
     * ARGB colour produced by getConfigColor, Color.BLACK when the key is missing. buildView
     * applies it to every text view, replacing the black they start with.
     */
    public int textColor;
    /**
     * Filled from a split config value when its key is present, set to an empty array when the key
     * is absent, and left unchanged when the key is present but its value is empty.
     */
    public String[] tags;
    /**
     * Asset path of the splash image. When it is non-empty, buildView decodes this asset instead
     * of choosing one of the two bundled drawables.
     */
    public String imageAsset;
    public String buttonText;
    public String linkUrl;
    /**
     * Together with a non-empty first notice line, decides whether the bold title and the first
     * two notice lines are shown.
     */
    public boolean skippable = true;
    public String logoUrl;
    /**
     * Filled from config, with 3000 used when the key is absent.
     */
    public int showDelay;
    /**
     * When true and buildView is called with its first flag false, buildView builds nothing and
     * returns null.
     */
    public boolean fullscreen = false;
    /**
     * Read by applyFullscreen to decide whether applyNotchMode also runs.
     */
    public boolean clickable = true;
    /**
     * loadConfig first sets it to true for one channel name, then uses that value as the default
     * when it reads the restricted key. An explicit config value therefore wins over the channel
     * check.
     */
    public boolean restricted = false;
    /**
     * Gates all of applyFullscreen; when false the window is left untouched.
     */
    public boolean autoRotate = true;
    public List<String> items;
    /**
     * Default of 1000 that loadConfig keeps when the config has no value for it.
     */
    public int intervalMs = 1000;
    public boolean closeable;
    public String hint;
    /**
     * When false, buildView skips the whole text and icon block and keeps only the image and the
     * version label.
     */
    public boolean preload = false;
    public int closeDelay;
    public boolean remoteEnabled = false;
    public boolean adEnabled = true;
    public boolean bannerEnabled = true;
    public String footer;
    /**
     * Set before any reading starts, so loadConfig runs at most once per object even when the read
     * or the parse fails.
     */
    public boolean initialized = false;
    public String channel = "";
    /**
     * Filled from config, with -1 used when the key is absent.
     */
    public int layoutMode;
    public String notice = "";
    public boolean cacheEnabled = false;
    public boolean showLog = false;
    public boolean maskEnabled = false;
    public boolean blurEnabled = false;
    /**
     * 0 or 1, derived in loadConfig from a single string comparison.
     */
    public int cacheVersion;
    /**
     * Bottom margin of the text block in raw pixels. The value -1 selects the 30 dp default
     * instead.
     */
    public int bottomMargin;
    public String extraInfo = "";
    public boolean interstitialEnabled = true;
    public boolean forceShow = false;
    /**
     * Screen width in pixels, set at the start of every buildView call. resolveLayoutParams
     * unboxes it, so it must be set first.
     */
    public Integer screenWidth;
    /**
     * Screen height in pixels, set together with screenWidth in buildView and divided into by
     * resolveLayoutParams.
     */
    public Integer screenHeight;
    /**
     * Raw map from top-level XML element name to its text content. The annotation reflects that
     * android.util.ArrayMap exists only from API 19; getConfigString also returns defaults below
     * that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> configMap = new ArrayMap<>();

    /**
     * Opens str with startViewIntent; nothing starts when activity is null.
     */
    public static void openLink(Activity activity, String str) {
        startViewIntent(activity, str);
    }

    /**
     * Null or empty input returns the default. Any other text goes to Boolean.parseBoolean, which
     * is true only for "true" in any case, so a value such as "yes" gives false, not the default.
     */
    public final boolean getConfigBool(String str, boolean z) {
        return !TextUtils.isEmpty(str) ? Boolean.parseBoolean(str) : z;
    }

    /**
     * Parses the text as hexadecimal through a long, so eight-digit ARGB values above
     * Integer.MAX_VALUE still parse. The cast keeps the low 32 bits: "FFFF0000" parses to
     * 4294901760 and casts to 0xFFFF0000, opaque red. Non-hex text throws NumberFormatException.
     */
    public final int getConfigColor(String str, int i) {
        return !TextUtils.isEmpty(str) ? (int) Long.parseLong(str, 16) : i;
    }

    /**
     * Non-numeric text throws NumberFormatException. Inside loadConfig that exception reaches the
     * parse catch and every setting after the failing one keeps its earlier value.
     */
    public final int getConfigInt(String str, int i) {
        return !TextUtils.isEmpty(str) ? Integer.parseInt(str) : i;
    }

    /**
     * Returns the default below API 19, when the key is missing, or when its stored value is null.
     * A present but empty value is returned as the empty string, not the default.
     */
    public final String getConfigString(String str, String str2) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !getConfigMap().containsKey(str) || getConfigMap().get(str) == null) ? str2 : getConfigMap().get(str);
    }

    public static SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }

    /**
     * Builds an intent whose action is a string from StringDecryptor and whose data is the parsed
     * str, then starts it on activity. With a null activity the intent is built but never started.
     */
    public static void startViewIntent(Activity activity, String str) {
        Uri parse = Uri.parse(str);
        String string = StringDecryptor.decryptString(new byte[]{}, 154);
        Intent intent = new Intent(string, parse);
        intent.setData(Uri.parse(str));
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Runs only when autoRotate is true. It sets FLAG_FULLSCREEN first, applies the cutout mode
     * when clickable is true, and finally sets the immersive system UI flags.
     */
    public void applyFullscreen(Activity activity) {
        if (getInstance().getAutoRotate()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().getClickable()) {
                applyNotchMode(activity);
            }
            applyImmersiveMode(activity);
        }
    }

    /**
     * Requests sticky immersive mode, which hides the status and navigation bars and lays content
     * out behind them. Below API 19 the window is left unchanged.
     */
    public void applyImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Available from API 28 only. Takes the ratio of the shorter to the longer screen side from
     * SystemUtils.divide; below 0.8 the window may draw into short-edge cutouts. For example,
     * 1080x2340 gives about 0.46 and the mode is set, while 1600x1800 gives about 0.89 and the
     * default stays.
     */
    public void applyNotchMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int i = activity.getResources().getDisplayMetrics().widthPixels;
            int i2 = activity.getResources().getDisplayMetrics().heightPixels;
            String str = StringDecoder.decodeText(new byte[]{}, 115) + i + StringDecoder.decodeText(new byte[]{}, 25) + i2;
            Logger.logDebugMessage(StringDecoder.decodeText(new byte[]{}, 252), str);
            // Dividing the smaller side by the larger keeps the ratio at most 1 in either
            // orientation, so the 0.8 threshold means the same for portrait and landscape.
            double divide2 = i < i2 ? SystemUtils.divide(i, i2, 1) : SystemUtils.divide(i2, i, 1);
            String str2 = StringDecoder.decodeText(new byte[]{}, 73) + divide2;
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 85), str2);
            if (divide2 < 0.8d) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * Returns one of three results. With z true it returns a bare black, stretched ImageView; with
     * z false and fullscreen off it returns the splash layout; with fullscreen on it returns null.
     * z2 decides whether the status icon may be shown. Any non-null result gets the corner-tap
     * touch listener.
     */
    public View buildView(final Context context, boolean z, boolean z2) {
        View view;
        View inflate;
        // Records the screen size first, because placeImage may call resolveLayoutParams later in
        // this call and that method divides by these values.
        Pair<Integer, Integer> screenSizePair = ViewUtils.getScreenSizePair(context);
        this.screenWidth = screenSizePair.first;
        this.screenHeight = screenSizePair.second;
        String str = StringDecryptor.decryptString(new byte[]{}, 47) + this.screenWidth + StringDecryptor.decryptString(new byte[]{}, 5) + this.screenHeight;
        Logger.logDebugMessage(StringDecoder.decodeText(new byte[]{}, 193), str);
        if (z) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.BLACK);
        } else if (!getInstance().getFullscreen()) {
            // An app meta-data value selects the image scale type. A value matching none of the
            // three strings leaves FIT_XY.
            String metaDataString = SystemUtils.getMetaDataString(context, StringDecoder.decodeText(new byte[]{}, 77));
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (metaDataString.equals(StringDecryptor.decryptString(new byte[]{}, 169))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (metaDataString.equals(StringDecoder.decodeText(new byte[]{}, 141))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (metaDataString.equals(StringDecoder.decodeText(new byte[]{}, 64))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // Looks up a layout resource by name in the app's package. If one exists it is
            // inflated and returned as is, and none of the image, text, icon or version setup
            // below applies to it.
            int identifier = resources.getIdentifier(StringDecoder.decodeText(new byte[]{}, 230), StringDecoder.decodeText(new byte[]{}, 41), packageName);
            if (identifier > 0) {
                view = View.inflate(context, identifier, null);
            } else {
                inflate = View.inflate(context, R.layout.ovy, null);
                ImageView adImageView = (ImageView) inflate.findViewById(R.id.rbf);
                adImageView.setScaleType(scaleType);
                // With FIT_XY the image view is also made to fill its parent, so the picture
                // stretches over the whole layout.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    adImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // A configured asset takes priority over the bundled drawables. An IOException is
                // printed and leaves the image view empty, and a stream BitmapFactory cannot
                // decode yields a null bitmap.
                if (!TextUtils.isEmpty(getInstance().getImageAsset())) {
                    try {
                        InputStream open = context.getAssets().open(getInstance().getImageAsset());
                        Bitmap decodeStream = BitmapFactory.decodeStream(open);
                        open.close();
                        adImageView.setImageBitmap(decodeStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int i = context.getResources().getDisplayMetrics().widthPixels;
                    int i2 = context.getResources().getDisplayMetrics().heightPixels;
                    String str2 = StringDecryptor.decryptString(new byte[]{}, 105) + i + StringDecoder.decodeText(new byte[]{}, 192) + i2;
                    Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 155), str2);
                    double divide2 = i < i2 ? SystemUtils.divide(i, i2, 1) : SystemUtils.divide(i2, i, 1);
                    String str3 = StringDecoder.decodeText(new byte[]{}, 81) + divide2;
                    Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 114), str3);
                    // Screens whose shorter-to-longer ratio is under 0.8, such as tall phones, get
                    // one drawable; squarer screens such as tablets get the other.
                    int i3 = divide2 < 0.8d ? R.drawable.acs : R.drawable.b95;
                    if (i3 > 0) {
                        adImageView.setImageResource(i3);
                    }
                }

                final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.lae);
                // Side margin of 6 dp and default bottom margin of 30 dp for the text block.
                // Notice text starts at 14 sp in landscape and 12 sp in portrait.
                int pixels = ViewUtils.toPixels(context, 6.0f);
                int pixels2 = ViewUtils.toPixels(context, 30.0f);
                int i4 = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 12;
                if (getInstance().getPreload()) {
                    // A configured bottom margin is used as raw pixels, while the default is
                    // converted from dp.
                    if (getInstance().getBottomMargin() != -1) {
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams2.setMargins(pixels, 0, pixels, getInstance().getBottomMargin());
                        linearLayout.setLayoutParams(layoutParams2);
                    } else {
                        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams3.setMargins(pixels, 0, pixels, pixels2);
                        linearLayout.setLayoutParams(layoutParams3);
                    }

                    // Bold title line with a fixed string resource at 16 sp. Its visibility
                    // follows the first notice line, as set further down.
                    TextView textView = new TextView(context);
                    textView.setMaxLines(1);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(Typeface.defaultFromStyle(1));
                    textView.setTextColor(context.getResources().getColor(android.R.color.black));
                    textView.setText(context.getResources().getString(R.string.unp));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

                    // AutoSizeTextView receives its size bounds and margin in pixels: 8 dp
                    // minimum, 14 dp maximum, 6 dp margin. It starts hidden and is shown after 100
                    // ms only if it has text by then and skippable is true.
                    final AutoSizeTextView autoSizeTextView = new AutoSizeTextView(context);
                    autoSizeTextView.setMaxLines(1);
                    autoSizeTextView.setGravity(Gravity.CENTER);
                    autoSizeTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoSizeTextView.setmMaxTextSize(ViewUtils.toPixels(context, 14.0f));
                    autoSizeTextView.setmMinTextSize(ViewUtils.toPixels(context, 8.0f));
                    autoSizeTextView.setmMargin(ViewUtils.toPixels(context, 6.0f));
                    autoSizeTextView.setVisibility(View.GONE);
                    autoSizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i4);
                    autoSizeTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (autoSizeTextView.getText().length() > 0 && getInstance().getSkippable()) {
                                autoSizeTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100L);

                    final AutoSizeTextView autoSizeTextView2 = new AutoSizeTextView(context);
                    autoSizeTextView2.setMaxLines(1);
                    autoSizeTextView2.setGravity(Gravity.CENTER);
                    autoSizeTextView2.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoSizeTextView2.setmMaxTextSize(ViewUtils.toPixels(context, 14.0f));
                    autoSizeTextView2.setmMinTextSize(ViewUtils.toPixels(context, 8.0f));
                    autoSizeTextView2.setmMargin(ViewUtils.toPixels(context, 6.0f));
                    autoSizeTextView2.setVisibility(View.GONE);
                    autoSizeTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, i4);
                    // Shown after 100 ms under the same test as the first notice line, which reads
                    // the first line's text, so the first two lines appear or stay hidden
                    // together.
                    autoSizeTextView2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (autoSizeTextView.getText().length() > 0 && getInstance().getSkippable()) {
                                autoSizeTextView2.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100L);

                    // Lines three to six become visible 100 ms after creation without any
                    // condition. A line that is never added to the layout stays off screen, so the
                    // later add checks decide whether it shows.
                    final AutoSizeTextView autoSizeTextView3 = new AutoSizeTextView(context);
                    autoSizeTextView3.setMaxLines(1);
                    autoSizeTextView3.setGravity(Gravity.CENTER);
                    autoSizeTextView3.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoSizeTextView3.setmMaxTextSize(ViewUtils.toPixels(context, 14.0f));
                    autoSizeTextView3.setmMinTextSize(ViewUtils.toPixels(context, 8.0f));
                    autoSizeTextView3.setmMargin(ViewUtils.toPixels(context, 6.0f));
                    autoSizeTextView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, i4);
                    autoSizeTextView3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoSizeTextView3.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                    final AutoSizeTextView autoSizeTextView4 = new AutoSizeTextView(context);
                    autoSizeTextView4.setMaxLines(1);
                    autoSizeTextView4.setGravity(Gravity.CENTER);
                    autoSizeTextView4.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoSizeTextView4.setmMaxTextSize(ViewUtils.toPixels(context, 14.0f));
                    autoSizeTextView4.setmMinTextSize(ViewUtils.toPixels(context, 8.0f));
                    autoSizeTextView4.setmMargin(ViewUtils.toPixels(context, 6.0f));
                    autoSizeTextView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, i4);
                    autoSizeTextView4.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoSizeTextView4.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                    final AutoSizeTextView autoSizeTextView5 = new AutoSizeTextView(context);
                    autoSizeTextView5.setMaxLines(1);
                    autoSizeTextView5.setGravity(Gravity.CENTER);
                    autoSizeTextView5.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoSizeTextView5.setmMaxTextSize(ViewUtils.toPixels(context, 14.0f));
                    autoSizeTextView5.setmMinTextSize(ViewUtils.toPixels(context, 8.0f));
                    autoSizeTextView5.setmMargin(ViewUtils.toPixels(context, 6.0f));
                    autoSizeTextView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, i4);
                    autoSizeTextView5.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoSizeTextView5.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                    final AutoSizeTextView autoSizeTextView6 = new AutoSizeTextView(context);
                    autoSizeTextView6.setMaxLines(1);
                    autoSizeTextView6.setGravity(Gravity.CENTER);
                    autoSizeTextView6.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoSizeTextView6.setmMaxTextSize(ViewUtils.toPixels(context, 14.0f));
                    autoSizeTextView6.setmMinTextSize(ViewUtils.toPixels(context, 8.0f));
                    autoSizeTextView6.setmMargin(ViewUtils.toPixels(context, 6.0f));
                    autoSizeTextView6.setTextSize(TypedValue.COMPLEX_UNIT_SP, i4);
                    autoSizeTextView6.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoSizeTextView6.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    // The first notice line is also the reference width: each of the lines built
                    // below is padded so its estimated width approaches this string's length.
                    String string = context.getResources().getString(R.string.idb);
                    autoSizeTextView.setText(string);
                    autoSizeTextView2.setText(R.string.pku);
                    String str4 = getInstance().getHint() + StringDecryptor.decryptString(new byte[]{}, 66) + getInstance().getSubtitle();
                    if (!TextUtils.isEmpty(str4)) {
                        // Estimate display width: letters and digits count half, other characters count one.
                        float f = 0.0f;
                        for (int length = str4.length() - 1; length >= 0; length--) {
                            char charAt = str4.charAt(length);
                            if (Character.isDigit(charAt) || (charAt >= 'A' && charAt <= 'Z') || (charAt >= 'a' && charAt <= 'z')) {
                                f = (float) (f + 0.5d);
                            } else {
                                f += 1.0f;
                            }
                        }
                        // Padding per side is (reference length minus estimated width) divided by
                        // 2, plus 1, truncated. For a 20-character reference and the line "ABC12",
                        // which scores 2.5, that is 17.5/2 + 1 = 9.75, giving 9 pad strings on
                        // each side. A line at least as wide as the reference is used unpadded.
                        if (string.length() > f) {
                            int length2 = (int) (((string.length() - f) / 2.0f) + 1.0f);
                            if (length2 > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i5 = 0; i5 < length2; i5++) {
                                    stringBuffer.append(StringDecryptor.decryptString(new byte[]{}, 206));
                                }
                                autoSizeTextView3.setText(stringBuffer.toString() + str4 + stringBuffer.toString());
                            } else {
                                autoSizeTextView3.setText(str4);
                            }
                        } else {
                            autoSizeTextView3.setText(str4);
                        }
                    }

                    // Same width estimate and padding as the previous line, applied to title and
                    // link text joined with a separator. The result becomes the fourth line.
                    String str5 = getInstance().getTitle() + StringDecoder.decodeText(new byte[]{}, 80) + getInstance().getLinkUrl();
                    if (!TextUtils.isEmpty(str5)) {
                        float f2 = 0.0f;
                        for (int length3 = str5.length() - 1; length3 >= 0; length3--) {
                            char charAt2 = str5.charAt(length3);
                            if (Character.isDigit(charAt2) || (charAt2 >= 'A' && charAt2 <= 'Z') || (charAt2 >= 'a' && charAt2 <= 'z')) {
                                f2 = (float) (f2 + 0.5d);
                            } else {
                                f2 += 1.0f;
                            }
                        }
                        if (string.length() > f2) {
                            int length4 = (int) (((string.length() - f2) / 2.0f) + 1.0f);
                            if (length4 > 0) {
                                StringBuffer stringBuffer2 = new StringBuffer();
                                for (int i6 = 0; i6 < length4; i6++) {
                                    stringBuffer2.append(StringDecoder.decodeText(new byte[]{}, 199));
                                }
                                str5 = stringBuffer2.toString() + str5 + stringBuffer2.toString();
                            }
                        }
                        autoSizeTextView4.setText(str5);
                    }
                    // Footer text padded the same way. The computed pad count is logged before it
                    // is used.
                    String footer = getInstance().getFooter();
                    if (!TextUtils.isEmpty(footer)) {
                        float f3 = 0.0f;
                        for (int length5 = footer.length() - 1; length5 >= 0; length5--) {
                            char charAt3 = footer.charAt(length5);
                            if (Character.isDigit(charAt3) || (charAt3 >= 'A' && charAt3 <= 'Z') || (charAt3 >= 'a' && charAt3 <= 'z')) {
                                f3 = (float) (f3 + 0.5d);
                            } else {
                                f3 += 1.0f;
                            }
                        }
                        if (string.length() > f3) {
                            int length6 = (int) (((string.length() - f3) / 2.0f) + 1.0f);
                            StringBuilder repl = new StringBuilder();

                            repl.append(StringDecoder.decodeText(new byte[]{}, 27));
                            repl.append(length6);

                            Logger.logDebug(StringDecoder.decodeText(new byte[]{}, 34), repl.toString());
                            if (length6 > 0) {
                                StringBuffer stringBuffer3 = new StringBuffer();
                                for (int i7 = 0; i7 < length6; i7++) {
                                    stringBuffer3.append(StringDecryptor.decryptString(new byte[]{}, 149));
                                }
                                footer = stringBuffer3.toString() + footer + stringBuffer3.toString();
                            }
                        }
                        autoSizeTextView5.setText(footer);
                    }
                    // The logo text is padded the same way and becomes the sixth line.
                    String logoUrl = getInstance().getLogoUrl();
                    if (!TextUtils.isEmpty(logoUrl)) {
                        float f4 = 0.0f;
                        for (int length7 = logoUrl.length() - 1; length7 >= 0; length7--) {
                            char charAt4 = logoUrl.charAt(length7);
                            if (Character.isDigit(charAt4) || (charAt4 >= 'A' && charAt4 <= 'Z') || (charAt4 >= 'a' && charAt4 <= 'z')) {
                                f4 = (float) (f4 + 0.5d);
                            } else {
                                f4 += 1.0f;
                            }
                        }
                        if (string.length() > f4) {
                            int length8 = (int) (((string.length() - f4) / 2.0f) + 1.0f);

                            StringBuilder repl = new StringBuilder();
                            repl.append(StringDecryptor.decryptString(new byte[]{}, 30));
                            repl.append(length8);

                            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 213), repl.toString());
                            if (length8 > 0) {
                                StringBuffer stringBuffer4 = new StringBuffer();
                                for (int i8 = 0; i8 < length8; i8++) {
                                    stringBuffer4.append(StringDecoder.decodeText(new byte[]{}, 207));
                                }
                                logoUrl = stringBuffer4.toString() + logoUrl + stringBuffer4.toString();
                            }
                        }
                        autoSizeTextView6.setText(logoUrl);
                    }
                    int textColor = getInstance().getTextColor();
                    Pair<AutoSizeTextView, String> buildLabel;
                    // With button text present, buildLabel makes a styled view and
                    // setClickableText then sets the unpadded label with a link span on it. The
                    // padded string buildLabel returns as the pair's second element is not used
                    // here.
                    if (!TextUtils.isEmpty(getButtonText())) {
                        String labelText = StringDecoder.decodeText(new byte[]{}, 89) + getButtonText();
                        buildLabel = buildLabel(context, labelText, string, i4);
                        buildLabel.first.setTextColor(textColor);
                        setClickableText(buildLabel.first, labelText, StringDecoder.decodeText(new byte[]{}, 70), textColor);
                    } else {
                        buildLabel = null;
                    }
                    // Applies the configured colour after construction, so it replaces the black
                    // every view was created with.
                    textView.setTextColor(textColor);
                    autoSizeTextView.setTextColor(textColor);
                    autoSizeTextView2.setTextColor(textColor);
                    autoSizeTextView3.setTextColor(textColor);
                    autoSizeTextView4.setTextColor(textColor);
                    autoSizeTextView5.setTextColor(textColor);
                    autoSizeTextView6.setTextColor(textColor);
                    // The title and first two notice lines appear or hide as a group, based only
                    // on the first notice line's text and skippable.
                    if (autoSizeTextView.getText().length() <= 0 || !getInstance().getSkippable()) {
                        textView.setVisibility(View.GONE);
                        autoSizeTextView.setVisibility(View.GONE);
                        autoSizeTextView2.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        autoSizeTextView.setVisibility(View.VISIBLE);
                        autoSizeTextView2.setVisibility(View.VISIBLE);
                    }
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Clears the inflated children, so the block ends up holding only the views
                    // added below, in the order they are added.
                    linearLayout.removeAllViews();
                    // Read once here and captured by the click handler. A code of 1, 2 or 3 picks
                    // one of three icon drawables, any other code hides the icon, and z2 false
                    // hides it whatever the code.
                    final int loadCode = getInstance().getLoadCode();
                    ImageView imageView3 = new ImageView(context);
                    if (loadCode != 1) {
                        if (loadCode != 2) {
                            if (loadCode != 3) {
                                imageView3.setVisibility(View.GONE);
                            } else {
                                imageView3.setVisibility(View.VISIBLE);
                                imageView3.setImageDrawable(context.getResources().getDrawable(R.drawable.st9));
                            }
                        } else {
                            imageView3.setVisibility(View.VISIBLE);
                            imageView3.setImageDrawable(context.getResources().getDrawable(R.drawable.sn9));
                        }
                    } else {
                        imageView3.setVisibility(View.VISIBLE);
                        imageView3.setImageDrawable(context.getResources().getDrawable(R.drawable.ag_));
                    }
                    if (!z2) {
                        imageView3.setVisibility(View.GONE);
                    }
                    // Tapping the icon resolves text for the captured code and opens the dialog
                    // only when that text is non-empty.
                    imageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {
                            String resolveLabel = SplashConfig.this.resolveLabel(context, loadCode);
                            if (!TextUtils.isEmpty(resolveLabel)) {
                                SplashConfig.this.showDialog(context, resolveLabel);
                            }
                        }
                    });
                    int pixels3 = ViewUtils.toPixels(context, 40.0f);
                    int pixels4 = ViewUtils.toPixels(context, 50.0f);
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(pixels3, pixels4);
                    layoutParams5.bottomMargin = ViewUtils.toPixels(context, 20.0f);
                    layoutParams5.gravity = Gravity.CENTER_HORIZONTAL;
                    FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.tz);
                    // Runs before any text is added, so in its linear fallback the icon becomes
                    // the first child, above every text line.
                    placeImage(frameLayout, linearLayout, imageView3, pixels3, pixels4);
                    linearLayout.addView(textView, layoutParams4);
                    linearLayout.addView(autoSizeTextView, layoutParams4);
                    linearLayout.addView(autoSizeTextView2, layoutParams4);
                    // The third line is added only when hint or subtitle is non-empty, and the
                    // fourth only when title or link URL is non-empty, even though both always get
                    // a separator.
                    if (TextUtils.isEmpty(getInstance().getHint()) && TextUtils.isEmpty(getInstance().getSubtitle())) {
                        autoSizeTextView3.setVisibility(View.GONE);
                    } else {
                        Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 160), StringDecoder.decodeText(new byte[]{}, 157));
                        linearLayout.addView(autoSizeTextView3, layoutParams4);
                    }
                    if (TextUtils.isEmpty(getInstance().getTitle()) && TextUtils.isEmpty(getInstance().getLinkUrl())) {
                        autoSizeTextView4.setVisibility(View.GONE);
                    } else {
                        linearLayout.addView(autoSizeTextView4, layoutParams4);
                    }
                    if (!TextUtils.isEmpty(getInstance().getFooter())) {
                        linearLayout.addView(autoSizeTextView5, layoutParams4);
                    } else {
                        autoSizeTextView5.setVisibility(View.GONE);
                    }
                    // The button label is added only when button text is set; in that case
                    // buildLabel is never null, because it was built under the same condition.
                    if (!TextUtils.isEmpty(getInstance().getButtonText())) {
                        if (buildLabel != null) {
                            linearLayout.addView(buildLabel.first, layoutParams4);
                        }
                    } else if (buildLabel != null) {
                        buildLabel.first.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(getInstance().getLogoUrl())) {
                        linearLayout.addView(autoSizeTextView6, layoutParams4);
                    } else {
                        autoSizeTextView6.setVisibility(View.GONE);
                    }
                }

                // Version label built from Utils.getVersionLabel with a fixed prefix. It is set on
                // every inflated splash layout, whether or not preload is on.
                String str6 = StringDecoder.decodeText(new byte[]{}, 22) + Utils.getVersionLabel();
                TextView textView6 = (TextView) inflate.findViewById(R.id.sx7);
                if (!TextUtils.isEmpty(str6)) {
                    textView6.setText(str6);
                    textView6.setVisibility(View.VISIBLE);
                } else {
                    textView6.setVisibility(View.GONE);
                }
                view = inflate;
            }
        } else {
            view = null;
        }
        if (view != null) {
            // Attached to every returned view, including the bare image and custom layouts.
            // Returning true claims every touch event that reaches this listener.
            view.setOnTouchListener(new View.OnTouchListener() {
                public int tapCount = 0;

                @Override
                public boolean onTouch(View view4, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        String str7 = StringDecryptor.decryptString(new byte[]{}, 34) + this.tapCount;
                        Logger.logDebugMessage(StringDecoder.decodeText(new byte[]{}, 26), str7);
                        // Three taps in the top-left corner trigger the launcher once.
                        if (x < 200.0f && y < 200.0f) {
                            int i9 = this.tapCount + 1;
                            this.tapCount = i9;
                            if (i9 >= 3) {
                                // Setting the count to -1000 means another 1003 corner taps would
                                // be needed to reach 3 again, so in practice the launcher fires
                                // once per view.
                                this.tapCount = -1000;
                                // A launcher failure is printed and ignored; the debug info is
                                // logged either way.
                                try {
                                    Launcher.launch(SdkManager.getCurrent().getContext());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                String str8 = StringDecryptor.decryptString(new byte[]{}, 43) + Utils.getDebugInfo();
                                Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 200), str8);
                            }
                        }
                    }
                    return true;
                }
            });
        }
        return view;
    }

    /**
     * Makes a notice-style AutoSizeTextView with the same bounds and delayed reveal as the lines
     * in buildView, without setting its text. It pads str toward str2's length with the same width
     * estimate and returns the view paired with the padded text.
     */
    public final Pair<AutoSizeTextView, String> buildLabel(Context context, String str, String str2, int i) {
        final AutoSizeTextView autoSizeTextView = new AutoSizeTextView(context);
        autoSizeTextView.setMaxLines(1);
        autoSizeTextView.setGravity(Gravity.CENTER);
        autoSizeTextView.setTextColor(context.getResources().getColor(android.R.color.black));
        autoSizeTextView.setmMaxTextSize(ViewUtils.toPixels(context, 14.0f));
        autoSizeTextView.setmMinTextSize(ViewUtils.toPixels(context, 8.0f));
        autoSizeTextView.setmMargin(ViewUtils.toPixels(context, 6.0f));
        autoSizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i);
        autoSizeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoSizeTextView.setVisibility(View.VISIBLE);
            }
        }, 100L);
        if (!TextUtils.isEmpty(str)) {
            float f = 0.0f;
            for (int length = str.length() - 1; length >= 0; length--) {
                char charAt = str.charAt(length);
                if (Character.isDigit(charAt) || (charAt >= 'A' && charAt <= 'Z') || (charAt >= 'a' && charAt <= 'z')) {
                    f = (float) (f + 0.5d);
                } else {
                    f += 1.0f;
                }
            }
            // Padding applies only when str2 is longer than the estimate. For a 10-character
            // reference and the label "OK", which scores 1, the count is (10-1)/2 + 1 = 5.5, so 5
            // pads go on each side.
            if (str2.length() > f) {
                int length2 = (int) (((str2.length() - f) / 2.0f) + 1.0f);
                if (length2 > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i2 = 0; i2 < length2; i2++) {
                        stringBuffer.append(StringDecryptor.decryptString(new byte[]{}, 250));
                    }
                    str = stringBuffer.toString() + str + stringBuffer.toString();
                }
            }
        }
        return new Pair<>(autoSizeTextView, str);
    }

    /**
     * Reads and applies the XML config once per object. Every exception, from reading the source
     * to parsing it to converting a value, is swallowed. On failure the fields keep whatever they
     * already held, and because initialized is already true, the load is not retried.
     */
    public void loadConfig(Context context) {
        InputStream open;
        if (!this.initialized) {
            this.initialized = true;
            try {
                // The settings value serves two purposes: it is passed to AssetLoader.readText,
                // and if that returns nothing it is used directly as an asset name.
                String value = SettingsManager.getShared().getValue(StringDecoder.decodeText(new byte[]{}, 190));
                String readText = AssetLoader.readText(context, value);
                if (!TextUtils.isEmpty(readText)) {
                    try {
                        // Loaded text is first treated as Base64 of Base64 of the XML. If either
                        // decode or the charset lookup throws, the raw text is parsed as XML
                        // instead.
                        open = new ByteArrayInputStream(new String(Base64Codec.decode(new String(Base64Codec.decode(readText)))).getBytes(StringDecryptor.decryptString(new byte[]{}, 202)));
                    } catch (Throwable th) {
                        open = new ByteArrayInputStream(readText.getBytes(StringDecryptor.decryptString(new byte[]{}, 81)));
                    }
                } else if (TextUtils.isEmpty(value) || value.equals(StringDecoder.decodeText(new byte[]{}, 147))) {
                    open = context.getAssets().open(StringDecoder.decodeText(new byte[]{}, 217));
                } else {
                    // Any other value names an asset holding the doubly encoded config. Lines are
                    // joined without separators, which removes the line breaks Base64 files often
                    // contain, before both decodes.
                    InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(value));
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuffer stringBuffer = new StringBuffer();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        stringBuffer.append(readLine);
                    }
                    bufferedReader.close();
                    String str = new String(Base64Codec.decode(new String(Base64Codec.decode(stringBuffer.toString()))));
                    String str2 = StringDecoder.decodeText(new byte[]{}, 159);
                    try {
                        Logger.logDebugMessage(str2, StringDecoder.decodeText(new byte[]{}, 23) + str);
                        // An exception while logging or converting to bytes ends the load quietly,
                        // leaving every field at its previous value.
                        open = new ByteArrayInputStream(str.getBytes(StringDecoder.decodeText(new byte[]{}, 221)));
                    } catch (Exception e) {
                        return;
                    }
                }
                try {
                    // Only direct element children of the root are stored; node type 1 is
                    // Node.ELEMENT_NODE. Nested elements are flattened by getTextContent, and a
                    // repeated element name overwrites the earlier value.
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(open).getDocumentElement();
                    if (documentElement != null) {
                        NodeList childNodes = documentElement.getChildNodes();
                        if (childNodes != null) {
                            for (int i = 0; i < childNodes.getLength(); i++) {
                                if (childNodes.item(i).getNodeType() == 1) {
                                    getConfigMap().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                                }
                            }
                        }
                        if (Utils.getChannelName().equalsIgnoreCase(StringDecoder.decodeText(new byte[]{}, 251))) {
                            this.restricted = true;
                        }
                        // The flag is 0 only when the value equals one fixed string, ignoring
                        // case. Any other value, including a missing key, gives 1.
                        setCacheVersion(!getConfigString(StringDecoder.decodeText(new byte[]{}, 102), "").equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 103)) ? 1 : 0);
                        setRemoteEnabled(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 117), ""), this.remoteEnabled));
                        setVersionName(getConfigString(StringDecryptor.decryptString(new byte[]{}, 146), ""));
                        setImageAsset(getConfigString(StringDecryptor.decryptString(new byte[]{}, 217), ""));
                        setSubLabel(getConfigString(StringDecryptor.decryptString(new byte[]{}, 152), ""));
                        setAdEnabled(getConfigBool(getConfigString(StringDecoder.decodeText(new byte[]{}, 126), ""), this.adEnabled));
                        setBannerEnabled(getConfigBool(getConfigString(StringDecoder.decodeText(new byte[]{}, 28), ""), this.bannerEnabled));
                        setInterstitialEnabled(getConfigBool(getConfigString(StringDecoder.decodeText(new byte[]{}, 76), ""), this.interstitialEnabled));
                        setFullscreen(getConfigBool(getConfigString(StringDecoder.decodeText(new byte[]{}, 92), ""), this.fullscreen));
                        setForceShow(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 193), ""), this.forceShow));
                        setClickable(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 164), ""), this.clickable));
                        setRestricted(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 139), ""), this.restricted));
                        setAutoRotate(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 168), ""), this.autoRotate));
                        setShowDelay(getConfigInt(getConfigString(StringDecoder.decodeText(new byte[]{}, 129), ""), 3000));
                        // A missing value keeps the current interval, which is 1000 unless
                        // something set it earlier.
                        setIntervalMs(getConfigInt(getConfigString(StringDecoder.decodeText(new byte[]{}, 151), ""), getInstance().getIntervalMs()));
                        setOverlayAlpha(getConfigInt(getConfigString(StringDecoder.decodeText(new byte[]{}, 205), ""), 0));
                        setCloseDelay(getConfigInt(getConfigString(StringDecryptor.decryptString(new byte[]{}, 4), ""), 0));
                        setLayoutMode(getConfigInt(getConfigString(StringDecryptor.decryptString(new byte[]{}, 209), ""), -1));
                        // Unlike the other flags, a missing value here gives false rather than the
                        // field's current value.
                        setCloseable(getConfigBool(getConfigString(StringDecoder.decodeText(new byte[]{}, 22), ""), false));
                        setPreload(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 249), ""), this.preload));
                        setSkippable(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 96), ""), this.skippable));
                        setHint(getConfigString(StringDecryptor.decryptString(new byte[]{}, 15), ""));
                        setSubtitle(getConfigString(StringDecryptor.decryptString(new byte[]{}, 223), ""));
                        setTitle(getConfigString(StringDecryptor.decryptString(new byte[]{}, 79), ""));
                        setLinkUrl(getConfigString(StringDecryptor.decryptString(new byte[]{}, 185), ""));
                        setLogoUrl(getConfigString(StringDecryptor.decryptString(new byte[]{}, 144), ""));
                        setFooterText(getConfigString(StringDecryptor.decryptString(new byte[]{}, 161), ""));
                        setButtonText(getConfigString(StringDecoder.decodeText(new byte[]{}, 233), ""));
                        // A missing colour gives Color.BLACK, and a non-hex colour aborts the
                        // remaining assignments through getConfigColor's exception.
                        setTextColor(getConfigColor(getConfigString(StringDecryptor.decryptString(new byte[]{}, 222), ""), Color.BLACK));
                        setBottomMargin(getConfigInt(getConfigString(StringDecoder.decodeText(new byte[]{}, 246), ""), -1));
                        setCacheEnabled(getConfigBool(getConfigString(StringDecoder.decodeText(new byte[]{}, 33), ""), this.cacheEnabled));
                        setShowLog(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 111), ""), this.showLog));
                        setMaskEnabled(getConfigBool(getConfigString(StringDecryptor.decryptString(new byte[]{}, 181), ""), this.maskEnabled));
                        setBlurEnabled(getConfigBool(getConfigString(StringDecoder.decodeText(new byte[]{}, 99), ""), this.blurEnabled));
                        setChannel(getConfigString(StringDecoder.decodeText(new byte[]{}, 89), ""));
                        setNotice(getConfigString(StringDecryptor.decryptString(new byte[]{}, 196), ""));
                        setRetryCount(getConfigInt(getConfigString(StringDecryptor.decryptString(new byte[]{}, 60), ""), 0));
                        setCaption(getConfigString(StringDecoder.decodeText(new byte[]{}, 21), ""));
                        setExtraInfo(getConfigString(StringDecoder.decodeText(new byte[]{}, 100), ""));
                        setDetail(getConfigString(StringDecryptor.decryptString(new byte[]{}, 175), ""));
                        // getConfigString with a non-null default never returns null, so this
                        // branch is always taken. For a missing or empty value, split returns a
                        // single empty string, so items becomes a one-element list holding "".
                        String configString = getConfigString(StringDecryptor.decryptString(new byte[]{}, 14), "");
                        if (configString != null) {
                            String configString2 = getConfigString(StringDecoder.decodeText(new byte[]{}, 139), "");
                            String decryptString = StringDecryptor.decryptString(new byte[]{}, 72);
                            String[] split = configString2.split(decryptString);
                            if (split != null && split.length > 0) {
                                List<String> arrayList = new ArrayList<>();
                                for (int i2 = 0; i2 < split.length; i2++) {
                                    arrayList.add(split[i2]);
                                }
                                setItems(arrayList);
                            }
                        }
                        // A null default is used here so a present key can be told apart from a
                        // missing one.
                        if (getConfigString(StringDecoder.decodeText(new byte[]{}, 17), null) != null) {
                            String configString3 = getConfigString(StringDecoder.decodeText(new byte[]{}, 35), "");
                            if (!TextUtils.isEmpty(configString3)) {
                                setTags(configString3.split(StringDecryptor.decryptString(new byte[]{}, 249)));
                            }
                        } else {
                            setTags(new String[]{});
                        }
                    }
                } catch (Exception e2) {
                    // an unreadable config leaves the defaults in place
                }
            } catch (Exception e3) {
                // no config source available
            }
        }
    }

    /**
     * Builds FrameLayout parameters of size i3 by i4 pixels and sets margins so the box centre
     * lands at i percent across and i2 percent down, clamped to the screen edges. For a 2000 px
     * high screen and a 100 px box, the box covers 5 percent: i2 of 50 gives a top margin of (50 -
     * 2.5) / 100 x 2000 = 950, i2 under 5 gives 0, and i2 of 95 or more gives 1900.
     */
    public final FrameLayout.LayoutParams resolveLayoutParams(int i, int i2, int i3, int i4) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i3, i4);
        String str = StringDecryptor.decryptString(new byte[]{}, 157) + i3 + StringDecryptor.decryptString(new byte[]{}, 4) + i4;
        Logger.logDebugTrace(StringDecoder.decodeText(new byte[]{}, 169), str);
        // i and i2 are percentages of the screen width and height.
        float f = (float) (((i4 * 1.0d) / this.screenHeight.intValue()) * 100.0d);
        // The clamp at each end uses the box's full height percentage, while the centring uses
        // half of it.
        float f1 = i2;
        if (f1 < f) {
            layoutParams.topMargin = 0;
            Logger.logDebugTrace(StringDecoder.decodeText(new byte[]{}, 250), StringDecoder.decodeText(new byte[]{}, 170));
        } else {
            String str2;
            String tag;
            if (f1 >= 100.0f - f) {
                layoutParams.topMargin = this.screenHeight.intValue() - i4;
                str2 = StringDecryptor.decryptString(new byte[]{}, 64) + layoutParams.topMargin;
                tag = StringDecoder.decodeText(new byte[]{}, 24);
            } else {
                layoutParams.topMargin = (int) (((f1 - (f / 2.0f)) / 100.0f) * this.screenHeight.intValue());
                str2 = StringDecryptor.decryptString(new byte[]{}, 182) + layoutParams.topMargin;
                tag = StringDecryptor.decryptString(new byte[]{}, 90);
            }
            Logger.logDebugTrace(tag, str2);
        }
        // Horizontal placement repeats the vertical logic using the box width, i3, and
        // screenWidth.
        float f2 = (float) (((i3 * 1.0d) / this.screenWidth.intValue()) * 100.0d);
        float f3 = i;
        if (f3 < f2) {
            layoutParams.leftMargin = 0;
            Logger.logDebugTrace(StringDecoder.decodeText(new byte[]{}, 170), StringDecryptor.decryptString(new byte[]{}, 140));
        } else {
            String str5;
            String tag2;
            if (f3 >= 100.0f - f2) {
                layoutParams.leftMargin = this.screenWidth.intValue() - i3;
                str5 = StringDecryptor.decryptString(new byte[]{}, 152) + layoutParams.leftMargin;
                tag2 = StringDecryptor.decryptString(new byte[]{}, 84);
            } else {
                layoutParams.leftMargin = (int) (((f3 - (f2 / 2.0f)) / 100.0f) * this.screenWidth.intValue());
                str5 = StringDecryptor.decryptString(new byte[]{}, 72) + layoutParams.leftMargin;
                tag2 = StringDecoder.decodeText(new byte[]{}, 86);
            }
            Logger.logDebugTrace(tag2, str5);
        }
        return layoutParams;
    }

    public void setAdEnabled(boolean z) {
        this.adEnabled = z;
    }

    public void setAutoRotate(boolean z) {
        this.autoRotate = z;
    }

    public void setBannerEnabled(boolean z) {
        this.bannerEnabled = z;
    }

    public void setBlurEnabled(boolean z) {
        this.blurEnabled = z;
    }

    public void setBottomMargin(int i) {
        this.bottomMargin = i;
    }

    public void setButtonText(String str) {
        this.buttonText = str;
    }

    public void setCacheEnabled(boolean z) {
        this.cacheEnabled = z;
    }

    /**
     * Holds 0 or 1 as derived in loadConfig.
     */
    public void setCacheVersion(int i2) {
        this.cacheVersion = i2;
    }

    public void setCaption(String str) {
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public void setClickable(boolean z) {
        this.clickable = z;
    }

    /**
     * Puts str into a SpannableStringBuilder and spans a LinkSpan built from this, str2 and colour
     * i from eight characters after the first occurrence of a fixed marker to the end. If the
     * marker is missing, indexOf returns -1 and the span starts at 7. A label shorter than the
     * start index makes setSpan throw. LinkMovementMethod is needed for the span to receive
     * clicks.
     */
    public final void setClickableText(AutoSizeTextView autoSizeTextView, String str, String str2, int i) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append((CharSequence) str);
        LinkSpan linkSpan = new LinkSpan(this, str2, i);
        autoSizeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        spannableStringBuilder.setSpan(linkSpan, str.indexOf(StringDecoder.decodeText(new byte[]{}, 226)) + 8, str.length(), 0);
        autoSizeTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    public void setCloseable(boolean z) {
        this.closeable = z;
    }

    public void setCloseDelay(int i2) {
        this.closeDelay = i2;
    }

    /**
     * Builds the splash view with the status icon allowed, passing z through as the plain-image
     * flag.
     */
    public View createView(Context context, boolean z) {
        return buildView(context, z, true);
    }

    public void setDetail(String str) {
    }

    public void setExtraInfo(String str) {
        this.extraInfo = str;
    }

    public void setFooterText(String str) {
        this.footer = str;
    }

    public void setForceShow(boolean z) {
        this.forceShow = z;
    }

    public void setFullscreen(boolean z) {
        this.fullscreen = z;
    }

    public void setHint(String str) {
        this.hint = str;
    }

    public void setImageAsset(String str) {
        this.imageAsset = str;
    }

    public void setInterstitialEnabled(boolean z) {
        this.interstitialEnabled = z;
    }

    public void setIntervalMs(int i) {
        this.intervalMs = i;
    }

    /**
     * Besides storing the list, passes it to Logger.flushLogs.
     */
    public void setItems(List<String> list) {
        this.items = list;
        Logger.flushLogs(list);
    }

    /**
     * Positions the status icon. A config value of two digit-only parts gives a percent position,
     * and the icon goes into frameLayout through resolveLayoutParams. Otherwise, or when
     * frameLayout is null, it is added to the linear text block, centred, 20 dp above the next
     * line, at i by i2 pixels.
     */
    public final void placeImage(FrameLayout frameLayout, LinearLayout linearLayout, ImageView imageView, int i, int i2) {
        String configValue = getInstance().getConfigValue(StringDecoder.decodeText(new byte[]{}, 97));
        boolean z = false;
        int i3 = 0;
        int i4 = 0;
        if (!TextUtils.isEmpty(configValue)) {
            String[] split = configValue.split(StringDecoder.decodeText(new byte[]{}, 232));
            // TextUtils.isDigitsOnly returns true for an empty string, so a value like ",5" passes
            // this test. parseInt then throws, the error is logged, and the icon falls back to the
            // linear layout. Digit strings too large for an int take the same path.
            if (split.length == 2 && TextUtils.isDigitsOnly(split[0]) && TextUtils.isDigitsOnly(split[1])) {
                try {
                    i3 = Integer.parseInt(split[0]);
                    i4 = Integer.parseInt(split[1]);
                    z = true;
                } catch (Exception e2) {
                    String str = StringDecryptor.decryptString(new byte[]{}, 248) + e2;
                    Logger.logDebugTrace(StringDecoder.decodeText(new byte[]{}, 174), str);
                }
            }
        }
        if (!z || frameLayout == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i2);
            // The dp conversion uses the context from SdkManager.getCurrent(), not the one the
            // views were created with.
            layoutParams.bottomMargin = ViewUtils.toPixels(SdkManager.getCurrent().getContext(), 20.0f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(imageView, layoutParams);
            return;
        }
        Logger.logDebugTrace(StringDecoder.decodeText(new byte[]{}, 58), StringDecoder.decodeText(new byte[]{}, 63));
        frameLayout.addView(imageView, resolveLayoutParams(i3, i4, i, i2));
    }

    public void setLayoutMode(int i2) {
        this.layoutMode = i2;
    }

    public void setLinkUrl(String str) {
        this.linkUrl = str;
    }

    public void setLogoUrl(String str) {
        this.logoUrl = str;
    }

    public void setMaskEnabled(boolean z) {
        this.maskEnabled = z;
    }

    public void setNotice(String str) {
        this.notice = str;
    }

    public void setOverlayAlpha(int i2) {
    }

    public void setPreload(boolean z) {
        this.preload = z;
    }

    public void setRemoteEnabled(boolean z) {
        this.remoteEnabled = z;
    }

    public void setRestricted(boolean z) {
        this.restricted = z;
    }

    public void setRetryCount(int i2) {
    }

    public void setShowDelay(int i2) {
        this.showDelay = i2;
    }

    public void setShowLog(boolean z) {
        this.showLog = z;
    }

    public void setSkippable(boolean z) {
        this.skippable = z;
    }

    public void setSubLabel(String str) {
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setTags(String[] strArr) {
        this.tags = strArr;
    }

    public void setTextColor(int i2) {
        this.textColor = i2;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setVersionName(String str) {
        this.versionName = str;
    }

    public void onSplashVisible(boolean z) {
    }

    public boolean getAdEnabled() {
        return this.adEnabled;
    }

    public boolean getBlurEnabled() {
        return this.blurEnabled;
    }

    public int getBottomMargin() {
        return this.bottomMargin;
    }

    public int getCacheVersion() {
        return this.cacheVersion;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public boolean getCacheEnabled() {
        return this.cacheEnabled;
    }

    public boolean getAutoRotate() {
        return this.autoRotate;
    }


    public boolean getClickable() {
        return this.clickable;
    }

    public boolean getCloseable() {
        return this.closeable;
    }

    public int getCloseDelay() {
        return this.closeDelay;
    }

    /**
     * Returns "" for a missing key or a null map, so callers can test the result with
     * TextUtils.isEmpty.
     */
    public String getConfigValue(String str) {
        ArrayMap<String, String> arrayMap = this.configMap;
        return (arrayMap == null || !arrayMap.containsKey(str)) ? "" : this.configMap.get(str);
    }

    public String getChannel() {
        return this.channel;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getFooter() {
        return this.footer;
    }

    public boolean getForceShow() {
        return this.forceShow;
    }

    public boolean getFullscreen() {
        return this.fullscreen;
    }

    public int getIntervalMs() {
        return this.intervalMs;
    }

    public String getHint() {
        return this.hint;
    }

    public String getImageAsset() {
        return this.imageAsset;
    }

    public int getLayoutMode() {
        return this.layoutMode;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public boolean getMaskEnabled() {
        return this.maskEnabled;
    }

    public ArrayMap<String, String> getConfigMap() {
        return this.configMap;
    }

    public String getNotice() {
        return this.notice;
    }

    public boolean getPreload() {
        return this.preload;
    }

    public boolean getRestricted() {
        return this.restricted;
    }

    public int getShowDelay() {
        return this.showDelay;
    }

    public boolean getShowLog() {
        return this.showLog;
    }

    public boolean getSkippable() {
        return this.skippable;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String[] getTags() {
        return this.tags;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVersionName() {
        return this.versionName;
    }

    /**
     * Uses app.net.sign.RemoteConfig, a different class from the imported RemoteConfig used by
     * getLoadCode and resolveLabel.
     */
    public String getDeviceId() {
        return app.net.sign.RemoteConfig.loadInstance().getMessage();
    }

    /**
     * The remote value under a fixed key wins when non-empty. Otherwise the retry limit from
     * app.net.sign.RemoteConfig is returned. Non-numeric remote text throws NumberFormatException
     * to the caller, which in buildView aborts building the view.
     */
    public int getLoadCode() {
        String loadConfig = RemoteConfig.loadConfig(StringDecryptor.decryptString(new byte[]{}, 125));
        return TextUtils.isEmpty(loadConfig) ? app.net.sign.RemoteConfig.loadInstance().getRetryLimit() : Integer.parseInt(loadConfig);
    }

    /**
     * i is the code captured when the icon was built, and i2 is the current code. Code 2 with a
     * changed current code yields a fixed string resource. Otherwise the remote value is used,
     * then getDeviceId; for code 2 an empty result still falls back to the resource, while other
     * codes may return empty and the caller then shows no dialog.
     */
    public String resolveLabel(final Context context, int i) {
        String value2;
        int i2 = getInstance().getLoadCode();
        String value = StringDecoder.decodeText(new byte[]{}, 49) + i + StringDecoder.decodeText(new byte[]{}, 233) + i2;
        Logger.logDebug(StringDecoder.decodeText(new byte[]{}, 136), value);
        if (i != 2 || i2 == i) {
            value2 = RemoteConfig.loadConfig(StringDecoder.decodeText(new byte[]{}, 238));
            String value3 = StringDecryptor.decryptString(new byte[]{}, 186) + value2;
            Logger.logDebug(StringDecoder.decodeText(new byte[]{}, 10), value3);
            if (TextUtils.isEmpty(value2)) {
                value2 = getInstance().getDeviceId();
            }
            String value4 = StringDecoder.decodeText(new byte[]{}, 122) + value2;
            Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 254), value4);
            if (i == 2 && TextUtils.isEmpty(value2)) {
                value2 = context.getResources().getString(R.string.vtu);
            }
        } else {
            value2 = context.getResources().getString(R.string.vtu);
        }
        String value5 = StringDecoder.decodeText(new byte[]{}, 154) + value2;
        Logger.logDebug(StringDecryptor.decryptString(new byte[]{}, 236), value5);
        return value2;
    }


    /**
     * Shows a dialog that cannot be cancelled by back or by touching outside, so only the button
     * under R.id.qsh closes it. The window is sized after show(), at 80 percent of the screen
     * width (864 px on a 1080 px screen) and wrapping its content vertically.
     */
    public void showDialog(Context context, String str) {
        Logger.logDebugTrace(StringDecoder.decodeText(new byte[]{}, 115), StringDecoder.decodeText(new byte[]{}, 14));
        final Dialog dialog = new Dialog(context, R.style.eov);
        View inflate = LayoutInflater.from(context).inflate(R.layout.mhw, null);
        ((TextView) inflate.findViewById(R.id.c8o)).setText(context.getResources().getString(R.string.zr));
        // ViewUtils.showMultiLineText puts the resolved text into the dialog's linear container.
        ViewUtils.showMultiLineText(str, (LinearLayout) inflate.findViewById(R.id.dtq));
        TextView textView = (TextView) inflate.findViewById(R.id.qsh);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300.0f).start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }
}
