/*
 * Binds the four annotated animation views of LottieLoginView from the source view by id and
 * clears them on unbind. ButterKnife.bind finds this class by name, and the one-argument
 * constructor uses the target itself as the source.
 */
package com.pelvonia.amino.login.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class LottieLoginView_ViewBinding implements Unbinder {
    private LottieLoginView target;

    public LottieLoginView_ViewBinding(LottieLoginView target) {
        this(target, target);
    }

    public LottieLoginView_ViewBinding(LottieLoginView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is absent or the view is not a
        // LottieAnimationView, so a layout missing any of the four ids fails at bind time.
        target.lottieLoginBg = Utils.findRequiredViewAsType(source, R.id.lottie_login_bg, "field 'lottieLoginBg'", LottieAnimationView.class);
        target.lottieLoginLandscapeBgUp = Utils.findRequiredViewAsType(source, R.id.lottie_login_landscape_bg_up, "field 'lottieLoginLandscapeBgUp'", LottieAnimationView.class);
        target.lottieLoginLandscapeBgDown = Utils.findRequiredViewAsType(source, R.id.lottie_login_landscape_bg_down, "field 'lottieLoginLandscapeBgDown'", LottieAnimationView.class);
        target.lottieLoginPortraitBg = Utils.findRequiredViewAsType(source, R.id.lottie_login_portrait_bg, "field 'lottieLoginPortraitBg'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        LottieLoginView target = this.target;
        // Unbind works only once; the fields it nulls are the ones the view's asynchronous
        // listeners check before use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lottieLoginBg = null;
        target.lottieLoginLandscapeBgUp = null;
        target.lottieLoginLandscapeBgDown = null;
        target.lottieLoginPortraitBg = null;
    }
}
