/*
 * Binds and unbinds the annotated field of LottieLoginRecommendView, and ButterKnife.bind finds
 * this class by its name. The constructor looks up lottie_welcome_xingboy in the source view, and
 * unbind() nulls that field.
 */
package com.pelvonia.amino.login.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class LottieLoginRecommendView_ViewBinding implements Unbinder {
    private LottieLoginRecommendView target;

    public LottieLoginRecommendView_ViewBinding(LottieLoginRecommendView target) {
        this(target, target);
    }

    public LottieLoginRecommendView_ViewBinding(LottieLoginRecommendView target, View source) {
        this.target = target;

        // Throws IllegalStateException if the id is missing or the view is not a
        // LottieAnimationView.
        target.lottieWelcomeXingboy = Utils.findRequiredViewAsType(source, R.id.lottie_welcome_xingboy, "field 'lottieWelcomeXingboy'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        LottieLoginRecommendView target = this.target;
        // A second unbind() throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lottieWelcomeXingboy = null;
    }
}
