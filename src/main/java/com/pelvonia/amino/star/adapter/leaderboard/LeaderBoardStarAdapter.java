/*
 * Binds one star leaderboard row per item: BaseQuickAdapter calls convert for each row it shows,
 * and convert fills the cover image, a rank number, the name and the star_exp value.
 */
package com.pelvonia.amino.star.adapter.leaderboard;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.star.model.starOutsideModel.LeaderboardModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

/**
 * Des:明星排行版
 */
public class LeaderBoardStarAdapter extends BaseQuickAdapter<LeaderboardModel.ListBean, BaseViewHolder> {

    public LeaderBoardStarAdapter() {
        // Inflates item_leaderboard_star for every row and starts with no data, which is supplied
        // later through the base adapter.
        super(R.layout.item_leaderboard_star, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaderboardModel.ListBean item) {
        LinearLayout mLlLeaderboardStar = helper.getView(R.id.ll_leaderboard_star);
        TextView mTvLeaderNum = helper.getView(R.id.tv_leader_num);
        TextView mTvLeaderStarname = helper.getView(R.id.tv_leader_starname);
        TextView mTvLeaderValue = helper.getView(R.id.tv_leader_value);
        ImageView mLeaderStarImg = helper.getView(R.id.leader_star_img);
        // A null or empty cover URL falls back to a drawable, so a recycled row does not keep the
        // previous row's picture.
        if (TextUtils.isEmpty(item.getCover())) {
            mLeaderStarImg.setImageResource(R.drawable.radis_1_shape_f8f8f8);
        } else {
            ImageLoader.with(mContext).url(item.getCover()).into(mLeaderStarImg);
       }

        // The rank shown is the layout position plus 4: the first row shows 4, and the tenth shows
        // 13.
        mTvLeaderNum.setText(String.valueOf(helper.getLayoutPosition() + 4));
        mTvLeaderStarname.setText(item.getName());
        mTvLeaderValue.setText(item.getStar_exp() + "星光");
    }
}
