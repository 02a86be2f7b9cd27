package com.quavatro.cyvozo.business.audio.room.toplist.widget.viewholder;

import android.content.Context;
import android.view.View;

import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorModel;

/**
 * Row for the contribution list whose count text is the value from formatPoint instead of the base
 * class's count-plus-unit text.
 */
public class ContributorViewHolder extends FirstContributorHeaderViewHolder {

    public ContributorViewHolder(View itemView, Context context, boolean isNormalContributor, boolean isMyself) {
        super(itemView, context, isNormalContributor, isMyself);
    }

    @Override
    public void bindData(GiftContributorModel model, int position) {
        super.bindData(model, position);
        if (model != null) {
            // Replaces the count text the base class just set, so this call must stay after
            // super.bindData.
            txt_coin_count.setText(MakeFriendLoveValueListDialog.formatPoint(model.contribution));
        }

    }
}
