/*
 * Fills each recommended-user row with a verify mark, nickname, intro, gender tag, badges, a 45 dp
 * avatar and a focus icon chosen from the relation value. The avatar area, the info area and the
 * focus icon are registered as separate click targets, so the host can tell which of the three was
 * tapped.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.GroupChatUserInfoModel;
import com.pelvonia.amino.star.view.FocusBadgesView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class FocusUserRecommendAdapter extends BaseQuickAdapter<GroupChatUserInfoModel, BaseViewHolder> {
    public FocusUserRecommendAdapter() {
        super(R.layout.item_star_focus_recommend, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupChatUserInfoModel item) {
        helper.addOnClickListener(R.id.rl_layout_avatar)
                .addOnClickListener(R.id.ll_personal_info)
                .addOnClickListener(R.id.iv_focus);

        StarAvatarView starAvatarView = helper.getView(R.id.rl_layout_avatar);
        helper.setVisible(R.id.iv_avatar_verify, item.isVerify == 1);
        // A null nickname or intro becomes empty text, so a reused row never keeps the previous
        // user's text.
        helper.setText(R.id.tv_item_nick_name, item.nickname == null ? "" : String.valueOf(item.nickname));
        helper.setText(R.id.tv_verify, item.intro == null ? "" : String.valueOf(item.intro));

        SexTagView sexTagView = helper.getView(R.id.sex_view);
        sexTagView.setSexType(item.gender);

        FocusBadgesView badgesView = helper.getView(R.id.bv_badges);
        badgesView.setBadges(item.badges);

        // The avatar size is 45 dp converted to device pixels, passed together with the user's
        // background color.
        starAvatarView.setAvatarUrl(item.avatar, DisplayUtil.dip2px(mContext, 45), item.avatarBgColor);

        ImageView focusImageView = helper.getView(R.id.iv_focus);
        // 0: 未关注, 1: 已关注
        if (item.relation == 0) {
            focusImageView.setImageResource(R.drawable.ic_focus);
        } else if (item.relation == 1) {
            focusImageView.setImageResource(R.drawable.ic_focused);
        }
    }
}
