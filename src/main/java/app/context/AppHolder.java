/*
 * Keeps one Application in a volatile static field for the whole process; init stores it and
 * getApplication returns it, so init must run before any read.
 */
package app.context;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

public final class AppHolder {
    @SuppressLint({"StaticFieldLeak"})
    private volatile static Application application;

    @NonNull
    public static Application getApplication() {
        return application;
    }

    public static void init(Application application) {
        AppHolder.setApplication(application);
    }

    private static void setApplication(Application app) {
        application = app;
    }
}
