/*
 * Binder client for a service that exposes only getOAID. asInterface returns a local IOaidProvider
 * or wraps the binder in OaidProxy. The proxy's getOAID sends transaction code 1, rethrows any
 * remote exception and reads the identifier as a string. It defers to the static default
 * implementation when the code goes unhandled.
 */
package com.vivo.mobilead.oaid.aidl.v3;

import app.text.decrypt.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidProvider extends IInterface {

    String getOAID() throws RemoteException;

    abstract class OaidStub extends Binder implements IOaidProvider {

        /**
         * A local object of a different type is not cast. It is bypassed in favour of a new proxy
         * around the same binder.
         */
        public static IOaidProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder
                    .queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 158));
            return (iInterface == null || !(iInterface instanceof IOaidProvider)) ?
                    new OaidProxy(iBinder) : (IOaidProvider) iInterface;
        }

        public static class OaidProxy implements IOaidProvider {

            public static IOaidProvider sDefaultImpl;

            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 146));
                    // Flags 0 makes this a synchronous call that waits for the reply. A false
                    // result falls back to getDefaultImpl only when that returns non-null.
                    if (!this.remote.transact(1, data, reply, 0) &&
                            OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOAID();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

        }

        public static IOaidProvider getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }
    }
}
