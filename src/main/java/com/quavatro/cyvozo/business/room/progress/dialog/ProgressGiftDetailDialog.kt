/*
 * Shows one progress gift in a bottom-sheet dialog. It displays a progress bar with a counter and
 * the remaining gap, a top-three rank strip, a countdown and a horizontally scrolling reward list
 * with a receive button. The gift id travels in the arguments bundle that show builds and is read
 * in onViewCreated. setupViews then wires the click handlers and the reward list before
 * observeData subscribes to the view model's LiveData and fires the two initial requests. The
 * refresh and receive taps are ignored while the loading spinner is visible, so the spinner's
 * visibility, driven by getLoading, serves as the in-flight guard.
 */
package com.quavatro.cyvozo.business.room.progress.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.progress.adapter.ProgressGiftRewardAdapter
import com.quavatro.cyvozo.business.room.progress.viewmodel.ProgressGiftViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import kotlinx.android.synthetic.main.fe.*
import app.gift.GiftBannerTracker
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import app.font.FontCache
import app.fresco.util.FrescoLoader
import app.util2.DensityUtils

class ProgressGiftDetailDialog : BottomBaseDialog() {
    /**
     * Stays 0 until onViewCreated reads the "GIFT_ID" argument; every request and child dialog
     * uses this value, so a dialog built without show sends 0.
     */
    private var giftId: Int = 0
    
