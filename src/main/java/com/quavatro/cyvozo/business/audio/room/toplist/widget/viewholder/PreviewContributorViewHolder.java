/*
 * Shows the contribution row in a preview layout. After super.onGetData, it rewrites the count,
 * writes the rank as NO plus position + 1, colors the first three ranks and hides the status row
 * when the model has no user. It then hides the top-three medal views.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.widget.viewholder;

import android.content.Context;
import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorModel;

import java.util.Locale;

public class PreviewContributorViewHolder extends FirstContributorHeaderViewHolder {

    public PreviewContributorViewHolder(View itemView, Context context, boolean isNormalContributor, boolean isMyself) {
        super(itemView, context, isNormalContributor, isMyself);
    }

    @Override
    public void onGetData(GiftContributorModel model, int position) {
        super.onGetData(model, position);
        if (model != null) {
            txt_coin_count.setText(String.format(Locale.getDefault(), "%d 音票", model.contribution));
            // Position 0 shows NO1 and position 4 shows NO5.
            txt_rank.setText(String.format(Locale.getDefault(),"NO%d",position + 1));
            // Only positions 0 to 2 get a color here; later positions keep the text color already
            // set.
            if(position == 0){
                txt_rank.setTextColor(getContext().getResources().getColor(R.color.color_E0A638));
            } else if(position == 1){
                txt_rank.setTextColor(getContext().getResources().getColor(R.color.color_8D9AC9));
            } else if(position == 2){
                txt_rank.setTextColor(getContext().getResources().getColor(R.color.color_E59366));
            }

            if(model.user == null){
                gift_contributor_status_llyt.setVisibility(View.GONE);
            }
        }
        // Runs even for a null model, so this layout never shows the medal background or flag.
        gift_new_contributor_top_bg_rank_iv.setVisibility(View.GONE);
        gift_new_contributor_top_bg_iv.setVisibility(View.GONE);
        gift_new_contributor_top_bg_llyt.setVisibility(View.GONE);
    }
}
