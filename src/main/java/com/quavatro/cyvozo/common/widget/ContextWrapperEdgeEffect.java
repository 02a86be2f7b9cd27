package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import ui.display.ContextResources;

public class ContextWrapperEdgeEffect extends ContextWrapper {
    public static ContextResources sharedResources;

    public ContextWrapperEdgeEffect(Context base) {
        super(base);
        Resources res = base.getResources();
        // Shared across wrappers; rebuilt whenever a later context brings a different
        // configuration, so assets, metrics and configuration follow that context.
        if (sharedResources == null || !sharedResources.getConfiguration().equals(res.getConfiguration())) {
            sharedResources = new ContextResources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        }
    }

    @Override
    public Resources getResources() {
        return sharedResources;
    }
}
