/*
 * ArticleDetailListBaseViewHolder subclass whose onBindData adds nothing and only delegates to the
 * base class binding.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;

public class ArticleDetailCommentAudioViewHolder extends ArticleDetailListBaseViewHolder {


    public ArticleDetailCommentAudioViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity item) {
        super.onBindData(item);
    }
}
