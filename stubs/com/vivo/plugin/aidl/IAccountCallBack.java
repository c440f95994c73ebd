// Stand-in for the game-centre app's AIDL callback interface IAccountCallBack (generated from the app's .aidl,
// which is not on this host): the interface and a Stub the game implements, as generated AIDL code has.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountCallBack extends IInterface {
    void loginResult(String openId, String token, String nickname) throws RemoteException;

    void updateCancel() throws RemoteException;

    void loginCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        public Stub() {
            attachInterface(this, "com.vivo.plugin.aidl.IAccountCallBack");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
