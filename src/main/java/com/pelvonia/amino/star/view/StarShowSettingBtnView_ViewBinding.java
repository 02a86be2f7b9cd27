/*
 * Connects StarShowSettingBtnView's lottieShowSettingBtn field to the view with that id inside a
 * source view, and undoes the link on unbind.
 */
package com.pelvonia.amino.star.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class StarShowSettingBtnView_ViewBinding implements Unbinder {
    private StarShowSettingBtnView target;

    /**
     * Uses the view as its own source, since it inflates its layout into itself.
     */
    public StarShowSettingBtnView_ViewBinding(StarShowSettingBtnView target) {
        this(target, target);
    }

    public StarShowSettingBtnView_ViewBinding(StarShowSettingBtnView target, View source) {
        this.target = target;

        target.lottieShowSettingBtn = Utils.findRequiredViewAsType(source, R.id.lottie_show_setting_btn, "field 'lottieShowSettingBtn'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        StarShowSettingBtnView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lottieShowSettingBtn = null;
    }
}
