/*
 * Shows one tab of paged discover recommendations in a RecyclerView and reports which cards were
 * exposed. A pull-to-refresh, or an empty adapter on resume, requests page 0 for this tab. The
 * load-more listener asks for the following pages, and the view model's results come back through
 * LiveData. refreshAdapterData drops results meant for other tabs. It replaces the list on page 0
 * and appends otherwise, and hasMoreRoom switches load-more on or off. Exposure is tracked for the
 * first five cards of page 0 and for the visible range each time scrolling stops.
 */
package com.quavatro.cyvozo.business.main.order.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.media.VoicePlayer
import app.track.order.trackDiscoverRecommendShow
import app.ui.loadmore.Refreshable
import com.quavatro.cyvozo.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.main.order.adapter.HomeDiscoverAdapter
import com.quavatro.cyvozo.business.main.order.model.DiscoverRecommendModel
import com.quavatro.cyvozo.business.main.order.model.HomeDiscoverListItem
import com.quavatro.cyvozo.business.main.order.viewmodel.DiscoverViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverRecommendShow
import `in`.srain.cube.views.ptr.PtrFrameLayout

class DiscoverSecondFragment : BaseViewModelFragment<DiscoverViewModel>() {
    private val tag = "HomeDiscoverTag"

    override fun getLayoutId(): Int {
        return com.ixvivo.starstar.R.layout.gm
    }

    private val mAdapter: HomeDiscoverAdapter by lazy {
        HomeDiscoverAdapter(this)
    }

    companion object {
        /**
         * The tab id is stored in the arguments under the same key that initData reads back.
         */
        fun create(id: Int): DiscoverSecondFragment {
            val fragment = DiscoverSecondFragment()
            val bundle = bundleOf("DISCOVER_TAB_ID" to id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getViewModelClass(): Class<DiscoverViewModel> {
        return DiscoverViewModel::class.java
    }

    private var tabId = 0
    /**
     * Reset to 0 by pull-to-refresh and incremented by LoadMoreListener, so it always holds the
     * last page requested.
     */
    var page = 0

    override fun initData() {
        super.initData()
        // Without arguments the fragment falls back to tab 0.
        tabId = arguments?.getInt("DISCOVER_TAB_ID", 0) ?: 0
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.apply recycler@{
            this.layoutManager = SafeLinearLayoutManager(context)
            mAdapter.apply {
                setLoadMoreListener(LoadMoreListener(this@recycler, this@DiscoverSecondFragment))
                setItemClickListener(DiscoverItemClickListener(this@recycler, this@DiscoverSecondFragment))
            }
            this.adapter = mAdapter
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val firstItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            val endPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            // findFirstVisibleItemPosition returns -1 when nothing is laid out.
                            // The end check keeps slice inside the data list.
                            if (firstItemPosition >= 0 && endPosition < mAdapter.data.size) {
                                // The range is inclusive at both ends. For example, first = 2 and
                                // end = 6 gives five items, which are reported as positions 2 to 6
                                // because firstItemPosition is passed as the offset.
                                val data = mAdapter.data.slice(IntRange(firstItemPosition, endPosition))
                                trackExposure(data, firstItemPosition)
                            }
                        }
                        else -> {}
                    }

                }
            })
        }
        requireView().findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)!!.setPtrHandler(object : `in`.srain.cube.views.ptr.PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                page = 0
                // A refresh always restarts from page 0. Its result replaces the adapter data
                // rather than being appended.
                viewModel?.getDiscoverRecommendOrder(page, tabId)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Stops any voice playback when the tab is no longer in front.
        VoicePlayer.getInstance().reset()
        com.quavatro.cyvozo.logger.IKLog.d(tag, "onPause $tabId")
    }

    override fun onResume() {
        super.onResume()
        IKLog.d(tag, "onResume $tabId")
        // Loads data automatically the first time the tab is shown, and again whenever the list is
        // still empty.
        if (mAdapter.itemCount <= 0) {
            requireView().findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)!!.startRefresh()
        }
    }


    override fun onStop() {
        super.onStop()
        IKLog.d(tag, "onStop $tabId")
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun initViewModel() {
        super.initViewModel()
        // The refresh spinner is stopped for every result, even one for another tab that
        // refreshAdapterData then discards.
        viewModel.mRecommendOrderData.observe(this, Observer { result ->
            requireView().findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)!!.finishRefresh()
            refreshAdapterData(result)
        })

        viewModel.hasMoreRoom.observe(this, Observer {
            updateLoadMore(it)
        })
    }


    private fun refreshAdapterData(result: DiscoverRecommendModel?) {
        // A null result passes this check only when tabId is 0. It then reaches the append branch
        // with an empty list, because null page is not 0.
        if (tabId != (result?.tabId ?: 0)) return   // data of another tab is ignored
        IKLog.d(tag, "refreshAdapterData() result?.tabId = ${result?.tabId}")

        val list = mutableListOf<HomeDiscoverListItem>()
        result?.list?.forEach {
            val homeDiscoverItem = HomeDiscoverListItem().apply {
                this.recommendItem = it
                this.itemId = 1003
                // Type 3 is the case DiscoverItemClickListener opens as a detail page.
                this.itemType = 3
            }
            list.add(homeDiscoverItem)
        }

        // Page 0 replaces the whole list, while later pages are added to the end.
        if (result?.page == 0) {
            mAdapter.data = list
            trackExposure(list.subList(0, if (list.size <= 5) list.size else 5))// first page 只上报前五个
            // The empty placeholders are updated only for page 0, so a later empty page leaves
            // them hidden.
            requireView().findViewById<ImageView>(R.id.ivEmpty)!!.visibility = if (result.list.isNullOrEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tvEmpty)!!.visibility = if (result.list.isNullOrEmpty()) View.VISIBLE else View.GONE
        } else {
            mAdapter.addMoreData(list)
        }
    }

    /**
     * The index offsets each reported position to its place in the full list. Items without
     * recommendItem are skipped but still use up a position: with index 2, the item at i = 2 is
     * reported as 4.
     */
    private fun trackExposure(data: List<HomeDiscoverListItem>, index: Int = 0) {
        val itemList = mutableListOf<TrackDiscoverRecommendShow.ItemInfo>()
        data.forEachIndexed { i, item ->
            item.recommendItem?.let {
                itemList.add(TrackDiscoverRecommendShow.ItemInfo(it.user?.id ?: 0, i + index, it.skill?.id ?: 0))
            }
        }
        trackDiscoverRecommendShow(1, list = itemList)
    }

    private fun updateLoadMore(isLoadMore: Boolean) {
        context?.let {
            // Nothing happens once the fragment is detached from its context.
            mAdapter.enableLoadMore(it, isLoadMore)
        }
    }

    class LoadMoreListener(view: RecyclerView, var fragment: DiscoverSecondFragment) : Refreshable {
        override fun refresh() {
            // When viewModel is null, page is not incremented, so the page counter stays in step
            // with what was actually requested.
            fragment.viewModel?.apply {
                fragment.page++
                getDiscoverRecommendOrder(fragment.page, fragment.tabId)
            }
        }
    }
}
