/*
 * Installs a process-wide RxJava error handler whose render hook turns any object into a debug
 * string and prints the current stack on every non-null call. Collections render as their class
 * name, their first element's class name and the full dump, joined by "::". All other objects go
 * straight to safeToString.
 */
package com.pelvonia.amino.util;

import com.pelvonia.amino.base.utils.DebugObject;
import com.pelvonia.amino.base.utils.guava.Joiner;

import java.util.Collection;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RxJavaHooks {

    private RxJavaHooks() {
    }

    public static void onAttachBaseContext() {
        // RxJavaPlugins accepts only one error handler per process, and a second registration
        // throws IllegalStateException, so this must run exactly once.
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            protected String render(Object o) {
                if (o == null) {
                    return "null";
                }
                Thread.dumpStack();
                if (o instanceof Collection) {
                    String simpleName = o.getClass().getSimpleName();
                    Collection collection = (Collection) o;
                    if (collection.isEmpty()) {
                        return "空集合" + "::" + simpleName;
                    } else {
                        Object first = collection.iterator().next();
                        String elementSimpleName = first == null ? "null" : first.getClass().getSimpleName();
                        return Joiner.on("::").join(simpleName, elementSimpleName, safeToString(o));
                    }
                } else {
                    return safeToString(o);
                }
            }
        });
    }

    /**
     * Any Throwable from DebugObject.toString is swallowed and replaced by the object's own
     * toString.
     */
    private static String safeToString(Object o) {
        try {
            return DebugObject.toString(o);
        } catch (Throwable t) {
            return o == null ? "null" : o.toString();
        }
    }
}
