// Stand-in for the game-centre app's AIDL callback interface IClient (generated from the app's .aidl,
// which is not on this host): the interface and a Stub the game implements, as generated AIDL code has.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IClient extends IInterface {
    void doCommandCallback(int commandId, String jsonArg) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        public Stub() {
            attachInterface(this, "com.vivo.plugin.aidl.IClient");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
