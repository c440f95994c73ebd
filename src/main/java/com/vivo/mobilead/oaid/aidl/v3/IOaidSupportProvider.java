/*
 * Binder client for an OAID service that answers both getOAID and isSupport. OaidStub.asInterface
 * picks a local IOaidSupportProvider or builds an OaidProxy, which maps getOAID to transaction
 * code 1 and isSupport to code 3. Each proxy call obtains two parcels, writes the interface token,
 * makes a blocking transaction, checks for a remote exception, reads the result and recycles the
 * parcels. The static sDefaultImpl takes codes the remote leaves unhandled.
 */
package com.vivo.mobilead.oaid.aidl.v3;

import app.text.decrypt.StringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidSupportProvider extends IInterface {

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class OaidStub extends Binder implements IOaidSupportProvider {

        public static IOaidSupportProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder
                    .queryLocalInterface(StringDecoder.decryptString(new byte[]{}, 125));
            return (iInterface == null || !(iInterface instanceof IOaidSupportProvider)) ?
                    new OaidProxy(iBinder) : (IOaidSupportProvider) iInterface;
        }

        public static class OaidProxy implements IOaidSupportProvider {

            /**
             * Public and static, so one assignment sets the fallback for every proxy of this
             * interface.
             */
            public static IOaidSupportProvider sDefaultImpl;

            private IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{}, 163));
                    // If the remote returns false and no default is set, execution continues to
                    // readException and readString on whatever the reply holds.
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
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean supported = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{
                            -79, -34, -77, -99, -25, -110, -5, -43, -79, -44, -94, -53, -88,
                            -51, -92, -64, -77, -42, -92, -46, -69, -40, -67, -109, -38, -98,
                            -5, -115, -28, -121, -30, -117, -17, -90, -56, -68, -39, -85, -51,
                            -84, -49, -86}, 210));
                    // isSupport uses code 3, and getOAID uses code 1. The two codes must stay
                    // distinct and match what the service side dispatches on.
                    if (!this.remote.transact(3, data, reply, 0)
                            && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // Any nonzero int means supported; 0 makes the method return false.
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

        }

        /**
         * Returns whatever OaidProxy.sDefaultImpl currently holds, which is null until something
         * assigns the public field.
         */
        public static IOaidSupportProvider getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }
    }
}
