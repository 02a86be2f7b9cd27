package com.pelvonia.amino.mine;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ixvivo.starstar.R;

/**
 * The footer the star and relation lists show while the next page loads, and at the list's end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
