/*
 * Binds one group-chat member cell. It shows an online dot, a role icon for roles 1 to 3, the
 * avatar loaded at a fixed 45dp size with its background color, and the nickname. A null item
 * leaves the recycled cell untouched.
 */
package com.pelvonia.amino.star.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.star.model.GroupChatMemberModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarMoreAdapter extends BaseQuickAdapter<GroupChatMemberModel, BaseViewHolder> {
    public StarMoreAdapter() {
        super(R.layout.item_star_more_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupChatMemberModel item) {
        // Null items return immediately, so the cell keeps the content from its previous binding.
        if (item == null) {
            return;
        }
        ImageView starOnline = helper.getView(R.id.iv_star_member_list_avatar_online);
        ImageView starMemberIv = helper.getView(R.id.iv_star_member_list_avater);
        ImageView ivMaster = helper.getView(R.id.iv_master);
        TextView tvName = helper.getView(R.id.tv_name);

        // The online dot is removed from layout with GONE rather than hidden in place.
        if (item.online) {
            starOnline.setVisibility(View.VISIBLE);
        } else {
            starOnline.setVisibility(View.GONE);
        }
        // setGone(id, false) hides the master icon for role 0. Roles 1–3 show the manager, master
        // or keeper drawable. Other values leave the icon as last bound.
        if (item.role == 0) {
            helper.setGone(R.id.iv_master, false);
        } else if (item.role == 1) {
            helper.setGone(R.id.iv_master, true);
            ivMaster.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master_manager));
        } else if (item.role == 2) {
            helper.setGone(R.id.iv_master, true);
            ivMaster.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master));
        } else if (item.role == 3) {
            helper.setGone(R.id.iv_master, true);
            ivMaster.setImageDrawable(GlobalContext.getResources().getDrawable(R.drawable.star_master_keeper));
        }
        // 45dp is converted to pixels for the current density before being passed as the avatar
        // load size.
        int size = DisplayUtil.dip2px(mContext, 45f);
        ImageUtils.loadUserAvatar(starMemberIv, item.avatar, size, item.avatarBgColor);
        // Using String.valueOf means a null nickname is rendered as the text "null" instead of
        // throwing.
        tvName.setText(String.valueOf(item.nickname));
    }
}
