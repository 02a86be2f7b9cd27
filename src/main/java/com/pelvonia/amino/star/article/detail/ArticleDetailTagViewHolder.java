/*
 * Shows the thread's channel in the tag row, read from the adapter's detail model rather than the
 * row entity. Until that model is set, the text is left unchanged.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;

public class ArticleDetailTagViewHolder extends ArticleDetailListBaseViewHolder {

    private TextView textView = getView(R.id.tv_thread_detail_tags);

    public ArticleDetailTagViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity entity) {
        super.onBindData(entity);

        if (null != detailListAdapter && detailListAdapter.getDetailBean() != null) {
            textView.setText(String.valueOf(detailListAdapter.getDetailBean().channel));
        }
    }
}
