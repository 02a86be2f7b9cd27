/*
 * Common base for the star detail list's view holders; bindData does nothing here, so subclasses
 * that show member data override it.
 */
package com.pelvonia.amino.star.ui.home.stardetail;

import android.view.View;

import com.pelvonia.amino.star.model.StarMemberModel;
import com.chad.library.adapter.base.BaseViewHolder;

public class StarDetailBaseViewHolder extends BaseViewHolder {

    public StarDetailBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(StarMemberModel.ListBean data) {
    }
}
