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
}
