/*
 * Binds one recommended-star card: the star's name, and a cover image loaded at 105 by 145 dp with
 * the item's cover background color.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.starOutsideModel.StarRecommendModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarRecommendAdapter extends BaseQuickAdapter<StarRecommendModel.ListBean, BaseViewHolder> {

    public StarRecommendAdapter() {
        super(R.layout.item_star_recommend, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarRecommendModel.ListBean item) {
        helper.setText(R.id.tv_starname, item.getName());//星球昵称
        ImageView bg_mystar_img = helper.getView(R.id.bg_mystar_img);
        // Both dimensions are converted from dp to pixels so the cover is requested at the card's
        // on-screen size.
        int width = DisplayUtil.dip2px(mContext, 105f);
        int height = DisplayUtil.dip2px(mContext, 145f);
        ImageUtils.loadStarCover(bg_mystar_img, item.getCover(), width, height, false, item.starCoverBg);
    }
}
