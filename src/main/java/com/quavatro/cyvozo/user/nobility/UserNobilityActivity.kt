/*
 * Shows a paged list of nobility tiers with a footer of price, reward text and a charge button,
 * fed by three NobilityViewModel LiveData streams for the tier config, the user's nobility info
 * and the balance. onViewModelReady requests all three, and their observers store the result in
 * configModel, nobilityInfo and nobilityGold. Because replies can arrive in any order,
 * onPageSelected reapplies all cached state to the newly selected page. The button opens
 * NobleChargeActivity with request code 1, and its result plus two EventBus events trigger
 * refetches.
 */
package com.quavatro.cyvozo.user.nobility

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNobleBuyClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNoblePageShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.UserAccountResultModel
import com.quavatro.cyvozo.user.nobility.adapter.NobilityPageAdapter
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigModel
import com.quavatro.cyvozo.user.nobility.model.UserNobilityInfoModel
import com.quavatro.cyvozo.user.nobility.view.NobilityContentView
import com.quavatro.cyvozo.user.nobility.viewmodel.NobilityViewModel
import app.login.UserSessionManager as UserManager
import app.util2.DensityUtils
import modules.base.common.kit.app.utils.ListUtils
import app.live.shared.widget.ui.StatusBarUtils
import com.galleza.common.ui.app.annotation.Immerse
import de.greenrobot.event.EventBus
import lib.gift.module.wall.event.BalanceRefreshEvent
import com.quavatro.cyvozo.user.account.event.RefreshPrinoLiaBalanceEvent

/**
 * 贵族特权列表
 **/
