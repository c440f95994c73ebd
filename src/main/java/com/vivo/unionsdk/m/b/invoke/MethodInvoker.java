/*
 * Wraps one reflective method call and its argument array so it can be run later against a target;
 * invoke runs it, logs the method name on success, and on any Throwable logs it and passes it to
 * the proxy client's crash handler unless the method's name equals one fixed string.
 */
package com.vivo.unionsdk.m.b.invoke;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import com.vivo.unionsdk.plugin.client.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class MethodInvoker {
    private Object[] args;
    private Method method;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target) {
        try {
            // The call's return value is dropped; an exception thrown inside the method arrives
            // wrapped in InvocationTargetException, and that wrapper is what reaches onCrash.
            this.method.invoke(target, this.args);
            String tag = StringDecryptor.decryptString(new byte[]{}, 143);
            LOG.d(tag, StringDecoder.decodeString(new byte[]{}, 62) + this.method.getName());
        } catch (Throwable th) {
            String message = StringDecryptor.decryptString(new byte[]{}, 111) + this.method.getName();
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 228), message);
            String name = this.method.getName();
            // a failure of one particular method is only logged, not reported as a crash
            if (!StringDecryptor.decryptString(new byte[]{}, 165).equals(name)) {
                SdkManager.getInstance().getProxyClient().onCrash(th);
            }
        }
    }
}
