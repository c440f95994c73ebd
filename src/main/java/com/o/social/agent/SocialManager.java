/*
 * Keeps one shared set of social platform agents and routes calls to them by an integer type. init
 * reads config documents named through settings and takes a class name from each XML one. It
 * creates each named class that extends AbstractSocialPlatform and adds it to agents only when
 * that agent's init runs its Runnable. init also picks defaultType from an asset XML file.
 * Activity lifecycle events go to every registered agent, most user actions are posted to the main
 * thread through MainHandler before getAgent runs, and callbacks registered before or after
 * setWxAppid receive the wx appid.
 */
package com.o.social.agent;

import app.asset.crypto.AssetLoader;
import app.asset.crypto.Logger;
import app.asset.crypto.MainHandler;
import app.callback.ByteCipher;
import app.callback.ConfigEntry;
import app.callback.ResultCallback;
import app.callback.ResultData;
import app.settings.SettingsManager;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.social.platform.AbstractSocialPlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Created lazily by getInstance; lookups inside this class go through that instance, not
     * through this.
     */
    private static SocialManager instance = null;
    /**
     * Class names gathered by loadAgentConfig; it is static, so it is shared across instances and
     * cleared at the start of each load that gets a non-null context.
     */
    private static final List<String> loadedNames = new ArrayList<String>() {};
    /**
     * Set true on the first init, so later calls, including the one in each activityOnCreate,
     * return at once.
     */
    private boolean inited = false;
    /**
     * Stays null until the first registerMiniProgramCallbacks; both dispatch methods treat null
     * the same as an empty list.
     */
    private List<ConfigEntry> miniProgramCallbacks;
    /**
     * Type that getDefaultAgent looks up: 0 before init, then 1 unless the asset file names the
     * type for 2, 3 or 4.
     */
    private int defaultType = 0;
    /**
     * Listeners waiting for wxAppid; because the list is copy-on-write, notifyWxConfigCallbacks
     * can remove entries while it walks them.
     */
    private CopyOnWriteArrayList<ByteCipher> wxConfigCallbacks;
    /**
     * Grows only inside the init Runnable each agent calls; getAgent scans it in insertion order.
     */
    private List<AbstractSocialPlatform> agents = new ArrayList<>();
    /**
     * volatile, so a value written by setWxAppid on one thread is visible to
     * registerWxConfigCallback on another.
     */
    private volatile String wxAppid;

    /**
     * Returns the live list itself, so callers see agents registered later.
     */
    public static List getAgents(SocialManager manager) {
        return manager.agents;
    }

    /**
     * Hands the current wxAppid to each pending callback and removes it, so each listener fires
     * once; with none pending it only logs.
     */
    private void notifyWxConfigCallbacks() {
        synchronized(SocialManager.class) {
            if(wxConfigCallbacks != null && wxConfigCallbacks.size() != 0) {
                for (ByteCipher cb : wxConfigCallbacks) {
                    cb.onResult(wxAppid);
                    // Removing inside the loop is allowed because a CopyOnWriteArrayList iterator
                    // walks a snapshot taken when the loop began.
                    wxConfigCallbacks.remove(cb);
                }

                return;
            }
            else {
                Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 195), StringDecoder.decodeString(new byte[]{}, 151));
            }
        }
    }

    /**
     * Fills loadedNames: a settings value gives an asset name, AssetLoader returns its contents as
     * strings, and each string is parsed as XML, with the first element of one tag giving a class
     * name.
     */
    private void loadAgentConfig(Context context) {
        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 85), StringDecryptor.decryptString(new byte[]{}, 169));
        // A null context returns before the clear, so names from any earlier load remain.
        if(context == null) {
            return;
        }

        loadedNames.clear();
        try {
            try {
                String configFile = SettingsManager.getShared().getValue(StringDecoder.decodeString(new byte[]{}, 66));
                Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 245), StringDecryptor.decryptString(new byte[]{}, 160) + configFile);
                List contents = AssetLoader.loadContents(context, configFile);
                Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 108), StringDecoder.decodeString(new byte[]{},
                        26) + contents);
                // Null or empty contents end the load with loadedNames empty.
                if(contents == null || contents.size() == 0) {
                    Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 74), StringDecryptor.decryptString(new byte[]{}, 46));
                    return;
                }

                Iterator iterator = contents.iterator();
                while(true) {
                    if(!iterator.hasNext()) {
                        break;
                    }

                    String content = (String) iterator.next();
                    // Each entry is parsed separately using the platform default charset; an
                    // IOException or parse error in one entry skips the rest, since the catches
                    // sit outside the loop.
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(content.getBytes())).getDocumentElement();
                    if(root == null) {
                        continue;
                    }

                    Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 201), StringDecoder.decodeString(new byte[]{}, 75));
                    // Only the first matching element counts; a document without one adds no name.
                    Element nameElement = (Element) root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 5)).item(0);
                    if(nameElement == null) {
                        continue;
                    }

                    loadedNames.add(nameElement.getTextContent());
                    Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 88), StringDecryptor.decryptString(new byte[]{}, 156) + nameElement.getTextContent());
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            catch(ParserConfigurationException e) {
                e.printStackTrace();
            }
            catch(SAXException e) {
                e.printStackTrace();
            }
        }
        catch(Throwable t) {
            Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 173));
            throw t;
        }

        Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 248));
    }

    /**
     * Loads agentName with this class's loader and, if the class extends AbstractSocialPlatform,
     * builds it through its no-argument constructor and calls init with the SDK context. The agent
     * joins agents only when init runs the Runnable, so getAgent cannot see it before then.
     */
    private void registerAgent(final String agentName) {
        Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 121), StringDecryptor.decryptString(new byte[]{}, 156) + agentName);
        if(agentName == null) {
            return;
        }
        try {
            Class agentClass = getClass().getClassLoader().loadClass(agentName);
            // A class that loads but does not extend AbstractSocialPlatform is skipped without a
            // log.
            if(AbstractSocialPlatform.class.isAssignableFrom(agentClass)) {
                final AbstractSocialPlatform agent = (AbstractSocialPlatform) agentClass.newInstance();
                Logger.logDebugMessage(StringDecryptor.decryptString(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 22));
                agent.init(SdkManager.getInstance().getContext(), new Runnable() {
                    public void run() {
                        Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 32) + agentName);
                        agents.add(agent);
                    }
                });
            }
        }
        catch(Exception e) {
            // agents that cannot be loaded are skipped
        }
    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static SocialManager getInstance() {
        if(instance == null) {
            instance = new SocialManager();
        }

        return instance;
    }

    /**
     * Each activityOn* method forwards its event to every agent registered at that moment, in list
     * order.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {
        // init comes first so agents can exist before onCreate is forwarded; after the first call
        // it returns at once.
        this.init();
        for (AbstractSocialPlatform agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (AbstractSocialPlatform agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Forwards the request to the agent of agentType with a callback that completes each result
     * with an empty map; with no agent nothing is called.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String deniedTitle, String deniedMessage, final int agentType) {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
        if(agent == null) {
            return;
        }

        ResultCallback callback = new ResultCallback() {
            public void onResult(ResultData data) {
                data.complete(new HashMap<>());
            }
        };
        agent.askPeopleForSomething(requestCode, permissions, deniedTitle, deniedMessage, callback);
    }

    /**
     * Calls every non-null mini program listener in registration order; a null or empty list means
     * nothing happens.
     */
    public void dispatchLaunchAppResult(String source, int code, String message, String extra) {
        if(this.miniProgramCallbacks != null && !this.miniProgramCallbacks.isEmpty()) {
            for (ConfigEntry entry : this.miniProgramCallbacks) {
                if (entry == null) continue;

                entry.onLaunchAppResult(source, code, message, extra);
            }
        }
    }

    public void dispatchLaunchMiniProgramResult(int code, String message, String extra) {
        if(this.miniProgramCallbacks != null && !this.miniProgramCallbacks.isEmpty()) {
            for (ConfigEntry entry : this.miniProgramCallbacks) {
                if (entry == null) continue;

                entry.onLaunchMiniProgramResult(code, message, extra);
            }
        }
    }

    /**
     * Linear scan that returns the first agent whose getType equals type, or null. If two agents
     * report the same type, the one added first wins.
     */
    public AbstractSocialPlatform getAgent(int type) {
        for (AbstractSocialPlatform agent : agents) {
            if (agent.getType() != type) continue;
            return agent;
        }

        return null;
    }

    /**
     * Before init, defaultType is 0, so only an agent that reports type 0 can be returned.
     */
    public AbstractSocialPlatform getDefaultAgent() {
        return this.getAgent(defaultType);
    }

    /**
     * Passes a new map to the agent's ResultData.complete and returns that map; null when there is
     * no agent or no login result.
     */
    public HashMap<String, String> getLoginResult(int type) {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(type);
        if(agent != null) {
            ResultData data = agent.getLoginResult();
            if(data != null) {
                HashMap<String, String> result = new HashMap<>();
                data.complete(result);
                return result;
            }
        }

        return null;
    }

    /**
     * Same pattern as getLoginResult, applied to the agent's user info.
     */
    public HashMap<String, String> getUserInfo(int type) {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(type);
        if(agent != null) {
            ResultData data = agent.getUserInfo();
            if(data != null) {
                HashMap<String, String> result = new HashMap<>();
                data.complete(result);
                return result;
            }
        }

        return null;
    }

    public void init() {
        // Lock on the instance, so concurrent callers cannot both pass the inited check.
        synchronized (this) {
            if (this.inited) return;

            inited = true;
            this.loadAgentConfig(SdkManager.getInstance().getContext());
            // Agents whose init runs its Runnable later are added after this loop, so agents may
            // still be empty when init returns.
            for (String agentName : loadedNames) {
                this.registerAgent(agentName);
            }

            // Fallback of 1, kept if the asset is missing or unreadable, or if its text matches
            // none of the four strings below.
            defaultType = 1;

            // Any exception in this block is swallowed and leaves defaultType at 1.
            try {
                InputStream input = SdkManager.getInstance().getContext().getAssets().open(StringDecryptor.decryptString(new byte[]{}, 55));
                Element doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
                if (doc != null) {
                    Element typeElement = (Element) doc.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 118)).item(0);
                    if (typeElement != null) {
                        String type = typeElement.getTextContent();
                        // Matching ignores case; for example, text equal to the third string sets
                        // 3, and text matching none of them keeps 1.
                        if (type.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 141))) {
                            defaultType = 1;
                        } else if (type.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 212))) {
                            defaultType = 2;
                        } else if (type.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 3))) {
                            defaultType = 3;
                        } else if (type.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 68))) {
                            defaultType = 4;
                        }
                    }
                }
            }
            catch(Exception e){
            }
        }
    }

    /**
     * Runs on the main thread. The type comes from a param value through Integer.parseInt, so a
     * non-numeric or null value throws there. The callback ignores its result.
     */
    public void invite(final HashMap<String, String> param) {
        MainHandler.post(new Runnable() {
            public void run() {
                if(param != null && param.get(StringDecoder.decodeString(new byte[]{}, 155)) != null) {
                    AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt((param.get(StringDecoder.decodeString(new byte[]{}, 73)))));
                    if(agent == null) {
                        return;
                    }

                    agent.invite(param, new ResultCallback() {
                        public void onResult(ResultData data) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike invite, it runs on the caller's thread; it returns false when param, the checked
     * entry or the agent is missing.
     */
    public Boolean inviteEnable(HashMap<String, String> param) {
        if(param != null && param.get(StringDecryptor.decryptString(new byte[]{}, 173)) != null) {
            AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt(param.get(StringDecoder.decodeString(new byte[]{}, 194))));
            if(agent != null) {
                return agent.inviteEnable();
            }
        }

        return false;
    }

    /**
     * This and the next two methods return false when no agent of the type is registered, and
     * otherwise the agent's own flag.
     */
    public boolean isInited(int type) {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(type);
        return agent != null ? agent.isInited() : false;
    }

    public boolean isLogined(int type) {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(type);
        return agent != null ? agent.isLogined() : false;
    }

    public boolean isSupportSocialAgent(int type) {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(type);
        return agent != null ? agent.isSupport() : false;
    }

    /**
     * Before forwarding, if path contains one fixed string, every occurrence of another fixed
     * string is removed; a null or empty path is passed on unchanged. With no agent it returns
     * without forwarding.
     */
    public void launchMiniProgram(int type, String programId, String path) {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(type);
        if(agent == null) {
            return;
        }
        if(!TextUtils.isEmpty(path) && path.contains(StringDecryptor.decryptString(new byte[]{}, 233))) {
            path = path.replace(StringDecryptor.decryptString(new byte[]{}, 210), "");
        }

        agent.launchMiniProgram(programId, path);
    }

    public void launchPage(int type, String channel, String accid) {
        // Only type 3 acts. If getPackageInfo finds the named package, it starts an activity whose
        // URI ends in channel. If that lookup or start throws, it uses a second URI ending in
        // accid, and any exception from that fallback reaches the caller.
        if(type == 3) {
            try {
                SdkManager.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decodeString(new byte[]{}, 196), 0);
                SdkManager.getInstance().getContext().startActivity(new Intent(StringDecryptor.decryptString(new byte[]{}, 132), Uri.parse(StringDecoder.decodeString(new byte[]{}, 212) + channel)));
            }
            catch(Exception e) {
                SdkManager.getInstance().getContext().startActivity(new Intent(StringDecryptor.decryptString(new byte[]{}, 226), Uri.parse(StringDecryptor.decryptString(new byte[]{}, 37) + accid)));
            }
        }
    }

    /**
     * Each login overload posts to the main thread, so getAgent runs there and sees the agents
     * registered by then.
     */
    public void login(int type) {
        LoginTask task = new LoginTask(this, type);
        MainHandler.post(task);
    }

    public void login(int agentType, int loginType) {
        LoginWithTypeTask task = new LoginWithTypeTask(this, agentType, loginType);
        MainHandler.post(task);
    }

    /**
     * Unlike the other two overloads, a missing agent is reported through callback.onResult(null),
     * so callback must not be null.
     */
    public void login(final int agentType, final ResultCallback callback) {
        MainHandler.post(new Runnable() {
            public void run() {
                AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if(agent == null) {
                    callback.onResult(null);
                    return;
                }

                agent.login(callback);
            }
        });
    }

    /**
     * A missing agent is ignored without any signal to the caller.
     */
    public void logout(final int agentType) {
        MainHandler.post(new Runnable() {
            public void run() {
                AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if(agent == null) {
                    return;
                }

                agent.logout();
            }
        });
    }

    /**
     * Posts to the main thread; with no agent of that type nothing happens.
     */
    public void openApplication(final int agentType) {
        MainHandler.post(new Runnable() {
            public void run() {
                AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if (agent == null) return;

                agent.openApplication();
            }
        });
    }

    public void openWxCustomer(final String title, final String ws, final ResultCallback callback) {
        MainHandler.post(new Runnable() {
            public void run() {
                // Always uses type 1, whatever defaultType holds; a missing agent gets
                // onResult(null).
                AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(1);
                if(agent == null) {
                    callback.onResult(null);
                    return;
                }
                agent.openWxCustomer(title, ws, callback);
            }
        });
    }

    /**
     * The list is created even when entry is null, but null entries are never stored.
     */
    public void registerMiniProgramCallbacks(ConfigEntry entry) {
        if(this.miniProgramCallbacks == null) {
            this.miniProgramCallbacks = new ArrayList();
        }

        if(entry != null) {
            this.miniProgramCallbacks.add(entry);
        }
    }

    /**
     * If an appid is already set, the callback fires at once and is not stored; otherwise it waits
     * until setWxAppid. The list is created before the null check, so a null argument still
     * initialises it.
     */
    public void registerWxConfigCallback(ByteCipher callback) {
        if(wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if(callback == null) {
            return;
        }

        if(!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
            return;
        }

        wxConfigCallbacks.add(callback);
    }

    /**
     * Runs on the caller's thread; with no agent the params are dropped.
     */
    public void setUserInfo(int type, HashMap<String, String> params) {
        AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(type);
        if(agent == null) {
            return;
        }

        agent.setUserInfo(params);
    }

    /**
     * Any value, even null or empty, is delivered to every pending callback at once.
     */
    public void setWxAppid(String appid) {
        wxAppid = appid;
        this.notifyWxConfigCallbacks();
    }

    /**
     * Posts to the main thread and resolves the agent from a param value parsed with
     * Integer.parseInt. The callback calls fail on every non-null result.
     */
    public void share(final HashMap<String, String> param) {
        MainHandler.post(new Runnable() {
            public void run() {
                if(param != null && param.get(StringDecoder.decodeString(new byte[]{}, 240)) != null) {
                    AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt((param.get(app.text.decrypt.StringDecryptor.decryptString(new byte[]{}, 160)))));
                    if(agent == null) {
                        return;
                    }

                    agent.share(param, new ResultCallback() {
                        public void onResult(ResultData result) {
                            if(result != null) {
                                new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 20));
                                result.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same lookup as share(param), but the caller's callback goes to the agent; a missing agent
     * leaves that callback uncalled.
     */
    public void share(final HashMap<String, String> param, final ResultCallback callback) {
        MainHandler.post(new Runnable() {
            public void run() {
                if(param != null && param.get(app.text.decrypt.StringDecoder.decodeString(new byte[]{}, 171)) != null) {
                    AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt((param.get(app.text.decrypt.StringDecryptor.decryptString(new byte[]{}, 232)))));
                    if(agent == null) {
                        return;
                    }

                    agent.share(param, callback);
                }
            }
        });
    }

    /**
     * Same flow as share(param) through the agent's shareWithDialog; its callback calls fail on
     * every non-null result.
     */
    public void shareWithDialog(final HashMap<String, String> param) {
        MainHandler.post(new Runnable() {
            public void run() {
                if(param != null && param.get(StringDecoder.decodeString(new byte[]{}, 183)) != null) {
                    AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt((param.get(app.text.decrypt.StringDecryptor.decryptString(new byte[]{}, 139)))));
                    if(agent == null) {
                        return;
                    }

                    agent.shareWithDialog(param, new ResultCallback() {
                        public void onResult(ResultData result) {
                            if(result != null) {
                                new StringBuilder().append(StringDecoder.decodeString(new byte[]{}, 91));
                                result.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the caller's callback to shareWithDialog; a missing agent leaves it uncalled.
     */
    public void shareWithDialog(final HashMap<String, String> param, final ResultCallback callback) {
        MainHandler.post(new Runnable() {
            public void run() {
                if(param != null && param.get(app.text.decrypt.StringDecryptor.decryptString(new byte[]{}, 198)) != null) {
                    AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(Integer.parseInt((param.get(app.text.decrypt.StringDecoder.decodeString(new byte[]{}, 10)))));
                    if(agent == null) {
                        return;
                    }

                    agent.shareWithDialog(param, callback);
                }
            }
        });
    }

    /**
     * Posts an UpdateUserInfoTask; a type of 0 selects the agent's call without a type.
     */
    public void updateUserInfo(int agentType, int type) {
        UpdateUserInfoTask task = new UpdateUserInfoTask(this, agentType, type);
        MainHandler.post(task);
    }

    /**
     * A missing agent gets callback.onResult(null), as in the login overload that takes a
     * callback.
     */
    public void updateUserInfo(final int agentType, final ResultCallback callback) {
        MainHandler.post(new Runnable() {
            public void run() {
                AbstractSocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
                if(agent == null) {
                    callback.onResult(null);
                    return;
                }

                agent.updateUserInfo(callback);
            }
        });
    }
}
