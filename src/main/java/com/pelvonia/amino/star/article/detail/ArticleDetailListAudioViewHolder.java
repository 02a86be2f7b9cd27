/*
 * Binds an audio row to its record player. It passes the row's audio model with the thread ID, the
 * author uid as a string and the recommendation token, all taken from the adapter's detail model.
 * If that model is not set, binding changes nothing on the player.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;

import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.view.RecordPlayView;
import com.ixvivo.starstar.R;

public class ArticleDetailListAudioViewHolder extends ArticleDetailListBaseViewHolder {

    private RecordPlayView playerView = getView(R.id.record_play_view);

    public ArticleDetailListAudioViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void onBindData(ArticleDetailItemEntity entity) {
        super.onBindData(entity);

        if (detailListAdapter != null && detailListAdapter.getDetailBean() != null) {
            StarThreadsDetailModel detailBean = detailListAdapter.getDetailBean();

            playerView.setViewData(
                    entity.audioModel,
                    detailBean.threadId,
                    String.valueOf(detailBean.uid),
                    detailBean.recommendToken
            );
        }
    }
}
