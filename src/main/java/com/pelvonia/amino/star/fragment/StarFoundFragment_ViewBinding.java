/*
 * Fills StarFoundFragment's refresh layout and recycler fields from the inflated view by id, after
 * the base binding runs. unbind clears those fields, delegates to the base class, and throws if
 * called a second time because target has already been cleared.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelFragment_ViewBinding;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StarFoundFragment_ViewBinding extends BaseViewModelFragment_ViewBinding {
    private StarFoundFragment target;

    public StarFoundFragment_ViewBinding(StarFoundFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType looks up each field's view by id and casts it; the field name in
        // the string appears in its error message.
        target.refreshStarhome = Utils.findRequiredViewAsType(source, R.id.refresh_starhome, "field 'refreshStarhome'", SmartRefreshLayout.class);
        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StarFoundFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.refreshStarhome = null;
        target.recycle = null;

        super.unbind();
    }
}
