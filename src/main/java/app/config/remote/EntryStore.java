/*
 * Keeps a static registry of entries by key and, for a given id, reads flags from MMKV storage to
 * choose what the matching RequestManager does. refresh checks a pending flag first: if set, it
 * logs and clears it; otherwise it syncs from cache when a saved value exists, or submits with
 * retry.
 */
package app.config.remote;

import app.asset.crypto.Logger;
import app.asset.crypto.MmkvStore;
import app.config.parse.RequestManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.text.TextUtils;

import java.util.HashMap;

public class EntryStore {
    public static final HashMap<String, EntryStore> registry = new HashMap<>();

    /**
     * The first entry registered under a key wins; later calls with the same key are ignored.
     */
    public static void addEntry(String key, EntryStore entry) {
        if (!registry.containsKey(key)) {
            registry.put(key, entry);
        }
    }

    /**
     * Returns null for an unregistered key.
     */
    public static EntryStore find(String key) {
        return registry.get(key);
    }

    public final boolean restoreSaved(String id) {
        String ENC_ID = StringDecryptor.decryptString(new byte[]{}, 67);
        // A missing key yields the empty default, so an absent value and an empty stored value
        // both give false.
        String stored = MmkvStore.getString(ENC_ID + id, "");
        if (!TextUtils.isEmpty(stored)) {
            String msg = id + StringDecoder.decodeString(new byte[]{}, 15) + stored;
            Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 201), msg);
            return true;
        }
        return false;
    }

    public void refresh(String id) {
        if (!isPending(id)) {
            if (restoreSaved(id)) {
                // Each branch skips the call silently when no RequestManager is registered for the
                // id.
                RequestManager manager = RequestManager.find(id);
                if (manager != null) manager.syncCache(id);
            } else {
                RequestManager manager = RequestManager.find(id);
                if (manager != null) manager.submitWithRetry(id);
            }
            return;
        }
        String msg = id + StringDecryptor.decryptString(new byte[]{}, 39);
        Logger.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 248), msg);
        RequestManager manager = RequestManager.find(id);
        if (manager != null) manager.clearPending(id);
    }

    public void resetEntry(String key) {
        refresh(key);
        String msg = key + StringDecoder.decodeString(new byte[]{}, 98);
        Logger.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 66), msg);
    }

    public final boolean isPending(String id) {
        String ENC_FLAG = StringDecoder.decodeString(new byte[]{}, 5);
        // A missing key defaults to false, so unknown ids count as not pending.
        return MmkvStore.getBoolean(ENC_FLAG + id, false);
    }
}
