/*
 * Keeps one process-wide ordered list of Module instances. register appends to the list, and
 * startAll calls init on each module in registration order. A Throwable from one module is logged
 * and reported without stopping the rest.
 */
package com.vivo.unionsdk.modules;

import app.text.decrypt.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/*
业务模块统一注册中心，管理所有 Module
*/

public class ModuleRegistry {
    private List<Module> modules = new ArrayList<>();

    /**
     * The holder creates the instance on first access and relies on JVM class initialization to
     * construct it exactly once.
     */
    public static class Holder {
        private static final ModuleRegistry INSTANCE = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static ModuleRegistry getInstance() {
        return Holder.getInstance();
    }

    private ModuleRegistry() {
    }

    public void register(Module moduleToRegister) {
        // There is no duplicate check, so an instance registered twice is initialized twice by
        // startAll.
        this.modules.add(moduleToRegister);
    }

    public List<Module> getModules() {
        // Returns the live backing list, so changes made by callers alter what startAll iterates.
        return this.modules;
    }

    public void startAll(Context context) {
        for (Module module : this.modules) {
            try {
                module.init(context);
            } catch (Throwable th) {
                LOG.e(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 2), th);
                StabilityMonitor.getInstance().reportException(th, false);
            }
        }
    }
}
