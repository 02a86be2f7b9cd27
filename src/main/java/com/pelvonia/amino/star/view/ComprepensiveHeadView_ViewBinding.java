/*
 * Connects ComprepensiveHeadView's fields to the views in its inflated layout and wires the two
 * more texts to its onClick. The constructor looks up each required view by id, casts it and
 * assigns the target's field. It keeps the two clickable views so unbind can detach their
 * listeners. unbind clears every field and listener once, after which the binding cannot be used
 * again.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class ComprepensiveHeadView_ViewBinding implements Unbinder {
    private ComprepensiveHeadView target;

    private View view7f0909bb;
    private View view7f090977;

    @UiThread
    public ComprepensiveHeadView_ViewBinding(ComprepensiveHeadView target) {
        // Uses the target itself as the view tree searched for ids, which works because the target
        // inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public ComprepensiveHeadView_ViewBinding(final ComprepensiveHeadView target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type makes these lookups throw, with the description string
        // naming the field and method involved.
        view = Utils.findRequiredView(source, R.id.tv_user_more, "field 'tvUserMore' and method 'onClick'");
        target.tvUserMore = Utils.castView(view, R.id.tv_user_more, "field 'tvUserMore'", TextView.class);
        view7f0909bb = view;
        // DebouncingOnClickListener drops a click that arrives too soon after the previous one,
        // then forwards the clicked view to target.onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ivUserMoreIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_more_icon, "field 'ivUserMoreIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_star_more, "field 'tvStarMore' and method 'onClick'");
        target.tvStarMore = Utils.castView(view, R.id.tv_star_more, "field 'tvStarMore'", TextView.class);
        view7f090977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ivStarMoreIcon = Utils.findRequiredViewAsType(source, R.id.iv_star_more_icon, "field 'ivStarMoreIcon'", ImageView.class);
        target.recycleUser = Utils.findRequiredViewAsType(source, R.id.recycle_user, "field 'recycleUser'", RecyclerView.class);
        target.recycleStar = Utils.findRequiredViewAsType(source, R.id.recycle_star, "field 'recycleStar'", RecyclerView.class);
        target.clUser = Utils.findRequiredViewAsType(source, R.id.cl_user, "field 'clUser'", ConstraintLayout.class);
        target.clStar = Utils.findRequiredViewAsType(source, R.id.cl_star, "field 'clStar'", ConstraintLayout.class);
        target.clThread = Utils.findRequiredViewAsType(source, R.id.cl_thread, "field 'clThread'", TextView.class);
    }

    @Override
    public void unbind() {
        ComprepensiveHeadView target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUserMore = null;
        target.ivUserMoreIcon = null;
        target.tvStarMore = null;
        target.ivStarMoreIcon = null;
        target.recycleUser = null;
        target.recycleStar = null;
        target.clUser = null;
        target.clStar = null;
        target.clThread = null;

        // Removing the listeners from the kept views stops them holding a reference to the target.
        view7f0909bb.setOnClickListener(null);
        view7f0909bb = null;
        view7f090977.setOnClickListener(null);
        view7f090977 = null;
    }
}
