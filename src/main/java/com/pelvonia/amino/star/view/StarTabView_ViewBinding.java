/*
 * Binds the label, dot and underline of a StarTabView by id, and routes clicks on the
 * ll_layout_tab container to onClickTab. Unbind reverses both: it clears the fields and removes
 * the click listener.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarTabView_ViewBinding implements Unbinder {
    private StarTabView target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View viewLlLayoutTab;

    public StarTabView_ViewBinding(StarTabView target) {
        this(target, target);
    }

    public StarTabView_ViewBinding(final StarTabView target, View source) {
        this.target = target;

        View view;
        target.tvStarTab = Utils.findRequiredViewAsType(source, R.id.tv_star_tab, "field 'tvStarTab'", TextView.class);
        target.ivTabMessageDot = Utils.findRequiredViewAsType(source, R.id.iv_tab_message_dot, "field 'ivTabMessageDot'", ImageView.class);
        target.vStarTabLine = Utils.findRequiredViewAsType(source, R.id.v_star_tab_line, "field 'vStarTabLine'", StarTabLineView.class);
        view = Utils.findRequiredView(source, R.id.ll_layout_tab, "method 'onClickTab'");
        viewLlLayoutTab = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous
        // debounced click has been released on the main thread, so fast double taps call
        // onClickTab once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab();
            }
        });
    }

    @Override
    public void unbind() {
        StarTabView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStarTab = null;
        target.ivTabMessageDot = null;
        target.vStarTabLine = null;

        // Removing the listener stops a later tap from calling onClickTab on a target whose fields
        // are now null.
        viewLlLayoutTab.setOnClickListener(null);
        viewLlLayoutTab = null;
    }
}
