/*
 * Binds one online-user row: an action caption with a default string when empty, the nickname, an
 * online marker and the avatar with a thin white ring. An action icon is tinted from a color
 * string sent with the item, falling back to blue when the string can't be parsed. Tapping the
 * avatar opens that user's profile.
 */
package com.pelvonia.amino.star.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.model.StarOnlineModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class StarOnlineListAdapter extends BaseQuickAdapter<StarOnlineModel.OnlineUserInfoBean, BaseViewHolder> {

    public StarOnlineListAdapter() {
        super(R.layout.item_star_online_list, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, StarOnlineModel.OnlineUserInfoBean item) {
        if (TextUtils.isEmpty(item.action)) {
            // A null or empty action falls back to the default action string resource.
            helper.setText(R.id.star_online_list_action_text, R.string.star_online_default_action);
        } else {
            helper.setText(R.id.star_online_list_action_text, item.action);
        }
        helper.setText(R.id.star_online_list_name, item.nickname);//用户昵称
        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so the status marker
        // keeps its space when the user is offline.
        helper.setVisible(R.id.star_online_list_status, item.online);//在线状态
        ImageView starMemberIv = helper.getView(R.id.star_online_list_item_avatar);
        // The avatar is requested at 60dp with a 1dp stroke, both converted to pixels for the
        // current screen density.
        int size = DisplayUtil.dip2px(mContext, 60f);
        int strokeWidth = DisplayUtil.dip2px(mContext, 1f);
        ImageUtils.loadUserAvatar(starMemberIv, item.avatar, size, strokeWidth, com.webank.mbank.ocr.R.color.white, item.avatarBgColor);
        // The listener is replaced on every bind, so it always captures the uid of the item now in
        // this row. VdsAgent records the click before the profile screen starts.
        starMemberIv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            PersonalInfoActivity.start(mContext, item.uid);
        });
        ImageView actionImg = helper.getView(R.id.star_online_list_action_image);//动作图片变色
        actionImg.setColorFilter(getColor(item.actionColor));
    }

    // Falls back to the default blue when the color string can't be parsed
    private int getColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and named colors like "red". Null or
        // malformed input throws, which the catch turns into the fallback.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return ContextCompat.getColor(mContext, com.luck.picture.lib.R.color.blue);
        }
    }
}
