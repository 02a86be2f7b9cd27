/*
 * Holds the app's Application in a volatile static field, so other code, such as the bitmap loader
 * below, can read it from any thread.
 */
package com.quavatro.cyvozo.base.ui;

import android.app.Application;

public final class InkeUi {

    private static volatile Application application;

    public static void init(Application ctx) {
        setApplication(ctx);
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
