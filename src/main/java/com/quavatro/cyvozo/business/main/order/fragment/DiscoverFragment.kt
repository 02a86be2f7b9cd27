/*
 * Shows a discover feed from a view model in a five-column grid: skill tab cells, an optional
 * banner row, then recommended orders, with pull-to-refresh and load-more. Changes to the
 * recommend order live data call onBindContentData. That method either rebuilds the whole list or
 * appends a page, depending on pageIndex. setLoaded(false) resets pageIndex to 0, and the
 * load-more listener increments it. Exposure tracking of recommended orders runs after each full
 * bind and whenever scrolling settles, using topLength to turn adapter positions into positions
 * among the orders. Network change events show or hide the error tip and reload page 0 when the
 * network comes back.
 */
package com.quavatro.cyvozo.business.main.order.fragment

import app.ui.loadmore.Refreshable
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.main.order.activity.DiscoverDetailActivity
import com.quavatro.cyvozo.business.main.order.activity.DiscoverSecondActivity
import com.quavatro.cyvozo.business.main.order.adapter.HomeDiscoverAdapter
import com.quavatro.cyvozo.business.main.order.model.HomeDiscoverListItem
import com.quavatro.cyvozo.business.main.order.ui.OrderAnchorSearchActivity
import com.quavatro.cyvozo.business.main.order.viewmodel.DiscoverViewModel
import com.quavatro.cyvozo.business.imchat.view.NetErrorTipView
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.network.Network
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverRecommendShow
import app.track.order.trackDiscoverCardClick
import app.track.order.trackDiscoverHotTabClick
import app.track.order.trackDiscoverRecommendShow
import app.audio.media.VoicePlayer
import com.pelvonia.amino.network.netchange.NetworkChangeEvent
import ui.display.ScreenUtils
import `in`.srain.cube.views.ptr.PtrFrameLayout

class DiscoverFragment : BaseViewModelFragment<DiscoverViewModel>() {
    private val logTag = "HomeDiscoverTag"

    /**
     * Current page of recommended orders; 0 makes the next bind replace the list, and any larger
     * value makes it append.
     */
    var pageIndex = 0

    /**
     * Number of rows ahead of the first recommended order (skill tabs plus the banner row),
     * recounted on each full bind; with 4 tabs and a banner it is 5, so adapter position 7 is
     * order position 2.
     */
    private var topLength = 0

    private var adapter: HomeDiscoverAdapter? = null

    override fun getViewModelClass(): Class<DiscoverViewModel> {
        return DiscoverViewModel::class.java
    }

