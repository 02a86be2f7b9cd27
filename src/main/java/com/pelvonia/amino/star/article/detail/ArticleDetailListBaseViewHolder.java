/*
 * Base for the article detail row holders, keeping the entity last bound, the owning adapter and
 * the hosting activity. The row view's context must be a ThreadDetailActivity, or the
 * constructor's cast throws ClassCastException. detailListAdapter stays null until the adapter
 * calls setAdapter, which is why subclasses check it before use.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;

import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticleDetailListBaseViewHolder extends BaseViewHolder {

    ArticleDetailListAdapter detailListAdapter;
    ArticleDetailItemEntity itemEntity;
    ThreadDetailActivity activity;

    public ArticleDetailListBaseViewHolder(View itemView) {
        super(itemView);

        activity = (ThreadDetailActivity) itemView.getContext();
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        detailListAdapter = (ArticleDetailListAdapter) adapter;
        return super.setAdapter(adapter);
    }

    public void onBindData(ArticleDetailItemEntity entity) {
        itemEntity = entity;
    }
}
