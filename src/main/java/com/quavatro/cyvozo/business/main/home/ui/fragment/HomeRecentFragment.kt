/*
 * Shows a pull-to-refresh, load-more list of LiveModel items backed by HomeRecentViewModel.
 * initViewModel subscribes to the view model's live list, and each emission ends the refresh
 * animation and then either reveals the empty layout or hands the list to the adapter. Becoming
 * visible requests the list through setLoaded(false), and becoming hidden clears the adapter.
 * Pulling down calls the inherited forceRefresh, and the adapter's load-more callback calls the
 * inherited onReshow.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeRecentListAdapter
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeRecentViewModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import modules.base.common.kit.app.utils.ListUtils
import app.ui.loadmore.Refreshable
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.oa.*

/**
 *  动态
 */
class HomeRecentFragment : BaseViewModelFragment<HomeRecentViewModel>() {

    // Null until initData builds it, so later uses go through ?. and do nothing before then.
    private var recentAdapter: HomeRecentListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.oa
    }

    override fun initData() {
        super.initData()
        recentPullToRefreshView.setPullRefreshEnable(true)
        recentPullToRefreshView.setPtrHandler(object : `in`.srain.cube.views.ptr.PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                forceRefresh()
            }
        })



        recentRecyclerView.layoutManager = LinearLayoutManager(context)
        recentRecyclerView.setFlingSpeedY(0.7)
        recentAdapter = HomeRecentListAdapter().apply {
            setHasLoadMore(true)
            setLoadMoreListener(object : Refreshable {
                override fun refresh() {
                    onReshow()
                }
            })
        }

        recentRecyclerView.setAdapter(recentAdapter)

        recentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the start of a user drag notifies the parent, not settling or idle states.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The nullable cast yields null when there is no parent fragment, and then the
                    // call is skipped.
                    val homeFragment = parentFragment as HomeFragment?
                    homeFragment?.updateMatchFloating(true)
                }
            }
        })


    }

    override fun setLoaded(isDataLoaded: Boolean) {
        // The flag is passed straight to the view model, and visibility changes always pass false.
        viewModel.getRecentList(isDataLoaded)
    }

    override fun onVisibleChanged2(visibility: Boolean) {
        super.onVisibleChanged2(visibility)
        if (visibility) {
            setLoaded(false)
        } else {
            // Clearing on hide means the list is empty until the next load completes after
            // reshowing.
            recentAdapter?.clearData()
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel
            .getRecentLiveModelList()
            .observe(this, Observer {
                showLiveList(it)
            })
    }

    override fun getViewModelClass() = HomeRecentViewModel::class.java

    private fun showLiveList(list: List<LiveModel>?) {
        // Runs on every emission, so the pull animation stops whether or not a pull started the
        // load.
        recentPullToRefreshView.finishRefresh()
        if (ListUtils.isEmpty(list)) {
            // The adapter is not cleared here, so earlier items stay behind the empty layout.
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.GONE
            recentAdapter?.setData(list!!)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
