/*
 * Shows one user's discover skill cards. It reads a skill id and a user id from the launching
 * intent, asks the view model for the card list and the order status, and shows them in a list
 * with a bottom bar holding chat and order buttons. LiveData from the view model drives the
 * adapter, the empty-state views and the order button's selected state. The bottom bar slides away
 * while the list is dragged and returns when scrolling stops, and the visible cards are reported
 * to tracking. An OrderEventHub observer is added in onViewModelReady and removed in onDestroy,
 * and it refetches the order status when a matching change arrives.
 */
package com.quavatro.cyvozo.business.main.order.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.main.order.adapter.HomeDiscoverAdapter
import com.quavatro.cyvozo.business.main.order.model.HomeDiscoverListItem
import com.quavatro.cyvozo.business.main.order.ui.SkillOrderEditDialog
import com.quavatro.cyvozo.business.main.order.viewmodel.DiscoverViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDiscoverRecommendShow
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import app.audio.media.VoicePlayer
import com.pelvonia.amino.base.UserManager
import app.order.model.OrderStatusChangeModel
import app.track.order.OrderEventHub
import app.track.order.trackDiscoverCardClick
import app.track.order.trackDiscoverCardDetailClick
import app.track.order.trackDiscoverOrderForbidToast
import app.track.order.trackDiscoverOrderPageShow
import app.track.order.trackDiscoverRecommendShow
import com.galleza.common.ui.app.annotation.Immerse
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.util2.DensityUtils
import java.util.Observable
import java.util.Observer

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
class DiscoverDetailActivity : BaseViewModelActivity<DiscoverViewModel>() {
    /**
     * Created in onViewModelReady, so it is null before then.
     */
    private var adapter: HomeDiscoverAdapter? = null

    /**
     * Each animator is built on first use and reused after that, and both animate clBottomView.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null

    /**
     * A value of 0 means no skill was passed in, and the page-data observer then fills it from the
     * first card.
     */
    private var skillId: Int? = 0
    private var userId: Int? = 0
    /**
     * Taken from the first list item. The order button does nothing while this is null.
     */
    private var skillCard: UserSkillCardModel? = null

    override fun getViewModelClass(): Class<DiscoverViewModel> {
        return DiscoverViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_discover_detail
    }

