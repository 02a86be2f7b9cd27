/*
 * Shows one home feed tab as a single RecyclerView on a six-span grid. setContent turns live
 * models into list items and hands them to HomeHotContentAdapter: a banner, up to six three-column
 * cards, rank, notes, then an optional titled two-column waterfall. On load more it appends
 * further waterfall items instead. The scroll listener drives shared flags in HomeHotViewModel and
 * HomeHotRefresher for tab visibility, pull-to-refresh and auto refresh. Fixed sections are found
 * again by reserved item ids 100 to 103, so the banner, rank and notes can be updated in place.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHotContentAdapter
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotBannerViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotNotesViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRankViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRoomViewHolder
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import app.util2.DensityUtils
import modules.base.common.kit.app.utils.ListUtils
import app.home.format.HomeHotRefresher
import app.ui.loadmore.Refreshable

class HomeHotContentView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Column (0 or 1) of the last waterfall item built, so an appended page continues the
     * left/right alternation instead of restarting at 0.
     */
    private var lastColumnIndex = 0

    /**
     * Every assignment, including null from resetViews, is forwarded to the adapter, so view and
     * adapter always hold the same tag.
     */
    var tagModel: HomeRecommendTagModel? = null
        set(value) {
            field = value
            mAdapter.setTagModel(value)
        }

    var mHomeHotViewModel: HomeHotViewModel? = null

    var mAdapter: HomeHotContentAdapter = HomeHotContentAdapter()

    /**
     * Pull-to-refresh is only enabled when the first item's top sits exactly at this 48dp offset.
     */
    val mTopPadding = DensityUtils.dip2px(context, 48f)

    /**
     * Looked up on every access, so it only works after the layout is inflated in init.
     */
    private val homeHotListView: RecyclerView
        get() = findViewById(com.quavatro.cyvozo.R.id.homeHotListView)

    init {
        // Must run first: everything below reaches the list through homeHotListView.
        View.inflate(context, R.layout.uz, this)

        // Zero durations and no change animations make inserted, refreshed and removed items
        // appear instantly.
        homeHotListView.itemAnimator?.let {
            it.addDuration = 0
            it.changeDuration = 0
            it.removeDuration = 0
            it.moveDuration = 0
            (it as? SimpleItemAnimator)?.let { itemAnimator ->
                itemAnimator.supportsChangeAnimations = false
            }
        }
        // Six spans divide evenly into both the three-wide grid and the two-wide waterfall columns
        // that setContent assigns.
        homeHotListView.layoutManager = GridLayoutManager(context, 6)
        homeHotListView.adapter = mAdapter
        mAdapter.itemClickListener = ItemClickListener(this)
        homeHotListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // When scrolling stops, auto refresh is allowed only if the first visible item is
                // position 0 or a room card that is not a large card; anything else turns it off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val gridLayoutManager = homeHotListView.layoutManager as LinearLayoutManager
                    val findFirstVisibleItemPosition =
                        gridLayoutManager.findFirstVisibleItemPosition()
                    if (findFirstVisibleItemPosition == 0) {
                        HomeHotRefresher.autoRefreshEnabled = true
                    } else {
                        val holder =
                            recyclerView.findViewHolderForLayoutPosition(findFirstVisibleItemPosition)
                        if (holder is HomeHotRoomViewHolder && !holder.largeCard) {
                            HomeHotRefresher.autoRefreshEnabled = true
                        } else {
                            HomeHotRefresher.autoRefreshEnabled = false
                        }
                    }
                    // Null when position 0 is scrolled out of the layout, which disables
                    // pull-to-refresh.
                    val holder =
                        recyclerView.findViewHolderForLayoutPosition(0)
                    mHomeHotViewModel?.getEnablePullToRefresh()?.let {
                        it.value =
                            holder != null && holder.itemView.top == mTopPadding
                    }

                } else {
                    // Any non-idle state disables both refresh modes; a drag also asks the view
                    // model to hide the match view.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mHomeHotViewModel?.isHideMatchView()?.value = true
                    }

                    mHomeHotViewModel?.getEnablePullToRefresh()?.value = false
                    HomeHotRefresher.autoRefreshEnabled = false

                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Tab visibility is written only when it changes direction: scrolling up shows it,
                // scrolling down hides it, and a missing previous value counts as hidden.
                if (dy == 0) {
                    // 为 0 时显示
                    mHomeHotViewModel?.isShowOrHideTabs()?.value = true
                    return
                }
                // 获取当前的显示或者隐藏的之前状态。
                var isPreviousStateShow: Boolean = mHomeHotViewModel?.isShowOrHideTabs()?.value ?: false

                // < 0 表示向上滑动
                if (dy < 0 && !isPreviousStateShow) {
                    mHomeHotViewModel?.isShowOrHideTabs()?.value = true

                } else if (dy > 0 && isPreviousStateShow) {
                    // > 0 表示向下滑动
                    mHomeHotViewModel?.isShowOrHideTabs()?.value = false

                }
            }
        })

        mAdapter.setLoadMoreListener(LoadMoreListener(this))
    }

    /**
     * Stops the banner and resets the notes holder before clearing data, since the holders can no
     * longer be found by id once the items are gone.
     */
    fun resetViews() {
        tagModel = null
        (homeHotListView.findViewHolderForItemId(103) as? HomeHotBannerViewHolder)?.stopBanner()
        (homeHotListView.findViewHolderForItemId(101) as? HomeHotNotesViewHolder)?.resetTagsLoaded()
        mAdapter.clearData()
    }

    /**
     * Same as resetViews plus an adapter reset.
     */
    fun reload() {
        resetViews()
        mAdapter.reset()
    }

    /**
     * 刷新界面
     * */
    fun refreshAdapter(enableLoadMore: Boolean) {
        mAdapter.enableLoadMore(context, enableLoadMore)
    }

    /**
     * Like updateRank, updateNotes and refreshNotes, this reaches only a holder currently found by
     * its reserved id; when none is found the data is dropped rather than queued.
     */
    fun updateBanner(imgList: MutableList<HomeBannerItemModel>?) {
        val bannerViewHolder = homeHotListView.findViewHolderForItemId(103)
        bannerViewHolder?.let { (it as HomeHotBannerViewHolder).setBannerData(imgList) }
    }

    fun updateRank(data: HomeHotBroadcastModel) {
        val rankViewHolder = homeHotListView.findViewHolderForItemId(100)
        rankViewHolder?.let {
            (it as HomeHotRankViewHolder).bindBroadcast(data)
        }
    }

    /**
     * @param isAppend true 则为追加数据
     */
    fun setContent(list: MutableList<LiveModel>, isAppend: Boolean) {
        // Appended items are all waterfall type 4. Columns carry on from lastColumnIndex: with
        // lastColumnIndex 1, tempColumnIndex starts at 2, giving columns 0, 1, 0, …
        if (isAppend) {
            val liveList = mutableListOf<HomeHotListItem>()
            var tempColumnIndex = lastColumnIndex + 1
            list.forEach {
                val item = HomeHotListItem()
                item.liveModel = it

                item.itemId = it.id.toLong()
                item.itemType = 4
                item.columnIndex = (tempColumnIndex) % 2
                lastColumnIndex = item.columnIndex

                liveList.add(item)
                tempColumnIndex += 1
            }
            mAdapter.addMoreData(liveList)
        } else {
            lastColumnIndex = 0
            // 列表为空时填充三个占位直播
            if (ListUtils.isEmpty(list)) {
                // The placeholders are added to the caller's own list. Being fewer than six, they
                // all become grid cards, so no title or waterfall section follows.
                val item1 = LiveModel()
                item1.isNull = true
                item1.id = "0"
                list.add(item1)

                val item2 = LiveModel()
                item2.id = "1"
                item2.isNull = true
                list.add(item2)

                val item3 = LiveModel()
                item3.isNull = true
                item3.id = "2"
                list.add(item3)
            }
            val gridList = mutableListOf<HomeHotListItem>()
            val waterfallList = mutableListOf<HomeHotListItem>()

            // banner
            mHomeHotViewModel?.getBannerList()?.value?.let {
                val bannerItem = HomeHotListItem()
                bannerItem.bannerList = it
                bannerItem.itemId = 103L
                bannerItem.itemType = 0
                gridList.add(bannerItem)
            }

            var index = 0
            var tempColumnIndex = 0
            list.forEach { liveModel ->

                val item = HomeHotListItem()
                item.liveModel = liveModel
                // Each live id must parse as a Long, since toLong throws otherwise.
                item.itemId = liveModel.id.toLong()

                // The first six models become three-column grid cards and the rest become
                // waterfall items. For example, with eight models the grid columns run 0, 1, 2, 0,
                // 1, 2, the waterfall columns are 0 and 1, and lastColumnIndex ends at 1.
                if (index < 6) {
                    item.itemType = 1
                    item.columnIndex = tempColumnIndex % 3
                    tempColumnIndex += 1
                    gridList.add(item)
                } else {
                    // Restarts the counter so the first waterfall item always lands in column 0,
                    // whatever the grid left behind.
                    if (waterfallList.size == 0) tempColumnIndex = 0
                    item.itemType = 4
                    item.columnIndex = tempColumnIndex % 2
                    lastColumnIndex = item.columnIndex
                    tempColumnIndex += 1
                    waterfallList.add(item)
                }
                index += 1
            }

            // rank
            val rankItem = HomeHotListItem()
            rankItem.itemId = 100L
            rankItem.itemType = 5
            gridList.add(rankItem)

            // notes
            val notesItem = HomeHotListItem()
            notesItem.itemId = 101L
            notesItem.itemType = 2
            gridList.add(notesItem)

            // The title and waterfall are appended only when there were more than six models,
            // giving the order: banner, grid, rank, notes, title, waterfall.
            if (waterfallList.size > 0) {
                // title
                val titleItem = HomeHotListItem()
                titleItem.itemId = 102L
                titleItem.itemType = 3
                titleItem.title = resources.getString(R.string.mg)
                gridList.add(titleItem)

                // waterfall
                gridList.addAll(waterfallList)
            }

            // A full reload replaces all adapter data, whereas the append branch adds to it.
            mAdapter.setData(gridList)
        }
    }

    fun updateNotes(data: HomeNotesContentModel) {
        val notesViewHolder = homeHotListView.findViewHolderForItemId(101)
        notesViewHolder?.let {
            (it as HomeHotNotesViewHolder).bindNotes(data)
        }
    }

    fun refreshNotes() {
        val notesViewHolder = homeHotListView.findViewHolderForItemId(101)
        notesViewHolder?.let { (it as HomeHotNotesViewHolder).loadTags() }
    }

    fun pauseBanner() {
        val bannerViewHolder = homeHotListView.findViewHolderForItemId(103)
        if (bannerViewHolder != null) {
            (bannerViewHolder as? HomeHotBannerViewHolder)?.startBanner()
        }
    }

    fun resumeBanner() {
        val bannerViewHolder = homeHotListView.findViewHolderForItemId(103)
        if (bannerViewHolder != null) {
            (bannerViewHolder as? HomeHotBannerViewHolder)?.pauseBanner()
        }
    }

    /**
     * Keeps the view model's current tab in step with this view, so later content requests and
     * click tracking use the same tag.
     */
    fun selectTag(tagModel: HomeRecommendTagModel?) {
        this.tagModel = tagModel
        mHomeHotViewModel?.mCurrentTabModel = this.tagModel
    }

    private class LoadMoreListener(private val contentView: HomeHotContentView) : Refreshable {

        /**
         * Requests the next page for the current tag. It does nothing when no tag is selected.
         */
        override fun refresh() {
            IKLog.d("HomeHot/content onLoadMoreRequest=${contentView.tagModel?.tag_name}")
            contentView.tagModel?.let { contentView.mHomeHotViewModel?.getTabContent(it.tagid, true) }
        }
    }

    private class ItemClickListener(private val contentView: HomeHotContentView) :
        BaseNewRecyclerAdapter.ItemClickListener<HomeHotListItem> {
        override fun onItemClick2(view: View, model: HomeHotListItem, position: Int) {
            IKLog.d(
                "HomeHotContentView",
                "onItemClick() liveId : ${model.liveModel?.id} itemType : ${model.itemType} TagName : ${contentView.tagModel?.tag_name}"
            )
            // Only grid cards (type 1) and waterfall cards (type 4) open a room; taps on banner,
            // notes, title and rank items are ignored here.
            when (model.itemType) {
                1 -> {
                    // Passes the 1-based list position as a string. With no tag selected, the tag
                    // id is passed as the string "null".
                    DMGT.gotoRoomByModel(
                        contentView.context,
                        model.liveModel,
                        FromEntityConfig.recommend,
                        0,
                        (position + 1).toString(),
                        contentView.tagModel?.tagid.toString(),
                            contentView.tagModel?.tag_name
                    )
                }
                4 -> {
                    DMGT.gotoRoom2(
                        contentView.context,
                        model.liveModel,
                        FromEntityConfig.recommend
                    )
                }
            }
        }
    }
}
