/*
 * Butter Knife view binding. The constructor finds the system header view by id and assigns it to
 * the fragment after the base binding runs, and unbind clears it before chaining to the base
 * unbind.
 */
package com.pelvonia.amino.star.fragment.starInsideFragment;

import android.view.View;

import butterknife.internal.Utils;

import com.pelvonia.amino.star.fragment.StarThreadListBaseFragment_ViewBinding;
import com.pelvonia.amino.star.view.StarAllTopSystemHeadView;
import com.ixvivo.starstar.R;

public class StarAllThreadListFragment_ViewBinding extends StarThreadListBaseFragment_ViewBinding {
    private StarAllThreadListFragment target;

    public StarAllThreadListFragment_ViewBinding(StarAllThreadListFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the layout has no head_view_system view or if the view
        // has a different type.
        target.starAllTopSystemHeadView = Utils.findRequiredViewAsType(source, R.id.head_view_system, "field 'starAllTopSystemHeadView'", StarAllTopSystemHeadView.class);
    }

    @Override
    public void unbind() {
        StarAllThreadListFragment target = this.target;
        // target is cleared before the views are, so a second unbind throws instead of clearing
        // the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.starAllTopSystemHeadView = null;

        super.unbind();
    }
}
