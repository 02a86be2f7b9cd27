/*
 * Binds SearchComprehensiveFragment's empty-state view from the inflated layout on construction,
 * after the base binding has handled the inherited fields. unbind clears that field and then the
 * base bindings; a second unbind throws, because the target is nulled by the first.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.view.View;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.BaseEmptyView;
import com.pelvonia.amino.star.fragment.StarThreadListBaseFragment_ViewBinding;
import com.ixvivo.starstar.R;

public class SearchComprehensiveFragment_ViewBinding extends StarThreadListBaseFragment_ViewBinding {
    private SearchComprehensiveFragment target;

    public SearchComprehensiveFragment_ViewBinding(SearchComprehensiveFragment target, View source) {
        super(target, source);
        this.target = target;
        target.viewBaseEmptyCom = Utils.findRequiredViewAsType(source, R.id.view_base_empty_com, "field 'viewBaseEmptyCom'", BaseEmptyView.class);
    }

    @Override
    public void unbind() {
        SearchComprehensiveFragment target = this.target;
        // A repeated unbind finds the target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewBaseEmptyCom = null;
        // The base class's fields are cleared last, after this class's own field.
        super.unbind();
    }
}
