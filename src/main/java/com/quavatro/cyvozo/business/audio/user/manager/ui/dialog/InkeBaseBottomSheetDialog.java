/*
 * Base for bottom sheets on the rey material BottomSheetDialog with the BottomShowDialog style.
 * The constructor inflates the subclass's layout, then calls initView, then init. init sets 300 ms
 * accelerate-decelerate enter and exit animations and makes the sheet cancelable.
 */
package com.quavatro.cyvozo.business.audio.user.manager.ui.dialog;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ixvivo.starstar.R;
import com.rey.material.app.BottomSheetDialog;

public abstract class InkeBaseBottomSheetDialog extends BottomSheetDialog{

    public InkeBaseBottomSheetDialog(Context context) {
        super(context, R.style.BottomShowDialog);

        setContentView(getLayoutId());
        // Runs before any subclass constructor body or field initializer, so a subclass field
        // given an explicit initializer would overwrite what initView stored.
        initView();
        init();
    }

    protected void init() {
        inDuration(300);
        outDuration(300);
        inInterpolator(new AccelerateDecelerateInterpolator());
        outInterpolator(new AccelerateDecelerateInterpolator());
        cancelable(true);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
