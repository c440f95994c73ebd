/*
 * Checks separate SDK rules one per test: config parsing, URL host matching, client choice by
 * installed package, channel handling, native-library extraction, connector lifecycle, command
 * resending and jump intents. Singletons such as SdkManager, CommandClient and SettingsStore are
 * changed by reflection or setters, then put back in finally blocks so later tests in the same
 * process see them as before. The game-centre service is a dynamic proxy from recordingService
 * that records the commands passed to doCommand rather than sending them anywhere.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.SparseArray;


import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.data.ReportEntry;
import com.vivo.unionsdk.account.SdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.config.ConfigParser;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.m.b.plugin.AbiLibExtractor;
import com.vivo.unionsdk.plugin.PluginConnector;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.url.UrlHostChecker;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Looper;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.plugin.BaseConnector;
import com.vivo.unionsdk.plugin.SessionController;

@RunWith(RobolectricTestRunner.class)
public class UnionRulesTest {

    @Test
    public void configAnswerIsParsedIntoAFlatMap() throws Exception {
        // the config server's answer: the items are a JSON string inside the config object; both keys
        // are hidden strings ("") here
        JSONObject items = new JSONObject().put("minVersion", "600").put("enabled", "true");
        // The items are serialised with toString, so the parser has to read a JSON string nested
        // inside JSON, not a nested object.
        JSONObject answer = new JSONObject().put("", new JSONObject().put("", items.toString()));

        // getData gives the flat key-to-value map, with values kept as strings, for example "600"
        // rather than 600.
        Map<?, ?> config = (Map<?, ?>) new ConfigParser(RuntimeEnvironment.getApplication()).parseData(answer).getData();

        // Exactly the two item keys, with nothing taken from the wrapping objects.
        assertEquals(2, config.size());
        assertEquals("600", config.get("minVersion"));
        assertEquals("true", config.get("enabled"));
    }

    @Test(expected = JSONException.class)
    public void configAnswerWithoutItemsIsRefused() throws Exception {
        // An answer without the expected keys makes parseData throw JSONException rather than
        // return an empty map.
        new ConfigParser(RuntimeEnvironment.getApplication()).parseData(new JSONObject().put("other", 1));
    }

    @Test
    public void urlHostMustEndWithAListedDomain() throws Exception {
        ArrayList<String> hosts = new ArrayList<>(Arrays.asList("pay.example.com", "x"));
        // The host pay.example.com ends with the listed pay.example.com; the path and query play
        // no part.
        assertTrue(UrlHostChecker.matchesHostList("https://pay.example.com/order?id=1", hosts));
        // The host other.example.org ends with neither listed entry.
        assertFalse(UrlHostChecker.matchesHostList("https://other.example.org/", hosts));
        // a listed domain shorter than two characters never matches
        assertFalse(UrlHostChecker.matchesHostList("https://x/", hosts));
        // A file URL has no host, so it matches no entry.
        assertFalse(UrlHostChecker.matchesHostList("file:///data/local", hosts));
    }

    @Test
    public void policyPicksTheServiceClientOnlyWhenTheGameCentreAppIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's own metadata names the package the policy looks for; while that package is not
        // installed, the policy returns the web client.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("union.service.package", "com.example.gamecentre");
        ClientPolicyImpl policy = new ClientPolicyImpl();
        assertTrue(policy.createClient(app, "", new SparseArray<ActivityInfo>(), 1) instanceof VivoSdkImpl);

        PackageInfo gameCentre = new PackageInfo();
        gameCentre.packageName = "com.example.gamecentre";
        gameCentre.versionCode = 5320;
        gameCentre.applicationInfo = new ApplicationInfo();
        gameCentre.applicationInfo.packageName = gameCentre.packageName;
        shadowOf(app.getPackageManager()).installPackage(gameCentre);
        // The same call after the named package is installed returns the service client instead.
        assertTrue(policy.createClient(app, "", new SparseArray<ActivityInfo>(), 1) instanceof VivoSdkClient);
    }

    @Test
    public void theLoginCommandCarriesTheChannelTheChannelReaderSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the service client's manager as its init leaves it (the init goes on to connect to the
        // game-centre app, which is not here): with the app's context
        Field context = SdkManager.class.getDeclaredField("context");
        context.setAccessible(true);
        Object initialContext = context.get(SdkManager.getInstance());
        // The original context is kept so the finally block can put it back.
        context.set(SdkManager.getInstance(), app);
        // the game-centre service as its connection reaches it: the commands it is sent
        final List<String> sent = new ArrayList<>();
        // Argument index 1 of doCommand is recorded, the one whose text carries the command's
        // fields such as channelId.
        final ExecuteServiceAIDL service = recordingService(sent, 1);
        // This connector's getService returns the recording proxy directly, so commands reach it
        // without any binding.
        CommandClient.getInstance().onInvokerChanged(new PluginConnector(app, "app-1", 1, 600, null) {
            @Override
            public ExecuteServiceAIDL getService() {
                return service;
            }
        });
        // Kept so the finally block can restore the shared setting for later tests.
        String initialChannel = SettingsStore.getInstance(app).getChannelId();
        try {
            // saved as the channel reader (ChannelInfoManager.onReadResult) saves it
            SettingsStore.getInstance(app).saveChannelId("ch-1");
            SdkManager.getInstance().loginWithAccount(ReportEntry.fromMap(Collections.singletonMap("", "open-1")), true, "");
        } finally {
            // Detaching the connector, restoring the context and then the channel leaves the
            // singletons as the test found them, even if login throws.
            CommandClient.getInstance().onInvokerChanged(null);
            context.set(SdkManager.getInstance(), initialContext);
            SettingsStore.getInstance(app).saveChannelId(initialChannel);
        }
        // The recorded arguments must contain the channel as a JSON field, so the login command
        // used the value saved before it was sent.
        assertTrue(sent.toString().contains("\"channelId\":\"ch-1\""));
    }

    @Test
    public void aChannelRequestAfterAnEmptyReadReadsTheChannelAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChannelInfoManager manager = ChannelInfoManager.getInstance();
        String initialChannel = SettingsStore.getInstance(app).getChannelId();
        try {
            SettingsStore.getInstance(app).saveChannelId("");
            // init ties the manager to the app before any request is made.
            manager.init(app);
            // the first read finds no channel ("")
            manager.requestChannelInfo();
            // a later request reads again and saves what it reads
            SettingsStore.getInstance(app).saveChannelId("ch-1");
            manager.requestChannelInfo();
            // The second request's read replaced the "ch-1" saved just before with the empty value
            // it found, so an empty first read does not stop later reads.
            assertEquals("", SettingsStore.getInstance(app).getChannelId());
        } finally {
            SettingsStore.getInstance(app).saveChannelId(initialChannel);
        }
    }

    @Test
    public void pluginLibrariesAreExtractedWhateverTheEntryOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A minimal plugin archive with a non-library entry ahead of the library, so extraction
        // has to scan past other entries.
        File plugin = new File(app.getCacheDir(), "plugin.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plugin))) {
            zip.putNextEntry(new ZipEntry("res/layout/main.xml"));
            zip.write(1);
            zip.putNextEntry(new ZipEntry("lib/x86_64/libplugin.so"));
            // Each entry holds one byte; only the extracted file's presence is checked.
            zip.write(2);
        }
        // the app's own archive carries the same ABI
        ApplicationInfo info = app.getApplicationInfo();
        String sourceDir = info.sourceDir;
        // For the extraction only, sourceDir points at the plugin archive; it is restored in
        // finally because this application info is shared with later tests.
        info.sourceDir = plugin.getPath();
        File libDir = new File(app.getFilesDir(), "plugin-lib");
        try {
            AbiLibExtractor.extractLibs(app, plugin.getPath(), libDir.getPath());
        } finally {
            info.sourceDir = sourceDir;
        }
        // The library lands directly in libDir under its file name, without the lib/x86_64 path.
        assertTrue(new File(libDir, "libplugin.so").isFile());
    }

    @Test
    public void aConnectorReportAfterReleaseDoesNotThrow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the service client's manager as its init leaves it: its session, then released
        Field stateManager = SdkManager.class.getDeclaredField("stateManager");
        stateManager.setAccessible(true);
        Object initialStateManager = stateManager.get(SdkManager.getInstance());
        Field context = SdkManager.class.getDeclaredField("context");
        context.setAccessible(true);
        Object initialContext = context.get(SdkManager.getInstance());
        // A fresh SessionController for app-1 gives release a session to release.
        stateManager.set(SdkManager.getInstance(), new SessionController(app, "app-1", 1));
        context.set(SdkManager.getInstance(), app);
        try {
            SdkManager.getInstance().release();
            // onInitialized arrives after release, as a late connector report would; the test
            // passes if neither call throws.
            SdkManager.getInstance().onInitialized(0);
        } finally {
            stateManager.set(SdkManager.getInstance(), initialStateManager);
            context.set(SdkManager.getInstance(), initialContext);
        }
    }

    @Test
    public void aCommandQueuedWhileDisconnectedIsSentOnceOverLaterReconnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> sent = new ArrayList<>();
        // Argument index 0 is recorded here, the command name counted at the end.
        ExecuteServiceAIDL service = recordingService(sent, 0);
        Binder binder = new Binder();
        // attachInterface makes the binder return the proxy itself when the connector asks for
        // this interface descriptor.
        binder.attachInterface(service, "com.vivo.plugin.aidl.ExecuteServiceAIDL");
        ComponentName component = new ComponentName("", "");
        // The shadow application answers any bind for this component with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
        PluginConnector connector = new PluginConnector(app, "app-1", 1, 700, new BaseConnector.ConnectCallback() {
            @Override
            public void onResult(int code) {
            }
        });
        Field field = PluginConnector.class.getDeclaredField("serviceConnection");
        field.setAccessible(true);
        // The connector's private ServiceConnection is taken so the test can call its connect and
        // disconnect callbacks directly.
        ServiceConnection connection = (ServiceConnection) field.get(connector);
        CommandClient.getInstance().onInvokerChanged(connector);
        try {
            connection.onServiceConnected(component, binder);
            // Connect then disconnect, so the command below is sent while no service is connected.
            connection.onServiceDisconnected(component);
            // queued while disconnected: the connector binds again and sends it
            CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new GetRealNameInfoCommand());
            // Idling runs what the send posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            connection.onServiceDisconnected(component);
            // A second disconnect and reconnect come after the send; the count below checks the
            // queued command went out on only one reconnect.
            connection.onServiceConnected(component, binder);
        } finally {
            CommandClient.getInstance().onInvokerChanged(null);
        }
        // frequency counts exact matches: a command sent twice would give 2, and a dropped one 0.
        assertEquals(1, Collections.frequency(sent, "GetRealNameInfoCommand"));
    }

    @Test
    public void aJumpByTypeIsAddressedToTheGameCentreApp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("union.service.package", "com.example.gamecentre");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Jump type 2, with com.example.game as the caller package and null as the last argument.
        JumpUtils.jumpTo(activity, 2, "com.example.game", null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is addressed to the package named in the app's metadata and carries
        // the jump type and caller package as extras.
        assertEquals("com.example.gamecentre", started.getPackage());
        assertEquals(2, started.getIntExtra("jumpType", 0));
        assertEquals("com.example.game", started.getStringExtra("callerPackage"));
    }

    /** The game-centre service as a connection reaches it: each command it is sent adds its argument at {@code argIndex}. */
    private static ExecuteServiceAIDL recordingService(final List<String> sent, final int argIndex) {
        // Only doCommand calls are recorded; every method returns false when its return type is
        // boolean and null otherwise.
        return (ExecuteServiceAIDL) Proxy.newProxyInstance(UnionRulesTest.class.getClassLoader(),
                new Class[]{ExecuteServiceAIDL.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("doCommand")) {
                            sent.add((String) args[argIndex]);
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }
}
