// Stand-in for the game-centre app's AIDL callback interface ISinglePayCallBack (generated from the app's .aidl,
// which is not on this host): the interface and a Stub the game implements, as generated AIDL code has.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String code, String extra1, String extra2) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        public Stub() {
            attachInterface(this, "com.vivo.plugin.aidl.ISinglePayCallBack");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
