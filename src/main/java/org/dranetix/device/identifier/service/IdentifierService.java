/*
 * Declares a Binder interface for asking a remote service for an identifier string, in the usual
 * AIDL client shape. Stub.asInterface returns the object itself when the binder is in the same
 * process, and otherwise wraps it in Proxy2. Proxy2 marshals each call into a Parcel, sends it
 * with transaction code 1 and reads back one string.
 */
package org.dranetix.device.identifier.service;

import app.text.decrypt.StringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IdentifierService extends IInterface
{
  public static abstract class Stub extends Binder
          implements IdentifierService
  {
    /**
     * A null binder gives null. A binder whose local interface implements IdentifierService is
     * returned directly, so no Parcel marshalling takes place.
     */
    public static IdentifierService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(StringDecoder.decryptString(new byte[] {}, 70));
      if ((localInterface != null) && ((localInterface instanceof IdentifierService))) {
        return (IdentifierService)localInterface;
      }
      return new Proxy2(binder);
    }

    public static class Proxy2
            implements IdentifierService
    {
      /**
       * Binder that every transaction is sent through; asBinder hands it back.
       */
      public IBinder mRemote;

      public Proxy2(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      /**
       * Writes the interface token, then packageName, signatureHash and key in that order; the
       * receiving side must read them in the same order.
       */
      public String getIdentifiers(String packageName, String signatureHash, String key)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String descriptor = StringDecoder.decryptString(new byte[] {}, 40);
        try
        {
          data.writeInterfaceToken(descriptor);
          data.writeString(packageName);
          data.writeString(signatureHash);
          data.writeString(key);
          // Transaction code 1 is the only call the remote service offers here
          this.mRemote.transact(1, data, reply, 0);
          // Rethrows any exception the remote side wrote into the reply, before the result string
          // is read.
          reply.readException();
          return reply.readString();
        }
        finally
        {
          // Both parcels go back to the pool even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
