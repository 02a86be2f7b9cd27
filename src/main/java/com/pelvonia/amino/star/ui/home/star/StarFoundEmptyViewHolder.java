/*
 * Holder for the star list's empty row; bindData only defers to MyStarBaseViewHolder, so no model
 * field is displayed.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;

import com.pelvonia.amino.star.model.StarInfoModel;

public class StarFoundEmptyViewHolder extends MyStarBaseViewHolder {

    public StarFoundEmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(StarInfoModel model) {
        super.bindData(model);
    }

}
