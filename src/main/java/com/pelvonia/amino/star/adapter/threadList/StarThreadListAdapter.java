/*
 * Drives the thread list by mapping item view types to layouts and building a typed holder for
 * each type. Holders come from ThreadListViewHolderFactory, which also receives the page flag
 * given to the constructor. Binding only hands each model to the holder's onBindData, so all
 * per-row rendering lives in the holder classes.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.ViewGroup;

import com.pelvonia.amino.base.arch.StarBaseListAdapter;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.ixvivo.starstar.R;

/**
 * 星球文章列表Adapter
 */
public class StarThreadListAdapter extends StarBaseListAdapter<StarThreadsDetailModel, ThreadListBaseViewHolder> {

    /**
     * Page identifiers are stored in page and passed to every holder. CommonTitleViewHolderHelper
     * compares against them to choose which header parts show.
     */
    public static final int PAGE_STAR_SQUARE         = 0x00;
    public static final int PAGE_PERSONAL_INFO       = 0x01;
    public static final int PAGE_FOCUS               = 0x02;
    public static final int PAGE_STAR_ALL            = 0x03;
    public static final int PAGE_HIGHLIGHT           = 0x04;
    public static final int PAGE_FAVORITE            = 0x05;
    public static final int PAGE_SEARCH_THREAD       = 0x06;
    public static final int PAGE_SEARCH_COMPREHENSIVE       = 0x07;

    public int page;  //当前Fragment的标识值，用于区分各个Fragment列表

    public StarThreadListAdapter(int pageFlag) {
        // No initial item list is passed. Items are supplied through the base adapter's data
        // methods.
        super(null);
        this.page = pageFlag;

        //---------------------------网络数据类型----------------------------//
        addItemType(0, R.layout.item_star_thread_list);
        // Types 0 to 5 match the TEXT through THREE_IMAGE constants of ThreadListItemEntity and
        // share one layout. They differ only in the holder the factory builds. 11, 99 and -1 match
        // STAR_ALLIANCE, STAR_EMPTY_VIEW and UNKNOWN.
        addItemType(1, R.layout.item_star_thread_list);
        addItemType(2, R.layout.item_star_thread_list);
        addItemType(3, R.layout.item_star_thread_list);
        addItemType(4, R.layout.item_star_thread_list);
        addItemType(5, R.layout.item_star_thread_list);
        addItemType(11, R.layout.item_star_alliance);
        addItemType(99, R.layout.item_star_empty_view);

        //------------------------------异常类型----------------------------//
        addItemType(-1, R.layout.item_star_thread_list_unknown);
    }

    @Override
    protected ThreadListBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The layout is resolved from the type registered above. viewType and page go to the
        // factory, which picks the holder class.
        return ThreadListViewHolderFactory.create(getItemView(getLayoutId(viewType), parent), viewType, page);
    }

    @Override
    protected void convert(ThreadListBaseViewHolder helper, StarThreadsDetailModel item) {
        helper.onBindData(item);
    }
}
