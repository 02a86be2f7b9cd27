package com.quavatro.cyvozo.base.ui.recycleview.other;

public interface LoadMoreListener {

    /**
     * page grows only after a successful load; position is the row index the helper later removes.
     */
    public void onLoadMore(int page, int position);

    /**
     * 加载更多的结果: 如果成功,调用{@link com.quavatro.cyvozo.base.ui.recycleview.helper.LoadMoreHelper#removeLoadMoreItemForSucceed()}.
     * 如果失败,调用 {@link com.quavatro.cyvozo.base.ui.recycleview.helper.LoadMoreHelper#removeLoadMoreItemForFailed()}
     * 
     * @param isSucceed boolean 是否已经成功
     */
    public void onLoadMoreResult(boolean isSucceed);

}
