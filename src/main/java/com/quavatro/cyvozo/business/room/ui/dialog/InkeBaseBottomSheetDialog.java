/*
 * Base for bottom sheets whose subclasses supply a layout id and view setup; the constructor
 * applies both, then calls the overridable configureDialog.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ixvivo.starstar.R;
import com.rey.material.app.BottomSheetDialog;

public abstract class InkeBaseBottomSheetDialog extends BottomSheetDialog {

    public InkeBaseBottomSheetDialog(Context context) {
        super(context, R.style.ez);

        setContentView(getLayoutId());
        // Runs during the superclass constructor, so subclass field initializers have not run yet;
        // it comes after setContentView so views can be looked up.
        initViews();
        configureDialog();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void configureDialog() {
        inDuration(300);
        outDuration(300);
        inInterpolator(new AccelerateDecelerateInterpolator());
        outInterpolator(new AccelerateDecelerateInterpolator());
        cancelable(true);
    }
}
