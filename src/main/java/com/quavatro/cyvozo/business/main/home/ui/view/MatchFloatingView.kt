/*
 * Shows a draggable floating panel holding a partner carousel that can be expanded or collapsed.
 * setPartners reorders a new partner list with buildDisplayList, gives it to the adapter, selects
 * position 0 and restarts a 5-second auto-scroll. Carousel selection callbacks go through
 * showPartner, which updates selectedItem and the small head image and sends a show track. Expand
 * and collapse switch state and run cached AnimatorSets on layoutExpand. While collapsed,
 * onTouchEvent drags the view, treats a release within 150 ms as a tap on the selected partner,
 * and animates the view to the nearer side edge.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.main.home.model.entity.MatchPartnerItemData
import com.quavatro.cyvozo.business.main.home.ui.adapter.MatchPartnerAdapter
import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CarouselLayoutManager
import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CenterScrollListener
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerArrowClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerUserShow
import com.quavatro.cyvozo.tracker.Trackers

import app.fresco.util.PicLoadUtils
import app.home.carousel.CarouselScaleTransformer
import app.home.carousel.CarouselSelector
import app.context.util.ContextUtil
import ui.display.ScreenUtils
import app.util2.DensityUtils

import kotlinx.android.synthetic.main.o7.view.*

import rx.Observable
import rx.Subscription

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MatchFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {
    /**
     * Longest time in milliseconds between ACTION_DOWN and ACTION_UP for the release to count as a
     * tap; read by isClickWithinThreshold.
     */
    private val clickThreshold = 150
    /**
     * Gap kept between the view and the screen side it snaps to; it is also subtracted from y
     * while dragging.
     */
    private val edgeMargin: Int = DensityUtils.dpToPxInt(8)

    /**
     * 展开动画
     */
    private var showAnimator: AnimatorSet? = null

    /**
     * 关闭动画
     */
    private var hideAnimator: AnimatorSet? = null

    /**
     * 按下时的组件坐标
     */
    private var down_view_x = 0f
    private var down_view_y = 0f

    /**
     * 按下时的手指坐标
     */
    private var down_raw_x = 0f
    private var down_raw_y = 0f
    /**
     * Time of the last ACTION_DOWN that onTouchEvent consumed, in epoch milliseconds.
     */
    private var lastTouchTime: Long = 0

    /**
     * Replaced by a new 0-to-1 animator on every ACTION_UP; the initial empty instance gives
     * cancelEdgeAnimator something to cancel before the first release.
     */
    private var edgeAnimator: ValueAnimator = ValueAnimator()

    /**
     * 组件默认在手机屏幕内顶部的位置坐标
     */
    private var topLimit: Int
    /**
     * Screen size is read once in init; drag clamping and edge snapping use it rather than the
     * parent's size.
     */
    private var screenWidth: Int
    private var screenHeight: Int

    /**
     * Holds STATE_EXPAND or STATE_COLLAPSED and starts expanded, so dragging stays disabled until
     * the first collapse.
     */
    private var state: Int = STATE_EXPAND
    /**
     * 用户列表
     */
    private var adapter: MatchPartnerAdapter? = null

    /**
     * 当前选中角色的下标
     */
    private var selectedIndex = 0

    /**
     * 当前选中的角色
     */
    private var selectedItem: MatchPartnerItemData? = null

    /**
     * 轮播自动滚动
     */
    private var autoScrollSubscription: Subscription? = null

    /**
     * Set when buildDisplayList pads a two-item list to three by repeating the second item, so the
     * next call drops that copy at index 2 before rebuilding.
     */
    private var skipThirdItemFilter = false // 是否需要过滤补充的第三个数据（两条数据时为显示轮播补充第二条的数据）

    /**
     * initViews runs before topLimit and the screen sizes are assigned; nothing it calls reads
     * them.
     */
    init {
        initViews(context)
        // 初始化默认位置坐标
        topLimit = ContextUtil.getStatusBarHeight(this.context) + DensityUtils.dpToPxInt(10)
        screenWidth = ScreenUtils.getScreenWidth(this.context)
        screenHeight = ScreenUtils.getScreenHeight(this.context)
    }

    /**
     * 选中用户 显示头像
     */
    private fun setUserHeadPortrait(portrait: String?) {
        headView.setColorFilter(436207616)
        PicLoadUtils.loadPicSizedChoice(
            portrait, headView, R.drawable.a18,
            DensityUtils.dpToPxInt(25),
            DensityUtils.dpToPxInt(25), ImageRequest.CacheChoice.SMALL
        )
    }

    /**
     * 收起展开部分视图
     */
    fun collapse() {
        // Unlike the btnDownSize handler, this returns early when already collapsed, so neither
        // the animation nor the arrow track repeats.
        if (state == STATE_COLLAPSED) return
        state = STATE_COLLAPSED
        animateCollapse()
        sendArrowTrack(1) // 从大窗切换到小窗的track
    }

    /**
     * 设置轮播视图
     */
    fun setupCarousel() {
        adapter = MatchPartnerAdapter()

        // Only one item is visible and a scale transformer is applied; the selection listener
        // keeps selectedItem in step with the selected position.
        val layoutManager = CarouselLayoutManager(0, true)
        layoutManager.setMaxVisibleItems(1)
        layoutManager.setItemTransformer(CarouselScaleTransformer())
        layoutManager.addOnItemSelectionListener(object : CarouselLayoutManager.OnItemSelectionListener {
            override fun onItemSelected(adapterPosition: Int) {
                // A position of -1 is ignored, so selectedItem keeps its last value.
                if (adapterPosition == -1) return
                showPartner(adapter?.data, adapterPosition)
            }

        })

        partnerRecyclerView.run {
            setAdapter(this@MatchFloatingView.adapter)
            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            addOnScrollListener(CenterScrollListener())
        }

        CarouselSelector.create(
            object : CarouselSelector.CenterSelectListener {
                override fun onItemSelected(
                    recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager, v: View
                ) {
                    // A center click indexes the adapter data by the clicked child's layout
                    // position; the size check skips positions past its end.
                    val position = recyclerView.getChildLayoutPosition(v)
                    val dataList = adapter?.data
                    if (dataList != null && dataList.size > position) {
                        DMGT.gotoRoomByIdAtIndex(
                            context,
                            dataList[position].liveId,
                            FromEntityConfig.link_mic,
                            dataList[position].id
                        )
                        // Source 1 with type 0 marks a carousel click; btnInteractTa sends type 1,
                        // and a tap on the dragged view sends source 0.
                        sendPartnerTrack(dataList[position].id, 1, 0)
                    }
                }
            }, partnerRecyclerView, layoutManager
        )
    }

    fun initViews(context: Context) {
        // Inflates into this layout; the synthetic view references used below only resolve after
        // this call.
        LayoutInflater.from(context).inflate(R.layout.o7, this)
        btnExpand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (state == STATE_EXPAND) return
                state = STATE_EXPAND
                // Cancelling a running hide set fires its end listener, which sets layoutExpand
                // INVISIBLE, so VISIBLE has to be set after the cancel.
                hideAnimator?.cancel()
                layoutExpand.visibility = View.VISIBLE
                animateExpand()
                sendArrowTrack(0) // 从小窗切换到大窗的track
            }
        })
        btnDownSize.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                state = STATE_COLLAPSED
                animateCollapse()
                sendArrowTrack(1) // 从大窗切换到小窗的track
            }
        })
        btnInteractTa.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Nothing happens until showPartner has selected an item.
                if (selectedItem != null) {
                    DMGT.gotoRoomByIdAtIndex(
                        context, selectedItem!!.liveId, FromEntityConfig.link_mic,
                        selectedItem!!.id
                    )
                    sendPartnerTrack(selectedItem!!.id, 1, 1)
                }
            }
        })
        setupCarousel()
    }

    /**
     * 判断悬浮窗口是否在左侧区域如果是则返回true否则返回false
     */
    fun isNearLeftEdge(): Boolean {
        // This is the midpoint of the on-screen range of x; for example, a 1080 px screen and a
        // 300 px width give 390, so x = 389 counts as left.
        val location = (screenWidth - width) / 2
        return x < location
    }

    val isClickWithinThreshold: Boolean
        /**
         * 判断点击事件是否在150ms之内
         *
         * @return true：在150ms之内，否则false
         */
        get() {
            // Time elapsed since ACTION_DOWN; for example, 120 ms gives true, and 150 ms or more
            // gives false.
            val clickDuration = System.currentTimeMillis() - lastTouchTime
            return clickDuration < clickThreshold
        }

    /**
     * 取消动画
     */
    fun cancelAnimations() {
        // Only running sets are cancelled and dropped; idle sets stay cached for reuse by
        // animateExpand and animateCollapse.
        hideAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                it.removeAllListeners()
                // Nulling makes the next animate call build a fresh set, because this one has lost
                // its listeners.
                hideAnimator = null
            }
        }
        showAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                it.removeAllListeners()
                showAnimator = null
            }
        }
        cancelEdgeAnimator(edgeAnimator)
        unsubscribeAutoScroll()
    }

    /**
     * 取消边框动画
     */
    fun cancelEdgeAnimator(animator: ValueAnimator?) {
        // Removing update listeners detaches the AnimationUpdateListener, so the view stops moving
        // after the cancel.
        animator?.run {
            cancel()
            removeAllUpdateListeners()
        }
    }

    /**
     * 取消自动滑动
     */
    fun unsubscribeAutoScroll() {
        // startAutoScroll calls this first, so this view runs at most one interval timer.
        autoScrollSubscription?.unsubscribe()
        autoScrollSubscription = null
    }

    /**
     * 发送展开收缩的track
     */
    private fun sendArrowTrack(type: Int) {
        // 发送track
        val trackMatchPartnerArrowClick = TrackMatchPartnerArrowClick()
        trackMatchPartnerArrowClick.type = type
        Trackers.getInstance().sendTrackData(trackMatchPartnerArrowClick)
    }

    /**
     * 发送用户点击track
     */
    private fun sendPartnerTrack(tid: Int, from: Int, type: Int) {
        // 发送track
        val trackMatchPartnerClick = TrackMatchPartnerClick()
        trackMatchPartnerClick.tid = tid
        trackMatchPartnerClick.from = from
        trackMatchPartnerClick.type = type
        Trackers.getInstance().sendTrackData(trackMatchPartnerClick)
    }

    /**
     * 发送用户展示track
     */
    fun sendUserShowTrack(tid: Int, type: Int) {
        // 发送track
        val trackMatchPartnerUserShow = TrackMatchPartnerUserShow()
        trackMatchPartnerUserShow.tid = tid
        trackMatchPartnerUserShow.type = type
        Trackers.getInstance().sendTrackData(trackMatchPartnerUserShow)
    }

    /**
     * 展示选中的用户
     */
    private fun showPartner(dataList: List<MatchPartnerItemData>?, position: Int) {
        // A null list or a position past its end leaves the current selection unchanged.
        if (dataList != null && dataList.size > position) {
            this.selectedIndex = position
            this.selectedItem = dataList[position]
            setUserHeadPortrait(dataList[position].portrait)
            // state is passed as the track type, so 1 means the partner was shown while expanded
            // and 0 while collapsed.
            sendUserShowTrack(dataList[position].id, state) // 发送用户头像展示track
        }
    }

    /**
     * 展开动画
     */
    private fun animateExpand() {
        // An expand that is already running is left to finish instead of restarting.
        if (showAnimator != null && showAnimator!!.isRunning) {
            return
        }
        // The set is built once and reused; cancelAnimations nulls it only if it was running at
        // that moment.
        if (showAnimator == null) {
            showAnimator = AnimatorSet()

            // 展开部分 从下方快速上移
            val moveExpand = ObjectAnimator.ofFloat(
                layoutExpand, "translationY",
                DensityUtils.dpToPx(80f), 0f
            )
            moveExpand.interpolator = DecelerateInterpolator()

            // Alpha runs 0 to 0.1 to 1 while translationY drops from 80dp to 0, both within the
            // 500 ms set below.
            val alphaExpand = ObjectAnimator.ofFloat(layoutExpand, "alpha", 0f, 0.1f, 1f)
            alphaExpand.interpolator = AccelerateInterpolator()

            showAnimator?.play(moveExpand)?.with(alphaExpand)
            showAnimator?.duration = 500
        }

        showAnimator?.start()
    }

    /**
     * 开启轮播定时自动滚动
     */
    fun startAutoScroll() {
        unsubscribeAutoScroll()
        // The first tick fires 5 seconds after subscribing, and ticks are observed on the main
        // thread because they scroll the RecyclerView.
        autoScrollSubscription = Observable.interval(5, TimeUnit.SECONDS)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : rx.functions.Action1<Long?> {
                override fun call(aLong: Long?) {
                    IKLog.d("MatchPartner", "smoothScrollBy(50)")
                    // Each tick scrolls the carousel horizontally by 50dp.
                    partnerRecyclerView.smoothScrollBy(DensityUtils.dpToPxInt(50), 0)
                }
            })
    }

    /**
     * 设置轮播角色数据
     */
    fun setPartners(partnerList: ArrayList<MatchPartnerItemData>) {
        // Built from the old adapter data and selectedIndex before the adapter is replaced, so the
        // previously selected partner comes first.
        val partners = buildDisplayList(partnerList)
        adapter?.data = partners
        // Position 0 holds the previously selected partner, so scrolling there and selecting index
        // 0 keeps the same person shown.
        partnerRecyclerView.scrollToPosition(0)
        showPartner(partners, 0)
        startAutoScroll()
    }

    /**
     * 获取数据个数
     */
    val adapterCount: Int
        get() = if (adapter?.data != null) adapter?.data!!.size else 0
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false while expanded leaves touches to the children and the parent.
        if (state == STATE_EXPAND) return false
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A down inside the band with y between 0 and 89dp is not consumed, so the
                    // view receives no later events for that gesture and does not drag.
                    if (it.y > 0 && it.y < DensityUtils.dpToPxInt(89)) return false
                    lastTouchTime = (System.currentTimeMillis())
                    // Both origins are recorded, and each move is computed from them rather than
                    // from per-event deltas.
                    down_view_x = x
                    down_view_y = y
                    down_raw_x = it.rawX
                    down_raw_y = it.rawY
                    // Stops a snap that is still running, so it does not fight the finger.
                    cancelEdgeAnimator(edgeAnimator)
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    val moveX = it.rawX - down_raw_x
                    val moveY = it.rawY - down_raw_y

                    // y is clamped between topLimit and screenHeight - height, then lifted by
                    // edgeMargin; for example, topLimit 102 px and edgeMargin 24 px give a highest
                    // y of 78 px.
                    var newY = down_view_y + moveY
                    if (newY < topLimit) {
                        newY = topLimit.toFloat()
                    }
                    if (newY > screenHeight - height) {
                        newY = (screenHeight - height).toFloat()
                    }

                    // x is not clamped; the snap on release brings the view back to an edge.
                    x = down_view_x + moveX
                    y = newY - edgeMargin

                    return true
                }

                MotionEvent.ACTION_UP -> {
                    // 点击事件
                    if (isClickWithinThreshold) {
                        // After a tap the snap below still runs.
                        openSelectedPartner()
                    }
                    // 滑动移动至边框
                    val targetX: Int = if (isNearLeftEdge()) {
                        edgeMargin // 移动到屏幕左侧
                    } else {
                        screenWidth - width - edgeMargin // 移动到屏幕右侧
                    }
                    // 动画方式移动
                    edgeAnimator = ValueAnimator.ofFloat(0f, 1f)
                    // 设定时长
                    edgeAnimator.duration = (400).toLong()
                    // 设定监听器
                    edgeAnimator.addUpdateListener(AnimationUpdateListener(targetX, this))
                    // 开始动画
                    edgeAnimator.start()
                }

            }

        }

        // ACTION_UP and other actions return false here; the gesture was already claimed by the
        // true returned on ACTION_DOWN.
        return false
    }

    /**
     * 点击当前轮播的用户进直播间
     */
    fun openSelectedPartner() {
        if (selectedItem != null) {
            DMGT.gotoRoomByIdAtIndex(
                context, selectedItem!!.liveId, FromEntityConfig.link_mic,
                selectedItem!!.id
            )
            // Source 0 with type 0 marks a tap on the collapsed, draggable view.
            sendPartnerTrack(selectedItem!!.id, 0, 0)
        }
    }

    /**
     * 3个人的数据:
     * 1.选中的用户
     * 2.选中的用户的左边人
     * 3.选中的用户的右边人
     * 重复位置显示数据补位
     */
    fun buildDisplayList(partnerList: ArrayList<MatchPartnerItemData>): ArrayList<MatchPartnerItemData> {
        // With an empty adapter the incoming list itself is the result, so the two-item padding
        // below appends to the caller's list.
        var result = partnerList
        val list = ArrayList<MatchPartnerItemData>()
        if ((if (adapter?.data != null) adapter?.data!!.size else 0) > 0) {
            // This is the adapter's own list, so the removeAt below changes the adapter data.
            val source = adapter?.data as ArrayList<MatchPartnerItemData>
            if (skipThirdItemFilter) {    // 不做第三个进行数据补充，因为第三个数据为数据不足补充的第二个数据
                val filterMessage = "过滤手动补充的第三个数据，mSelectedIndex：$selectedIndex"
                skipThirdItemFilter = false
                // The copy at index 2 was the same partner as index 1, so a selection there maps
                // back to 1.
                if (selectedIndex == 2) {
                    selectedIndex = 1
                }
                source.removeAt(2)
            }
            val lastIndex = source.size - 1
            // Order is selected partner, right neighbour, then left neighbour, wrapping at the
            // ends; 0 matches first even when it is also lastIndex, so [A] gives [A].
            when (selectedIndex) {
                0 -> {
                    list.add(source[selectedIndex])
                    if (source.size > 1) {
                        list.add(source[selectedIndex + 1])
                    }
                    if (source.size > 2) {
                        list.add(source[lastIndex])
                    }
                }

                // For example, [A,B,C,D] with index 3 gives [D,A,C].
                lastIndex -> {
                    list.add(source[selectedIndex])
                    if (source.size > 1) {
                        list.add(source[0])
                    }
                    if (source.size > 2) {
                        list.add(source[selectedIndex - 1])
                    }
                }

                else -> {
                    // For example, [A,B,C,D] with index 1 gives [B,C,A].
                    list.add(source[selectedIndex])
                    list.add(source[selectedIndex + 1])
                    list.add(source[selectedIndex - 1])
                }

            }

            val exists: MutableList<Int> = ArrayList<Int>(list.size)
            for (partner in list) {
                exists.add(partner.id)
            }

            // 补充的数据插入在第三个位置（不足两个时插在末尾），前两个保持不变
            val insertIndex = if (exists.size > 2) 2 else exists.size
            val extraCandidates: MutableList<MatchPartnerItemData> = ArrayList()
            // New partners keep their incoming order, while the first three come from the old data
            // even if they are absent from the new list.
            for (partner in partnerList) {
                if (!exists.contains(partner.id)) {
                    extraCandidates.add(partner)
                }
            }

            list.addAll(insertIndex, extraCandidates)
            result = list
        }

        // Two items become [A,B,B] and set the flag; lists of one item or of three or more are
        // returned unchanged.
        if (result.size == 2) {   // 返回的数组只有两个的话，再添加第二条数据 来补充数据不足
            skipThirdItemFilter = true
            result.add(result[1])
        }

        return result
    }

    /**
     * 收起动画
     */
    private fun animateCollapse() {
        if (hideAnimator != null && hideAnimator!!.isRunning) {
            return
        }
        if (hideAnimator == null) {
            // 展开部分 向下方逐渐收缩
            val moveCollapse =
                ObjectAnimator.ofFloat(layoutExpand, "translationY", 0f, DensityUtils.dpToPx(80f))
            moveCollapse.interpolator = (AccelerateInterpolator())
            val alphaCollapse = ObjectAnimator.ofFloat(layoutExpand, "alpha", 1f, 0.1f, 0f)
            alphaCollapse.interpolator = DecelerateInterpolator()

            hideAnimator = AnimatorSet()
            hideAnimator?.play(moveCollapse)?.with(alphaCollapse)
            hideAnimator?.duration = (500)
        }
        // Listeners are cleared before each start so repeated collapses do not stack end
        // listeners; a listener added just after start still receives the end callback.
        hideAnimator?.removeAllListeners()
        hideAnimator?.start()
        hideAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // layoutExpand stays invisible until the btnExpand handler makes it visible again.
                layoutExpand.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * These values are also sent as the type field of the user show track.
     */
    companion object {
        /**
         * 状态——隐藏（非展开）
         */
        const val STATE_COLLAPSED: Int = 0

        /**
         * 状态——展开
         */
        const val STATE_EXPAND: Int = 1
    }
}
