// Stand-in for the game-centre app's AIDL callback interface IPayAndRechargeCallBack (generated from the app's .aidl,
// which is not on this host): the interface and a Stub the game implements, as generated AIDL code has.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {
    void rechargeResult(String transNo, boolean success, String code, String extra1, String extra2) throws RemoteException;

    void payResult(String transNo, boolean success, String code, String extra1, String extra2) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        public Stub() {
            attachInterface(this, "com.vivo.plugin.aidl.IPayAndRechargeCallBack");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
