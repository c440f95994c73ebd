/*
 * Gets a string from a bound service over raw Binder IPC. getId binds an explicit Intent, waits
 * for the connection callback to pass over the IBinder through a one-slot queue, sends one
 * transaction and unbinds. A failed bind, an interrupt while waiting, or any error in the
 * transaction leaves the result "".
 */
package com.vivo.mobilead.antifraud.device.provider;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdSource extends DeviceIdSource {
    /**
     * Capacity 1: holds the binder from onServiceConnected until getId takes it, which empties the
     * slot for the next bind.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    private ServiceConnection connection;
    private final Context context;

    public ServiceIdSource(Context context) {
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    binderQueue.put(service);
                } catch (InterruptedException e) {

                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };

        this.context = context;
    }

    /**
     * 获取设备信息
     */
    @Override
    public final String getId() {
        Intent intent = new Intent();
        String servicePackage = StringDecryptor.decryptString(new byte[]{}, 216);
        String serviceClass = StringDecoder.decode(new byte[]{}, 12);
        intent.setClassName(servicePackage, serviceClass);
        String serviceAction = StringDecoder.decode(new byte[]{}, 76);
        intent.setAction(serviceAction);
        String packageName = context.getPackageName();
        String tag = StringDecoder.decode(new byte[]{}, 20);
        intent.putExtra(tag, packageName);
        String result = "";
        IBinder iBinder;
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // take() has no timeout, so the call blocks until onServiceConnected runs on the
                // connection's callback thread.
                iBinder = binderQueue.take();
            } catch (Exception ignore) {
                return result;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();


            try {
                String decryptString = StringDecoder.decode(new byte[]{}, 187);
                data.writeInterfaceToken(decryptString);
                // Transaction code 3 with flags 0 is a synchronous call: transact returns only
                // after the service has written the reply.
                iBinder.transact(3, data, reply, 0);
                // Rethrows any exception the service wrote into the reply; the catch below then
                // keeps result as "".
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {

            } finally {
                // Parcels come from a shared pool, so both are recycled and the service is unbound
                // whether or not the transaction succeeded.
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
            }
        }
        return result;
    }

}
