// Stand-in for the WeChat social agent (the WeChat open SDK and the WeChat app it hands every
// request to), which is not on this host. The app is absent, so every login, share, invite and
// customer-service request is refused; nobody is signed in unless a test's own call
// (signIn) gives a user. Each request is printed and kept in requests.
package com.sdk.social.platform.wx;

import app.callback.ResultCallback;
import app.callback.ResultData;

import com.sdk.social.platform.AbstractSocialPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The user handed to signIn is static, so each later login on any instance signs that same user in
 * until signIn is called with null. logout clears only the user of the instance it is called on.
 */
public class WxSocialPlatform extends AbstractSocialPlatform {
    public static final int TYPE = 1;
    /** The WeChat app, which the agent needs installed. */
    private static final String WX_PACKAGE = "com.tencent.mm";

    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private static HashMap<String, String> givenUser;
    private HashMap<String, String> user;

    /** A test's own call: the next login signs this user in. */
    public static void signIn(HashMap<String, String> testUser) {
        givenUser = testUser;
    }

    private void record(String request, Object params) {
        System.out.println("WxSocialPlatform: " + request + " " + params);
        requests.add(request);
    }

    private static ResultData refused() {
        return new ResultData(ResultData.CODE_FAILED, "app not installed", null);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isSupport() {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isLogined() {
        return user != null;
    }

    @Override
    public void login(ResultCallback callback) {
        record("login", null);
        if (givenUser == null) {
            callback.onResult(refused());
            return;
        }
        user = givenUser;
        callback.onResult(new ResultData(ResultData.CODE_SUCCESS, "", user));
    }

    @Override
    public void login(int loginType, ResultCallback callback) {
        login(callback);
    }

    @Override
    public void logout() {
        record("logout", null);
        user = null;
    }

    @Override
    public ResultData getLoginResult() {
        return user == null ? null : new ResultData(ResultData.CODE_SUCCESS, "", user);
    }

    @Override
    public ResultData getUserInfo() {
        return getLoginResult();
    }

    @Override
    public void setUserInfo(HashMap<String, String> params) {
        record("setUserInfo", params);
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        record("updateUserInfo", null);
        callback.onResult(user == null ? refused() : getUserInfo());
    }

    @Override
    public void updateUserInfo(ResultCallback callback, int type) {
        updateUserInfo(callback);
    }

    @Override
    public void share(HashMap<String, String> params, ResultCallback callback) {
        record("share", params);
        callback.onResult(refused());
    }

    @Override
    public void shareWithDialog(HashMap<String, String> params, ResultCallback callback) {
        share(params, callback);
    }

    @Override
    public void invite(HashMap<String, String> params, ResultCallback callback) {
        record("invite", params);
        callback.onResult(refused());
    }

    @Override
    public boolean inviteEnable() {
        return false;
    }

    @Override
    public void launchMiniProgram(String programId, String path) {
        record("launchMiniProgram", programId + " " + path);
    }

    @Override
    public void openApplication() {
        record("openApplication", null);
    }

    @Override
    public void openWxCustomer(String title, String ws, ResultCallback callback) {
        record("openWxCustomer", title + " " + ws);
        callback.onResult(refused());
    }

    @Override
    public void askPeopleForSomething(int requestCode, String[] permissions, String deniedTitle,
                                      String deniedMessage, ResultCallback callback) {
        record("askPeopleForSomething", requestCode);
        callback.onResult(refused());
    }
}
