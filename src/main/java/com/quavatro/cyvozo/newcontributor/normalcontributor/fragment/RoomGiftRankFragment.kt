/*
 * Shows a live room's gift contribution ranking. The top three entries go in a header view, and
 * the rest go in a paged recycler list. Arguments from newInstance are read in initData, which
 * builds the list and the optional self rank row, then observes the view model's list data.
 * Pull-to-refresh, load-more and a one-shot resume observer all call requestContributors. Results
 * come back through showContributors, which either appends a page or rebuilds header and list from
 * a fresh first page. The adapter size and the stored first-page model together give the paging
 * offset.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.newcontributor.normalcontributor.adapter.GiftContributorAdapter
import com.quavatro.cyvozo.newcontributor.normalcontributor.view.GiftNormalContributorHeader
import com.quavatro.cyvozo.newcontributor.normalcontributor.view.MyGiftRankView
import com.quavatro.cyvozo.newcontributor.viewmodel.RoomGiftRankViewModel
import com.quavatro.cyvozo.newcontributor.widget.viewholder.GiftContributorViewHolder
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel
import app.ui.loadmore.Refreshable
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.go.*

/**
 * 礼物贡献榜
 */
class RoomGiftRankFragment : BaseViewModelFragment<RoomGiftRankViewModel>() {

    companion object {
        /**
         * The bundle keys written here must match the ones initData reads.
         */
        fun newInstance(liveId: String, liveCreatorId: Int, rankType: String): RoomGiftRankFragment {
            val fragment = RoomGiftRankFragment()
            val bundle = Bundle()
            bundle.putString("live_id", liveId)
            bundle.putInt("live_creator_id", liveCreatorId)
            bundle.putString("rank_type", rankType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var contributorAdapter: GiftContributorAdapter? = null //列表 Adapter
    private var header: GiftNormalContributorHeader? = null
    private var liveId: String = ""
    private var liveCreatorId: Int = 0
    private var contributorListModel: GiftContributorListModel? = null
    private var selfRankView: MyGiftRankView? = null
    private var rankType: String = ""

    override fun getLayoutId(): Int = R.layout.go

    override fun getViewModelClass(): Class<RoomGiftRankViewModel> = RoomGiftRankViewModel::class.java

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        super.initData()
        rankType = arguments?.getString("rank_type") ?: ""
        liveId = arguments?.getString("live_id") ?: ""
        // A missing creator id reads as 0.
        liveCreatorId = arguments?.getInt("live_creator_id") ?: 0
        initRecyclerView()
        // Only these two rank types show the viewer's own rank row.
        if (rankType.contentEquals("week_love")) {
            ensureSelfRankView()
        } else if (rankType.contentEquals("today_love")) {
            ensureSelfRankView()
        }
        viewModel?.mGiftContributorListModel?.let {
            // The hasObservers check keeps a repeated initData from adding a second observer,
            // which would handle each result twice.
            if (!it.hasObservers()) {
                it.observe(this@RoomGiftRankFragment, Observer { model ->
                    showContributors(model)
                })
            }
        }
    }

    fun refreshVisibleHolders() {
        // A missing layout manager yields -1 and skips the loop.
        val first = (rvGiftRank?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val last = (rvGiftRank?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
        // Positions include the header view, so with five list items the last position can be 5;
        // the upper bound allows that.
        if (first >= 0 && last >= 0 && last >= first && last <= contributorAdapter?.data?.size ?: 0) {
            for (index in first..last) {
                val holder = rvGiftRank?.findViewHolderForAdapterPosition(index) as? GiftContributorViewHolder
                holder?.stopHeadAnimation()
            }
        }
    }

    fun observeResume() {
        // The observer removes itself after its first ON_RESUME, so only one refresh runs. An
        // observer added while the fragment is already resumed receives ON_RESUME at once.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    requestContributors(false)
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    private fun initRecyclerView() {
        val manager = SafeLinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvGiftRank.layoutManager = manager
        contributorAdapter = GiftContributorAdapter()
        rvGiftRank.adapter = contributorAdapter
        this@RoomGiftRankFragment.header = GiftNormalContributorHeader(context)
        this@RoomGiftRankFragment.header?.let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The header takes adapter position 0 ahead of the list rows.
            contributorAdapter?.addHeaderView(it)
        }
        pullToRefresh.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // A pull refresh starts again from offset 0.
                requestContributors(false)
            }
        })
        contributorAdapter?.setLoadMoreListener(object : Refreshable {
            override fun refresh() {
                requestContributors(true)
            }
        })
    }

    private fun ensureSelfRankView() {
        if (selfRankView == null) {
            // The view is created once, and the fragment must be attached because the context is
            // force-unwrapped.
            selfRankView = MyGiftRankView(context!!)
            llGiftSelfContainer.addView(selfRankView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun showContributors(data: GiftContributorListModel?) {
        // The refresh indicator is finished before the null check, so a null result still ends the
        // spinner.
        pullToRefresh.finishRefresh()
        if (data == null) {
            return
        }
        // An empty page turns load-more off; a page with entries turns it back on.
        if (data.contributions.isEmpty()) {
            contributorAdapter?.enableLoadMore(context!!, false)
        } else {
            contributorAdapter?.enableLoadMore(context!!, true)
        }
        // The view model's flag tells whether this result is an appended page or a fresh first
        // page.
        if (viewModel.isLoadMore) {
            contributorAdapter?.addMoreData(data.contributions)
        } else {
            // The stored model is updated only on a fresh load, so later offsets use the first
            // page's size for the header count.
            this@RoomGiftRankFragment.contributorListModel = data
            selfRankView?.bindMyRank(data)
            val headerData: ArrayList<GiftContributorModel> = ArrayList()
            val listData: ArrayList<GiftContributorModel> = ArrayList()
            // Example: seven contributions put entries 0 to 2 in the header and entries 3 to 6 in
            // the list.
            data.contributions.forEachIndexed { index, giftContributorModel ->
                if (index < 3) {
                    headerData.add(giftContributorModel)
                } else {
                    listData.add(giftContributorModel)
                }
            }
            header?.bindData(false, data, headerData)
            contributorAdapter?.setData(listData)
        }
    }

    // Example: a first page of 20 entries leaves 17 in the list and 3 in the header, so load-more
    // asks from offset 20. A first page of 2 entries gives offset 0 + 2 = 2.
    fun requestContributors(loadMore: Boolean) {
        // The offset is the number of contributions loaded (header and list) when loading more, and 0 on refresh.
        viewModel?.getContributorList(liveId, liveCreatorId, if (loadMore) (contributorAdapter?.data?.size ?: 0) +
                (contributorListModel?.contributions?.size?.coerceAtMost(3) ?: 0) else 0, rankType)
    }
}
