/*
 * Binds relation entries to one of two row layouts, picked by the layout id given to the
 * constructor: a partner row or a chat-search row. With any other layout id, convert binds
 * nothing. Two caller-set flags, friend list and search list, decide whether the chat row shows
 * the friend tag and the follow button. Each binder registers its own child click targets, so the
 * host can tell follow taps from row taps.
 */
package com.pelvonia.amino.star.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.model.RelationModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.view.AttentionStatusView;
import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.SexTagView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.business.imchat.helper.ChatUserOnlineManager;

public class RelationAdapter extends BaseQuickAdapter<RelationModel.ListBean, BaseViewHolder> {

    private boolean isFriendList = false; // 是否是好友列表
    private boolean isSearchList = false; // 是否是搜索列表

    public RelationAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationModel.ListBean item) {

        // This check works because the base adapter keeps the layout id that was passed to its
        // constructor.
        if (mLayoutResId == R.layout.item_relation) { //星伙伴列表
            onBindPersonalUserData(helper, item);
        } else if (mLayoutResId == R.layout.item_chat_relation) { //用户搜索列表
            onBindChatUserData(helper, item);
        }
    }

    public void setFriendList(boolean isFriendList) {
        this.isFriendList = isFriendList;
    }

    public void setSearchList(boolean searchList) {
        isSearchList = searchList;
    }

    private void onBindPersonalUserData(BaseViewHolder helper, RelationModel.ListBean item) {
        helper.addOnClickListener(R.id.asv_item_status)
                .addOnClickListener(R.id.rl_relation_top);

        RelativeLayout rlRelationPart = helper.getView(R.id.rl_relation_part);
        ImageView ivAvatar = helper.getView(R.id.iv_star_relation_avater);
        BadgesView badgesView = helper.getView(R.id.bv_relation);
        TextView tvNickName = helper.getView(R.id.tv_relation_userName);
        SexTagView sexTagView = helper.getView(R.id.sex_relation_view);
        TextView tvSignature = helper.getView(R.id.tv_relation_signature);
        AttentionStatusView attentionStatusView = helper.getView(R.id.asv_item_status);

        // 列表中出现自己时，隐藏自己的关注按钮
        if (item.getUid() == UserManager.ins().getUid()) {
            // INVISIBLE keeps the button's space, so your own row lines up with the other rows.
            attentionStatusView.setVisibility(View.INVISIBLE);
        } else {
            attentionStatusView.setVisibility(View.VISIBLE);
        }

        tvNickName.setText(item.getNickname());
        sexTagView.setSexType(item.getGender(), item.getAge(), true);
        tvSignature.setText(item.getSignature());
        badgesView.setBadges(item.getBadges());
        attentionStatusView.setShowView(item.getRelation(), 20);
        ImageUtils.loadUserAvatar(ivAvatar, item.getAvatar(), ivAvatar.getWidth(), item.avatarBgColor);
    }

    private void onBindChatUserData(BaseViewHolder helper, RelationModel.ListBean item) {
        helper.addOnClickListener(R.id.btnFollow)
                .addOnClickListener(R.id.itemChatRelation);

        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        ImageUtils.loadUserAvatar(ivAvatar, item.getAvatar(), ivAvatar.getWidth(), item.avatarBgColor);
        // setGone shows the view when its flag is true and hides it as GONE otherwise, so the
        // badge appears only for users the online manager reports as online.
        helper.setGone(R.id.ivOnlineBadge, ChatUserOnlineManager.Companion.getInstance().getUserIsOnline(item.getUid()));

        TextView tvNickName = helper.getView(R.id.tvUserName);
        tvNickName.setText(item.getNickname());

        TextView tvStarName = helper.getView(R.id.tvStarId);
        // The user id fills the star_id string format.
        tvStarName.setText(mContext.getString(R.string.star_id, item.getUid()));

        ImageView ivGender = helper.getView(R.id.ivGender);
        InKeUtil.setGender(ivGender, item.getGender());

        // The friend tag shows only for relation 3 outside the friend list. Relation 3 in search
        // results shows it, while every row of the friend list hides it.
        helper.setGone(R.id.tvFriend, item.getRelation() == 3 && !isFriendList);
        // This call and the if below both make the button visible only when isSearchList is true,
        // and the check that follows reads that visibility.
        helper.setGone(R.id.btnFollow, isSearchList);
        Button btn = helper.getView(R.id.btnFollow);

        if (isSearchList) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
        if (btn.getVisibility() == View.VISIBLE) {
            // Relation 1 or 3 gets the followed background and text. Any other value, such as 0 or
            // 2, gets the unfollow background with the "关注" label.
            if (item.getRelation() == 3 || item.getRelation() == 1) {
                btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_audio_pink));
                btn.setText("已关注");
            } else {
                btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_unfollow));
                btn.setText("关注");
            }
        }
    }
}
