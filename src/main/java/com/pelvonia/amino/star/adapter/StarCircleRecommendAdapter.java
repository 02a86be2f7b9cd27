/*
 * Binds recommended stars to cards showing the star name and a cover loaded at 105 by 145 dp, with
 * the entry's own cover background.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.RecommendStarModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarCircleRecommendAdapter extends BaseQuickAdapter<RecommendStarModel, BaseViewHolder> {

    public StarCircleRecommendAdapter() {
        super(R.layout.item_star_circle_recommend, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendStarModel item) {
        // A null entry returns before any view is touched, so a reused card keeps its previous
        // name and cover.
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_starname, item.name);
        ImageView ivAvatar = helper.getView(R.id.bg_mystar_img);

        int avatarWidth = DisplayUtil.dip2px(mContext, 105);
        int avatarHeight = DisplayUtil.dip2px(mContext, 145);
        ImageUtils.loadStarCover(ivAvatar, item.cover, avatarWidth, avatarHeight, false, item.starCoverBg);
    }
}
