package com.quavatro.cyvozo.base.ui.refresh;

import android.content.Context;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh handler of a page: a pull starts when the content sits at its top; the page
 * says what a pull does in onRefreshBegin.
 */
public abstract class InkeDefaultPtrHandler extends PtrDefaultHandler {

    public Context context;
    public PtrFrameLayout frame;

    public InkeDefaultPtrHandler(Context context, PtrFrameLayout frame) {
        this.context = context;
        this.frame = frame;
    }
}
