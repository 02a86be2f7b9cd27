/*
 * Holder for a section title row: the constructor binds its two views and registers a click on the
 * create icon, and bindData writes the model's name into the title.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.star.model.StarInfoModel;
import com.ixvivo.starstar.R;

public class StarFoundTitleViewHolder extends MyStarBaseViewHolder {

    @BindView(R.id.ivStarFoundCreate)
    ImageView ivStarFoundCreate;

    @BindView(R.id.tvStarFoundTitle)
    TextView tvStarFoundTitle;


    public StarFoundTitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        addOnClickListener(R.id.ivStarFoundCreate);
    }

    @Override
    public void bindData(StarInfoModel model) {
        super.bindData(model);
        tvStarFoundTitle.setText(model.getName());
        // The create icon is hidden only when the name equals this fixed literal, and any other
        // name shows it; getName() must not return null, since equals is called on it.
        if (model.getName().equals("推荐星球")) {
            ivStarFoundCreate.setVisibility(View.GONE);
        } else {
            ivStarFoundCreate.setVisibility(View.VISIBLE);
        }
    }
}
