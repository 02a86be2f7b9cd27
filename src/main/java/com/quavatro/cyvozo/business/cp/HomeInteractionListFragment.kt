/*
 * Two-column grid of interaction entries inside the home screen, backed by a view model whose
 * LiveData feeds showInteractionList. Becoming visible loads the first page through
 * setLoaded(false). Pull-to-refresh calls forceRefresh, reaching the end calls setLoaded(true),
 * and hiding the fragment clears the adapter. The view model's page decides whether results
 * replace or extend the list. Exposure tracking is sent for each first page and for the visible
 * range whenever scrolling stops, and tapping an item opens its room.
 */
package com.quavatro.cyvozo.business.cp

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.cp.viewmodel.HomeInteractionListViewModel
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionListModel
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeInteractionAdapter
import com.quavatro.cyvozo.business.main.home.ui.fragment.HomeFragment
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHomeTabLiveShow
import com.quavatro.cyvozo.tracker.Trackers

import app.ui.loadmore.Refreshable

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import modules.base.common.kit.app.utils.ListUtils

class HomeInteractionListFragment : BaseViewModelFragment<HomeInteractionListViewModel>() {

    override fun getLayoutId() = R.layout.gs

    var adapter: HomeInteractionAdapter? = null
        private set

    override fun getViewModelClass() = HomeInteractionListViewModel::class.java

    override fun initData() {
        super.initData()
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView).setPullRefreshEnable(true)
        // Pull gestures reload through forceRefresh, and the spinner is stopped in
        // showInteractionList when the data arrives.
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                forceRefresh()
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recentRecyclerView).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView).setFlingSpeedY(0.7)
        requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView).setHasFixedSize(true)
        adapter = HomeInteractionAdapter()
        adapter?.setHasLoadMore(true)
        // Load-more requests the next page by calling setLoaded(true), which goes on to
        // viewModel.getList(true).
        adapter?.setLoadMoreListener(object : Refreshable {
            //加载更多
            override fun refresh() = setLoaded(true)
        })
        adapter?.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<InteractionModel> {
            override fun onItemClick2(view: View, model: InteractionModel, position: Int) {

                DMGT.gotoRoomByIdAtIndex(activity, model.liveId, FromEntityConfig.home_interaction, model.uid)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recentRecyclerView).adapter = adapter
        requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // The start of any drag notifies the parent home fragment. The parent is cast to
                // HomeFragment, and the call is skipped when there is no parent.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val fragment = (parentFragment as HomeFragment?)
                    fragment?.updateMatchFloating(true)
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动结束
                    val firstVisibleItem = (requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView).layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    val lastVisibleItem = (requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView).layoutManager as GridLayoutManager).findLastVisibleItemPosition()

                    // The guard skips tracking when no item is visible (position -1) or the last
                    // visible position lies past the data. Example: first 2, last 5 and 10 items
                    // give the range 2..5, so four entries are tracked.
                    if (firstVisibleItem >= 0 && lastVisibleItem < (adapter?.data?.size ?: 0)) {
                        val visibleRange = firstVisibleItem..lastVisibleItem
                        sendShowTrack(adapter?.data?.slice(visibleRange) ?: emptyList())
                    }
                }
            }
        })
    }


    /**
     * Every load, first or next page, reaches viewModel.getList here. The view model's page is
     * read back in showInteractionList to choose between replacing and appending.
     */
    override fun setLoaded(loadMore: Boolean) {
        super.setLoaded(loadMore)
        viewModel.getList(loadMore)
    }

    /**
     * Showing the tab always restarts from the first page. Hiding it drops the current items, so a
     * return starts from an empty list until the reload arrives.
     */
    override fun onVisibleChanged2(visible: Boolean) {
        super.onVisibleChanged2(visible)
        if (visible) {
            setLoaded(false)
        } else {
            adapter?.clearData()
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.mInteractionListModel.observe(this, Observer<InteractionListModel?> {
            showInteractionList(it)
        })
    }

    private fun showInteractionList(data: InteractionListModel?) {

        // The refresh indicator is stopped for every result, empty or not.
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView).finishRefresh()

        // The empty layout appears only when the response has no items and the adapter holds none.
        // An empty later page with rows already shown goes to the else branch instead.
        if (ListUtils.isEmpty(data?.list) && (adapter?.itemCount ?: 0) == 0) {

            requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
            adapter?.enableLoadMore(activity, false)
        } else {
            data?.list?.forEach {
                // The item id and the view type are both taken from the entry's type before the
                // adapter sees the list.
                it.itemId = it.type.toLong()
                it.itemType = it.type
            }


            requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
            // Load-more stays on only while hasMore equals 1. In this branch a null response
            // disables it and, on page 0, replaces the rows with an empty list.
            adapter?.enableLoadMore(activity, data?.hasMore == 1)
            // Page 0 replaces the adapter contents, and any other page appends to them.
            if (viewModel.page == 0) {
                adapter?.data = data?.list
                        ?: emptyList()
            } else {
                adapter?.addMoreData(data?.list ?: emptyList())
            }
        }

        // Only first pages are tracked here in full; items from later pages are tracked by the
        // idle-scroll handler.
        if (viewModel.page == 0)
            sendShowTrack(data?.list ?: emptyList())
    }


    private fun sendShowTrack(list: List<InteractionModel>) {
        TrackHomeTabLiveShow().apply {
            tab_key = "hudong"
            // Builds one Info per model from its liveId and its type as text, in a list sized up
            // front to the input.
            infos = ArrayList<TrackHomeTabLiveShow.Info>(list.size).apply {
                list.forEach {
                    add(TrackHomeTabLiveShow.Info(it.liveId, it.type.toString()))
                }
            }
        }.let {
            Trackers.getInstance().sendTrackData(it)
        }
    }
}
