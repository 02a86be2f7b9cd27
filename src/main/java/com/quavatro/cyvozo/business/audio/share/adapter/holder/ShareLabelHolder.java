/*
 * Draws one tag chip in a TextView. With no model, the chip is blanked and hidden. Otherwise it
 * shows the tag's name, and the model's selection flag picks the background and the text color.
 */
package com.quavatro.cyvozo.business.audio.share.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;

/**
 * @Description: 分享日记的标签holder
 */
public class ShareLabelHolder extends BaseRecycleViewHolder<HomeNotesTagResultModel.HomeNotesTagModel> {
    // 标签view
    public final TextView tagView;

    public ShareLabelHolder(View itemView) {
        super(itemView);
        // The field is final, so each holder stays tied to the TextView found here for its whole
        // life.
        this.tagView = (TextView) findView(R.id.tv_topic);

    }

    @Override
    public void bindData(HomeNotesTagResultModel.HomeNotesTagModel model,int position) {
        // Because rows are recycled, a chip hidden here could be reused for a real tag; the branch
        // below therefore always sets it back to VISIBLE.
        if (model == null){
            tagView.setText("");
            tagView.setVisibility(View.GONE);
            return;
        }
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(model.tag_name);
        // Background and text color are both set on every bind, so a recycled chip never keeps the
        // previous tag's selected look.
        tagView.setBackgroundResource(model.isSelect?R.drawable.qa:R.drawable.q_);
        tagView.setTextColor(model.isSelect?getContext().getResources().getColor(R.color.white):getContext().getResources().getColor(R.color.dv));
    }
}
