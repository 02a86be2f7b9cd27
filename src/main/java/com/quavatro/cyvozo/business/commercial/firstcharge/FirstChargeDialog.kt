/*
 * Shows first-charge tiers in a full-screen dialog: a ViewPager2 with titled tabs holds one page
 * per tier, and each page shows a crossed-out original price, a highlighted current price and a
 * reward grid. Data comes from an activity-scoped FirstChargeViewModel. Its user data LiveData
 * feeds updateContent, which sets the tab titles and the pager adapter's list, while rule data
 * only reveals the question button. The selected page index lives in currentPage and is read by
 * the charge button and by page tracking. Listeners, the FirstChargeManager subscription, LiveData
 * observers and EventBus registration are added on attach and removed on detach, and a
 * GiftPlaceholderG event closes the dialog.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.commercial.firstcharge.model.FirstChargeItem
import com.quavatro.cyvozo.business.commercial.firstcharge.model.RewardItem
import com.quavatro.cyvozo.business.commercial.firstcharge.model.UserFirstChargeModel
import com.quavatro.cyvozo.business.commercial.firstcharge.viewmodel.FirstChargeViewModel
import com.quavatro.cyvozo.common.widget.ViewPagerNewTabs
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFirstRechargeBuyClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFirstRechargeLevelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFirstRechargeTabShow
import com.quavatro.cyvozo.tracker.Trackers
import app.base.AppContext
import modules.base.common.kit.app.utils.ListUtils
import app.util2.DensityUtils
import app.audio.club.link.DialogUtils
import app.ui.dialog.DialogHelper
import app.ui.common.service.ServiceLocator
import app.ui.common.service.sharesender.ShareSender
import app.fresco.util.FrescoLoader
import app.commercial.firstcharge.FirstChargeManager
import model.empty.GiftPlaceholderG
import de.greenrobot.event.EventBus

class FirstChargeDialog(context: FragmentActivity, enterType: EnterType) :
                        CommonDialog(context, R.style.a0g) {

    /**
     * Shared singleton, subscribed to FirstChargeManager only between onAttachedToWindow and
     * onDetachedFromWindow.
     */
    private val errorObserver = ErrorToastObserver

    private val userDataObserver = Observer<UserFirstChargeModel?> {
        updateContent(it)
    }

    /**
     * The emitted value is ignored: any emission of rule data makes the question button visible,
     * and the rule dialog opened from it reads the value from the ViewModel at click time.
     */
    private val ruleObserver = Observer<Any?> {
        findViewById<ImageView>(id.btnQuestion)?.visibility = View.VISIBLE
    }

    private var viewModel: FirstChargeViewModel? = null

    /**
     * Index of the selected tier page; starts at 0 and changes only in pageChangeCallback, so both
     * readers check it against the current list, which may be null or shorter than the index.
     */
    private var currentPage = 0

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                val items = viewModel?.userFirstChargeData?.value?.list
                if (items != null && items.size > currentPage) {
                    // A null item at the selected position is tracked as level 0.
                    trackLevelClick(items[currentPage]?.price ?: 0)
                }
            }
        }

    init {
        setOwnerActivity(context)
        setContentView(R.layout.g9)
        val window = window
        if (null != window) {
            // The dialog is stretched to the full screen size and given a colorless ColorDrawable
            // background, so only the layout's own content is drawn.
            window.attributes.width = DensityUtils.getScreenWidth(window.context)
            window.attributes.height = DensityUtils.getScreenHeight(window.context)
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable())
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The adapter starts with no items; updateContent fills it once user data arrives.
        findViewById<ViewPager2>(id.viewPager)?.adapter = FirstChargeAdapter()
        findViewById<ImageView>(id.btnQuestion)?.setOnClickListener {
            // Passes whatever the rule LiveData holds at click time, which may still be null.
            DialogHelper.showDeclareDialog(
                ownerActivity,
                "规则说明",
                viewModel?.ruleData?.value
            )
        }
        findViewById<ImageView>(id.btnCharge)?.setOnClickListener {
            val items = viewModel?.userFirstChargeData?.value?.list
            // Does nothing while no list is loaded or currentPage is past its end; otherwise the
            // current tier's price, or 0 for a null item, goes to ShareSender.sendImageSized with
            // the fixed keys and to buy-click tracking.
            if (items != null && items.size > currentPage) {
                ServiceLocator.get(
                    ShareSender::class.java
                ).sendImageSized(
                    context,
                    "first_charge",
                    "click_charge",
                    0,
                    items[currentPage]?.price ?: 0
                )
                trackBuyClick(items[currentPage]?.price ?: 0)
            }
        }
        findViewById<ImageView>(id.btnCancel)?.setOnClickListener {
            DialogUtils.dismiss(this)
        }

        // The ViewModel is scoped to the activity, not the dialog. Both observers are removed when
        // the dialog leaves its window and added again when it is attached.
        ViewModelProviders.of(context).get(
            FirstChargeViewModel::class.java
        ).run {
            // With the activity as lifecycle owner, updates arrive only while it is at least
            // started; a value already held may be delivered during this call, before viewModel is
            // assigned below, which updateContent tolerates because it never reads viewModel.
            userFirstChargeData.observe(context, userDataObserver)
            ruleData.observe(context, ruleObserver)
            requestReward()
            requestRule()
            refresh()
            viewModel = this
        }
        trackTabShow(enterType)
    }


    private fun updateContent(model: UserFirstChargeModel?) {
        // A null model or an empty list returns early, leaving the tabs and pages from the
        // previous update in place.
        if (ListUtils.isEmpty(model?.list)) {
            return
        }

        // One tab title per tier; for example, price 30 gives "30 元".
        val tabTitles = model?.list?.map {
            "${it?.price} 元"
        }

        findViewById<ViewPagerNewTabs>(id.viewPagerTabs)?.setViewPager2AndTitles(
            findViewById<ViewPager2>(id.viewPager),
            tabTitles
        )
        (findViewById<ViewPager2>(id.viewPager)?.adapter as FirstChargeAdapter?)?.run {
            // The adapter takes the model's list itself, not a copy, and every page is redrawn.
            this.items = model?.list
            notifyDataSetChanged()
        }

    }

    /**
     * The tier price is sent as the level.
     */
    private fun trackBuyClick(level: Int) {
        Trackers.getInstance().sendTrackData(TrackFirstRechargeBuyClick().apply {
            this.level = level
        })
    }

    private fun trackTabShow(type: EnterType) {
        Trackers.getInstance().sendTrackData(TrackFirstRechargeTabShow().apply {
            // Sends the enum ordinal, so reordering EnterType changes the tracked numbers.
            this.type = type.ordinal
        })
    }

    /**
     * Same level meaning as trackBuyClick, sent each time a page is selected.
     */
    private fun trackLevelClick(level: Int) {
        Trackers.getInstance().sendTrackData(TrackFirstRechargeLevelClick().apply {
            this.level = level
        })
    }


    /**
     * Every registration here is undone in onDetachedFromWindow, so a dialog shown again after
     * being dismissed registers once per attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<ViewPager2>(id.viewPager)?.registerOnPageChangeCallback(pageChangeCallback)
        FirstChargeManager.subscribe(errorObserver)
        (ownerActivity as? FragmentActivity)?.let {
            // ownerActivity is the activity set in init; LiveData accepts re-observing with the
            // same owner and observer, so this restores the observers removed on detach.
            viewModel?.userFirstChargeData?.observe(it, userDataObserver)
            viewModel?.ruleData?.observe(it, ruleObserver)
        }
        // The guard keeps a second attach from registering the dialog with EventBus twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * After this the dialog receives no events, page callbacks, error toasts or LiveData updates
     * until it is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        findViewById<ViewPager2>(id.viewPager)?.unregisterOnPageChangeCallback(pageChangeCallback)
        FirstChargeManager.unsubscribe(errorObserver)
        viewModel?.userFirstChargeData?.removeObserver(userDataObserver)
        viewModel?.ruleData?.removeObserver(ruleObserver)
    }

    /**
     * EventBus calls this on the main thread for each posted GiftPlaceholderG while the dialog is
     * registered; the event's content is not read.
     */
    fun onEventMainThread(giftPlaceholderG: GiftPlaceholderG) {
        if (isShowing) {
            dismiss()
        }
    }




    /**
     * One page per FirstChargeItem; items is assigned by updateContent, and each page holds its
     * own RewardAdapter grid.
     */
    private inner class FirstChargeAdapter :
        RecyclerView.Adapter<FirstChargeAdapter.FirstChargeViewHolder>() {
        var items: ArrayList<FirstChargeItem>? = null

        inner class FirstChargeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rewardList: RecyclerView? = itemView.findViewById(id.recyclerView)
            val originalPriceView: TextView? = itemView.findViewById(id.txtOriginalPrice)
            val currentPriceView: TextView? = itemView.findViewById(id.txtCurrentPrice)

            /**
             * Visible only for tiers with an odd number of rewards.
             */
            val topGroup: Group? = itemView.findViewById(id.topGroupView)

            val topRewardNumView: TextView? = itemView.findViewById(id.topRewardNum)
            val topRewardNameView: TextView? = itemView.findViewById(id.topRewardName)
            val topRewardIcon: SafetySimpleDraweeView? = itemView.findViewById(id.topRewardIcon)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirstChargeViewHolder {
            val itemView = LayoutInflater.from(context)
                                         .inflate(R.layout.md, parent, false)
            val viewHolder = FirstChargeViewHolder(itemView)
            // The grid's layout manager and adapter are set once per holder, so binding only swaps
            // the RewardAdapter's items.
            viewHolder.rewardList?.let { setupRewardList(it) }
            return viewHolder
        }

        override fun onBindViewHolder(holder: FirstChargeViewHolder, index: Int) {
            // Indexes past the list and null items leave the holder unbound.
            if (index >= (items?.size ?: 0)) {
                return
            }
            val item = items?.get(index) ?: return

            // 复制一份，避免重复绑定时改动数据本身
            val rewards = item.reward?.let { ArrayList<RewardItem?>(it) }
            val rewardCount = rewards?.size ?: 0

            // Reset first because holders are reused: a page bound with an odd count may later be
            // rebound with an even one.
            holder.topGroup?.visibility = View.GONE
            // Example: 5 rewards puts the first at the top and the other 4 in two grid rows; 4
            // rewards hides the top area and fills two rows.
            if (rewardCount > 0 && rewardCount % 2 == 1) {
                // 奖励为奇数个时，第一个单独显示在顶部
                rewards?.get(0)?.run {
                    holder.topRewardNameView?.text = name
                    holder.topRewardNumView?.text = AppContext.getString(R.string.a8i, num)
                    FrescoLoader.loadWithoutResize(
                        holder.topRewardIcon,
                        icon,
                        ImageRequest.CacheChoice.DEFAULT
                    )
                }
                // 然后把它从列表中移除
                rewards?.removeAt(0)

                holder.topGroup?.visibility = View.VISIBLE
            }

            (holder.rewardList
                ?.adapter as RewardAdapter?)?.run {
                // The copy, minus any top reward, becomes the grid's list; a tier with no rewards
                // gives the grid a null list and no rows.
                items = rewards
                notifyDataSetChanged()
            }
            holder.originalPriceView?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            holder.originalPriceView?.text =
                AppContext.getString(R.string.a8j, item.origin_price)

            // 价格数字部分着色并放大
            val from = 3
            // The price digits must start at index 3 of the formatted a8h string; for example,
            // price 68 gives to = 5, so characters 3 and 4 are colored and enlarged, and setSpan
            // throws if the formatted text is shorter than to.
            val to = from + item.price.toString().length
            val spanString =
                SpannableString(AppContext.getString(R.string.a8h, item.price))
            spanString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.dc)),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                AbsoluteSizeSpan(DensityUtils.dpToPxInt(18)),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.currentPriceView?.text = spanString
        }

        override fun getItemCount(): Int = items?.size ?: 0

        private fun setupRewardList(view: RecyclerView) {
            // Two rewards per row.
            view.layoutManager = SafeGridLayoutManager(view.context, 2)
            view.adapter = RewardAdapter()
        }
    }
    /**
     * Grid adapter for one tier's rewards; its list is the per-bind copy made in
     * FirstChargeAdapter.onBindViewHolder.
     */
    private inner class RewardAdapter :
        RecyclerView.Adapter<RewardAdapter.RewardHolder>() {

        var items: ArrayList<RewardItem?>? = null

        inner class RewardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rewardIcon: SafetySimpleDraweeView? = itemView.findViewById(id.rewardIcon)
            val rewardName: TextView? = itemView.findViewById(id.rewardName)
            val rewardNum: TextView? = itemView.findViewById(id.rewardNum)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardHolder {
            val itemView = layoutInflater.inflate(
                R.layout.me,
                null
            )
            return RewardHolder(itemView)
        }

        override fun onBindViewHolder(holder: RewardHolder, index: Int) {
            // As in the page adapter, out-of-range indexes and null entries leave the holder
            // untouched.
            if (index >= (items?.size ?: 0)) {
                return
            }
            val item = items?.get(index) ?: return
            holder.rewardName?.text = item.name
            holder.rewardNum?.text = AppContext.getString(R.string.a8i, item.num)
            FrescoLoader.loadWithoutResize(
                holder.rewardIcon,
                item.icon,
                ImageRequest.CacheChoice.DEFAULT
            )
        }

        override fun getItemCount() = items?.size ?: 0
    }


    /**
     * Ordinals 0 to 3, in this order, are the values trackTabShow sends.
     */
    enum class EnterType {
        CLOSE_GIFT_WALL, // 关闭礼物墙
        FOLLOW_ROOM,
        CLICK_GIFT_WALL, // 点击礼物墙
        OTHER
    }

}
