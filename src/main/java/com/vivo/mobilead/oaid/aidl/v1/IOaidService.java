/*
 * Lets a client call a remote OAID service through Binder. OaidStub.asInterface turns an IBinder
 * into an IOaidService: either the in-process object registered under the descriptor, or a new
 * OaidProxy around the binder. The proxy's isSupport and getOAID each send one blocking
 * transaction, codes 1 and 3, and unpack the reply. If the remote does not handle a code and the
 * static default implementation is set, the call goes to that default instead.
 */
package com.vivo.mobilead.oaid.aidl.v1;

import app.text.decrypt.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidService extends IInterface {

    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class OaidStub extends Binder implements IOaidService {

        /**
         * A null binder gives null. A local object is returned as is only when it implements
         * IOaidService. Otherwise, including when queryLocalInterface finds nothing, the binder is
         * wrapped in a fresh OaidProxy, so each call with a remote binder builds a new proxy.
         */
        public static IOaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder
                    .queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 121));
            return (iInterface == null || !(iInterface instanceof IOaidService)) ?
                    new OaidProxy(iBinder) : (IOaidService) iInterface;
        }

        public static class OaidProxy implements IOaidService {

            public static IOaidService sDefaultImpl;

            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                // Both parcels come from the platform pool. The finally block recycles each one
                // exactly once, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean supported = false;
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{120, 97, 114, 72, 54,
                            89, 106, 55, 106, 118, 51, 84, 118, 115, 50, 115, 103, 116, 71,
                            107, 49, 75, 84, 73, 114, 99, 67, 108, 121, 55, 47, 101, 114, 78,
                            87, 82, 50, 74, 121, 121, 43, 55, 47, 87, 115, 118, 79, 97, 47,
                            112, 76, 98, 116, 99, 71, 107, 49, 114, 68, 82, 115, 116, 99, 61,
                            10}, 166));
                    // transact returns false when the remote did not handle code 1, and only then,
                    // with a default set, does the default answer. In every other case the reply
                    // is read below.
                    if (!this.remote.transact(1, data, reply, 0) &&
                            OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // The remote sends the boolean as an int: 1, or any other nonzero value, means
                    // supported, and 0 leaves false.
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
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 218));
                    if (!this.remote.transact(3, data, reply, 0) &&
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

        public static IOaidService getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }
    }
}