@Immerse(translucentStatus = true)
class UserNobilityActivity : BaseSwipeBackViewModelActivity<NobilityViewModel>(),
    ViewPagerTabs.PageChangeListener {
    /**
     * Both animators are built on first use and reused afterwards, so each direction is configured
     * only once.
     */
    private var hideAnimator: AnimatorSet? = null
    private var showAnimator: AnimatorSet? = null
    /**
     * Holds the account's vip_silver value, 0.0 until the balance arrives; it is pushed to the
     * visible page on every selection.
     */
    private var nobilityGold = 0.0
    private var configModel: NobilityConfigModel? = null
    private var nobilityInfo: UserNobilityInfoModel? = null
    private val pageAdapter = NobilityPageAdapter()
    /**
     * Only the first nobility info reply may move the pager to the user's own tier; later replies
     * leave the user's chosen page alone.
     */
    private var isFirstLoad: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.pa
    }

    override fun initViews() {
        super.initViews()

        setSwipeGestureEnabled(false)

        // The tag holds the config item that showPageDetails set for the current page; with no tag
        // the charge screen gets an empty name, zero privileges and level 0.
        findViewById<TextView>(id.btnCardPayment)!!.setOnClickListener { view ->
            val model = view.tag as? NobilityConfigItemModel
            // chargeType is 1 only when the button shows R.string.ady, which updateChargeButton
            // sets when the user's level equals the page's level, and 0 otherwise; reqCode 1 is
            // what onActivityResult checks.
            NobleChargeActivity.start(
                this@UserNobilityActivity,
                nobilityName = model?.nobilityName ?: "",
                privilegeNum = model?.privilegeArray?.size ?: 0,
                nobleLevel = model?.nobilityLevel ?: 0,
                chargeType = if (findViewById<TextView>(id.btnCardPayment)!!.text == getString(
                        R.string.ady
                    )
                ) 1 else 0,
                reqCode = 1
            )
            // The tracking event repeats the same text comparison but sends the buy type as the
            // strings "1" or "0".
            val trackNobleBuyClick = TrackNobleBuyClick()
            trackNobleBuyClick.noble_level = model?.nobilityName ?: ""
            trackNobleBuyClick.buy_type = if (findViewById<TextView>(id.btnCardPayment)!!.text == getString(
                    R.string.ady
                )
            ) "1" else "0"
            Trackers.getInstance().sendTrackData(trackNobleBuyClick)
        }

        findViewById<ImageView>(id.emptyBtnBack)!!.setOnClickListener {
            // Both empty-state handlers act only while emptyLayout is visible; tapping the layout
            // reruns onViewModelReady, which refetches all three data sets.
            if (findViewById<ConstraintLayout>(id.emptyLayout)!!.isVisible) {
                onBackPressed()
            }
        }
        findViewById<ConstraintLayout>(id.emptyLayout)!!.setOnClickListener {
            if (findViewById<ConstraintLayout>(id.emptyLayout)!!.isVisible) {
                onViewModelReady()
            }
        }

        // The isRegistered check keeps a second initViews call from registering this activity with
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun getViewModelClass(): Class<NobilityViewModel> {
        return NobilityViewModel::class.java
    }

    override fun initViewModel() {
        super.initViewModel()
        // Observers are tied to this activity's lifecycle, so replies arriving after destruction
        // are not delivered.
        viewModel.mPlatformNobilityModel.observe(this, ::applyConfig)
        viewModel.mUserNobilityInfoModel.observe(this, ::updateNobilityInfo)
        viewModel.mNobilityBalanceModel.observe(this, ::updateBalance)
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        viewModel.getPlatformNobilityData()
        viewModel.getUserNobilityInfo()
        viewModel.getUserNobilityBalance()
    }

    /**
     * Three cases decide the button. When openLevel is positive and above the user's level, for
     * example 20 against 15, the button is disabled and shows R.string.adw with 20. Otherwise it
     * is enabled and compares the user's tier with the page's tier: equal shows R.string.ady,
     * lower shows R.string.adx, and higher hides it, as with current 3 against page 2.
     */
    private fun updateChargeButton(
        openLevel: Int,
        nobilityLevel: Int,
        currentLevel: Int
    ) {
        findViewById<TextView>(id.btnCardPayment)!!.isVisible = true
        // An openLevel of 0 or less skips the level lock, and a missing current user counts as
        // level 0.
        if (openLevel > 0 && openLevel > (UserManager.ins().currentUserModel?.level
                ?: 0)
        ) {
            findViewById<TextView>(id.btnCardPayment)!!.text =
                getString(R.string.adw, openLevel)
            findViewById<TextView>(id.btnCardPayment)!!.setTextColor(
                resources.getColor(R.color.ye)
            )
            findViewById<TextView>(id.btnCardPayment)!!.isEnabled = false
        } else {
            findViewById<TextView>(id.btnCardPayment)!!.isEnabled = true
            findViewById<TextView>(id.btnCardPayment)!!.setTextColor(
                resources.getColor(R.color.yh)
            )
            if (currentLevel == nobilityLevel) {
                findViewById<TextView>(id.btnCardPayment)!!.text = getString(
                    R.string.ady
                )
            } else if (currentLevel < nobilityLevel) {
                findViewById<TextView>(id.btnCardPayment)!!.text = getString(
                    R.string.adx
                )
            } else {
                findViewById<TextView>(id.btnCardPayment)!!.isVisible = false
            }
        }
    }

    /**
     * Returns the index of the first config item whose level equals the user's tier, and 0 when
     * there is no config or no match. Without info the user's tier counts as 0. The return inside
     * forEachIndexed leaves this function, not just the lambda.
     */
    private fun findDefaultTabIndex(): Int {
        configModel?.let { configModel ->
            val nobilityLevel = nobilityInfo?.nobilityLevel ?: 0
            configModel.configArray?.forEachIndexed { index, nobilityConfigItemModel ->
                if (nobilityConfigItemModel.nobilityLevel == nobilityLevel) {
                    return index
                }
            }
        }
        return 0
    }

    private fun hideFooter() {
        // A tap during a running hide is ignored, so the animation is not restarted midway.
        if (hideAnimator?.isRunning == true) {
            return
        }

        if (hideAnimator == null) {
            // The footer slides down 100dp and fades from 1 to 0 together over 300ms.
            val animator =
                ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(id.footerView),
                    "translationY",
                    0f,
                    DensityUtils.dpToPx(this, 100f).toFloat()
                )
            val animator2 =
                ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(id.footerView),
                    "alpha",
                    1f,
                    0f
                )
            hideAnimator = AnimatorSet().also { animatorSet ->
                animatorSet.play(animator)?.with(animator2)
            }
            hideAnimator?.duration = 300L
        }
        hideAnimator?.start()
    }

    private fun showFooter() {
        if (showAnimator?.isRunning == true) {
            return
        }

        // This is the reverse of hideFooter: the footer slides up from 100dp below to 0 and fades
        // back to full alpha.
        if (showAnimator == null) {
            showAnimator = AnimatorSet()
            val animator =
                ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(id.footerView),
                    "translationY",
                    DensityUtils.dpToPx(this, 100f).toFloat(),
                    0f
                )
            val animator2 =
                ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(id.footerView),
                    "alpha",
                    0f,
                    1f
                )
            showAnimator?.play(animator)?.with(animator2)
            showAnimator?.duration = 300L
        }
        showAnimator?.start()
    }

    private fun showPageDetails(position: Int) {
        val model = configModel?.configArray?.get(position)
        // A negative openLevel disables the button and shows txtExpectOpening, then returns before
        // the price, reward and tag are updated.
        if ((model?.openLevel ?: 0) < 0) {
            findViewById<TextView>(id.btnCardPayment)!!.isEnabled = false
            findViewById<TextView>(id.txtExpectOpening)!!.isVisible = true
            return
        } else {
            findViewById<TextView>(id.txtExpectOpening)!!.isVisible = false
        }
        // Price and duration are formatted into R.string.adt.
        val string = getString(R.string.adt, model?.nobilityPrice, model?.nobilityDuration)
        val spannable =
            SpannableString(string)
        // Two spans shrink text to 0.6 of its size: three characters starting at the first "贵",
        // and the single character at the first "天".
        val x = string.indexOf("贵")
        val t = string.indexOf("天")
        spannable.setSpan(RelativeSizeSpan(0.6f), x, x + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(RelativeSizeSpan(0.6f), t, t + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(id.txtCardPayment)!!.text = spannable

        findViewById<TextView>(id.txtCardReward)!!.text = model?.rewardString

        // The click handler and updateNobilityInfo read back this tag to know which tier the
        // button refers to.
        findViewById<TextView>(id.btnCardPayment)!!.tag = model

        updateChargeButton(
            openLevel = model?.openLevel ?: 0,
            nobilityLevel = model?.nobilityLevel ?: 0,
            nobilityInfo?.nobilityLevel ?: 0
        )
    }

    private fun applyConfig(config: NobilityConfigModel?) {
        // A null or empty config shows the empty layout and keeps any earlier config, adapter and
        // pager state.
        if (config == null || ListUtils.isEmpty(config.configArray)) {
            findViewById<ConstraintLayout>(id.emptyLayout)!!.isVisible = true
            return
        }
        findViewById<ConstraintLayout>(id.emptyLayout)!!.isVisible = false
        this.configModel = config

        pageAdapter.configItems = config.configArray

        // The footer is hidden while a page's content is dragged and shown again once scrolling is
        // idle.
        pageAdapter.mListener = (object : NobilityContentView.ScrollStateListener {
            override fun onScrollIdle() {
                showFooter()
            }

            override fun onScrollDragging() {
                hideFooter()
            }
        })

        findViewById<InkeViewPager>(id.nobilityViewPager)!!.adapter = pageAdapter
        // The offscreen limit equals the item count, asking the pager to keep every page
        // instantiated so findViewWithTag can locate the selected page's view.
        findViewById<InkeViewPager>(id.nobilityViewPager)!!.offscreenPageLimit =
            configModel?.configArray?.size ?: 0
        findViewById<ViewPagerTabs>(id.nobilityTabLayout)!!.setViewPager(findViewById<InkeViewPager>(id.nobilityViewPager))
        findViewById<ViewPagerTabs>(id.nobilityTabLayout)!!.setOnPageChangeListener(this)
        val defaultTab = findDefaultTabIndex()
        val message = "default_tab: $defaultTab"
        // Index 0 is the page already shown, so onPageSelected is called directly; other indices
        // go through the pager and tab strip, whose page change reaches this activity through the
        // listener set above.
        if (defaultTab == 0) {
            onPageSelected(defaultTab)
        } else {
            findViewById<InkeViewPager>(id.nobilityViewPager)!!.currentItem = defaultTab
            findViewById<ViewPagerTabs>(id.nobilityTabLayout)!!.scrollToTab(defaultTab)
        }
    }

    private fun updateBalance(model: UserAccountResultModel?) {
        // A missing reply or account stores 0.0. Only the visible page gets the value now; other
        // pages receive it when they are selected.
        nobilityGold = model?.account?.vip_silver ?: 0.0
        val message = "updateUserBalanceData() mNobilityGold: $nobilityGold"
        pageAdapter.primaryView?.setCoinValue(nobilityGold)
    }

    private fun updateNobilityInfo(info: UserNobilityInfoModel?) {
        nobilityInfo = info
        pageAdapter.primaryView?.bindNobilityInfo(info)
        // The button is recomputed for the tier currently in its tag, using the newly stored user
        // tier.
        val model = findViewById<TextView>(id.btnCardPayment)!!.tag as? NobilityConfigItemModel
        updateChargeButton(
            openLevel = model?.openLevel ?: 0,
            nobilityLevel = model?.nobilityLevel ?: 0,
            nobilityInfo?.nobilityLevel ?: 0
        )

        // If the config has not arrived yet, the index here is 0 and the flag is still consumed;
        // applyConfig then selects the user's tier itself when the config comes.
        if (isFirstLoad) {
            isFirstLoad = false
            val defaultTab = findDefaultTabIndex()
            val message = "default_tab: $defaultTab - currentItem: ${findViewById<InkeViewPager>(id.nobilityViewPager)!!.currentItem}"
            if (findViewById<InkeViewPager>(id.nobilityViewPager)!!.currentItem != defaultTab) {
                findViewById<InkeViewPager>(id.nobilityViewPager)!!.currentItem = defaultTab
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // Footer details come first, then the selected page's view is found by its tab tag and
        // becomes primaryView. Later info and balance updates target that view.
        showPageDetails(position)
        pageAdapter.primaryView =
            findViewById<InkeViewPager>(id.nobilityViewPager)!!.findViewWithTag(
                pageAdapter.getTabTag(
                    position
                )
            )
        pageAdapter.primaryView?.bindNobilityInfo(nobilityInfo)
        val message = "onPageSelected: $position + mNobilityGold: $nobilityGold"
        pageAdapter.primaryView?.setCoinValue(nobilityGold)

        val trackNoblePageShow = TrackNoblePageShow()
        // The page-show event carries the tier name, or an empty string when config is missing.
        trackNoblePageShow.noble_level = configModel?.configArray?.get(position)?.nobilityName ?: ""
        Trackers.getInstance().sendTrackData(trackNoblePageShow)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onResume() {
        super.onResume()
        // The status bar is set on every resume, not only at creation, so it is restored after
        // returning from another screen.
        StatusBarUtils.setLightStatusBar(this, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the charge screen opened by the button. Result code 0 is
        // Activity.RESULT_CANCELED, and only that result refetches the info and balance.
        if (requestCode == 1 && resultCode == 0) {
            viewModel.getUserNobilityInfo()
            viewModel.getUserNobilityBalance()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * With this EventBus library, a method named onEventMainThread receives the event on the main
     * thread; both event types refetch the balance only.
     */
    fun onEventMainThread(event : BalanceRefreshEvent){
        viewModel.getUserNobilityBalance()
    }

    fun onEventMainThread(event : RefreshPrinoLiaBalanceEvent){
        viewModel.getUserNobilityBalance()
    }


    companion object {

        /**
         * Starts the activity with no extras and no options bundle; the page picks its tier from
         * the fetched nobility info.
         */
        fun start(context: Context) {
            ContextCompat.startActivity(context, Intent(context, UserNobilityActivity::class.java), null)
        }
    }

}
