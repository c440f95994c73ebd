/*
 * Stores and loads int and byte-array values in MmkvStore, picked by an int slot number rather
 * than by a key string. Each method resolves the slot to a key name through its own StringDecoder
 * or StringDecryptor call inside a switch, and a slot it does not list returns early or yields a
 * default. Byte arrays go through Utils.encodeToString before writing and Utils.decodeToBytes
 * after reading. init has an empty body, so no call order is required.
 */
package app.prefs;

import app.asset.crypto.MmkvStore;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

/**
 * Reads and writes the key-value store by numeric slot; each operation maps a slot to its own encoded key name.
 */
public final class PrefStore {
    public static void init(Context context){

    }

    /**
     * Only slots 12 and 23 are written; any other slot returns without touching the store and
     * without signalling the caller.
     */
    public static void putInt(int key, int value) {
        String k;
        switch (key) {
            case 12:
                k = StringDecoder.decode(new byte[]{}, 196);
                break;
            case 23:
                k = StringDecryptor.decryptString(new byte[]{}, 141);
                break;
            default:
                return;
        }
        MmkvStore.putInt(k, value);
    }

    /**
     * Slots 19 to 22, 24 and 25 are accepted and any other slot is dropped silently; the bytes are
     * turned into a String by Utils.encodeToString because MmkvStore is given a String here.
     */
    public static void putString(int key, byte[] data) {
        String k;
        switch (key) {
            case 19:
                k = StringDecoder.decode(new byte[]{}, 92);
                break;
            case 20:
                k = StringDecoder.decode(new byte[]{}, 123);
                break;
            case 21:
                k = StringDecoder.decode(new byte[]{}, 245);
                break;
            case 22:
                k = StringDecoder.decode(new byte[]{}, 88);
                break;
            case 24:
                k = StringDecryptor.decryptString(new byte[]{}, 53);
                break;
            case 25:
                k = StringDecoder.decode(new byte[]{}, 103);
                break;
            default:
                return;
        }
        MmkvStore.putString(k, Utils.encodeToString(data));
    }

    /**
     * Returns 0 for an unlisted slot, for a missing entry through the default passed to
     * MmkvStore.getInt, and for any exception during key resolution or the read, so a caller
     * cannot tell these cases from a stored 0.
     */
    public static int getInt(int key) {
        int value = 0;
        String k;
        try {
            if (key == 12) {
                k = StringDecryptor.decryptString(new byte[]{}, 113);
            } else if (key == 23) {
                k = StringDecryptor.decryptString(new byte[]{}, 219);
            } else {
                return value;
            }
            return MmkvStore.getInt(k, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads back the slots that putString writes; an unlisted slot yields a zero-length array.
     */
    public static byte[] getKeyBytes(int key) {
        String k;
        switch (key) {
            case 19:
                k = StringDecryptor.decryptString(new byte[]{}, 32);
                break;
            case 20:
                k = StringDecryptor.decryptString(new byte[]{}, 253);
                break;
            case 21:
                k = StringDecoder.decode(new byte[]{}, 22);
                break;
            case 22:
                k = StringDecryptor.decryptString(new byte[]{}, 199);
                break;
            case 24:
                k = StringDecryptor.decryptString(new byte[]{}, 226);
                break;
            case 25:
                k = StringDecryptor.decryptString(new byte[]{}, 70);
                break;
            default:
                return "".getBytes();
        }
        // A missing entry comes back as the default "" and is still handed to Utils.decodeToBytes.
        return Utils.decodeToBytes(MmkvStore.getString(k, ""));
    }
}
