/*
 * Single-column list for the notes feed that shows a full page on refresh and prepends items the
 * presenter hands it one by one. init builds the list and then the presenter, which starts the
 * first refresh. The scroll listener ties the feed to list position: when scrolling stops at the
 * top the presenter's loop resumes, anywhere else it pauses. The presenter also checks
 * isRecycleViewIdleTop before each prepend, and resume, pause and destroy forward lifecycle calls
 * to it.
 */
package com.pelvonia.amino.star.notes;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.webank.mbank.ocr.R;

import java.util.ArrayList;

public class HomeSecondNotesItemView extends FrameLayout implements IHomeNotesContract.View {

    //列表的列数
    public static final int COLUMN_HOME_CONTENT = 1;
    private SafeGridLayoutManager mSafeGridLayoutManager;
    private NotesListAdapter mAdapter;
    private HomeSecondNotesPresenter mContentPresenter;
    private boolean isFirst = true;
    private FlingSpeedRecycleView recyclerView;
    private boolean isScrolling = false;
    /**
     * Size threshold used by dealPreviousData to drop the last row.
     */
    public static final int LIMIT_COUNT = 100;
    public static final String TAG = "BroadCastView";
    private RecyclerViewScrollManager mRecyclerViewScrollManager = new RecyclerViewScrollManager() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any state other than idle counts as scrolling. Once idle, the position decides
            // whether the feed resumes or pauses.
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            if(!isScrolling)
            {
                if(isRecycleViewIdleTop())
                {
                    Logger.e(TAG,"isRecycleViewIdleTop");
                    mContentPresenter.resumeEmitterAndFetcher();
                }
                else
                {
                    mContentPresenter.pauseEmitterAndFetcher();
                }
            }
        }


        @Override
        public void startScroll() {
            isScrolling = true;
        }


        @Override
        public boolean canLoadMore() {
            // No paging: the feed only grows from the top.
            return false;
        }

        @Override
        public void loadMoreData() {

        }

        @Override
        public boolean canRefreshPartData() {
            return false;
        }

        @Override
        public void refreshPartData() {

        }
    };

    public HomeSecondNotesItemView(Context context, boolean isRefresh) {
        super(context);
        init(context,isRefresh);
    }

    /**
     * The presenter is built last, so the adapter and list already exist when its callbacks
     * arrive.
     */
    public void init(Context context,boolean isRefresh) {
        setBackgroundColor(getResources().getColor(R.color.white));
        inflate(context, com.ixvivo.starstar.R.layout.layout_home_second_notes, this);
        initView();
        mContentPresenter = new HomeSecondNotesPresenter(this,isRefresh);
    }

    private void initView() {
        recyclerView = findViewById(com.luck.picture.lib.R.id.recyclerView);

        recyclerView.setFlingSpeedY(0.70);
        recyclerView.setHasFixedSize(true);
        mSafeGridLayoutManager = new SafeGridLayoutManager(getContext(), COLUMN_HOME_CONTENT);
        recyclerView.setLayoutManager(mSafeGridLayoutManager);
        mAdapter = new NotesListAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(mRecyclerViewScrollManager);
    }

    @Override
    public boolean isRecycleViewIdleTop()
    {
        // True only when the list exists, both the scroll manager and the local flag report idle,
        // and the list is empty, cannot scroll further up, or shows position 0 first.
        return recyclerView != null && mRecyclerViewScrollManager.isIdleState() &&!isScrolling && (mAdapter.getItemCount() == 0  ||!recyclerView.canScrollVertically(-1)||isFirstFeedHeadView());
    }

    @Override
    public void refreshViewData(ArrayList<HomeNotesContentModel.HomeNotesItemData> liveList) {
        dealFirstPageData(liveList);
    }

    /**
     * Null and empty lists both clear the adapter. The list then jumps back to the top so new
     * items appear in view.
     */
    private void dealFirstPageData(ArrayList<HomeNotesContentModel.HomeNotesItemData> resource) {
        if (CollectionUtils.isEmpty(resource)) {
            mAdapter.setNewData(null);
        } else {
            mAdapter.setNewData(resource);
        }
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void dealPreviousData(HomeNotesContentModel.HomeNotesItemData previousData) {
        if(mAdapter == null)
        {
            return;
        }
        // After the insert at 0, the row at index previousList.size()-1 is removed when
        // previousList exceeds LIMIT_COUNT.
        ArrayList<HomeNotesContentModel.HomeNotesItemData> previousList = (ArrayList<HomeNotesContentModel.HomeNotesItemData>) mAdapter.getData();
        mAdapter.addData(0,previousData);
        // Scrolling to 0 keeps the new row visible and the list at the top, so the next item also
        // passes the idle-top check.
        recyclerView.scrollToPosition(0);

        if (previousList.size() > LIMIT_COUNT) {
            //使用item的数量-1，索引是比Size少1的
            mAdapter.remove(previousList.size()-1);
        }
    }

    /**
     * True when the scroll manager's first visible position is 0 and a non-null item exists at
     * that index.
     */
    private boolean isFirstFeedHeadView() {
        ArrayList<HomeNotesContentModel.HomeNotesItemData> liveList = (ArrayList<HomeNotesContentModel.HomeNotesItemData>) mAdapter.getData();
        int firstPosition = mRecyclerViewScrollManager.firstVisibleItemPosition;
        boolean canScrollUp = firstPosition == 0;

        if (canScrollUp && !CollectionUtils.isEmpty(liveList)) {
            int realIndex = firstPosition < liveList.size() ? firstPosition : -1;
            HomeNotesContentModel.HomeNotesItemData headFeedData = liveList.get(realIndex);

            return realIndex >= 0 && headFeedData != null;
        }

        return false;
    }

    /**
     * Called on fetch errors; it empties the list.
     */
    @Override
    public void setNoDataView() {
        if(mAdapter != null)
        {
            mAdapter.setNewData(null);
        }
    }

    public void resume()
    {
        if(mContentPresenter != null)
        {
            mContentPresenter.resumeEmitterAndFetcher();
        }
    }
    public void pause()
    {
        if(mContentPresenter != null)
        {
            mContentPresenter.pauseEmitterAndFetcher();
        }
    }
    /**
     * The presenter drops its repository here, so a later resume or pause does nothing.
     */
    public void destroy()
    {
        if(mContentPresenter != null)
        {
            mContentPresenter.destroy();
        }
    }
}
