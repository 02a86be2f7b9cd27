/*
 * Hosts the home screen: three child pages (hot, interaction, recent) in a non-swipeable pager
 * with top tabs, plus a search button, a room-creation entry, a floating match-partner view, a
 * network error tip and a skin-driven header background. initData builds the pager and wires
 * listeners, the event bus and the skin observer, and onDestroyView removes them again.
 * Match-partner data flows from the view model's LiveData into the floating view, while
 * MatchPartnerRefresher's auto refresh runs only between onResume and onPause. Resume and
 * visibility changes, as well as tab-visit tracking, go to whichever page the pager currently
 * shows.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton
import com.pelvonia.amino.star.view.NoScrollViewPager as NonSwipeableViewPager
import com.quavatro.cyvozo.business.cp.HomeInteractionListFragment
import com.quavatro.cyvozo.business.main.HomeSkinManager
import com.quavatro.cyvozo.business.main.home.model.MatchPartnerModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomePageAdapter
import com.quavatro.cyvozo.business.main.home.ui.view.MatchFloatingView
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeViewModel
import com.quavatro.cyvozo.business.main.model.HomeSkinModel
import com.quavatro.cyvozo.business.imchat.view.NetErrorTipView
import com.quavatro.cyvozo.common.plugin.model.FromEntity
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.pelvonia.amino.network.Network
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHallSearch
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHomeTabVisit
import com.quavatro.cyvozo.tracker.Trackers
import f.n.c.analytics.Analytics
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.home.format.MatchPartnerRefresher
import app.room.model.ParamsHolder
import app.fresco.util.ImageUrlUtils
import com.pelvonia.amino.network.netchange.NetworkChangeEvent
import app.room.create.CreateRoomController
import app.room.create.CreateRoomView
import app.room.create.RoomModelCache
import app.adult.verify.callback.TeenagerProtocolHelper
import app.ui.dialog.DialogHelper

class HomeFragment : BaseViewModelFragment<HomeViewModel>(), ViewPagerTabs.PageChangeListener {

    private lateinit var pageAdapter: HomePageAdapter
    /**
     * Created on the first tap of the self-room button and reused for every later tap, so its
     * state carries over between taps.
     */
    private var morePopup: CreateRoomController? = null

    private var hotFragment: HomeHotFragment? = null
    private var recentFragment: HomeRecentFragment? = null
    private var interactionFragment: HomeInteractionListFragment? = null
    /**
     * False from showLoading until hideLoading; onRoomCreated only navigates while this is true.
     */
    private var liveEnterEnabled = false

    /**
     * Indexed by pager position, so this order must match the page order given to the adapter in
     * initData.
     */
    private val tabKeys = arrayListOf("remen", "hudong", "zuijin")

    private val liveCallback = LiveActionCallback()

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.gr
    }

    override fun initData() {
        super.initData()
        hotFragment = HomeHotFragment()
        recentFragment = HomeRecentFragment()
        interactionFragment = HomeInteractionListFragment()
        // This order fixes positions 0, 1 and 2, which tabKeys and onVisibleChanged2 rely on;
        // reordering the pages means updating both.
        pageAdapter = HomePageAdapter(
            childFragmentManager, listOf(
                hotFragment!!, interactionFragment!!, recentFragment!!
            )
        )
        // Every lookup in this method uses requireView, which throws if the view does not exist
        // yet, so this must run after the view is created.
        requireView().findViewById<NonSwipeableViewPager>(R.id.homeViewPager).apply {
            adapter = pageAdapter
        }
        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            openSearch()
        }
        requireView().findViewById<ImageView>(R.id.ivSelfRoom).setOnClickListener { view ->
            showMorePopup(view)
        }
        requireView().findViewById<ViewPagerTabs>(R.id.topNavTabLayout).apply {
            setSidePadding(10)
            // The tabs are bound to the same pager after its adapter is set, and page changes come
            // back to onPageSelected.
            setViewPager(requireView().findViewById(R.id.homeViewPager))
            setOnPageChangeListener(this@HomeFragment)
        }
        // Paired with unregisterEventBus in onDestroyView; the two onEventMainThread methods
        // receive the events.
        registerEventBus()
        HomeSkinManager.addObserver(skinListener)

        requireView().findViewById<MatchFloatingView>(R.id.matchFloatingView).setOnClickListener(
            MatchFloatClickListener
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
        // The refresher is a shared singleton, so its refresh is cancelled here rather than left
        // running after the view is gone.
        MatchPartnerRefresher.instance.cancelRefresh()
        HomeSkinManager.removeObserver(skinListener)
    }

    private fun openSearch() {
        Trackers.getInstance().sendTrackData(TrackHallSearch())
        DMGT.openSearchWithSource(context, "", "hall")
    }

    fun onEventMainThread(event: ParamsHolder) {
        // Any ParamsHolder event (the real-name check answering) dismisses the teenager protocol dialog
        // that its confirm left open.
        TeenagerProtocolHelper.getInstance().dismissDialog()
    }

    override fun onPageScrollStateChanged(i: Int) {}
    /**
     * The tab key comes from the pager's current item rather than the callback argument, looked up
     * in tabKeys.
     */
    override fun onPageSelected(i: Int) {
        val instance = Trackers.getInstance()
        val tra = TrackHomeTabVisit()
        tra.tab_key = tabKeys[requireView().findViewById<NonSwipeableViewPager>(R.id.homeViewPager).currentItem]
        instance.sendTrackData(tra)
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

    override fun onPause() {
        super.onPause()
        // Auto refresh and floating-view animations stop while paused; onResume starts refreshing
        // again.
        MatchPartnerRefresher.stopAutoRefresh2()
        requireView().findViewById<MatchFloatingView>(R.id.matchFloatingView).cancelAnimations()
    }

    override fun onResume() {
        super.onResume()
        MatchPartnerRefresher.startAutoRefresh2()
        val viewPager = requireView().findViewById<NonSwipeableViewPager>(R.id.homeViewPager)
        // Only the hot page gets the resume notice, and only when it is the current page; it
        // receives the fragment's isVisible.
        if (viewPager.currentItem == 0) {
            hotFragment?.onParentResumeChanged(isVisible)
        }
        val instance = Trackers.getInstance()
        val tra = TrackHomeTabVisit()
        // The range check keeps the tabKeys lookup in bounds; outside 0..2 the event is still
        // sent, without a tab_key.
        if (viewPager.currentItem in 0..2) {
            tra.tab_key = tabKeys[viewPager.currentItem]
        }
        instance.sendTrackData(tra)
    }

    override fun onVisibleChanged2(visible: Boolean) {
        super.onVisibleChanged2(visible)
        val viewPager = requireView().findViewById<NonSwipeableViewPager>(R.id.homeViewPager)
        // A null adapter means initData has not set up the pager, so there are no pages to notify.
        if (viewPager.adapter == null) {
            return
        }
        // Only the page at the current position is told about the change; the other two are left
        // untouched.
        when (viewPager.currentItem) {
            0 -> {
                hotFragment?.onVisibleChanged2(visible)
            }
            1 -> {
                interactionFragment?.onVisibleChanged2(visible)
            }
            2 -> {
                recentFragment?.onVisibleChanged2(visible)
            }
        }
    }

    private fun showMorePopup(anchor: View) {
        // Repeated taps caught by the fast-click check are dropped before any controller work.
        if (ClickUtils.isFastClick(anchor)) {
            return
        }
        if (morePopup == null) {
            morePopup = CreateRoomController(liveCallback, FromEntityConfig.mine)
        }
        morePopup!!.checkAndCreate()
    }

    override fun initViewModel() {
        super.initViewModel()
        MatchPartnerRefresher.instance.setHomeViewModel(viewModel)
        // The fragment is the lifecycle owner, so updates only arrive while it is active.
        viewModel.getMMatchPartnerModel().observe(this) {
            showMatchPartners(it)
        }
        // Auto scroll is paused while partners are loading and restarted once loading reports
        // false.
        viewModel.getMMatchPartnerLoading().observe(this) {
            if (it) {
                requireView().findViewById<MatchFloatingView>(R.id.matchFloatingView).unsubscribeAutoScroll()
            } else {
                requireView().findViewById<MatchFloatingView>(R.id.matchFloatingView).startAutoScroll()
            }
        }
    }

    private fun showMatchPartners(matchPartnerModel: MatchPartnerModel?) {
        // True only when the model is non-null and its list has at least one entry.
        val showMatch = !matchPartnerModel?.list.isNullOrEmpty()
        val floatingView = requireView().findViewById<MatchFloatingView>(R.id.matchFloatingView)
        // The view hides only when there is no new data and it holds no partners; for example, a
        // null model while three partners are shown keeps it visible with the old three.
        if (!showMatch && floatingView.adapterCount == 0) {
            floatingView.setVisibility(View.GONE)
            return
        }

        floatingView.setVisibility(View.VISIBLE)
        if (matchPartnerModel != null) {
            // A non-null list is always passed on, including an empty one when the view already
            // held partners.
            matchPartnerModel.list?.let {
                floatingView.setPartners(it)
            }
        }
    }

    private inner class LiveActionCallback : CreateRoomView {
        override fun showLoading() {
            liveEnterEnabled = false
            // The loading dialog is created once and reused for later loads.
            if (loadingDialog == null) {
                loadingDialog = InkeLoadingDialog.create(activity, true)
            }
            loadingDialog?.show()
        }

        override fun hideLoading() {
            liveEnterEnabled = true
            this@HomeFragment.dismissLoading()
        }

        override fun onRoomCreated(liveModel: LiveModel?, entity: FromEntity?) {
            // The model is cached even when entering is disabled and no navigation happens.
            RoomModelCache.getInstance().cacheModel(liveModel)
            if (liveEnterEnabled) {
                if (liveModel != null) {
                    DMGT.gotoRoom2(getContext(), liveModel, FromEntityConfig.leftTop)
                    // Creation success is reported only for a room that was just created, tagged
                    // with the left-top source.
                    if (liveModel.first_create) {
                        Analytics.reportCreateRoomSuccess(
                            liveModel.show_id.toString(),
                            "left_top"
                        )
                    }
                }
            }
        }

        override fun onCreateFail(failCode: Int, errorMsg: String?) {
            // A failCode of -1 or an empty message shows the generic string resource; otherwise
            // the given message is shown.
            if (TextUtils.isEmpty(errorMsg) || failCode == -1) {
                ToastUtils.showToast(R.string.pp)
            } else {
                ToastUtils.showToast(errorMsg)
            }
        }

        override fun showToast(errorMsg: String?) {
            // An empty message shows nothing; otherwise a one-button dialog opens, and
            // DismissDialogListener closes it on confirm.
            if (TextUtils.isEmpty(errorMsg)) return

            DialogHelper.createOneButtonDialog(
                getContext(),
                AppContext.getString(R.string.a_p),
                errorMsg,
                AppContext.getString(R.string.pd),
                DismissDialogListener
            )
        }

        override fun getContext(): Context {
            // activity!! throws if the fragment is no longer attached when the controller asks for
            // a context.
            return activity!!
        }
    }

    private object DismissDialogListener : InkeDialogOneButton.ConfirmListener {
        override fun onConfirm(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    private object MatchFloatClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.showToast("onClick Match Float View")
        }
    }

    fun onEventMainThread(event: NetworkChangeEvent) {
        // With no network the tip is shown, and once the network is OK it is hidden; any other
        // mode leaves it as it is.
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            val tipView = requireView().findViewById<NetErrorTipView>(R.id.networkErrorTipView)
            if (tipView.visibility == View.GONE) {
                tipView.visibility = View.VISIBLE
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            val tipView = requireView().findViewById<NetErrorTipView>(R.id.networkErrorTipView)
            tipView.visibility = View.GONE
        }
    }

    fun updateMatchFloating(restart: Boolean) {
        // A false argument does nothing; only true collapses the floating view.
        if (restart) {
            requireView().findViewById<MatchFloatingView>(R.id.matchFloatingView).collapse()
        }
    }

    /**
     * Three cases: an image URL loads a sized header image over a white container; otherwise
     * non-empty colors clear the image and paint a bottom-to-top gradient; null data clears the
     * image and restores the default drawable. Data with neither a URL nor colors changes nothing.
     */
    private fun applySkin(data: HomeSkinModel.HomeSkinData?) {
        if (data != null) {
            val backgroundUrl = data.background_url
            if (!backgroundUrl.isNullOrEmpty()) {
                val mScreenWidth: Int = AppContext.getDisplayMetrics().widthPixels
                //首页背景图状态14/15，宽度的一半
                val mHeader_Width = (mScreenWidth / 2f).toInt()
                // For a 1080 px wide screen, width = 540 and height = 14 × 540 / 15 = 504.0, so
                // the image is requested at 540 × 504.
                val mHeader_Height = 14 * mHeader_Width / 15f
                val url = ImageUrlUtils.buildSizedUrl(backgroundUrl, mHeader_Width, mHeader_Height.toInt())
                HomeSkinManager.loadImage(requireView().findViewById(R.id.bigTitleBackground), url)
                HomeSkinManager.setViewBackground(requireView().findViewById(R.id.container), ColorDrawable(ContextCompat.getColor(requireContext(),R.color.white)))
            } else {
                val bgColors = data.background_colors

                if (bgColors?.isNotEmpty() == true) {
                    // Clearing the controller removes any earlier skin image so the gradient
                    // behind it shows.
                    requireView().findViewById<SimpleDraweeView>(R.id.bigTitleBackground).controller = null
                    HomeSkinManager.setGradientBackground(
                        requireView().findViewById(R.id.container),
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        bgColors
                    )
                }
            }
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.bigTitleBackground).controller = null
            HomeSkinManager.setViewBackground(requireView().findViewById(R.id.container), ContextCompat.getDrawable(requireContext(),R.drawable.ou)!!)
        }
    }

    /**
     * Kept in a field so onDestroyView removes the same observer instance that initData added.
     */
    private val skinListener = SkinChangeListener()

    inner class SkinChangeListener() : HomeSkinManager.SkinObserver {
        override fun onSkinUpdated(data: HomeSkinModel.HomeSkinData?) {
            applySkin(data)
        }
    }
}