    override fun initViewModel() {
        super.initViewModel()
        // Fires for both the first page and later pages; onBindContentData tells them apart only
        // through pageIndex.
        viewModel.mRecommendOrderData.observe(this, Observer {
            onBindContentData()
        })
        viewModel.hasMoreRoom.observe(this, Observer {
            updateLoadMoreState(it)
        })
        // The scroll listener below writes this value, and this observer passes it on to the
        // refresh layout.
        viewModel.enablePullToRefresh.observe(this, Observer {
            view?.findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)
                ?.setPullRefreshEnable(it)
        })
        viewModel.dismissPullToRefresh.observe(this, Observer {
            view?.findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)
                ?.finishRefresh()
        })
    }

    override fun initData() {
        super.initData()
        registerEventBus()
        val titleView = requireView().findViewById<View>(R.id.homeTitleView)
        // Sets the title's top margin to the status bar height so the title sits below it, then
        // assigns the params back so the change takes effect.
        val layoutParams = titleView!!.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(context)
        requireView().findViewById<View>(R.id.homeTitleView)!!.layoutParams = layoutParams

        requireView().findViewById<TextView>(R.id.txtSearchView)!!
            .setOnClickListener { context?.let { context -> OrderAnchorSearchActivity.start(context) } }

        requireView().findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)!!.setPullRefreshEnable(true)
        requireView().findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)!!.setPtrHandler(object : `in`.srain.cube.views.ptr.PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                forceRefresh()
            }
        })
        adapter = HomeDiscoverAdapter(this)
        adapter?.setLoadMoreListener(object : Refreshable {
            override fun refresh() {
                viewModel?.apply {
                    // pageIndex is raised before the request, so when the data arrives
                    // onBindContentData takes its append branch.
                    pageIndex++
                    getDiscoverRecommendOrder(pageIndex, 0)
                }
            }
        })
        adapter?.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<HomeDiscoverListItem> {
            // Rows of type 1 (the banner) fall through the when and do nothing here.
            override fun onItemClick2(view: View, model: HomeDiscoverListItem, position: Int) {
                // item types: 0 skill tab, 2 recommended order
                when (model.itemType) {
                    2 -> {
                        // Ids fall back to 0 for tracking, but the detail screen opens only when
                        // recommendItem is present.
                        val rUid = model.recommendItem?.user?.id ?: 0
                        val skillId = model.recommendItem?.skill?.id ?: 0
                        trackDiscoverCardClick(rUid, skillId, 0)
                        model.recommendItem?.let {
                            DiscoverDetailActivity.start(
                                context, it.skill?.id ?: 0, it.user?.id ?: 0
                            )
                        }
                    }
                    0 -> {
                        model.skillTabItem?.apply {
                            trackDiscoverHotTabClick(id, text, 0)
                            DiscoverSecondActivity.launch(context, id)
                        }
                    }
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            val mLayoutManager = GridLayoutManager(context, 5)
            layoutManager = mLayoutManager
            adapter = this@DiscoverFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Pull-to-refresh is off while the list moves. Once idle, it is on only if row
                    // 0 is laid out with its top at 0; a scrolled-away row 0 has no holder, so the
                    // result is false.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        viewModel.enablePullToRefresh.value = false
                    } else {
                        val holder = recyclerView.findViewHolderForLayoutPosition(0)
                        viewModel.enablePullToRefresh.value = holder?.itemView?.top == 0

                        val firstVisibleItem =
                            (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                        val lastVisibleItem =
                            (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                        // Slicing needs a valid range: if nothing is visible, the first position
                        // is -1 and the check fails, and the last position must lie inside the
                        // adapter data.
                        if (firstVisibleItem >= 0 && lastVisibleItem < (this@DiscoverFragment.adapter?.getData()?.size
                                ?: 0)
                        ) {
                            // 上报曝光事件
                            val offset = firstVisibleItem - topLength
                            // The offset can be negative while header rows are visible. For
                            // example, first visible 3 and topLength 5 give -2: slice entries 0
                            // and 1 are headers with no recommendItem and are skipped, and entry 2
                            // is reported at position 0.
                            reportRecommendShow(
                                offset,
                                this@DiscoverFragment.adapter?.getData()?.slice(firstVisibleItem..lastVisibleItem)
                                    ?: emptyList()
                            )
                        }
                    }
                }
            })
        }

        updateNetworkTip()
    }

    /**
     * Only the first-page path does work here: it resets pageIndex so the coming bind replaces the
     * list, then requests the full page data.
     */
    override fun setLoaded(isLoadMore: Boolean) {
        super.setLoaded(isLoadMore)
        IKLog.d(logTag, "loadData() isLoadMore = $isLoadMore")
        if (!isLoadMore) {
            pageIndex = 0
            // 首次加载数据
            viewModel.getHomeDiscoverPageData(0, 0)
        }
    }

    override fun getLayoutId(): Int {
        return com.ixvivo.starstar.R.layout.gl
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    /**
     * Event bus handler; it receives events only between registerEventBus in initData and
     * unregisterEventBus in onDestroyView.
     */
    fun onEventMainThread(event: NetworkChangeEvent) {
        updateNetworkTip(true)
    }

    /**
     * The tip is shown only with no network and hidden only when the network is OK; any other mode
     * leaves it as it is. Only the change event passes loadFirstPage, which reloads from page 0.
     */
    private fun updateNetworkTip(loadFirstPage: Boolean = false) {
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (requireView().findViewById<NetErrorTipView>(R.id.networkErrorTipView)!!.visibility == View.GONE) {
                requireView().findViewById<NetErrorTipView>(R.id.networkErrorTipView)!!.visibility =
                    View.VISIBLE
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            requireView().findViewById<NetErrorTipView>(R.id.networkErrorTipView)!!.visibility =
                View.GONE
            if (loadFirstPage) {
                setLoaded(false)
            }
        }
    }

    /**
     * On becoming visible, the list scrolls to the top and a refresh starts 100 ms later. On
     * hiding, voice playback is reset and any running refresh is closed.
     */
    override fun onVisibleChanged2(isVisible: Boolean) {
        super.onVisibleChanged2(isVisible)
        if (isVisible) {
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
            Handler().postDelayed({
                view?.findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)
                    ?.startRefresh()
            }, 100)
        } else {
            VoicePlayer.getInstance().reset()
            view?.findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)
                ?.finishRefresh()
        }
    }

    /**
     * The banner row is found by item id 1001, the id onBindContentData gives it; the safe cast
     * makes this do nothing when no banner holder is bound.
     */
    override fun onPause() {
        super.onPause()
        (requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
            .findViewHolderForItemId(1001L) as? HomeDiscoverAdapter.BannerHolder)?.startBanner()
    }

    override fun onResume() {
        super.onResume()
        (requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
            .findViewHolderForItemId(1001L) as? HomeDiscoverAdapter.BannerHolder)?.stopBanner()
    }

    override fun onStop() {
        super.onStop()
        // Voice playback is reset whenever the fragment stops, as well as when it is hidden.
        VoicePlayer.getInstance().reset()
    }

    fun updateLoadMoreState(isHasMore: Boolean) {
        context?.let {
            adapter?.enableLoadMore(it, isHasMore)
        }
    }

    private fun onBindContentData() {
        // Append branch: the current value of mRecommendOrderData is taken as the new page, and
        // each order is wrapped as a type 2 row with item id 1003.
        if (pageIndex > 0) {
            IKLog.d(logTag, "onBindContentData() 加载更多 page = $pageIndex")
            viewModel?.mRecommendOrderData?.value?.let { model ->
                val list = ArrayList<HomeDiscoverListItem>().apply {
                    model.list?.forEach {
                        this.add(HomeDiscoverListItem().apply {
                            recommendItem = it
                            itemId = 1003L
                            itemType = 2
                        })
                    }
                }
                adapter?.addMoreData(list)
            }
        } else {
            view?.findViewById<InkePullToRefresh>(R.id.pullRefreshLayout)
                ?.finishRefresh()

            // Full rebuild, in this order: skill tabs (type 0, id 1002), the banner (type 1, id
            // 1001) if its list is non-empty, then orders (type 2, id 1003). topLength counts the
            // first two groups.
            topLength = 0
            var itemId = 1002L
            val list = ArrayList<HomeDiscoverListItem>().apply {
                viewModel?.mSkillTabData?.value?.list?.forEach {
                    topLength++
                    this.add(HomeDiscoverListItem().apply {
                        skillTabItem = it
                        this.itemId = itemId
                        itemType = 0
                    })
                }

                val bannerList = viewModel?.mBannerList?.value
                if (!bannerList.isNullOrEmpty()) {
                    topLength++
                    this.add(HomeDiscoverListItem().apply {
                        this.bannerList = bannerList
                        this.itemId = 1001L
                        itemType = 1
                    })
                }

                itemId = 1003L
                viewModel?.mRecommendOrderData?.value?.let {
                    it.list?.forEach { item ->
                        this.add(HomeDiscoverListItem().apply {
                            recommendItem = item
                            this.itemId = itemId
                            itemType = 2
                        })
                    }
                    // The empty image and text show when the order list is empty or null, but only
                    // if mRecommendOrderData has a value at all.
                    requireView().findViewById<ImageView>(R.id.ivEmpty)!!.visibility =
                        if (it.list?.isNotEmpty() == true) View.GONE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvEmpty)!!.visibility =
                        if (it.list?.isNotEmpty() == true) View.GONE else View.VISIBLE

                    // 曝光上报
                    val endIndex = if (topLength + 5 > this.size) this.size else topLength + 5
                    // Reports up to 5 orders right after the headers as first-screen exposure,
                    // clamped to the list size; for example, topLength 3 and size 6 give
                    // subList(3, 6). Offset 0 works because the index in the sublist already
                    // equals the order position.
                    reportRecommendShow(0, this.subList(topLength, endIndex))
                }
            }
            adapter?.setData(list)
        }
    }

    /**
     * Builds one tracking entry per row that has a recommendItem, at position index plus offset,
     * with user and skill ids defaulting to 0. The track call is made even when no entry was
     * built.
     */
    private fun reportRecommendShow(
        offset: Int, showList: List<HomeDiscoverListItem>
    ) {
        val itemInfoList = ArrayList<TrackDiscoverRecommendShow.ItemInfo>()
        showList.forEachIndexed { index, item ->
            if (item.recommendItem != null) {
                val position = index + offset
                item.recommendItem?.apply {
                    itemInfoList.add(
                        TrackDiscoverRecommendShow.ItemInfo(
                            user?.id ?: 0, position, skill?.id ?: 0
                        )
                    )
                }
            }
        }
        trackDiscoverRecommendShow(
            0, itemInfoList
        )
    }
}
