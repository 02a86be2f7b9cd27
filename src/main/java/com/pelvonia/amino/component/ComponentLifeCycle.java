package com.pelvonia.amino.component;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.pelvonia.amino.util.TriviaProcesses;

/**
 * A part of the app that ComponentCenter starts with the app and tells about login, logout and
 * the app going to the foreground or background. Every callback does nothing unless overridden.
 */
public abstract class ComponentLifeCycle implements ComponentCallbacks2 {

    /**
     * Whether onAppAttach and onAppCreate run in this process; by default only in the main one.
     */
    public boolean shouldInitialOnThisProcess() {
        return TriviaProcesses.isMainProcess();
    }

    public void onAppAttach(Context context) {
    }

    public void onAppCreate(Application application) {
    }

    public void onLogin(int types) {
    }

    public void onLogout() {
    }

    public void onAppForeground() {
    }

    public void onAppBackground() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