    /**
     * Scoped to this fragment through ViewModelProvider(this), and created on first use, either in
     * observeData or in a click handler.
     */
    private val viewModel: ProgressGiftViewModel by lazy {
        ViewModelProvider(this).get(ProgressGiftViewModel::class.java)
    }
    private val rewardAdapter = ProgressGiftRewardAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fe, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeData, because that method issues the first requests with giftId.
        giftId = arguments?.getInt("GIFT_ID", 0) ?: 0
        // setupViews attaches rewardAdapter to rvReward before observeData can push rewards into
        // it through setData.
        setupViews()
        observeData()
    }

    /**
     * Field initializers run once at construction; neighbouring rewards end up 6dp apart (3dp on
     * each side), while the outer ends get 17dp.
     */
    private val edgeSpacing = DensityUtils.dpToPxInt(17)
    private val itemSpacing = DensityUtils.dpToPxInt(3)

    fun setupViews() {
        tvProgress.typeface =
            FontCache.getInstance().loadFromAssets("home_komet_pro_heavy_italic.otf")

        ivRefresh.setOnClickListener {
            // Skips the reload while a request is already showing the spinner.
            if (pbLoading.visibility == View.VISIBLE) return@setOnClickListener
            viewModel.getProgressGiftConfig(giftId)
            // Sends the same pair of requests as the initial load at the end of observeData.
            viewModel.getProgressGiftCurrentState(giftId, 1)
        }
        ivQuestion.setOnClickListener {
            // Reads only the current config value, so a tap before the config arrives, or with an
            // empty rule_text, opens nothing.
            viewModel.getActivityConfig().value?.let {
                if (it.rule_text.isNotEmpty()) {
                    ProgressGiftRuleDialog.show(parentFragmentManager, it.rule_text)
                }
            }
        }
        ivRecord.setOnClickListener {
            ProgressGiftReceiverRecordDialog.show(parentFragmentManager, giftId)
        }
        ivScrollLeft.setOnClickListener {
            // Guards the empty list, where lastIndex would be -1 for the right-hand arrow.
            if (!rewardAdapter.data.isNullOrEmpty()) {
                rvReward.smoothScrollToPosition(0)
            }
        }
        ivScrollRight.setOnClickListener {
            if (!rewardAdapter.data.isNullOrEmpty()) {
                rvReward.smoothScrollToPosition(rewardAdapter.data.lastIndex)
            }
        }
        tvReceive.apply {
            // Starts unselected, so a tap before the config's has_reward arrives shows the toast
            // instead of posting a claim.
            isSelected = false
            setOnClickListener {
                if (pbLoading.visibility == View.VISIBLE) return@setOnClickListener
                if (isSelected) {
                    viewModel.postReceiveProgressGiftReward(giftId)
                } else {
                    ToastUtils.show(R.string.ug)
                }
                // Tracked on every tap that passes the loading check, whether it claimed or only
                // showed the toast.
                GiftBannerTracker.sendProgressReceiveClick()
            }
        }
        vTopThreeRank.apply {
            findViewById<TextView>(com.quavatro.cyvozo.R.id.tv_tip).text = AppContext.getString(R.string.ph)
            setOnClickListener {
                ProgressGiftRankDialog.show(parentFragmentManager, giftId)
            }
        }
        tvGap.typeface =
            FontCache.getInstance().loadFromAssets("home_komet_pro_heavy_italic.otf")
        rvReward.run {
            layoutManager = SafeLinearLayoutManager(this@ProgressGiftDetailDialog.context, RecyclerView.HORIZONTAL, false)
            adapter = rewardAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // wider margin on the outer side of the first and last reward
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    // Falls back to position 0 when the layout params are not
                    // RecyclerView.LayoutParams.
                    val pos = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                        ?: 0
                    // The last-index branch is tested first, so with a single reward (itemCount 1,
                    // pos 0) it matches and gets 3dp on the left and 17dp on the right rather than
                    // edge spacing on both sides.
                    when (pos) {
                        rewardAdapter.itemCount - 1 -> outRect.set(
                            itemSpacing,
                            0,
                            edgeSpacing,
                            0
                        )
                        0 -> outRect.set(edgeSpacing, 0, itemSpacing, 0)
                        else -> outRect.set(itemSpacing, 0, itemSpacing, 0)
                    }
                }
            })
            // Arrows are refreshed only when the scroll state changes, not on every scrolled
            // pixel; the initial state comes from the post in observeData.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Direction 1 means content remains past the right edge; -1 below checks the
                    // left edge.
                    if (recyclerView.canScrollHorizontally(1)) {
                        if (ivScrollRight.visibility != View.VISIBLE) {
                            ivScrollRight.visibility = View.VISIBLE
                        }
                    } else {
                        if (ivScrollRight.visibility == View.VISIBLE) {
                            ivScrollRight.visibility = View.GONE
                        }
                    }
                    if (recyclerView.canScrollHorizontally(-1)) {
                        if (ivScrollLeft.visibility != View.VISIBLE) {
                            ivScrollLeft.visibility = View.VISIBLE
                        }
                    } else {
                        if (ivScrollLeft.visibility == View.VISIBLE) {
                            ivScrollLeft.visibility = View.GONE
                        }
                    }

                }
            })
        }
        GiftBannerTracker.sendProgressGiftPage()
    }

    fun observeData() {
        viewModel.getGiftState().observe(viewLifecycleOwner) { state ->
            tvDescription.text = state.desc
            if (!state.icon.isNullOrEmpty()) {
                FrescoLoader.load(
                    sdvIcon,
                    state.icon, ImageRequest.CacheChoice.DEFAULT
                )
            }
            tvProgress.text = AppContext.getString(R.string.a_j, state.counter, state.max)
            val rank = state.rank
            vTopThreeRank.apply {
                // The first slot smart-casts rank after the null-or-empty check; slots two and
                // three check the size instead, and any missing slot shows the R.drawable.a13
                // placeholder.
                if (rank.isNullOrEmpty()) {
                    FrescoLoader.setResourceImage(findViewById<SafetySimpleDraweeView>(com.quavatro.cyvozo.R.id.sd_portrait_1), R.drawable.a13)
                } else {
                    FrescoLoader.load(findViewById<SafetySimpleDraweeView>(com.quavatro.cyvozo.R.id.sd_portrait_1), rank[0].portrait, ImageRequest.CacheChoice.DEFAULT)
                }
                // Parsed as (rank?.size ?: 0) > 1, so a null rank counts as size 0. For example,
                // with two entries, slots one and two load portraits and slot three gets the
                // placeholder.
                if (rank?.size ?: 0 > 1) {
                    FrescoLoader.load(findViewById<SafetySimpleDraweeView>(com.quavatro.cyvozo.R.id.sd_portrait_2), rank?.get(1)?.portrait, ImageRequest.CacheChoice.DEFAULT)
                } else {
                    FrescoLoader.setResourceImage(findViewById<SafetySimpleDraweeView>(com.quavatro.cyvozo.R.id.sd_portrait_2), R.drawable.a13)
                }
                if (rank?.size ?: 0 > 2) {
                    FrescoLoader.load(findViewById<SafetySimpleDraweeView>(com.quavatro.cyvozo.R.id.sd_portrait_3), rank?.get(2)?.portrait, ImageRequest.CacheChoice.DEFAULT)
                } else {
                    FrescoLoader.setResourceImage(findViewById<SafetySimpleDraweeView>(com.quavatro.cyvozo.R.id.sd_portrait_3), R.drawable.a13)
                }
            }
            // Example: max 100 and counter 40 give a gap of 60.
            val gap = state.max - state.counter
            tvGap.text = gap.toString()
            pbGift.apply {
                updateMaxAndProgress(state.max, state.counter)
                // Forces a new measure after the bar's values change.
                requestLayout()
            }
            // The countdown group needs progress_type 2 and a positive countdown, while the rank
            // strip below needs progress_type 1, so the two never show together.
            groupCountDown.visibility =
                if (state.progress_type == 2 && state.countdown > 0) View.VISIBLE else View.GONE
            vTopThreeRank.visibility =
                if (state.progress_type == 1) View.VISIBLE else View.GONE

            // Unit 1 shows the text unit, unit 2 shows the diamond icon, and any other unit leaves
            // the text blank and hides both.
            tvUnit.text = when (state.unit) {
                1 -> AppContext.getString(R.string.aaz)
                2 -> AppContext.getString(R.string.aay)
                else -> ""
            }
            ivDiamond.visibility = if (state.unit == 2) View.VISIBLE else View.GONE
            tvProgressUnit.visibility = if (state.unit == 1) View.VISIBLE else View.GONE
        }
        viewModel.getActivityConfig().observe(viewLifecycleOwner) { config ->
            tvTitle.text = config.title
            // This flag decides which branch the tvReceive click handler takes.
            tvReceive.isSelected = config.has_reward
            tvRewardTip.text = config.reward_description
            // A null reward list is shown as empty.
            rewardAdapter.setData(config.rewards ?: emptyList())
            // The posted runnable keeps these view references rather than looking them up through
            // the synthetic accessors when it runs.
            val rv = rvReward
            val right = ivScrollRight
            val left = ivScrollLeft
            // Deferred until after the new items are laid out, so canScrollHorizontally reflects
            // the new content; the scroll listener would not fire without a scroll.
            rv.post {
                right.visibility =
                    if (rv.canScrollHorizontally(1)) View.VISIBLE else View.GONE
                left.visibility =
                    if (rv.canScrollHorizontally(-1)) View.VISIBLE else View.GONE
            }

        }
        viewModel.getMessage().observe(viewLifecycleOwner) {
            // The view model's message stream feeds the countdown text.
            tvCountdown.text = it
        }
        viewModel.getLoading().observe(viewLifecycleOwner) {
            pbLoading.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Initial load, issued after all observers are registered.
        viewModel.getProgressGiftConfig(giftId)
        viewModel.getProgressGiftCurrentState(giftId, 1)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Puts giftId under "GIFT_ID", the key onViewCreated reads, and shows the dialog with an
         * empty tag.
         */
        fun show(fm: FragmentManager, giftId: Int) {
            ProgressGiftDetailDialog().apply {
                arguments = bundleOf("GIFT_ID" to giftId)
            }.show(fm, "")
        }
    }
}
