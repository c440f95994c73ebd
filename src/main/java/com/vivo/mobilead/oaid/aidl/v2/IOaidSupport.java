/*
 * Gives the client Binder access to a second form of OAID service. OaidStub.asInterface yields
 * either a local IOaidSupport or an OaidProxy holding the binder. The proxy turns isSupport into
 * transaction code 2 and getOaid into code 1. Each is a blocking call whose reply carries a
 * possible exception followed by the result. A transaction the remote does not handle is passed to
 * the static sDefaultImpl when one is set.
 */
package com.vivo.mobilead.oaid.aidl.v2;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidSupport extends IInterface {

    boolean isSupport() throws RemoteException;

    String getOaid() throws RemoteException;

    abstract class OaidStub extends Binder implements IOaidSupport {

        public static IOaidSupport asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder
                    .queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 109));
            return (iInterface == null || !(iInterface instanceof IOaidSupport)) ?
                    new OaidProxy(iBinder) : (IOaidSupport) iInterface;
        }

        public static class OaidProxy implements IOaidSupport {

            /**
             * Shared by all proxies of this interface and read only through getDefaultImpl. While
             * it is null, no call is redirected.
             */
            public static IOaidSupport sDefaultImpl;

            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean supported = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{56, 87, 58, 20, 97, 14, 106, 3, 112, 94, 49, 65, 36, 74, 46, 75, 61, 84, 55, 82, 124, 29, 116, 16, 124, 82, 29, 109, 8, 102, 34, 71, 49, 88, 59, 94, 23, 115, 22, 120, 12, 101, 3, 106, 15, 125, 46, 75, 57, 79, 38, 69, 32}, 91));
                    // Code 2 has to be the number the service side dispatches isSupport on. A
                    // false return means the code was not handled.
                    if (!this.remote.transact(2, data, reply, 0)
                            && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().isSupport();
                    }
                    // Throws in this process any exception the service reported, so the int below
                    // is read only from a normal reply.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    return supported;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 238));
                    if (!this.remote.transact(1, data, reply, 0) &&
                            OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOaid();
                    }
                    reply.readException();
                    // The OAID arrives as a Parcel string. A null written by the remote comes back
                    // as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        public static IOaidSupport getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }
    }
}
