/*
 * Shows one star member in a list row: the constructor binds three image views through ButterKnife
 * and caches the context, and bindData toggles the online and badge icons and loads the avatar
 * with a radius in pixels.
 */
package com.pelvonia.amino.star.ui.home.stardetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

public class StarDetailMainViewHolder extends StarDetailBaseViewHolder {
    private Context mContext;
    @BindView(R.id.iv_star_member_list_avater)
    ImageView ivAvatar;
    @BindView(R.id.iv_star_member_list_avatar_online)
    ImageView ivAvatarOnline;
    @BindView(R.id.iv_master)
    ImageView ivMaster;

    public StarDetailMainViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
    }

    @Override
    public void bindData(StarMemberModel.ListBean data) {
        // A null item leaves the row as it is, keeping whatever a previous bind set.
        if (data == null) {
            return;
        }
        if (data.online) {
            ivAvatarOnline.setVisibility(View.VISIBLE);
        } else {
            ivAvatarOnline.setVisibility(View.GONE);
        }
        // The ivMaster badge appears only for role 2; every other role hides it, which also clears
        // a badge left on a recycled row.
        if (data.role == 2) {
            ivMaster.setVisibility(View.VISIBLE);
        } else {
            ivMaster.setVisibility(View.GONE);
        }
        int radius = DisplayUtil.dip2px(mContext, 33);
        ImageUtils.loadUserAvatar(ivAvatar, data.avatar, radius, data.avatarBgColor);
    }
}
