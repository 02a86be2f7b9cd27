/*
 * Full-width banner holder. It sizes itself once to the screen width minus 30dp at a 345:145
 * ratio, then loads the star cover at that size on each bind.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

public class StarBannerViewHolder extends MyStarBaseViewHolder {

    @BindView(R.id.iv_item_star_cover)
    ImageView ivCover;

    private int width;
    private int height;

    public StarBannerViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // On a 1080px screen at 3x density, the width is 1080 - 90 = 990 and the height is 990 *
        // 145 / 345 = 416 after integer division.
        width = DisplayUtil.getScreenWidth(itemView.getContext()) - DisplayUtil.dip2px(itemView.getContext(), 30);
        height = width * 145 / 345;
        itemView.getLayoutParams().width = width;
        itemView.getLayoutParams().height = height;
        // Routes taps on the banner layout to the adapter's child-click listener.
        addOnClickListener(R.id.layout_item_star_banner);
    }

    @Override
    public void bindData(StarInfoModel info) {
        super.bindData(info);
        ImageUtils.loadStarBanner(ivCover, info.getCover(), width, height, info.starCoverBg);
    }


}
