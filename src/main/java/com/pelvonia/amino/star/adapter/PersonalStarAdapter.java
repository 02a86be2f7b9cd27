/*
 * Binds a user's stars to cards showing the star name, an activity icon, a level label and a
 * cover. The level drives both the label text and a colored background band, and the role value
 * picks a prefix for the label. An empty cover falls back to a fixed drawable.
 */
package com.pelvonia.amino.star.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class PersonalStarAdapter extends BaseQuickAdapter<UserInfoModel.StarsBean, BaseViewHolder> {

    public PersonalStarAdapter() {
        super(R.layout.item_personal, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoModel.StarsBean item) {
        helper.setText(R.id.tv_starname, item.getName());
        ImageView imageView = helper.getView(R.id.iv_personal_activity_icon);
        TextView tvLevel = helper.getView(R.id.tv_personal_level);
        String cover = item.getCover();
        // INVISIBLE rather than GONE keeps the icon's space, so card layout stays the same whether
        // or not a star has activity.
        if (item.getActivity_num() > 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        // Level 0 clears the label's text and background, so a recycled row shows no stale
        // level.
        if (item.getLevel_info().getLevel() != 0) {
            // Roles 1, 2 and 3 map to three prefixes, each ending in a space. Any other role
            // leaves the prefix empty; role 0 at level 7, for example, is formatted with an empty
            // role name.
            String roleName = "";
            if (item.role == 1) {
                roleName = "星执事 ";
            } else if (item.role == 2) {
                roleName = "星主 ";
            } else if (item.role == 3) {
                roleName = "守护者 ";
            }
            // The prefix and the level number fill the two format arguments of the string
            // resource.
            tvLevel.setText(mContext.getString(R.string.star_user_level, roleName, item.getLevel_info().getLevel()));

            // The bands are 1–4 green, 5–9 blue, 10–14 purple and 15–20 orange. Negative levels
            // get green. Above 20 the background is cleared.
            if (item.getLevel_info().getLevel() <= 4) {
                tvLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_green));
            } else if (item.getLevel_info().getLevel() <= 9) {
                tvLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_blue));
            } else if (item.getLevel_info().getLevel() <= 14) {
                tvLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_purple));
            } else if (item.getLevel_info().getLevel() <= 20) {
                tvLevel.setBackground(mContext.getResources().getDrawable(R.drawable.leve_flag_orange));
            } else {
                tvLevel.setBackground(null);
            }
        } else {
            tvLevel.setText("");
            tvLevel.setBackground(null);
        }

        ImageView imageViews = helper.getView(R.id.bg_mystar_img);
        // TextUtils.isEmpty covers null as well. Otherwise the cover loads at the view's current
        // size, which is 0 by 0 before the card has been laid out.
        if (TextUtils.isEmpty(cover)) {
            imageViews.setImageResource(R.drawable.radis_0_shape_4dffffff);
        } else {
            ImageUtils.loadStarCover(imageViews, item.getCover(), imageViews.getWidth(), imageViews.getHeight(), false);
        }
    }
}
