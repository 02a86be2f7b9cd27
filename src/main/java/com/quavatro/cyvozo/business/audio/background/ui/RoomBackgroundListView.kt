/*
 * Shows room backgrounds in a three-column grid with pull-to-refresh and paging, and relays the
 * chosen background. init reads the live id, builds the title bar, refresh header and grid, then
 * hands itself to the presenter. A pull calls refresh, which resets the offset and requests the
 * first page. Scrolling to rest with the last item in view calls getMore, which requests from the
 * current offset. Presenter callbacks replace or append the adapter data, advance mIndex by the
 * items received and update mHasMore. They also clear the loading and refreshing states.
 */
package com.quavatro.cyvozo.business.audio.background.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.refresh.InkeDefaultPtrHandler
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseView
import com.quavatro.cyvozo.business.audio.background.RoomBackgroundContract
import com.quavatro.cyvozo.business.audio.background.presenter.RoomBackgroundListPresenter
import com.quavatro.cyvozo.business.audio.base.GlobalTitleBar
import com.quavatro.cyvozo.business.audio.event.ChooseRoomBgEvent
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo
import com.quavatro.cyvozo.logger.IKLog
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 * desc   : 选择房间背景
</pre> *
 */
class RoomBackgroundListView(context: Context) : CyvoZoBaseView(context), RoomBackgroundContract.View {

    private var pullRefresh: InkePullToRefresh? = null
    private var mGridView: RecyclerView? = null
    private var mAdapter: RoomBgAdapter? = null
    private var mContext = context
    private val mPresenter: RoomBackgroundContract.Presenter = RoomBackgroundListPresenter()
    private var mLiveId = ""
    /**
     * Count of backgrounds loaded, sent as recordId for the next page; two pages of 12 make it 24.
     */
    private var mIndex = 0
    /**
     * Cleared once a page arrives flagged as last, which stops any further getMore.
     */
    private var mHasMore = true
    private var isPreStateIdle = true
    /**
     * Set by getMore and cleared by moreData or reqDataFail, so a scroll stop during a load sends
     * no second request.
     */
    private var isLoadingMore = false

    override fun init() {
        super.init()
        mLiveId = viewParam.extras.getString(RoomBackgroundActivity.KEY_LIVE_ID, "")
        setContentView(R.layout.audio_room_background)
        initTitleBar()
        initRefresh()
        initGridBgRecycler()
        // The presenter needs this view set before any refresh, or the results are discarded.
        mPresenter.setView(this)
    }

    private fun initTitleBar() {
        val titleBar: GlobalTitleBar = findViewById(R.id.titlebar)
        titleBar.setTitle("房间背景")
        titleBar.setOnClick(object : GlobalTitleBar.ITitleBarBack {
            override fun onBack() {
                (context as FragmentActivity).finish()
            }
        })
    }

    /**
     * 配置RecyclerView
     */
    private fun initGridBgRecycler() {
        mGridView = findViewById(R.id.grid_items)
        mGridView?.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = RoomBgAdapter(mContext)
        // Stable ids let RecyclerView keep item views across updates, so the adapter must return a
        // distinct id per item.
        mAdapter?.setHasStableIds(true)
        // Marks the background id passed to start as already selected.
        mAdapter?.setSelectedBgId(selectedId)
        mGridView?.adapter = mAdapter
        mGridView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                super.onScrollStateChanged(recyclerView, state)
                val gridManager = recyclerView.layoutManager as GridLayoutManager

                if (state == RecyclerView.SCROLL_STATE_DRAGGING && isPreStateIdle) {
                }

                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    val itemCount = gridManager.itemCount
                    val lastVisible = gridManager.findLastVisibleItemPosition()
                    // The trigger fires only when the last item is visible: with 12 items, last
                    // visible position 11 gives 12 - 11 = 1. An empty grid also passes, because 0
                    // - (-1) = 1.
                    if (mHasMore && !isLoadingMore && itemCount - lastVisible == 1) {
                        getMore()
                    }
                }

                // Records the previous state for the next change.
                isPreStateIdle = state == RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    private fun initRefresh() {
        pullRefresh = findViewById(R.id.pull_refresh)
        pullRefresh?.let {
            it.setPtrHandler(object : InkeDefaultPtrHandler(context, it) {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    refresh()
                }
            })
        }
    }

    override fun refresh() {
        super.refresh()
        // The offset restarts so that refreshData counts the new first page from zero.
        mIndex = 0
        // The page argument is passed on, but the size sent comes from RoomBgParam.count.
        mPresenter.reqRoomBgListData(mLiveId, 12)
    }

    fun getMore() {
        IKLog.d("getMore")
        isLoadingMore = true
        mPresenter.reqMoreRoomBgListData(mLiveId, 12, mIndex)
    }

    override fun refreshData(data: List<RoomBgInfo>) {
        mAdapter?.setData(data)
        pullRefresh?.finishRefresh()
        // Advances the offset past the first page, for example to 12.
        mIndex += data.size
    }

    override fun moreData(data: List<RoomBgInfo>) {
        mAdapter?.addData(data)
        isLoadingMore = false
        // Moves the offset past the appended items, for example from 12 to 24.
        mIndex += data.size
    }

    override fun reqDataFail(errorMsg: String) {
        HqToastUtils.showToast(errorMsg)
        // One failure callback serves both refresh and load-more, so both states are cleared.
        isLoadingMore = false
        pullRefresh?.finishRefresh()
    }

    override fun setLast(last: Boolean) {
        mHasMore = !last
    }

    /**
     * Read from the extras on each access; getInt gives 0 when the key is absent.
     */
    private val selectedId: Int
        get() = viewParam.extras.getInt(RoomBackgroundActivity.KEY_SELECTED_BG_ID)

    /**
     * 从预览界面返回, 更新选中项并通知背景变了哦
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for request code 12 that return RESULT_OK update the selection.
        if (12 == requestCode && Activity.RESULT_OK == resultCode) {
            // Falls back to position 0 when the result carries no position extra.
            val position: Int? = data?.getIntExtra("key_bg_preview_position", 0)
            mAdapter?.setSelectedPosition(position!!)
            // The event carries the adapter item at that position, posted after the selection is
            // updated.
            EventBus.getDefault().post(ChooseRoomBgEvent(mAdapter?.getDataAt(position!!)))
        }
    }
}
