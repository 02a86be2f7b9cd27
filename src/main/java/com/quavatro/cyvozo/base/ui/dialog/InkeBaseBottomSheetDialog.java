/*
 * Base for bottom sheets built on the material BottomSheetDialog. The constructor sets the
 * subclass's layout, then calls initView, then init; init applies 200 ms accelerate-decelerate in
 * and out animations and makes the sheet cancelable.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rey.material.app.BottomSheetDialog;

public abstract class InkeBaseBottomSheetDialog extends BottomSheetDialog {
    protected final Context mContext;

    public InkeBaseBottomSheetDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(getLayoutId());
        // This runs inside the constructor, so subclass field initializers have not run yet when
        // initView is called.
        initView();
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void init() {
        inDuration(200);
        outDuration(200);
        inInterpolator(new AccelerateDecelerateInterpolator());
        outInterpolator(new AccelerateDecelerateInterpolator());
        cancelable(true);
    }

}
