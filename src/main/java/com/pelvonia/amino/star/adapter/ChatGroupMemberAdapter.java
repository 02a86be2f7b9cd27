/*
 * Binds group-member entries to rows of one fixed layout by loading each member's avatar into the
 * row's icon view. No data list is passed at construction; data is supplied later through the base
 * adapter.
 */
package com.pelvonia.amino.star.adapter;

import android.view.View;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.StarOnlineModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class ChatGroupMemberAdapter extends BaseQuickAdapter<StarOnlineModel.GroupBean.MembersBean, BaseViewHolder> {
    public ChatGroupMemberAdapter() {
        super(R.layout.item_line_group_member, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarOnlineModel.GroupBean.MembersBean item) {
        ImageView imageView = helper.getView(R.id.star_icon);
        // VISIBLE is set on every bind, so a reused row always shows the icon, whatever state it
        // was left in.
        imageView.setVisibility(View.VISIBLE);
        // Both sizes are converted from dp to device pixels. The avatar is a 35 dp square with a 1
        // dp rounding, drawn over white and the member's own background color.
        int avatarSize = DisplayUtil.dip2px(mContext, 35);
        int round = DisplayUtil.dip2px(mContext, 1);
        ImageUtils.loadUserAvatar(imageView, item.avatar, avatarSize, round, com.webank.mbank.ocr.R.color.white,
                item.avatarBgColor);
    }
}
