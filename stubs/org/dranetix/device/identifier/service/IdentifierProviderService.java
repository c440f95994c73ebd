// Stand-in for the device's identifier service (another app's bound service, OAID-style), which cannot
// be had here: it answers the identifier call (transaction 1: package, certificate digest, key) with an
// identifier it makes once per package and key and keeps.
package org.dranetix.device.identifier.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.decrypt.StringDecoder;

import java.util.UUID;

public class IdentifierProviderService extends Service {
    // the interface descriptor both sides of the identifier call use (hidden, as in IdentifierService)
    private static final String DESCRIPTOR = StringDecoder.decryptString(new byte[] {}, 40);

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            data.readString();
            String key = data.readString();
            reply.writeNoException();
            reply.writeString(identifierFor(packageName, key));
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private synchronized String identifierFor(String packageName, String key) {
        SharedPreferences store = getSharedPreferences("identifier_service", MODE_PRIVATE);
        String name = packageName + "/" + key;
        String id = store.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString(name, id).apply();
        }
        return id;
    }
}
