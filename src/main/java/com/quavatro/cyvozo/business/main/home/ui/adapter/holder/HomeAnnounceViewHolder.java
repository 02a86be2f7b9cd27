/*
 * Binds one broadcast entry of type HomeBroadcastItemData into a card with sender and receiver
 * avatars and names, a count and a message. bindData fills every view from the item and picks the
 * card background from love_num and love_level. It also attaches click handlers that open user
 * pages or an announce manager through DMGT. Avatars pass through resolveUrl to get a thumbnail
 * URL and fall back to a bundled resource URI when the result is empty.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.config.flags.FeatureFlags;
import app.util2.DensityUtils;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.login.UserSessionManager;

/**
 * 首页最近公告item
 */
public class HomeAnnounceViewHolder extends BaseRecycleViewHolder {
    public ConstraintLayout contentLayout;
    public SimpleDraweeView senderHead;
    public SimpleDraweeView receiverHead;
    public TextView senderName;
    public TextView receiverName;
    public TextView announceCount;
    public TextView announceContent;
    public TextView superAdminBtn;
    /**
     * Pixel edge of each avatar: 28dp is converted once in the constructor and used as the resize
     * target for both avatar loads.
     */
    public int avatarSize;

    public HomeAnnounceViewHolder(View itemView) {
        super(itemView);
        contentLayout = (ConstraintLayout) findView(R.id.ll_item_content);
        senderHead = (SimpleDraweeView) findView(R.id.sender_head);
        receiverHead = (SimpleDraweeView) findView(R.id.receiver_head);
        senderName = (TextView) findView(R.id.sender_name);
        receiverName = (TextView) findView(R.id.receiver_name);
        announceCount = (TextView) findView(R.id.announce_count);
        announceContent = (TextView) findView(R.id.announce_content);
        superAdminBtn = (TextView) findView(R.id.super_admin_btn);
        avatarSize = DensityUtils.dpToPx(getContext(), 28.0f);
    }

    public static HomeAnnounceViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.ho, parent, false);
        return new HomeAnnounceViewHolder(view);
    }


    @Override
    public void bindData(Object item, int position) {
        // Any other item type, null included, returns early and leaves the card showing whatever
        // the previous bind set.
        if (!(item instanceof HomeBroadcastContentModel.HomeBroadcastItemData)) {
            return;
        }
        final HomeBroadcastContentModel.HomeBroadcastItemData itemData = (HomeBroadcastContentModel.HomeBroadcastItemData) item;
        // 超级管理
        superAdminBtn.setVisibility(!FeatureFlags.isEnabled() || itemData.sender_id == UserSessionManager.getInstance().getUid() ? View.GONE : View.VISIBLE);
        // The visibility above hides the button when the feature flag is off or the sender is the
        // logged-in user. The listener is attached either way and passes this entry's time_key and
        // love_content to the manager.
        superAdminBtn.setOnClickListener(view -> onAnnounceClick(itemData, view));
        senderName.setText(itemData.sender_name);
        receiverName.setText(itemData.recver_name);
        // An empty thumbnail URL is replaced by the bundled placeholder URI, so the sender view is
        // always given a new image on each bind.
        String senderHeadUrl = resolveUrl(itemData.sender_head);
        String portrait = !TextUtils.isEmpty(senderHeadUrl) ? senderHeadUrl :
                "res://com.quavatro.cyvozo/2131231253";
        FrescoLoader.loadResized(senderHead, portrait, ImageRequest.CacheChoice.DEFAULT, avatarSize);

        String receiverHeadUrl = resolveUrl(itemData.recver_head);
        String receiverPortrait = !TextUtils.isEmpty(receiverHeadUrl) ? receiverHeadUrl
                : "res://com.quavatro.cyvozo/2131231253";
        FrescoLoader.loadResized(receiverHead, receiverPortrait, ImageRequest.CacheChoice.DEFAULT, avatarSize);
        // love_level 2 selects the alternate background set (1); every other level, including 0 or
        // unknown values, keeps the base set (0).
        int finalLevel = itemData.love_level == 2 ? 1 : 0;

        // 根据告白次数改变背景
        if (itemData.love_num == 1) {
            // A count of 1 takes the first background pair, 2 through 5 the second, and anything
            // else, such as 0, a negative or 6 and up, the third. For example, love_num 4 with
            // love_level 2 gives a3s.
            contentLayout.setBackgroundResource(finalLevel == 0 ? R.drawable.a3o : R.drawable.a3r);
        } else {
            if (itemData.love_num >= 2 && itemData.love_num <= 5) {
                contentLayout.setBackgroundResource(finalLevel == 0 ? R.drawable.a3p : R.drawable.a3s);
            } else {
                contentLayout.setBackgroundResource(finalLevel == 0 ? R.drawable.a3q : R.drawable.a3t);
            }
        }
        // The count shows as x, the number and a trailing space, e.g. love_num 3 gives "x3 ".
        announceCount.setText("x" + itemData.love_num + " ");
        announceContent.setText(itemData.love_content);
        // Tapping the receiver's name or head opens the receiver's home page, while a tap
        // elsewhere on the card opens the sender's.
        receiverName.setOnClickListener(view -> onReceiverNameClick(itemData, view));
        receiverHead.setOnClickListener(view -> onReceiverHeadClick(itemData, view));
        contentLayout.setOnClickListener(view -> onSenderClick(itemData, view));
    }

    /**
     * 超级管理按钮点击事件
     */
    private void onAnnounceClick(HomeBroadcastContentModel.HomeBroadcastItemData itemData, View view) {
        DMGT.openAnnounceManager(getContext(), itemData.time_key, itemData.love_content);
    }

    /**
     * 接受者名字点击事件
     */
    private void onReceiverNameClick(HomeBroadcastContentModel.HomeBroadcastItemData itemData, View view) {
        DMGT.openUserHome(getContext(), itemData.recver_id);
    }

    /**
     * 接受者头像点击事件
     */
    private void onReceiverHeadClick(HomeBroadcastContentModel.HomeBroadcastItemData itemData, View view) {
        DMGT.openUserHome(getContext(), itemData.recver_id);
    }

    /**
     * 发送者点击事件（整item）
     */
    private void onSenderClick(HomeBroadcastContentModel.HomeBroadcastItemData itemData, View view) {
        DMGT.openUserHome(getContext(), itemData.sender_id);
    }

    public final String resolveUrl(String url) {
        // Both avatars go through here; an empty result makes bindData use the placeholder.
        return ImageUrlUtils.buildThumbUrl(url);
    }
}
