/*
 * Shows one reward record as a row with a gift image, name, gold amount and formatted time. The
 * record carries only a gift id and a time. The id is resolved through the GameBubbleView given at
 * construction, whose GameBubbleConfig.Gift supplies the image, name and gold. Views are looked up
 * once in the constructor and refilled on each bindData call.
 */
package com.quavatro.cyvozo.business.game.bubble.adapter.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;

import com.pelvonia.amino.base.utils.text.TimeUtils;
import app.game.bubble.presenter.GameBubbleView;
import app.fresco.util.FrescoLoader;

public class BubbleRewardHolder extends BaseRecycleViewHolder<GameBubbleReward.Reward> {
    public SimpleDraweeView headIcon;
    public TextView nameText;
    public TextView numText;
    public TextView dateText;

    /**
     * Used only to turn Reward.gift_id into a GameBubbleConfig.Gift; the row shows nothing of its
     * own without it.
     */
    public GameBubbleView giftProvider;

    public BubbleRewardHolder(View itemView,GameBubbleView giftProvider) {
        super(itemView);
        headIcon = (SimpleDraweeView) itemView.findViewById(R.id.head_icon);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        numText = (TextView) itemView.findViewById(R.id.tv_num);
        dateText = (TextView) itemView.findViewById(R.id.tv_date);
        this.giftProvider=giftProvider;
    }

    @Override
    public void bindData(GameBubbleReward.Reward data, int position) {
        // A null reward or provider returns before any view is touched; a missing gift clears the row.
        if (data == null){
            return;
        }
        if (giftProvider ==null){
            return;
        }
        GameBubbleConfig.Gift gift = giftProvider.getGiftConfig(data.gift_id);
        if (gift==null){
            // Holders are recycled, so every view is blanked here; otherwise a row with an unknown
            // gift would still show the previous row's gift.
            headIcon.setImageURI((Uri) null);
            nameText.setText("");
            dateText.setText("");
            numText.setText("");
            return;
        }
        // Loaded without resizing into the small-image cache choice.
        FrescoLoader.loadWithoutResize(headIcon, gift.image, ImageRequest.CacheChoice.SMALL);
        nameText.setText(gift.name);
        // optime is scaled by 1000 before formatting, e.g. 1600000000 becomes 1600000000000;
        // optime is a long, so the product does not overflow int range.
        dateText.setText(TimeUtils.formatTime(data.optime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // The number shown is the configured gold of the gift, not any count taken from the reward
        // record.
        numText.setText(gift.gold+"");
    }
}
