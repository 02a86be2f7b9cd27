/*
 * Shows the like summary row in an article detail list. The count text comes from the adapter's
 * detail bean, and up to three avatar slots are filled from the item's like members. Clicks on the
 * two share icons are registered with the base holder, so they are handled outside this class.
 * onBindData calls super first, then resets the visibility of every slot and loads the avatars on
 * each bind.
 */
package com.pelvonia.amino.star.article.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;

public class ArticleDetailGoodAndShareViewHolder extends ArticleDetailListBaseViewHolder {

    ImageView ivAvatarOne;
    ImageView ivAvatarTwo;
    ImageView ivAvatarThree;
    TextView tvShareCount;
    /**
     * Taken once from the item view and used only to convert 30 dp to pixels for avatar loading.
     */
    private Context mContext;

    public ArticleDetailGoodAndShareViewHolder(View view) {
        super(view);
        mContext = view.getContext();
        ivAvatarOne = (ImageView) getView(R.id.ivAvatarOne);
        ivAvatarTwo = (ImageView) getView(R.id.ivAvatarTwo);
        ivAvatarThree = (ImageView) getView(R.id.ivAvatarThree);
        tvShareCount = (TextView) getView(R.id.tvShareCount);
        // Registers the ivQQ and ivWechat ids for click dispatch through the base holder; this
        // class sets no handler for them.
        addOnClickListener(R.id.ivQQ);
        addOnClickListener(R.id.ivWechat);
    }


    @Override
    public void onBindData(ArticleDetailItemEntity itemEntity) {
        super.onBindData(itemEntity);
        // 点赞
        if (itemEntity.goodListMembers != null && itemEntity.goodListMembers.size() > 0) {
            // Stays 0 when the adapter or its detail bean is missing, so the text then reads
            // "0人点赞" even though members exist.
            int goodCount = 0;
            if (detailListAdapter != null && detailListAdapter.getDetailBean() != null) {
                goodCount = detailListAdapter.getDetailBean().likeCount;
            }
            tvShareCount.setText(goodCount + "人点赞");
            // Slots are filled from the first members in list order, and members past the third
            // are ignored. For example, size 2 shows slots one and two and hides the third; size 5
            // takes the first branch and shows members 0 to 2.
            int size = itemEntity.goodListMembers.size();
            if (size >= 3) {
                ivAvatarOne.setVisibility(View.VISIBLE);
                ivAvatarTwo.setVisibility(View.VISIBLE);
                ivAvatarThree.setVisibility(View.VISIBLE);
                // Every avatar is loaded at 30 dp converted to pixels, with the same colour
                // string.
                ImageUtils.loadUserAvatar(ivAvatarOne, itemEntity.goodListMembers.get(0).getAvatar(), DisplayUtil.dip2px(mContext, 30), "#EEEEEE");
                ImageUtils.loadUserAvatar(ivAvatarTwo, itemEntity.goodListMembers.get(1).getAvatar(), DisplayUtil.dip2px(mContext, 30), "#EEEEEE");
                ImageUtils.loadUserAvatar(ivAvatarThree, itemEntity.goodListMembers.get(2).getAvatar(), DisplayUtil.dip2px(mContext, 30), "#EEEEEE");
            } else if (size >= 2) {
                ivAvatarOne.setVisibility(View.VISIBLE);
                ivAvatarTwo.setVisibility(View.VISIBLE);
                ivAvatarThree.setVisibility(View.GONE);
                ImageUtils.loadUserAvatar(ivAvatarOne, itemEntity.goodListMembers.get(0).getAvatar(), DisplayUtil.dip2px(mContext, 30), "#EEEEEE");
                ImageUtils.loadUserAvatar(ivAvatarTwo, itemEntity.goodListMembers.get(1).getAvatar(), DisplayUtil.dip2px(mContext, 30), "#EEEEEE");
            } else if (size >= 1) {
                ivAvatarOne.setVisibility(View.VISIBLE);
                ivAvatarTwo.setVisibility(View.GONE);
                ivAvatarThree.setVisibility(View.GONE);
                ImageUtils.loadUserAvatar(ivAvatarOne, itemEntity.goodListMembers.get(0).getAvatar(), DisplayUtil.dip2px(mContext, 30), "#EEEEEE");
            }
        } else {
            // With a null or empty member list all three slots are hidden; tvShareCount is not
            // touched in this branch.
            ivAvatarOne.setVisibility(View.GONE);
            ivAvatarTwo.setVisibility(View.GONE);
            ivAvatarThree.setVisibility(View.GONE);
        }
    }
}
