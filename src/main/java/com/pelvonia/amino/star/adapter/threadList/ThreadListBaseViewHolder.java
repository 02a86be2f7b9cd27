/*
 * Base for every thread-list holder. It keeps the context, page flag, currently bound model and
 * owning adapter for subclasses. onBindData only records the item, and subclasses override it to
 * render.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.content.Context;
import android.view.View;

import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 星球文章列表HolderBase
 */
public class ThreadListBaseViewHolder extends BaseViewHolder {
    protected Context              context;
    protected int                  page;//当前Fragment的标识值，用于区分各个Fragment列表
    protected StarThreadsDetailModel threadListItem;
    protected StarThreadListAdapter threadListAdapter;

    public ThreadListBaseViewHolder(View view,int page) {
        super(view);
        context = view.getContext();
        this.page = page;
    }

    /**
     * Replaces the stored model on each bind, since the holder is reused for different items.
     */
    public void onBindData(StarThreadsDetailModel item) {
        threadListItem = item;
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        // The cast throws if the holder is attached to any adapter other than a
        // StarThreadListAdapter.
        threadListAdapter = (StarThreadListAdapter) adapter;
        return super.setAdapter(adapter);
    }
}
