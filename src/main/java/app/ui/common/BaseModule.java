package app.ui.common;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A module of the app that takes part in the application's start. Subclasses override the steps
 * they need; each step does nothing by default.
 */
public abstract class BaseModule {

    /**
     * Called from the application's attachBaseContext.
     */
    public void attachBaseContext(@NonNull Context context) {
    }

    /**
     * Called from the application's onCreate.
     */
    public void onCreate(@NonNull Application application) {
    }

    /**
     * Sets the module up for the application, before it starts.
     */
    public void configure(@NonNull Application application) {
    }

    /**
     * The application has started.
     */
    public void onStart(@NonNull Application application) {
    }

    /**
     * The application came to the foreground.
     */
    public void onResume() {
    }

    /**
     * A user logged in.
     */
    public void onLogin() {
    }
}
