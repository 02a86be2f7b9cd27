/*
 * Runs the home "hot" tab pager. A HomeHotViewModel publishes tabs, live rooms, banners,
 * broadcast, notes and UI flags as LiveData, and initViewModel sends each stream to the adapter's
 * current primary HomeHotContentView. Selecting a tab stores its id, binds the visible page and
 * calls setLoaded, which asks for that tab's banner, content and note tags. HomeHotRefresher
 * auto-refresh starts once first-page content arrives while the fragment is visible, and stops on
 * pause, hide and each reload. initData registers the skin observer and event bus, and
 * onDestroyView unregisters them.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import modules.base.common.kit.app.utils.ListUtils
import com.quavatro.cyvozo.base.utils.io.PreferenceStore
import app.home.format.HomeHotRefresher
import com.pelvonia.amino.network.netchange.NetworkChangeEvent
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.main.HomeSkinManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHotPageAdapter
import com.quavatro.cyvozo.business.main.home.ui.view.HomeHotContentView
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel
import com.quavatro.cyvozo.business.main.model.HomeSkinModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.network.Network
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHallSubTabClick
import com.quavatro.cyvozo.tracker.Trackers
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.o5.*

class HomeHotFragment :
    BaseViewModelFragment<HomeHotViewModel>(),
    ViewPagerTabs.PageChangeListener {

    override fun getViewModelClass() = HomeHotViewModel::class.java

    override fun getLayoutId() = R.layout.o5

    private val pageAdapter = HomeHotPageAdapter()

    // Holds the id of the last selected tab, defaulting to 0. showTabs reads it to restore the
    // page, and onPageSelected writes it, storing 0 when the tab model is null.
    private val lastTabIdPref = PreferenceStore.ofInt("last_tab_id", 0)

    // Passes skin changes from HomeSkinManager to applySkin. It is added in initData and removed
    // in onDestroyView, so the manager stops calling into a destroyed view.
    private val skinListener = object : HomeSkinManager.SkinObserver {
        override fun onSkinUpdated(data: HomeSkinModel.HomeSkinData?) {
            applySkin(data)
        }
    }

    override fun initData() {
        super.initData()
        loadingDialog = InkeLoadingDialog(context)
        homeHotPullRefreshView.setPullRefreshEnable(true)
        // A pull gesture calls forceRefresh. The spinner is cleared later by finishRefresh in
        // showLiveList, showBannerList or onNoteTagsReady, or when the fragment is hidden.
        homeHotPullRefreshView.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                forceRefresh()
            }
        })
        HomeSkinManager.addObserver(skinListener)
        registerEventBus()
    }

    // Returns early when reLoad is true or when the view model or pager is missing. Auto refresh
    // is stopped and tabId is set before any request, so the refresher follows the newly shown
    // tab. A null tab model falls back to id 0, and the banner is requested only when the campaign
    // switch is open.
    override fun setLoaded(reLoad: Boolean) {
        super.setLoaded(reLoad)
        if (this.viewModel == null || homeHotViewPager == null || reLoad)
            return
        val tabModel = viewModel.getTab(homeHotViewPager.currentItem)
        HomeHotRefresher.apply {
            instance.stopAutoRefresh()
            tabId = tabModel?.tagid ?: 0
        }
        if (SwitchConfigManager.isCampaignOpen())
            viewModel.getBanner(tabModel?.tagid ?: 0)
        viewModel.getTabContent(tabModel?.tagid ?: 0, false)
        viewModel.getNoteTags()
    }

    // Runs on first visibility. The loading dialog shown here is closed by dismissLoading in
    // showLiveList or showBannerList. The requested tab list reaches showTabs through the
    // observer.
    override fun initLazyLoad() {
        loadingDialog?.show()
        IKLog.d("HomeHot/onFirstVisible")
        this.viewModel.loadTabList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IKLog.d("HomeHot/onDestroyView")
        pageAdapter.getPrimaryView()?.reload()
        HomeHotRefresher.instance.release()
        HomeSkinManager.removeObserver(skinListener)
        unregisterEventBus()
    }

    // Event-bus callback for network changes. Once the network is OK, it asks for tabs again only
    // when the list is null or empty, so tabs that are already loaded are not fetched twice.
    fun onEventMainThread(event: NetworkChangeEvent) {
        if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            if (ListUtils.isEmpty(viewModel?.getTabList()?.value)) {
                viewModel?.loadTabList()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    // Runs when the user switches tabs, and showTabs also calls it directly for index 0. The
    // primary view is found by the tag from pageAdapter.tabTag(position). If no attached view
    // carries that tag, the primary view becomes null and the calls below on it are skipped.
    override fun onPageSelected(position: Int) {
        val tabModel = viewModel.getTab(position)
        IKLog.d("HomeHot/onPageSelected position=$position, name=${tabModel?.tag_name}")
        viewModel.mCurrentTabModel = tabModel
        lastTabIdPref.set(tabModel?.tagid ?: 0)

        pageAdapter.setPrimaryView(
            homeHotViewPager.findViewWithTag<HomeHotContentView>(pageAdapter.tabTag(position)))
        pageAdapter.getPrimaryView()?.apply {
            resetViews()
            selectTag(tabModel)
        }

        // Loads data for the pager's current item now that the tab id is stored.
        setLoaded(false)

        // report the tab click
        Trackers.getInstance().sendTrackData(TrackHallSubTabClick().apply {
            this.tab_name = tabModel?.tag_name
            IKLog.d("OrderTrackUtilsTag", this.toString())
        })
    }

    override fun onPause() {
        super.onPause()
        IKLog.d("HomeHot/onPause")
        pageAdapter.getPrimaryView()?.pauseBanner()
        HomeHotRefresher.instance.stopAutoRefresh()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    // On show, it reselects the current tab and reloads only when the pager has pages and the tab
    // list holds a value. On hide, it clears any pull spinner, stops auto refresh, pauses the
    // banner and resets the page views.
    override fun onVisibleChanged2(show: Boolean) {
        super.onVisibleChanged2(show)
        IKLog.d("HomeHot/onVisibleChanged $show")
        if (this.viewModel == null) {
            return
        }
        if (show) {
            if (homeHotViewPager == null || pageAdapter.count <= 0)
                return
            val tabs = viewModel?.getTabList()?.value
            if (tabs != null) {
                val tabModel = viewModel.getTab(homeHotViewPager.currentItem)
                pageAdapter.getPrimaryView()?.selectTag(tabModel)
                setLoaded(false)
            }
        } else {
            homeHotPullRefreshView?.finishRefresh()
            HomeHotRefresher.instance.stopAutoRefresh()
            pageAdapter.getPrimaryView()?.pauseBanner()
            pageAdapter.getPrimaryView()?.resetViews()
        }
    }

    // Each observer uses the fragment as its lifecycle owner. Results go to whichever page is
    // primary at delivery time. The adapter and refresher get the view model before any
    // subscription is made.
    override fun initViewModel() {
        super.initViewModel()
        IKLog.d("HomeHot/setupSubscribes:${viewModel?.hashCode()}")
        pageAdapter.setViewModel(viewModel)
        HomeHotRefresher.setHomeHotViewModel(viewModel)
        viewModel.getTabList().observe(this, Observer {
            showTabs(it.toMutableList())
        })
        viewModel.getLiveModelList().observe(this, Observer {
            showLiveList(it?.toMutableList())
        })

        viewModel.getBannerList().observe(this, Observer {
            showBannerList(it?.toMutableList())
        })
        viewModel.getBroadcastModel().observe(this, Observer {
            showBroadcast(it)
        })
        viewModel.getHasMoreRoom().observe(this, Observer {
            setHasMoreRooms(it)
        })
        viewModel.isGetNoteTagsSuccess().observe(this, Observer {
            onNoteTagsReady()
        })
        viewModel.getEnablePullToRefresh().observe(this, Observer {
            setPullRefreshEnabled(it)
        })
        viewModel.isShowOrHideTabs().observe(this, Observer {
            setTabsVisible(it)
        })
        viewModel.getNoteList().observe(this, Observer {
            showNoteContent(it)
        })
        // The match-floating flag is forwarded only when a parent fragment exists.
        viewModel.isHideMatchView().observe(this, Observer {
            val frag = parentFragment as HomeFragment?
            if (frag != null) {
                frag.updateMatchFloating(it)
            }
        })
    }

    private fun setPullRefreshEnabled(enable: Boolean) {
        IKLog.d("HomeHot/enablePullToRefresh $enable")
        homeHotPullRefreshView.setPullRefreshEnable(enable)
    }

    // Called when the parent's resume state changes. It resumes the banner and starts auto refresh
    // only when resumed and the pager has pages. A false value does nothing here, because pausing
    // happens in onPause and onVisibleChanged2.
    fun onParentResumeChanged(resume: Boolean) {
        IKLog.d("HomeHot/onParentResume $resume")
        if (pageAdapter.count > 0 && resume) {
            pageAdapter.getPrimaryView()?.resumeBanner()
            HomeHotRefresher.instance.startAutoRefresh(false)
        }
    }

    private fun setTabsVisible(show: Boolean) {
        IKLog.d("HomeHot/showOrHideTabs $show")
        homeHotTabLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    // Binds the adapter and tabs, then restores the stored tab. The scan keeps the last index
    // whose tagid matches, so a later duplicate wins. Example: stored id 7 and tab ids [3, 7, 9]
    // give pageIndex 1, so currentItem becomes 1. When there is no match, or the match is at index
    // 0, onPageSelected(0) is called directly, because the pager already starts at 0.
    private fun showTabs(tabs: MutableList<HomeRecommendTagModel>) {
        pageAdapter.setTagModels(tabs)
        this.homeHotViewPager.setAdapter(pageAdapter)
        homeHotTabLayout.setViewPager(homeHotViewPager)
        homeHotTabLayout.setOnPageChangeListener(this)
        var pageIndex = 0
        val tabId = lastTabIdPref.get()
        tabs.forEachIndexed { index, model ->
            if (model.tagid == tabId) {
                pageIndex = index
            }
        }
        if (pageIndex == 0) {
            this.onPageSelected(0)
        } else {
            homeHotViewPager.currentItem = pageIndex
        }
    }

    private fun setHasMoreRooms(hasMore: Boolean) {
        pageAdapter.getPrimaryView()?.refreshAdapter(hasMore)
    }

    // The second argument to setContent is true for any page after the first. For example,
    // mCurrentPage 2 gives true and 1 gives false. Auto refresh restarts only after first-page
    // results arrive while the fragment is visible.
    private fun showLiveList(liveList: MutableList<LiveModel>?) {
        dismissLoading()
        homeHotPullRefreshView.finishRefresh()
        pageAdapter.getPrimaryView()?.setContent(
            liveList ?: mutableListOf<LiveModel>(),
            viewModel.mCurrentPage > 1
        )
        if (viewModel.mCurrentPage == 1 && visibleToUser) {
            HomeHotRefresher.instance.startAutoRefresh(true)
        }
    }

    private fun showBroadcast(broadcastModel: HomeHotBroadcastModel?) {
        // A null broadcast is ignored, so the rank shown stays as it was.
        if (broadcastModel == null)
            return
        pageAdapter.getPrimaryView()?.updateRank(broadcastModel)
    }

    private fun showBannerList(bannerList: MutableList<HomeBannerItemModel>?) {
        dismissLoading()
        homeHotPullRefreshView.finishRefresh()
        pageAdapter.getPrimaryView()?.updateBanner(bannerList)
    }

    private fun showNoteContent(noteContent: HomeNotesContentModel) {
        // Any exception from updateNotes is logged and swallowed, so a bad note payload does not
        // propagate out of the LiveData observer.
        try {
            pageAdapter.getPrimaryView()?.updateNotes(noteContent)
        } catch (e: Exception) {
            IKLog.d("HomeHot/note/onGetNoteContent error: ${e.message}")
        }
    }

    // The observed value is ignored, so any emission stops the pull spinner. Notes are refreshed
    // only while the fragment is visible to the user.
    private fun onNoteTagsReady() {
        homeHotPullRefreshView.finishRefresh()
        if (visibleToUser) {
            pageAdapter.getPrimaryView()?.refreshNotes()
        }
    }

    // For a non-null skin, label_colors becomes a left-to-right gradient for the selected tab. If
    // createGradientDrawable returns null, the tabs stay as they are. A null skin restores the
    // bundled drawable, and context!! throws if the fragment is detached.
    private fun applySkin(data: HomeSkinModel.HomeSkinData?) {
        if (data != null) {
            HomeSkinManager.createGradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                data.label_colors
            )?.let {
                homeHotTabLayout.setTabSelectedBackground(it)
                homeHotTabLayout.refreshTabs()
            }
        } else {
            homeHotTabLayout.setTabSelectedBackground(
                ContextCompat.getDrawable(context!!, R.drawable.oy)
            )
            homeHotTabLayout.refreshTabs()
        }
    }

}