    /**
     * Refetches the order status when both ids are positive and the change matches this page:
     * either the same user and skill, or any non-local change for the same user. For example, with
     * userId 5 and skillId 0 it only logs.
     */
    private val orderStatusObserver: Observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            if (arg is OrderStatusChangeModel) {
                if (userId ?: 0 > 0 && skillId ?: 0 > 0 &&
                        ((userId == arg.tid && skillId == arg.skillId) || (!arg.isLocalChange && userId == arg.tid))) {
                    viewModel?.getDetailOrderStatus(userId, skillId)
                } else {
                    IKLog.d("skill order DiscoverDetailActivity",
                            "$skillId, $userId, $arg")
                }
            }
        }

    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // getIntExtra returns 0 when the extra is absent, which leads to the skillId == 0
        // fallbacks further down.
        skillId = intent?.getIntExtra("DISCOVER_DATA_SKILL_ID", 0)
        userId = intent?.getIntExtra("DISCOVER_DATA_USER_ID", 0)

        // The bottom bar is hidden when the page shows the signed-in user's own cards.
        findViewById<ConstraintLayout>(R.id.clBottomView)?.apply {
            visibility = if (userId != UserManager.ins().uid) View.VISIBLE else View.GONE
        }

        adapter = HomeDiscoverAdapter(this).apply {
            setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<HomeDiscoverListItem> {
                override fun onItemClick2(itemView: View, t: HomeDiscoverListItem, position: Int) {
                    when (t.itemType) {
                        // Only items of type 3 react to a click. They are tracked with source 2
                        // and open a new instance of this page for that card's skill and user.
                        3 -> {
                            trackDiscoverCardClick(userId ?: 0,
                                    t.recommendItem?.skill?.id ?: 0, 2)
                            t.recommendItem?.let {
                                Launcher.start(this@DiscoverDetailActivity, it.skill?.id ?: 0,
                                        it.user?.id ?: 0)
                            }
                        }
                    }
                }
            })
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = SafeLinearLayoutManager(context)
            adapter = this@DiscoverDetailActivity.adapter

            // Dragging hides the bar and idle shows it again. At idle, the cards now on screen are
            // reported.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView,
                                                  newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideBottomBar()
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        showBottomBar()
                        val findFirstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        val findLastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                        // This keeps the slice in bounds. An empty layout gives a first position
                        // of -1, which fails the check. With first 2, last 5 and size 6, items
                        // 2..5 are reported with offset 2.
                        if (findFirstVisibleItemPosition >= 0 && findLastVisibleItemPosition < (this@DiscoverDetailActivity.adapter?.getData()?.size ?: 0)) {
                            trackRecommendShow(this@DiscoverDetailActivity.adapter?.getData()?.let {
                                it.slice(IntRange(findFirstVisibleItemPosition, findLastVisibleItemPosition))
                            } ?: listOf(), findFirstVisibleItemPosition)
                        }
                    }
                }
            })
        }

        // Opens the profile of the user whose cards are shown.
        findViewById<ImageView>(R.id.ivChat)?.setOnClickListener {
            trackDiscoverCardDetailClick(userId ?: 0, skillCard?.id ?: 0,
                    0)
            DMGT.openUserInfo(this@DiscoverDetailActivity,
                    (userId ?: 0).toLong(), 1,
                    false)
        }

        findViewById<ImageView>(R.id.ivOrder)?.setOnClickListener {
            trackDiscoverCardDetailClick(userId ?: 0, skillId ?: 0,
                    1)
            // Selected means ordering is not allowed, as set by the isCanMakeOrder observer. In
            // that case a toast is shown instead of the dialog.
            if (it.isSelected) {
                trackDiscoverOrderForbidToast(userId ?: 0,
                        skillId.toString())
                ToastUtils.show(R.string.discover_order_forbid_toast);
            } else {
                // The order dialog needs the card from the loaded page data, so taps before the
                // data arrives are ignored.
                if (skillCard != null) {
                    trackDiscoverOrderPageShow(userId ?: 0,
                            skillId?.toString(), 0)
                    SkillOrderEditDialog.show(supportFragmentManager, userId
                            ?: 0, 2, skillCard!!)
                    viewModel.postDiscoverDetailClickOrderBtn(userId ?: 0, skillId
                            ?: 0)
                }
            }
        }

        // 拦截底部栏的点击，避免穿透到下方列表
        findViewById<ConstraintLayout>(R.id.clBottomView)?.setOnClickListener { }

        // The page data is always requested. The order status is requested here only when a skill
        // id is known; otherwise the observer requests it once the first card supplies one.
        viewModel?.getDiscoverDetailPageData(userId, skillId)
        if (skillId != 0) {
            viewModel?.getDetailOrderStatus(userId, skillId)
        }

        IKLog.d("order status discover add $this")
        // Paired with removeObserver in onDestroy so the hub does not keep notifying a destroyed
        // page.
        OrderEventHub.addObserver(orderStatusObserver)
    }

    override fun initViewModel() {
        super.initViewModel()

        // Each emission replaces the adapter data, refreshes the card and the empty views, and
        // reports the first cards.
        viewModel?.mDiscoverDetailPageData?.observe(this,
                androidx.lifecycle.Observer<ArrayList<HomeDiscoverListItem>> { t ->
                    adapter?.setData(t)
                    if (!t.isEmpty()) {
                        skillCard = t[0].recommendItem?.skill
                        //未传入技能 id 时，取第一张卡片的技能
                        if(skillId == 0) {
                            // Stays 0 if the first item has no skill. The status request still
                            // goes out with that 0.
                            skillId = skillCard?.id ?: 0
                            viewModel?.getDetailOrderStatus(userId, skillId)
                        }
                    }

                    findViewById<ImageView>(R.id.ivEmpty)?.apply {
                        // The empty views show for fewer than two items, so a list with just one
                        // item still shows them.
                        visibility = if (t.size < 2) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    findViewById<TextView>(R.id.tvEmpty)?.apply {
                        visibility = if (t.size < 2) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    // The first report covers at most four items. For example, 10 items give
                    // indices 0..3, and 2 items give both.
                    trackRecommendShow(t.subList(0, if (t.size > 4) {
                        4
                    } else {
                        t.size
                    }))
                })
        // When ordering is allowed the button is not selected, and when it is not allowed the
        // button is selected.
        viewModel?.isCanMakeOrder?.observe(this, androidx.lifecycle.Observer<Boolean> {
            findViewById<ImageView>(R.id.ivOrder)?.apply {
                isSelected = !it
            }
        })
    }

    /**
     * The position counts every item, including those without a recommendItem, so indices line up
     * with adapter positions. extraPosition shifts them to the first visible index.
     */
    private fun trackRecommendShow(t: List<HomeDiscoverListItem>, extraPosition: Int = 0) {
        var position = 0
        trackDiscoverRecommendShow(2,
                ArrayList<TrackDiscoverRecommendShow.ItemInfo>().apply {
                    t.forEach { homeDiscoverListItem ->
                        homeDiscoverListItem.recommendItem?.let {
                            add(
                                    TrackDiscoverRecommendShow.ItemInfo(
                                            it.user?.id ?: 0,
                                            position + extraPosition,
                                            it.skill?.id ?: 0
                                    )
                            )
                        }
                        position++
                    }
                })
    }

    private fun showBottomBar() {
        // A call made while the show animation is already running does not restart it.
        if (showAnimator?.isRunning == true) return

        if (showAnimator == null) {
            showAnimator = AnimatorSet()
            // Moves the bar up from 100dp below its place to its place while fading it in, over
            // 300 ms.
            val translationY = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clBottomView),
                    "translationY", DensityUtils.dpToPx(this, 100f).toFloat(),
                    0f)
            val alpha = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clBottomView), "alpha",
                    0f, 1f)
            showAnimator?.play(translationY)?.with(alpha)
            showAnimator?.duration = 300
        }
        showAnimator?.start()
    }

    private fun hideBottomBar() {
        if (hideAnimator?.isRunning == true) return

        if (hideAnimator == null) {
            hideAnimator = AnimatorSet()
            // The reverse of the show animation: the bar moves down 100dp while fading out.
            val translationY = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clBottomView),
                    "translationY", 0f, DensityUtils.dpToPx(this, 100f).toFloat())
            val alpha = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.clBottomView), "alpha",
                    1f, 0f)
            hideAnimator?.play(translationY)?.with(alpha)
            hideAnimator?.duration = 300
        }
        hideAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        IKLog.d("order status discover remove $this")
        OrderEventHub.removeObserver(orderStatusObserver)
    }

    override fun onStop() {
        super.onStop()
        // Stops any voice playback once the page is no longer visible.
        VoicePlayer.getInstance().reset()
    }

    /**
     * Packs both ids under the same extra keys that onViewModelReady reads. A null context starts
     * nothing.
     */
    companion object Launcher {
        fun start(context: Context?, skillId: Int, userId: Int) {
            context?.startActivity(Intent(context, DiscoverDetailActivity::class.java).apply {
                putExtra("DISCOVER_DATA_SKILL_ID", skillId)
                putExtra("DISCOVER_DATA_USER_ID", userId)
            })
        }
    }
}
