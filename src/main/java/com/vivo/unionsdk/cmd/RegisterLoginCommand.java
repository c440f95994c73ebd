package com.vivo.unionsdk.cmd;

/** Tells the service the account the game signed in itself. */
public class RegisterLoginCommand extends BaseCommand {
    public void setCommandParams(String openId, String userName, String authToken, String extra) {
        addParam("openId", openId);
        addParam("userName", userName);
        addParam("authToken", authToken);
        addParam("extra", extra);
    }
}
