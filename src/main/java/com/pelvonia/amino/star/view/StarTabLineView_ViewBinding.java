/*
 * Looks up the left and right bars of a StarTabLineView by id in a source view and assigns them to
 * its fields; unbind nulls them again.
 */
package com.pelvonia.amino.star.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarTabLineView_ViewBinding implements Unbinder {
    private StarTabLineView target;

    public StarTabLineView_ViewBinding(StarTabLineView target) {
        this(target, target);
    }

    public StarTabLineView_ViewBinding(StarTabLineView target, View source) {
        this.target = target;

        // Required lookups fail at bind time if either id is missing from the inflated layout.
        target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
        target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    }

    @Override
    public void unbind() {
        StarTabLineView target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewLeft = null;
        target.viewRight = null;
    }
}
