/*
 * Receives the binder callbacks for the identifier service. On connect it stores the service
 * interface in the client and wakes every thread waiting on client.lock; on disconnect it only
 * clears the stored service.
 */
package org.dranetix.device.identifier.service.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.dranetix.device.identifier.service.IdentifierService;

/** Hands the bound identifier service to its client and wakes the client's waiting fetch. */
public class IdentifierServiceConnection implements ServiceConnection {
    private final IdentifierClient client;

    public IdentifierServiceConnection(IdentifierClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The field is set before the notify, so a thread woken from client.lock already sees the
        // service.
        client.service = IdentifierService.Stub.asInterface(binder);
        synchronized (client.lock) {
            client.lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the field is cleared here; no thread waiting on client.lock is woken.
        client.service = null;
    }
}
