/*
 * Scans a string map for keys that start with a decoded prefix and treats each matching key's
 * value as a class name. Each class is loaded by reflection, instantiated as a Module and
 * registered in the shared ModuleRegistry. When the scan ends, every registered module is started.
 * A class that fails to load is logged and reported, and the scan goes on, so startAll still runs.
 */
package com.vivo.unionsdk.modules;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/*
此类用于加载 Module：
反射加载module并实例化该类后并加入到 ModuleRegistry
然后调用 ModuleRegistry.getInstance().startAll(context)
*/

public class ModuleLoader {
    /**
     * Entries are skipped silently when the key is empty, the key lacks the prefix, or the value
     * is empty.
     */
    public static void load(Context context, Map<String, String> all) {
        for (String key : all.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                if (key.startsWith(StringDecryptor.decryptString(new byte[]{}, 158))) {
                    String value = all.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // Class.forName needs a fully qualified name, and newInstance needs an
                            // accessible no-argument constructor. The cast throws
                            // ClassCastException for a non-Module class, and the catch below
                            // handles all of these.
                            Class cls = Class.forName(value);
                            Module moduleInstance = (Module) cls.newInstance();
                            ModuleRegistry.getInstance().register(moduleInstance);
                        } catch (Exception e) {
                            String errorMsg = StringDecryptor.decryptString(new byte[]{}, 227) + value + StringDecryptor.decryptString(new byte[]{}, 68);
                            LOG.e(StringDecoder.decode(new byte[]{}, 61), errorMsg, e);
                            StabilityMonitor.getInstance().reportException(e, false);
                        }
                    }
                }
            }
        }
        // startAll walks the whole registry, so modules registered by an earlier call to load are
        // initialized again.
        ModuleRegistry.getInstance().startAll(context);
    }
}
