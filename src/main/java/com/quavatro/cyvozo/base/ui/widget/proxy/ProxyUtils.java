/*
 * Builds one proxy per interface whose methods do nothing and caches it, for places that need a
 * non-null implementation whose calls have no effect.
 */
package com.quavatro.cyvozo.base.ui.widget.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ProxyUtils {
    private static final Map<Class<?>, Object> dummyImplCache = new HashMap();

    private ProxyUtils() {
    }

    public static <T> T getDummyImpl(Class<? extends T> clazz) {
        Contract.require(clazz.isInterface());
        T cache = (T) dummyImplCache.get(clazz);
        if (cache != null) {
            return cache;
        }

        T impl = (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
            // Every call, equals, hashCode and toString included, returns null, so a method with a
            // primitive return type throws NullPointerException.
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return null;
            }
        });
        dummyImplCache.put(clazz, impl);
        return impl;
    }
}
