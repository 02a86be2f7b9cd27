/*
 * Fills StarFoundTitleViewHolder's title text and create icon fields from source and nulls both on
 * unbind, following ButterKnife's Unbinder contract.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarFoundTitleViewHolder_ViewBinding implements Unbinder {
    private StarFoundTitleViewHolder target;

    public StarFoundTitleViewHolder_ViewBinding(StarFoundTitleViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another class, so a
        // layout change breaks at binding time, not later.
        target.tvStarFoundTitle = Utils.findRequiredViewAsType(source, R.id.tvStarFoundTitle, "field 'tvStarFoundTitle'", TextView.class);
        target.ivStarFoundCreate = Utils.findRequiredViewAsType(source, R.id.ivStarFoundCreate, "field 'ivStarFoundCreate'", ImageView.class);
    }

    @Override
    public void unbind() {
        StarFoundTitleViewHolder target = this.target;
        // Nulling target first means a repeated unbind hits the check above and throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStarFoundTitle = null;
        target.ivStarFoundCreate = null;
    }
}
