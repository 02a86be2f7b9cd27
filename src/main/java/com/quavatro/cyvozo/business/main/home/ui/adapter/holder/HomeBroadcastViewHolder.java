/*
 * Renders one gift broadcast entry: sender and receiver avatars and names, the gift's name, icon
 * and count, and a room status marker. bindData copies fields from HomeBroadcastItemData into the
 * views and loads avatars through resolveUrl, falling back to a bundled placeholder. It wires taps
 * so the avatars open user pages and the card opens the live room via DMGT. Only the card tap is
 * filtered through ClickUtils.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.util2.DensityUtils;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.fresco.util.PicLoadUtils;

/**
 * 首页最近公告
 */
public class HomeBroadcastViewHolder extends BaseRecycleViewHolder {
    public ConstraintLayout contentLayout;
    public SimpleDraweeView senderHead;
    public SimpleDraweeView receiverHead;
    public SimpleDraweeView giftIcon;
    public TextView senderName;
    public TextView receiverName;
    public TextView giftName;
    public TextView giftNum;
    public ImageView lockIcon;
    public LinearLayout liveStatusLayout;
    /**
     * Both sizes are converted from dp to pixels once per holder: 54dp is the resize target for
     * each avatar, and 35dp is the gift icon's width and height.
     */
    public int headSize;
    public int giftIconSize;

    public HomeBroadcastViewHolder(View itemView) {
        super(itemView);
        contentLayout = (ConstraintLayout) findView(R.id.ll_item_content);
        senderHead = (SimpleDraweeView) findView(R.id.sender_head);
        receiverHead = (SimpleDraweeView) findView(R.id.receiver_head);
        giftIcon = (SimpleDraweeView) findView(R.id.send_gift_icon);
        senderName = (TextView) findView(R.id.sender_name);
        receiverName = (TextView) findView(R.id.receiver_name);
        giftName = (TextView) findView(R.id.send_gift_name);
        giftNum = (TextView) findView(R.id.send_gift_num);
        lockIcon = (ImageView) findView(R.id.room_lock_status);
        liveStatusLayout = (LinearLayout) findView(R.id.room_live_status);
        headSize = DensityUtils.dpToPx(getContext(), 54.0f);
        giftIconSize = DensityUtils.dpToPx(getContext(), 35f);
    }

    public static HomeBroadcastViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.hp, parent, false);
        return new HomeBroadcastViewHolder(view);
    }

    @Override
    public void bindData(Object item, int position) {
        // Items of any other type return early, leaving the holder showing its previous bind.
        if (!(item instanceof HomeBroadcastContentModel.HomeBroadcastItemData)) {
            return;
        }
        final HomeBroadcastContentModel.HomeBroadcastItemData itemData = (HomeBroadcastContentModel.HomeBroadcastItemData) item;
        senderName.setText(itemData.sender_name);
        receiverName.setText(itemData.recver_name);
        giftName.setText(itemData.gift_name);
        // The count is prefixed with x, e.g. gift_num 5 gives "x5".
        giftNum.setText("x" + itemData.gift_num);
        // live_lock 1 shows the live status strip and hides the lock. Any other value, 0 included,
        // shows the lock and hides the strip. Exactly one of the two is visible after each bind.
        if (itemData.live_lock == 1) {
            liveStatusLayout.setVisibility(LinearLayout.VISIBLE);
            lockIcon.setVisibility(ImageView.GONE);
        } else {
            lockIcon.setVisibility(ImageView.VISIBLE);
            liveStatusLayout.setVisibility(LinearLayout.GONE);
        }
        // An empty thumbnail URL falls back to the bundled placeholder URI, and each avatar is
        // resized to headSize.
        String senderHeadUrl = resolveUrl(itemData.sender_head);
        String portrait = !TextUtils.isEmpty(senderHeadUrl) ? senderHeadUrl :
                "res://com.quavatro.cyvozo/2131231253";
        FrescoLoader.loadResized(senderHead, portrait, ImageRequest.CacheChoice.DEFAULT, headSize);

        String receiverHeadUrl = resolveUrl(itemData.recver_head);
        String receiverPortrait = !TextUtils.isEmpty(receiverHeadUrl) ? receiverHeadUrl
                : "res://com.quavatro.cyvozo/2131231253";
        FrescoLoader.loadResized(receiverHead, receiverPortrait, ImageRequest.CacheChoice.DEFAULT, headSize);
        // With an image the icon loads at giftIconSize square. Without one, the icon is cleared
        // with a null URI, so a recycled holder drops the previous entry's gift.
        if (!TextUtils.isEmpty(itemData.gift_image)) {
            PicLoadUtils.loadPicDp(itemData.gift_image, giftIcon, 0, giftIconSize, giftIconSize);
        } else {
            giftIcon.setImageURI((String) null);
        }
        // Listeners are set anew on every bind so each captures the current itemData.
        senderHead.setOnClickListener(view -> onSenderClick(itemData, view));
        receiverHead.setOnClickListener(view -> onReceiverClick(itemData, view));
        contentLayout.setOnClickListener(view -> onRoomClick(itemData, view));
    }


    /**
     * 赠送人点击事件
     */
    private void onSenderClick(HomeBroadcastContentModel.HomeBroadcastItemData itemData, View view) {
        DMGT.openUserHome(getContext(), itemData.sender_id);
    }

    /**
     * 接受人点击事件
     */
    private void onReceiverClick(HomeBroadcastContentModel.HomeBroadcastItemData itemData, View view) {
        DMGT.openUserHome(getContext(), itemData.recver_id);
    }

    /**
     * 房间点击事件
     */
    private void onRoomClick(HomeBroadcastContentModel.HomeBroadcastItemData itemData, View view) {
        // When ClickUtils flags the tap as a fast repeat, it is ignored; the avatar taps skip this
        // check.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        // The room is opened by liveid, with FromEntityConfig's second bulletin list value passed
        // along.
        DMGT.openLiveRoom(getContext(), itemData.liveid, FromEntityConfig.instance.getSecond_bulletin_list());
    }

    public final String resolveUrl(String url) {
        // A thin wrapper over ImageUrlUtils.buildThumbUrl that bindData uses for both avatars.
        return ImageUrlUtils.buildThumbUrl(url);
    }
}
