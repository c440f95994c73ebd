/*
 * Holds the vivo open ID, nickname and auth token that the AccountManager login callback fills in
 * through the three setters.
 */
package app.account.impl;

import app.net.callback.Marker;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

public class UserInfo implements Marker {
    public String token;
    public String openId;
    public String userName;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints all three fields, the token included, each closed by a quote; a field never set
        // prints as null.
        return StringDecoder.decode(new byte[]{}, 156)
                + userName + "'"
                + StringDecryptor.decryptString(new byte[]{}, 51)
                + openId + "'"
                + StringDecryptor.decryptString(new byte[]{}, 9)
                + token + "'}";
    }
}
