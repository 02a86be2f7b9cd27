/*
 * Common base for the star holders, so an adapter can call bindData on any of them; the base
 * version does nothing.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;

import com.pelvonia.amino.star.model.StarInfoModel;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyStarBaseViewHolder extends BaseViewHolder {

    public MyStarBaseViewHolder(View view) {
        super(view);
    }

    public void bindData(StarInfoModel info) {
    }
}
