/*
 * Fills one member row from a single bean. The row shows the nickname, the signature with a fixed
 * placeholder when it is empty, badges, a gender tag, the avatar with its background color and
 * online state, and a level icon. An icon picked by the member's role value is shown only for some
 * roles.
 */
package com.pelvonia.amino.star.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarMemberActivityAdapter extends BaseQuickAdapter<StarMemberModel.ListBean, BaseViewHolder> {

    public StarMemberActivityAdapter() {
        super(R.layout.item_star_member_activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarMemberModel.ListBean item) {
        helper.setText(R.id.tv_userName, item.nickname);
        // A null or empty signature shows the fixed placeholder sentence instead of a blank line.
        if (TextUtils.isEmpty(item.signature)) {
            helper.setText(R.id.tv_des, "这个人很酷，没有太多说明");
        } else {
            helper.setText(R.id.tv_des, item.signature);
        }

        StarAvatarView starAvatarView = (StarAvatarView) helper.getView(R.id.iv_star_member_avater);
        BadgesView badgesView = (BadgesView) helper.getView(R.id.bv_starmember);
        SexTagView sexTypeView = (SexTagView) helper.getView(R.id.sex_view);
        badgesView.setBadges(item.badges);
        sexTypeView.setSexType(item.gender, false);
        starAvatarView.setAvatarUrl(item.avatar, item.avatarBgColor);
        starAvatarView.setOnlineStatus(item.online);
        LevelView levelView = (LevelView) helper.getView(R.id.member_level_view);
        levelView.setIcon(item.level_icon);
        ImageView ivRole = (ImageView) helper.getView(R.id.iv_star_master);

        // In BaseViewHolder, setGone(id, false) sets the view to GONE and true makes it visible.
        // Role 0 therefore removes the icon, and roles 1, 2 and 3 each show a different drawable.
        if (item.role == 0) {
            helper.setGone(R.id.iv_star_master, false);
        } else if (item.role == 1) {
            helper.setGone(R.id.iv_star_master, true);
            ivRole.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master_manager));
        } else if (item.role == 2) {
            helper.setGone(R.id.iv_star_master, true);
            ivRole.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master));
        } else if (item.role == 3) {
            helper.setGone(R.id.iv_star_master, true);
            ivRole.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master_keeper));
        }
    }
}
