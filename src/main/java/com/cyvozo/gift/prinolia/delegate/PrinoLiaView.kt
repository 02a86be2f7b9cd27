/*
 * Hosts the gift panel: a tabbed pager of gift pages, a separate packers page, a top area, a
 * bottom send bar, a quantity picker, a continue-send control and a gift banner, all found by id
 * in one inflated layout. setBuilder must run first, because it creates the pager adapter and the
 * PrinoLiaDataManager. The data manager then pushes lists back through setData, setScoreData,
 * setSpecialData and setPackersData. User picks flow through the inner listener classes into
 * currentGiftId, the bottom bar and the banner. The panel is registered on EventBus between
 * onCreate and onDestroy, and sends go out through builder.listener as GiftSendRequest objects
 * that share one combo code per combo.
 */
package com.cyvozo.gift.prinolia.delegate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cyvozo.gift.R
import com.cyvozo.gift.prinolia.bottom.BottomView
import com.cyvozo.gift.prinolia.bottom.ContinueSendView
import com.cyvozo.gift.prinolia.bottom.SelectNumView
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel
import com.cyvozo.gift.prinolia.delegate.model.GiftModel
import com.cyvozo.gift.prinolia.delegate.model.GiftTipConfigModel
import com.cyvozo.gift.prinolia.delegate.model.GiftUserLevelLetterList
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel
import com.cyvozo.gift.prinolia.delegate.model.PackersModel
import com.cyvozo.gift.prinolia.delegate.model.ProgressGiftStateModel
import com.cyvozo.gift.prinolia.delegate.model.RoomPrinoLiaH5Banner
import com.cyvozo.gift.prinolia.delegate.model.SpecialGiftModel
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam
import com.cyvozo.gift.prinolia.delegate.presenter.PrinoLiaDataManager
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaDataRefreshEvent
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate
import com.cyvozo.gift.prinolia.slider.gift.PrinoLiaSliderContainerView
import com.cyvozo.gift.prinolia.slider.packers.PrinoLiaSliderPackersView
import com.cyvozo.gift.prinolia.top.GiftBannerView
import com.cyvozo.gift.prinolia.top.TopView
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.network.Network
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftBoardShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.BalanceManager
import de.greenrobot.event.EventBus
import app.core.gift.model.GeoPoint
import modules.base.common.kit.app.utils.ListUtils
import app.util2.DensityUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.pelvonia.amino.network.netchange.NetworkChangeEvent
import app.prinolia.PrinoLiaView2
import gift.send.GiftSendRequest
import lib.gift.module.wall.event.BalanceChangedEvent
import lib.gift.module.wall.event.BalanceNotEnoughEvent
import lib.gift.module.wall.event.BalanceRefreshEvent
import lib.gift.module.wall.event.BalanceUpdatedEvent
import lib.gift.module.wall.event.ContinueSendStopEvent
import com.cyvozo.gift.prinolia.event.RefreshGiftPackageEvent
import model.empty.GiftIndexHolder
import lib.gift.module.wall.event.GiftWallHideEvent
import gift.callback.wall.PrinoLiaListener
import packers.callback.PackersView
import tracking.PrinoLiaUtils
import java.util.Observable
import java.util.Observer

/**
 * Acts both as the PrinoLiaView2 the data manager drives and as the page-change listener of the
 * tab strip, so pager swipes and tab clicks both end in onPageSelected.
 */
class PrinoLiaView : ConstraintLayout, PrinoLiaView2, ViewPagerTabs.PageChangeListener {

    /**
     * Holds the pager layout index of the shown gift page, or -100 while the packers page is
     * shown; many methods branch on that value.
     */
    private var currentPage = 0
    private var builder: PrinoLiaDelegate.Builder? = null
    private var pagerAdapter: PrinoLiaPagerAdapter? = null
    private var dataManager: PrinoLiaDataManager? = null
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    /**
     * Id of the gift to highlight; 0 means none. It is set before a page switch so that
     * onPageSelected can reselect the gift on the new page.
     */
    private var currentGiftId = 0
    /**
     * True only when the last selection came from the user; refreshBanner shows a banner only
     * while this is set.
     */
    private var selectedByUser = false
    /**
     * The setter forwards the callback to the banner view as well, which works only after the
     * constructor has inflated the layout.
     */
    var giftBannerClickListener: ((GiftTipConfigModel?, ProgressGiftStateModel?, Int) -> Unit)? = null
        set(value) {
            field = value
            val giftBannerView = findViewById<GiftBannerView>(R.id.giftBannerView)
            giftBannerView?.giftBannerClickListener = value
        }
    /**
     * Shared by sendGift and sendContinueEnd, so the end-of-combo report names the same code as
     * the sends it closes.
     */
    private var comboCode = ""
    /**
     * Added to the progress-gift helper in hide() and removed in setCancelable, so progress
     * updates reach this panel only while it is open.
     */
    private var refreshObserver: Observer = ProgressGiftObserver()
    private val giftSelectListener = GiftSelectListener()
    private val packersStateListener = PackersStateListener()
    private val bottomListener = BottomListener()
    private val selectNumListener = SelectNumListener()
    private val continueSendListener = ContinueSendListener()

