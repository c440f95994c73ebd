/*
 * Holds one public static reference for each bridge interface it imports. Each reference is filled
 * during class initialization by passing that interface's Class through require to
 * EmptyStubC.INSTANCE.get. Java runs these initializers once, top to bottom, on the first active
 * use of ServiceLocator, so every lookup happens at that moment and not on later reads. Callers
 * read the fields directly. No result is checked for null here, and the fields are not final, so
 * each one holds whatever get returned unless something assigns it later.
 */
package app.services.core;

import app.bridge.ActivityResultListener;
import app.bridge.AdCallback;
import app.bridge.AdListener;
import app.bridge.AdManager;
import app.bridge.AnalyticsMarker;
import app.bridge.BannerMarker;
import app.bridge.BrowserHandler;
import app.bridge.ConfigMarker;
import app.bridge.ConnectionHost;
import app.bridge.ContextListener;
import app.bridge.DataHost;
import app.bridge.DownloadController;
import app.bridge.EventListener;
import app.bridge.EventSink;
import app.bridge.ExtendedHooks;
import app.bridge.FeedbackHost;
import app.bridge.Gatekeeper;
import app.bridge.Initializer;
import app.bridge.JsBridge;
import app.bridge.LifecycleHost;
import app.bridge.Loader;
import app.bridge.Marker;
import app.bridge.Marker2;
import app.bridge.MediaHost;
import app.bridge.PlayerListener;
import app.bridge.PrivacyMarker;
import app.bridge.ProgressCallback;
import app.bridge.ReadyMarker;
import app.bridge.Refreshable;
import app.bridge.RequestController;
import app.bridge.ResponseHandler;
import app.bridge.ResultHandler;
import app.bridge.ResultHooks;
import app.bridge.ScreenHost;
import app.bridge.SessionToken;
import app.bridge.ShareLauncher;
import app.bridge.SimpleInitializer;
import app.bridge.StateHandler;
import app.bridge.TrackerHost;
import app.bridge.Visibility;

/**
 * If any require call throws during static initialization, Java raises ExceptionInInitializerError
 * on first use and NoClassDefFoundError on every later use of this class.
 */
public class ServiceLocator {

    // Resolves the implementation registered for the given interface
    private static <T> T require(Class<T> clazz) {
        // No cast appears, so get must return something assignable to T, and each field below
        // receives its declared interface type directly.
        return EmptyStubC.INSTANCE.get(clazz);
    }

    /**
     * The name says registry, but this field holds the LifecycleHost lookup; declaration order is
     * initialization order, so this lookup runs first.
     */
    public static LifecycleHost registry = require(LifecycleHost.class);
    /**
     * configHolder is typed ExtendedHooks; go by that type, not by the name.
     */
    public static ExtendedHooks configHolder = require(ExtendedHooks.class);
    public static TrackerHost trackerHost = require(TrackerHost.class);

    // Activity result handling
    public static ActivityResultListener activityResultListener = require(ActivityResultListener.class);

    /**
     * bannerLoader holds the ResultHooks lookup.
     */
    public static ResultHooks bannerLoader = require(ResultHooks.class);

    public static ScreenHost screenHost = require(ScreenHost.class);
    public static ConnectionHost connectionHost = require(ConnectionHost.class);

    public static FeedbackHost feedbackHost = require(FeedbackHost.class);
    public static RequestController requestController = require(RequestController.class);
    /**
     * pageTracker and the next field, errorHandler, hold the AdListener and AdCallback lookups.
     */
    public static AdListener pageTracker = require(AdListener.class);
    public static AdCallback errorHandler = require(AdCallback.class);
    public static DownloadController downloadController = require(DownloadController.class);
    public static PlayerListener playerListener = require(PlayerListener.class);
    public static Initializer initializer = require(Initializer.class);
    public static ProgressCallback progressCallback = require(ProgressCallback.class);
    public static AdManager adManager = require(AdManager.class);
    /**
     * sessionHelper and sessionHelperAlt resolve two different interfaces, Loader and Visibility,
     * so one cannot stand in for the other.
     */
    public static Loader sessionHelper = require(Loader.class);
    public static Visibility sessionHelperAlt = require(Visibility.class);
    /**
     * shareHelper is a ContextListener and is separate from the ShareLauncher held in
     * shareLauncher.
     */
    public static ContextListener shareHelper = require(ContextListener.class);
    public static ShareLauncher shareLauncher = require(ShareLauncher.class);
    public static EventListener eventListener = require(EventListener.class);
    public static MediaHost mediaHost = require(MediaHost.class);
    public static PrivacyMarker privacyMarker = require(PrivacyMarker.class);
    public static ConfigMarker configMarker = require(ConfigMarker.class);
    public static SessionToken sessionToken = require(SessionToken.class);
    public static ReadyMarker readyMarker = require(ReadyMarker.class);
    public static Gatekeeper gatekeeper = require(Gatekeeper.class);
    public static SimpleInitializer simpleInitializer = require(SimpleInitializer.class);
    /**
     * networkMonitor holds the Refreshable lookup.
     */
    public static Refreshable networkMonitor = require(Refreshable.class);
    public static JsBridge jsBridge = require(JsBridge.class);
    public static BrowserHandler browserHandler = require(BrowserHandler.class);
    /**
     * webClient holds the EventSink lookup.
     */
    public static EventSink webClient = require(EventSink.class);
    public static DataHost dataHost = require(DataHost.class);
    public static Marker marker = require(Marker.class);
    /**
     * analyticsMarkerAlt is the only AnalyticsMarker field here, despite its suffix.
     */
    public static AnalyticsMarker analyticsMarkerAlt = require(AnalyticsMarker.class);
    /**
     * clockSource holds the Marker2 lookup, which is a different type from the Marker held in the
     * field above.
     */
    public static Marker2 clockSource = require(Marker2.class);
    public static BannerMarker bannerMarker = require(BannerMarker.class);
    public static ResultHandler resultHandler = require(ResultHandler.class);
    public static StateHandler stateHandler = require(StateHandler.class);
    /**
     * Last lookup, so a field added below it is initialized after all the existing ones.
     */
    public static ResponseHandler responseHandler = require(ResponseHandler.class);
}
