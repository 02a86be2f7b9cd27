/*
 * Share row holder: registers the five share targets for the adapter's child click handling, so
 * the adapter's child click listener receives their taps. Binding only stores the entity.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;

import com.ixvivo.starstar.R;

public class ArticleDetailShareViewHolder extends ArticleDetailListBaseViewHolder {

    public ArticleDetailShareViewHolder(View itemView) {
        super(itemView);

        addOnClickListener(R.id.tv_qq);
        addOnClickListener(R.id.tv_qq_square);
        addOnClickListener(R.id.tv_wechat_square);
        addOnClickListener(R.id.tv_wechat);
        addOnClickListener(R.id.tv_weibo);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity entity) {
        super.onBindData(entity);
    }
}