    private var userLevelLetterList: GiftUserLevelLetterList? = null

    /**
     * All three constructors do the same setup. Making the root clickable lets it consume touches,
     * so taps on empty panel space do not reach views underneath.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_gift_wall, this)
        isClickable = true
        findViewById<View>(R.id.prinoLiaBg)!!.setBackgroundResource(R.drawable.shape_bg_prinolia)
        findViewById<TextView>(R.id.prinoLiaPackerTab)!!.setOnClickListener(PackerTabClickListener())
        findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.setOnTabClickListener(TabClickListener())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_gift_wall, this)
        isClickable = true
        findViewById<View>(R.id.prinoLiaBg)!!.setBackgroundResource(R.drawable.shape_bg_prinolia)
        findViewById<TextView>(R.id.prinoLiaPackerTab)!!.setOnClickListener(PackerTabClickListener())
        findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.setOnTabClickListener(TabClickListener())
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_gift_wall, this)
        isClickable = true
        findViewById<View>(R.id.prinoLiaBg)!!.setBackgroundResource(R.drawable.shape_bg_prinolia)
        findViewById<TextView>(R.id.prinoLiaPackerTab)!!.setOnClickListener(PackerTabClickListener())
        findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.setOnTabClickListener(TabClickListener())
    }

    /**
     * Slides the view down by a full screen height while fading it out. Only the end callback
     * acts: it sets this panel to GONE, so a cancelled hide leaves the panel visible.
     */
    private fun createHideAnimator(view: View, duration: Int): ObjectAnimator {
        val holder1 = PropertyValuesHolder.ofFloat("translationY", 0F, DensityUtils.getScreenHeight(context) * 1F)
        val holder2 = PropertyValuesHolder.ofFloat("alpha", 1F, 0F)
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2)
        animator.duration = duration.toLong()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                visibility = GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        return animator
    }

    /**
     * Mirror of the hide animator but with no listener, so callers must make the view VISIBLE
     * before starting it.
     */
    private fun createShowAnimator(view: View, duration: Int): ObjectAnimator {
        val holder1 = PropertyValuesHolder.ofFloat("translationY", DensityUtils.getScreenHeight(context) * 1F, 0F)
        val holder2 = PropertyValuesHolder.ofFloat("alpha", 0F, 1F)
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2)
        animator.duration = duration.toLong()
        return animator
    }

    /**
     * Does nothing when the panel is already not VISIBLE. It closes the quantity picker and resets
     * its icon first, reuses one cached 200 ms animator, re-enables clicks through
     * builder.listener and stops any running continue-send.
     */
    private fun hideWithAnimation() {
        if (!isShowing) {
            return
        }
        findViewById<SelectNumView>(R.id.prinoLiaSelectNumView)?.hide()
        findViewById<BottomView>(R.id.prinoLiaBottomView)?.setNumIcon(false)
        if (hideAnimator == null) {
            hideAnimator = createHideAnimator(this, 200)
        }
        hideAnimator!!.start()
        builder?.listener?.setClickable2(true)
        findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)?.stop()
    }

    /**
     * The banner is bound only while the panel shows, the selection came from the user and the
     * packers page is not active. One more test must then pass: either a tip config exists whose
     * inner model is missing or allows showing, or a progress state exists. For example, a config
     * whose inner model says it cannot show, with no progress state, falls through to reset().
     * When the banner is bound, the send button follows isDeliverable, which defaults to enabled.
     */
    private fun refreshBanner() {
        val giftTipConfigInfo = dataManager?.getGiftTipConfig(currentGiftId)
        val progressGiftState = PrinoLiaProgressGiftAutoRefreshHelper.getProgressGiftState(currentGiftId)
        if (isShowing && selectedByUser) {
            val tipConfig = giftTipConfigInfo?.giftTipConfigInfoModel
            if (((giftTipConfigInfo != null && (tipConfig == null || tipConfig.isTipCanShow()))
                    || progressGiftState != null) && currentPage != -100) {
                findViewById<GiftBannerView>(R.id.giftBannerView)!!.bind(giftTipConfigInfo, progressGiftState)
                findViewById<BottomView>(R.id.prinoLiaBottomView)!!.setSendBtnEnable(giftTipConfigInfo?.isDeliverable
                        ?: true)
                return
            }
        }
        findViewById<GiftBannerView>(R.id.giftBannerView)!!.reset()
    }

    /**
     * The old tab is deselected before currentPage becomes -100, because setTabSelected needs the
     * previous index. Progress auto-refresh is cancelled because the packers page shows no
     * progress banner.
     */
    private fun switchToPackers() {
        if (findViewById<GiftBannerView>(R.id.giftBannerView)!!.visibility == View.VISIBLE) {
            findViewById<GiftBannerView>(R.id.giftBannerView)!!.reset()
        }
        PrinoLiaProgressGiftAutoRefreshHelper.cancelRefresh()
        findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.visibility = View.VISIBLE
        findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!.visibility = View.INVISIBLE

        findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.setTabSelected(currentPage, false)
        currentPage = -100
        findViewById<TextView>(R.id.prinoLiaPackerTab)!!.apply {
            textSize = 15f
            setTextColor(ContextCompat.getColor(context, R.color.color_ff51bf))
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(context,
                    R.drawable.shape_room_tab_pack_bottom))
        }
        findViewById<BottomView>(R.id.prinoLiaBottomView)!!.hideChargeViews()
        val selected = findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.mSelectedModel
        // The bottom bar follows the packers selection, which may be null and then disables
        // sending.
        updateBottom(selected?.giftModel)
        dataManager?.loadPackersList()
        trackBoardShow(currentPage)
    }

    /**
     * Only the clicked position is used; previous and source are ignored.
     */
    inner class TabClickListener : ViewPagerTabs.TabClickListener {

        override fun onTabClick(position: Int, previous: Int, source: Int) {
            switchPage(position)
        }
    }

    inner class PackerTabClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            switchToPackers()
        }
    }

    /**
     * Clicking the current tab again is a no-op. Leaving the packers page restores the pager and
     * the plain style of the packers tab.
     */
    private fun switchPage(position: Int) {
        if (currentPage == position) {
            return
        }
        if (-100 == currentPage) {
            findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.visibility = View.INVISIBLE
            findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.prinoLiaPackerTab)!!.apply {
                textSize = 13f
                setTextColor(ContextCompat.getColor(context, R.color.color_d1d1d1))
                setCompoundDrawablesWithIntrinsicBounds(null as Drawable?, null, null, null)
            }
        }
        // A tab position can differ from its pager page, so it is mapped through getLayoutIndex
        // first. For example, if position 1 maps to layout 2, currentPage and the pager both use
        // 2.
        val layoutIndex = findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.getLayoutIndex(position)
        currentPage = layoutIndex
        findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.setTabSelected(layoutIndex, true)

        val inkeViewPager = findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!
        // If the pager already sits on that page, the page-selected work is run directly instead
        // of through a change of item.
        if (inkeViewPager.currentItem == layoutIndex) {
            onPageSelected(layoutIndex)
        } else {
            findViewById<InkeViewPager>(R.id.prinoLiaViewPager)?.currentItem = currentPage
        }
    }

    /**
     * Special gifts need a live id, so with an empty mLiveId only the gift, score-switch and
     * packers loads run.
     */
    private fun reloadData() {
        dataManager?.loadGiftList()
        dataManager?.observeScoreSwitch()
        dataManager?.loadPackersList()
        if (!TextUtils.isEmpty(builder?.mLiveId)) {
            dataManager?.loadSpecialGifts(builder!!.mLiveId)
        }
    }

    /**
     * The packers page (-100) reports a fixed label and every other page reports its adapter
     * title, which may be null. Location is always "0".
     */
    private fun trackBoardShow(page: Int) {
        val tab =
                if (-100 == page) {
                    "背包"
                } else {
                    pagerAdapter?.getPageTitle(page)
                }
        Trackers.getInstance().sendTrackData(TrackGiftBoardShow().apply {
            this.board_type = tab
            this.location = "0"
        })
    }

    /**
     * Last gift handed to sendGift; sendContinueEnd reads it to report which gift a combo used.
     */
    private var selectedGift: GiftModel? = null

    /**
     * A null gift sends nothing. sendMode 2 comes only from the continue-send control and keeps
     * the current comboCode so the sends stay in one combo; any other mode starts a new code from
     * the current millis.
     */
    fun sendGift(giftModel: GiftModel?, sendMode: Int) {
        if (giftModel == null) {
            return
        }
        selectedGift = giftModel
        if (sendMode != 2) {
            comboCode = System.currentTimeMillis().toString()
        }
        // from_type 1 maps to 4, 2 maps to 5, and anything else maps to 0.
        val gt = when (giftModel.from_type) {
            1 -> 4
            2 -> 5
            else -> 0
        }
        IKLog.d("发送:sendGift 的 gt: $gt, from_type= ${giftModel.from_type}, comboCode=$comboCode")
        val userCode = PrinoLiaUtils.typeToCode(builder?.userId)
        // The count is always 1. A bundle above 1 forces mode 0, so bundle 3 with sendMode 1 sends
        // mode 0. The special gift id of the current page falls back to 0.
        builder?.listener?.showGiftDetail(GiftSendRequest(giftModel.id,
                giftModel.name,
                giftModel.type,
                1,
                giftModel.bundle,
                if (giftModel.bundle > 1) 0 else sendMode,
                gt,
                comboCode,
                userCode,
                giftModel,
                pagerAdapter?.getSpecialGiftId(currentPage) ?: 0))
    }

    /**
     * A null model disables the send button and passes false as the chosen flag to both bottom
     * views.
     */
    private fun updateBottom(model: GiftModel?) {
        findViewById<BottomView>(R.id.prinoLiaBottomView)!!.setSendBtnEnable(model != null)
        findViewById<BottomView>(R.id.prinoLiaBottomView)!!.setChosenGift(model, model != null, userLevelLetterList)
        findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)!!.showWithGift(model, model != null)
    }

    override fun attachView(view: View) {
        findViewById<TopView>(R.id.prinoLiaTopView)!!.setTopView(view)
    }

    /**
     * Despite its name, this only hides the top container and leaves the panel as it is.
     */
    override fun show() {
        findViewById<TopView>(R.id.prinoLiaTopView)!!.hideContainer()
    }

    /**
     * Opens the panel. VISIBLE is set before the cached show animator starts, because that
     * animator never changes visibility itself. It then reloads through reset(), re-evaluates the
     * banner and subscribes to progress updates. Auto-refresh restarts only off the packers page.
     */
    override fun hide() {
        visibility = View.VISIBLE
        if (showAnimator == null) {
            showAnimator = createShowAnimator(this, 200)
        }
        trackBoardShow(currentPage)
        showAnimator!!.start()
        reset()
        refreshBanner()
        PrinoLiaProgressGiftAutoRefreshHelper.addRefreshObserver(refreshObserver)
        if (currentPage != -100) {
            PrinoLiaProgressGiftAutoRefreshHelper.restartAutoRefresh()
        }
    }

    /**
     * Acts only for single type-1 gifts (bundle at most 1). With a null builder the hideBottom
     * check is false, so nothing is shown.
     */
    override fun selectGift(giftModel: GiftModel?) {
        if (giftModel?.type == 1 && giftModel.bundle <= 1) {
            if (builder?.hideBottom == false) {
                findViewById<BottomView>(R.id.prinoLiaBottomView)?.setSendBtnVisibility(View.VISIBLE)
                findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)?.showAndRestart()
            }
        }
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both count as hidden.
     */
    override fun isShowing(): Boolean = visibility == View.VISIBLE

    override fun startAnimation() {
        findViewById<TopView>(R.id.prinoLiaTopView)!!.setSelectGiftViewVisibility(View.VISIBLE)
    }

    /**
     * Forces the panel visible, asks the listener to show loading, refreshes the balance and
     * reloads the packers list.
     */
    override fun reset() {
        visibility = View.VISIBLE
        builder?.listener?.showLoading2()
        BalanceManager.getInstance().refreshBalance()
        dataManager?.loadPackersList()
    }

    /**
     * Until this runs, pagerAdapter and dataManager are null, so data setters and reloads do
     * nothing. The adapter must be on the pager before the tab strip is bound to it.
     */
    override fun setBuilder(builder: PrinoLiaDelegate.Builder): PrinoLiaView2 {
        this.builder = builder
        pagerAdapter = PrinoLiaPagerAdapter(builder)
        pagerAdapter!!.setListener(giftSelectListener)
        findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!.adapter = pagerAdapter
        findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.resetSelction()
        findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.setViewPager(findViewById(R.id.prinoLiaViewPager))
        findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.setOnPageChangeListener(this)

        findViewById<TopView>(R.id.prinoLiaTopView)!!.visibility = if (builder.hideSlider) View.GONE else View.VISIBLE

        findViewById<BottomView>(R.id.prinoLiaBottomView)!!.init(builder.userId, 0)
        findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.packersItemStateCallBack = packersStateListener
        findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.setUp(builder)
        findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.afreshSelectGiftListener = {
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)?.stopSending()
        }
        findViewById<BottomView>(R.id.prinoLiaBottomView)!!.setPrinoLiaBottomListener(bottomListener)

        findViewById<SelectNumView>(R.id.prinoLiaSelectNumView)!!.setPrinoLiaSelectNumListener(selectNumListener)
        // With hideBottom set, no continue-send listener is attached, so combo sends and countdown
        // ends are not handled.
        if (!builder.hideBottom) {
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)!!
                    .setContinueSendListener(continueSendListener)
        }
        // The view and ids are set on the data manager before any load, so results can be
        // delivered back to this panel.
        dataManager = PrinoLiaDataManager()
        dataManager!!.apply {
            userId = builder.userId
            roomId = builder.mLiveId
            requestType = builder.paddingTop
            view = this@PrinoLiaView
            loadGiftTipConfig()
        }

        // Ids are fetched for the progress helper, which getProgressGiftState later answers from.
        PrinoLiaProgressGiftAutoRefreshHelper.fetchProgressGiftIds()
        reloadData()
        return this
    }

    /**
     * Only the first page re-runs the selection logic right away; other pages pick up the new list
     * when they are selected.
     */
    override fun setData(list: List<GiftModel>?) {
        pagerAdapter?.setGifts(list?.toMutableList())
        if (currentPage == 0) {
            onPageSelected(0)
        }
    }

    override fun setPackersData(model: PackersListModel?) {
        // With nothing chosen on the packers page, any running combo is stopped before the list
        // changes under it.
        if (findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.mSelectedModel == null
                && currentPage == -100) {
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)?.stopSending()
        }
        findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)?.updateGifts(model)
        // The bottom views are synced to the packers selection only while the packers page shows;
        // sending is enabled when the packers view has data.
        if (currentPage == -100) {
            findViewById<BottomView>(R.id.prinoLiaBottomView)?.hideChargeViews()
            findViewById<BottomView>(R.id.prinoLiaBottomView)!!.setSendBtnEnable(findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.hasData())
            findViewById<BottomView>(R.id.prinoLiaBottomView)?.setGiftOnly(findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.mSelectedModel?.giftModel)
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)?.setGift(findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.mSelectedModel?.giftModel)
        }
    }

    /**
     * Tabs are rebuilt because the score list can change them. Reselection uses page 1 rather than
     * currentPage.
     */
    override fun setScoreData(model: GiftListModel?) {
        pagerAdapter?.apply {
            setScoreGifts(model?.gifts)
            findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.refreshTabs()
            if (isScorePage(currentPage)) {
                onPageSelected(1)
            }
        }
    }

    /**
     * Reselects only when the current page is neither the first page, the packers page nor the
     * score page.
     */
    override fun setSpecialData(list: MutableList<SpecialGiftModel>?) {
        pagerAdapter?.apply {
            setSpecialGifts(list)
            findViewById<ViewPagerTabs>(R.id.prinoLiaTabsView)!!.refreshTabs()
            if (currentPage != 0 && currentPage != -100 && !isScorePage(currentPage)) {
                onPageSelected(currentPage)
            }
        }
    }

    /**
     * Only stored; the bottom bar receives it on its next setChosenGift call.
     */
    fun setUserLevelLetterData(userLevelLetterList: GiftUserLevelLetterList?) {
        this.userLevelLetterList = userLevelLetterList
    }

    /**
     * Both ids 0 means nothing to select. tabId 0 means the first page. When a page change is
     * needed, giftId is stored and the switch returns early, leaving onPageSelected to highlight
     * the gift. For example, tabId found at index 2 while on page 0 stores giftId and moves the
     * pager to 2. A tabId the adapter cannot find leaves everything unchanged.
     */
    override fun setSpan(giftId: Int, tabId: Int) {
        IKLog.d("prinoLia/setSelectedGift giftId=$giftId, tabId=$tabId")
        if (giftId == 0 && tabId == 0) {
            return
        }

        val tabIndex =
                if (tabId == 0) {
                    if (currentPage != 0) {
                        currentGiftId = giftId
                        switchPage(0)
                        return
                    }
                    0
                } else {
                    val index = pagerAdapter?.findTabIndex(tabId) ?: return
                    if (currentPage != index) {
                        currentGiftId = giftId
                        findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!.setCurrentItem(index)
                        return
                    }
                    index
                }
        // On the current page the gift is highlighted at once, if that page view exists.
        findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!
                .findViewWithTag<PrinoLiaSliderContainerView>(pagerAdapter?.buildPageTag(tabIndex))
                ?.refreshSelection(giftId)
    }

    /**
     * Progress refresh and observation stop in both modes; true animates the panel out, while
     * false hides it at once without stopping the continue-send control.
     */
    override fun setCancelable(cancelable: Boolean) {
        PrinoLiaProgressGiftAutoRefreshHelper.cancelRefresh()
        PrinoLiaProgressGiftAutoRefreshHelper.removeRefreshObserver(refreshObserver)
        if (cancelable) {
            hideWithAnimation()
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Detaching clears the data manager's view, so it is set again here when the panel comes back.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dataManager?.view = this
    }

    /**
     * The guard avoids registering the same subscriber twice with EventBus.
     */
    override fun onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Clears page and gift state, so the next open starts on the first page with no highlighted
     * gift. It also drops both animators, which are recreated on demand.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        showAnimator?.cancel()
        showAnimator = null
        hideAnimator?.cancel()
        hideAnimator = null
        currentPage = 0
        currentGiftId = 0
        PrinoLiaProgressGiftAutoRefreshHelper.stopAutoRefresh()
    }

    /**
     * Runs the onDestroy cleanup, so detaching alone unregisters events; onCreate must run again
     * to receive them.
     */
    override fun onDetachedFromWindow() {
        onDestroy()
        super.onDetachedFromWindow()
        dataManager?.view = null
    }

    /**
     * Like the other onEventMainThread methods, EventBus calls this on the main thread for each
     * posted event of the parameter type.
     */
    fun onEventMainThread(event: BalanceRefreshEvent) {
        BalanceManager.getInstance().refreshBalance()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Called for swipes, tab clicks and the refresh paths above. Any running combo stops because
     * the page changed.
     */
    override fun onPageSelected(position: Int) {
        currentPage = position
        trackBoardShow(position)
        findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)!!.stopSending()
        val containerView = findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!
                .findViewWithTag<PrinoLiaSliderContainerView>(pagerAdapter?.buildPageTag(position))
        // The page view may not exist yet. On the first page, with no gift chosen and a non-empty
        // list, the first gift becomes the user-selected gift, the banner is re-evaluated and the
        // ids of at most the first 8 gifts get one progress refresh without auto-refresh.
        if (containerView == null) {
            if (position == 0 && currentGiftId == 0 && !ListUtils.isEmpty(pagerAdapter?.getGifts())) {
                updateBottom(pagerAdapter!!.getGifts()!![0])
                currentGiftId = pagerAdapter!!.getGifts()!![0].id
                selectedByUser = true
                refreshBanner()
                val giftList = pagerAdapter?.getGifts()?.take(8)?.map { it.id }
                PrinoLiaProgressGiftAutoRefreshHelper.refreshDataWithNoAuto(giftList)
            }
            return
        }
        // A stored gift id is reapplied to the page that was just shown.
        if (currentGiftId > 0) {
            containerView.refreshSelection(currentGiftId)
        }

        if (containerView.mPageIndex == 2) {
            findViewById<BottomView>(R.id.prinoLiaBottomView)!!.showChargeViews()
        } else {
            findViewById<BottomView>(R.id.prinoLiaBottomView)!!.showChargeViews()
        }
        // The bottom bar always follows the page's selection, but currentGiftId and the banner
        // change only when that model is marked selected.
        if (containerView.mSelectedModel != null) {
            updateBottom(containerView.mSelectedModel)
            if (containerView.mSelectedModel?.isSelected == true) {
                currentGiftId = containerView.mSelectedModel?.id ?: 0
                selectedByUser = true
                refreshBanner()
            }
        } else {
            updateBottom(containerView.mSelectedModel)
        }
    }

    fun onEventMainThread(geoPoint: GeoPoint?) {
        // Only a point with a non-empty name is passed to the bottom bar.
        if (geoPoint != null && !TextUtils.isEmpty(geoPoint.name)) {
            findViewById<BottomView>(R.id.prinoLiaBottomView)!!
                    .updateBalance(geoPoint.name, geoPoint.address, geoPoint.latitude, geoPoint.altitude)
        }
    }

    fun onEventMainThread(event: BalanceNotEnoughEvent?) {
        if (event == null) {
            return
        }
        findViewById<BottomView>(R.id.prinoLiaBottomView)!!.showBalanceNotEnoughDialog()
    }

    fun onEventMainThread(event: GiftWallHideEvent?) {
        // 关闭礼物墙
        if (event == null) {
            return
        }
        // Any dialog of the bottom bar is closed before the panel animates out.
        findViewById<BottomView>(R.id.prinoLiaBottomView)?.dismissDialog()
        hideWithAnimation()
    }

    fun onEventMainThread(update: RoomPrinoLiaUpdate?) {
        if (update == null) {
            return
        }
        dataManager?.loadGiftList()
    }

    fun onEventMainThread(event: RoomPrinoLiaDataRefreshEvent?) {
        if (event == null) {
            return
        }
        // For an invalid gift, the first page reloads the gift list. Every other page, packers
        // included, reloads special gifts when a live id exists.
        if (event.isGiftInvalid) {
            if (currentPage == 0) {
                dataManager?.loadGiftList()
            } else {
                if (!TextUtils.isEmpty(builder?.mLiveId)) {
                    dataManager?.loadSpecialGifts(builder!!.mLiveId)
                }
            }
        } else {
            dataManager?.loadGiftList()
        }
    }

    fun onEventMainThread(banner: RoomPrinoLiaH5Banner?) {
        // Runs only while the panel is not VISIBLE and the URL is non-empty. A full-width,
        // full-height banner entry is put at the front of the first page if that page view exists.
        if (visibility == View.VISIBLE) {
            return
        }
        if (banner == null || TextUtils.isEmpty(banner.h5_url)) {
            return
        }
        findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!
                .findViewWithTag<PrinoLiaSliderContainerView>(pagerAdapter?.buildPageTag(0))
                ?.prependGift(GiftModel().apply {
                    h5_banner_url = banner.h5_url
                    widthRate = 1.0
                    heightRate = 1.0
                })
    }

    fun onEventMainThread(event: NetworkChangeEvent) {
        // Reloads only while the panel shows and the network reports OK.
        if (!isShowing) {
            return
        }
        if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
            return
        }
        reloadData()
    }


    fun onEventMainThread(event: RefreshGiftPackageEvent?) {
        if (event == null) {
            return
        }
        // The not-enough case shows a toast and stops the combo; every event of this type then
        // reloads the packers list.
        if (event.type == RefreshGiftPackageEvent.NO_ENGOUGH) {
            ToastUtils.showToast("背包数量不足")
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)!!.stopSending()
        }
        dataManager?.loadPackersList()
    }

    fun onEventMainThread(event: GiftIndexHolder?) {
        if (event == null) {
            return
        }
        // Only the index values -2 and -1 stop the continue-send control.
        if (event.index == -2 || event.index == -1) {
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)!!.stopSending()
        }
    }

    fun onEventMainThread(event: ContinueSendStopEvent?) {
        if (event == null) {
            return
        }
        findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)!!.stopSending()
    }

    fun onEventMainThread(event: BalanceChangedEvent) {
        BalanceManager.getInstance().refreshBalance()
    }

    fun onEventMainThread(event: BalanceUpdatedEvent) {
        BalanceManager.getInstance().refreshBalance()
    }

    /**
     * True shows the limited-buy icon, and false shows the normal charge button.
     */
    override fun setIsShowFirstChargeView(isShowFirstChargeView: Boolean) {
        if (isShowFirstChargeView) findViewById<BottomView>(R.id.prinoLiaBottomView)!!.showLimitBuyIcon()
        else findViewById<BottomView>(R.id.prinoLiaBottomView)!!.showBtnCharge()
    }

    /**
     * Bridges bottom-bar actions to builder.listener and to the quantity picker.
     */
    inner class BottomListener : BottomView.PrinoLiaBottomListener {

        override fun onChargeClick() {
            builder?.listener?.dismiss2()
        }

        override fun onExchangeClick() {
            builder?.listener?.refresh()
        }

        override fun onSendGift(model: GiftModel?) {
            // A send needs both a model and a listener; without either nothing happens.
            if (model == null) {
                return
            }

            if (builder?.listener == null) {
                return
            }
            // Type 1 sends mode 1 for single gifts and mode 0 for bundles. Type 4 sends nothing
            // and only posts its extra event, if one is present. Types 0, 2 and 5 also tell the
            // listener about the gift. Every other type sends with mode 0.
            when (model.type) {
                1 -> {
                    sendGift(model, if (model.bundle <= 1) 1 else 0)
                }
                3 -> {
                    sendGift(model, 0)
                }
                4 -> {
                    if (model.extra != null) {
                        EventBus.getDefault().post(model.extra!!.event)
                    }
                }
                0, 2, 5 -> {
                    sendGift(model, 0)
                    builder?.listener?.updateGift(0, model)
                }
                else -> {
                    sendGift(model, 0)
                }
            }
        }

        /**
         * Opens the quantity picker; SelectNumListener flips the icon back when it closes.
         */
        override fun onNumClick() {
            findViewById<SelectNumView>(R.id.prinoLiaSelectNumView)!!.show()
            findViewById<BottomView>(R.id.prinoLiaBottomView)?.setNumIcon(true)
        }

        override fun onLimitBuyClick() {
            builder?.listener?.onRefresh3()
        }
    }

    /**
     * Receives selections from the gift pages through the adapter.
     */
    inner class GiftSelectListener : PrinoLiaListener {

        override fun onGiftSelected(giftModel: GiftModel?, isSelectedByUser: Boolean) {
            if (giftModel == null) {
                return
            }
            // currentGiftId and the user flag are set first, because refreshBanner at the end
            // reads both.
            currentGiftId = giftModel.id
            this@PrinoLiaView.selectedByUser = isSelectedByUser
            // The selection is mirrored to the current page's view, if present, then to the bottom
            // bar and the continue-send control.
            findViewById<InkeViewPager>(R.id.prinoLiaViewPager)!!
                    .findViewWithTag<PrinoLiaSliderContainerView>(pagerAdapter!!.buildPageTag(this@PrinoLiaView.currentPage))?.apply {
                        selectGift(giftModel, isSelectedByUser)
                    }
            findViewById<BottomView>(R.id.prinoLiaBottomView)?.setChosenGift(giftModel, isSelectedByUser, userLevelLetterList)
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)?.showWithGift(giftModel, isSelectedByUser)
            refreshBanner()
        }

        /**
         * Count changes are ignored here.
         */
        override fun onCountChanged(i: Int, packetNum: Int) {}
    }

    /**
     * Packers picks are applied only while the packers page shows.
     */
    inner class PackersStateListener : PackersView {
        override fun setPackersData(packersModel: PackersModel?) {
            if (packersModel == null) {
                return
            }

            if (currentPage != -100) {
                return
            }
            findViewById<PrinoLiaSliderPackersView>(R.id.prinoLiaPackerContainer)!!.selectModel(packersModel)
            findViewById<BottomView>(R.id.prinoLiaBottomView)?.setGiftOnly(packersModel.giftModel)
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)?.showWithGift(packersModel.giftModel, true)
        }
    }

    inner class ContinueSendListener : ContinueSendView.ContinueSendListener {

        /**
         * Mode 2 keeps the existing comboCode, so every tap during a countdown joins the same
         * combo.
         */
        override fun onContinueSend(model: GiftModel?) {
            sendGift(model, 2)
        }

        /**
         * When the countdown ends, the normal send button returns and the end of the combo is
         * reported.
         */
        override fun onCountdownFinished() {
            findViewById<ContinueSendView>(R.id.prinoLiaContinueSendView)!!.apply {
                visibility = View.GONE
            }
            findViewById<BottomView>(R.id.prinoLiaBottomView)!!.setSendBtnVisibility(View.VISIBLE)
            sendContinueEnd()
        }

        /**
         * Reports nothing without a listener or a gift sent earlier. It uses the combo code from
         * the last sendGift call.
         */
        fun sendContinueEnd() {
            if (builder?.listener == null) {
                return
            }
            if (selectedGift == null) {
                return
            }
            val param = ReqContinueGiftEndParam()
            param.gift_id = selectedGift!!.id
            param.combo_code = comboCode
            builder?.listener?.sendContinueEnd(param)
            IKLog.d("连送结束：mLastSendGiftModel：${param.gift_id}--->${selectedGift!!.name}")
        }
    }

    inner class ProgressGiftObserver : Observer {
        override fun update(observable: Observable?, o: Any?) {
            // skip while a visible (or missing) banner already holds a progress gift state
            val bannerView = findViewById<GiftBannerView>(R.id.giftBannerView)
            if ((bannerView == null || bannerView.visibility == View.VISIBLE) &&
                    findViewById<GiftBannerView>(R.id.giftBannerView)?.mProgressGiftStateModel != null) {
                return
            }
            // No progress state for the current gift, or the packers page being active, also
            // leaves the banner unchanged.
            if (PrinoLiaProgressGiftAutoRefreshHelper.getProgressGiftState(currentGiftId) == null ||
                    currentPage == -100) {
                return
            }
            // The banner is rebound with the tip config and the new progress state of the current
            // gift.
            findViewById<GiftBannerView>(R.id.giftBannerView)?.bind(dataManager?.getGiftTipConfig(currentGiftId),
                    PrinoLiaProgressGiftAutoRefreshHelper.getProgressGiftState(currentGiftId))
        }
    }


    /**
     * Keeps the bottom bar's number icon in step with the picker.
     */
    inner class SelectNumListener : SelectNumView.PrinoLiaSelectNumListener {
        override fun onDismiss() {
            findViewById<BottomView>(R.id.prinoLiaBottomView)!!.setNumIcon(false)
        }

        /**
         * The picked value goes to the bottom bar as is; the picker is then hidden.
         */
        override fun onNumberPicked(num: String?) {
            findViewById<BottomView>(R.id.prinoLiaBottomView)!!.apply {
                setNum(num)
                setNumIcon(false)
            }
            findViewById<SelectNumView>(R.id.prinoLiaSelectNumView)!!.hide()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
