/*
 * Holds a comment-image row in the article detail list; binding adds nothing beyond the base
 * class's onBindData.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;

public class ArticleDetailCommentImageViewHolder extends ArticleDetailListBaseViewHolder {

    public ArticleDetailCommentImageViewHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity item) {
        super.onBindData(item);
    }
}
