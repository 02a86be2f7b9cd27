/*
 * Holder that adds nothing to the base; binding only stores the entity.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;

public class ArticleDetailListUnknownViewHolder extends ArticleDetailListBaseViewHolder {

    public ArticleDetailListUnknownViewHolder(View itemView) {
        super(itemView);
    }
}
