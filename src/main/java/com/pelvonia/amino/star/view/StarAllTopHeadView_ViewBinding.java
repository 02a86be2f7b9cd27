/*
 * ButterKnife binding for StarAllTopHeadView: it looks up the rv_star_top RecyclerView in the
 * source and writes it into the view's field, and unbind clears that field. The single-argument
 * constructor uses the view itself as the source.
 */
package com.pelvonia.amino.star.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarAllTopHeadView_ViewBinding implements Unbinder {
    private StarAllTopHeadView target;

    public StarAllTopHeadView_ViewBinding(StarAllTopHeadView target) {
        this(target, target);
    }

    public StarAllTopHeadView_ViewBinding(StarAllTopHeadView target, View source) {
        this.target = target;

        // Throws if rv_star_top is missing from the inflated layout or is not a RecyclerView.
        target.rvStarTop = Utils.findRequiredViewAsType(source, R.id.rv_star_top, "field 'rvStarTop'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StarAllTopHeadView target = this.target;
        // A second unbind throws IllegalStateException because target was set to null the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvStarTop = null;
    }
}
