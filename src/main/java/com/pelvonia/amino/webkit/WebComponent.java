/*
 * Connects the web module to app startup; onAppCreate only defers to the ComponentLifeCycle base
 * behavior.
 */
package com.pelvonia.amino.webkit;

import android.app.Application;

import com.pelvonia.amino.component.ComponentLifeCycle;

public class WebComponent extends ComponentLifeCycle{

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
    }
}
