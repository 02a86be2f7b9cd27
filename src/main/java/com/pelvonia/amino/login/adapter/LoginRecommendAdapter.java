/*
 * Binds each recommended item to a grid cell: its cover, its name, and a selection look driven by
 * isClicked. When isClicked is true, the cell shows a check sign and a dark overlay, which are
 * hidden otherwise. The cover is loaded as an 81 dp square, converted to device pixels.
 */
package com.pelvonia.amino.login.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.login.model.LoginRecommendModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class LoginRecommendAdapter extends BaseQuickAdapter<LoginRecommendModel.ListBean, BaseViewHolder> {

    public LoginRecommendAdapter() {
        super(R.layout.item_login_recommend, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginRecommendModel.ListBean item) {
        TextView tvStarText = helper.getView(R.id.tv_star_text);
        ImageView starImg = helper.getView(R.id.star_img);
        ImageView starImgUp = helper.getView(R.id.star_img_up);
        ImageView starChoose = helper.getView(R.id.star_choose_sign);
        // Both branches set visibility and color, so a recycled cell does not keep the previous
        // item's selection look.
        if (item.isClicked) {
            starChoose.setVisibility(View.VISIBLE);
            starImgUp.setBackgroundColor(mContext.getResources().getColor(R.color.black_a70));
        } else {
            starChoose.setVisibility(View.GONE);
            starImgUp.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        int coverWidth = DisplayUtil.dip2px(mContext, 81);
        int coverHeight = DisplayUtil.dip2px(mContext, 81);
        ImageUtils.loadStarCover(starImg, item.getCover(), coverWidth, coverHeight, false, item.starCoverBg);
        tvStarText.setText(item.getName());
    }
}
