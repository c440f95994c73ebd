/*
 * Reads a string from a remote service over Binder: readValue binds with auto-create, the
 * connection callback puts the delivered binder into a one-slot queue, and readValue blocks on
 * that queue, then sends a raw transaction with code 3 and reads the reply string. The queue is
 * the only state shared between the callback and the caller, so readValue has to run on a thread
 * other than the one that delivers onServiceConnected, or it waits forever. Any failure leaves the
 * empty string as the result.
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

/**
 * 绑定远程服务，通过Binder调用读取字符串
 */

public final class BindServiceSource extends ValueSource {

    /**
     * With capacity 1, a second binder delivered before the first is taken makes put block the
     * callback thread.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    private Context context;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                BindServiceSource.getBinderQueue(BindServiceSource.this).put(binder);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }
    };

    public BindServiceSource(Context context) {
        this.context = context;
    }

    public static LinkedBlockingQueue getBinderQueue(BindServiceSource bindServiceSource) {
        return  bindServiceSource.binderQueue;
    }

    @Override
    public final String readValue() {
        String str = "";
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 207));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 90),
                StringDecryptor.decryptString(new byte[]{}, 94)));
        // bindService returns false when the service can't be found or bound, and then the result
        // stays "".
        boolean canBind = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        if (canBind) {
            try {
                // take has no timeout and waits until onServiceConnected supplies the binder.
                IBinder binder = this.binderQueue.take();
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 100));
                    // Flag 0 makes this a synchronous call; readException rethrows any exception
                    // the remote side wrote, so readString is skipped.
                    binder.transact(3, parcelData, parcelReply, 0);
                    parcelReply.readException();
                    str = parcelReply.readString();
                    this.context.unbindService(this.serviceConnection);
                } catch (Throwable e) {

                }
                // Recycling after the inner try returns both parcels to the pool even when the
                // transaction throws.
                parcelData.recycle();
                parcelReply.recycle();
            } catch (Exception e) {
            }
        }
        return str;
    }
}
