/*
 * Binds one small member avatar for a thread detail strip. It shows a master badge only for role
 * 2, loads the avatar at 30dp with its background color, and toggles an online indicator.
 */
package com.pelvonia.amino.star.adapter;

import android.view.View;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.StarMembersListModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class ThreadDetailMemberAdapter extends BaseQuickAdapter<StarMembersListModel.ListBean, BaseViewHolder> {

    public ThreadDetailMemberAdapter() {
        super(R.layout.item_thread_detail_member, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarMembersListModel.ListBean item) {
        helper.getAdapterPosition();
        ImageView starMemberIv = helper.getView(R.id.iv_star_member_list_avater);
        ImageView ivMaster = helper.getView(R.id.iv_master);
        // Only role 2 shows the badge. Other roles use INVISIBLE instead of GONE, so every avatar
        // cell keeps the same layout size.
        if (item.getRole() == 2) {
            ivMaster.setVisibility(View.VISIBLE);
        } else {
            ivMaster.setVisibility(View.INVISIBLE);
        }
        // 30dp is converted to pixels for the load size passed with the avatar url and background
        // color.
        int size = DisplayUtil.dip2px(mContext, 30f);
        ImageUtils.loadUserAvatar(starMemberIv, item.getAvatar(), size, item.avatarBgColor);
        // setVisible keeps the indicator's space when the member is offline.
        helper.setVisible(R.id.iv_star_member_list_avatar_online, item.online);

    }
}
