/*
 * Dex class loader for plugin code that can defer to a second loader set through
 * setFallbackLoader. loadClass sends names with one fixed prefix straight to that loader. Every
 * other name first goes through the normal parent-then-dex lookup and reaches the second loader
 * only when that lookup throws.
 */
package com.vivo.unionsdk.plugin.client;

import app.text.decrypt.StringDecryptor;
import app.text.decrypt.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    private ClassLoader realClassLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Until this is called the field is null, so prefixed names skip the first branch and use the
     * normal lookup.
     */
    public void setFallbackLoader(ClassLoader realClassLoader) {
        this.realClassLoader = realClassLoader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        //指定前缀的类交给 realClassLoader 加载，其余加载失败时也由它兜底
        if (realClassLoader != null && (!TextUtils.isEmpty(name)) && name.startsWith(StringDecoder.decodeString(new byte[]{}, 207))) {
            return realClassLoader.loadClass(name);
        } else {
            try {
                return super.loadClass(name, resolve);
            } catch (Throwable e) {
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 223), StringDecryptor.decryptString(new byte[]{}, 64) + name);
                return realClassLoader.loadClass(name);
            }
        }
    }
}
