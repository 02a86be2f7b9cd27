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
        // Built once per process from the first context; later contexts' assets, metrics and
        // configuration are never used here.
        if (sharedResources == null) {
            sharedResources = new ContextResources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        }
    }

    @Override
    public Resources getResources() {
        return sharedResources;
    }
}
