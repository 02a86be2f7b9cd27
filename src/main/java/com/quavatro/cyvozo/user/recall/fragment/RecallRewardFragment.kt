/*
 * Shows the recall-reward screen: a reward list under a banner header, a progress bar drawn beside
 * the list, the user's avatar and diamond total, and an invitation panel. The progress bar is
 * placed below the header and moved by each scroll delta, so it tracks the rows. Dragging the list
 * slides the invitation panel out, and coming to rest slides it back in. On each resume, observers
 * attach once to the reward-list and claimed-index LiveData, then setLoaded requests the rewards.
 * Each list result refreshes the progress bar, gift count, adapter and user header together.
 */
package com.quavatro.cyvozo.user.recall.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.club.link.DialogUtils
import app.login.UserSessionManager as UserManager
import app.util2.DensityUtils
import app.main.common.base.utils.DisplayUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.user.recall.adapter.RecallRewardAdapter
import com.quavatro.cyvozo.user.recall.model.RecallRewardListModel
import com.quavatro.cyvozo.user.recall.model.RecallRewardsInfo
import com.quavatro.cyvozo.user.recall.view.InviteRecallDialog
import com.quavatro.cyvozo.user.recall.view.RecallCommonHeaderView
import com.quavatro.cyvozo.user.recall.view.RecallGiftHeadView
import com.quavatro.cyvozo.user.recall.viewmodel.RecallRewardViewModel
import kotlinx.android.synthetic.main.gv.*

/**
 * 邀请奖励
 */
class RecallRewardFragment : BaseViewModelFragment<RecallRewardViewModel>() {

    var rewardAdapter: RecallRewardAdapter? = null

    var headerView : RecallCommonHeaderView? = null

    var giftHeadView: RecallGiftHeadView?  = null

    var hideAnimator: AnimatorSet?=null

    var showAnimator: AnimatorSet?= null

    // Used as both the header's bottom margin and the progress bar's extra top length, which keeps
    // the bar aligned with the first row.
    var listBottomMargin = DensityUtils.dpToPxInt(36)

    // Added to the computed bar height and also passed to updateProgress, so both sides use the
    // same padding.
    val progressOffset = DensityUtils.dpToPxInt(70)

    override fun getViewModelClass(): Class<RecallRewardViewModel> = RecallRewardViewModel::class.java

    override fun getLayoutId(): Int = R.layout.gv

    override fun initLazyLoad() {

    }

    override fun initData() {
        super.initData()
        // The adapter reports a claim tap with the row's data and its data index, not its adapter
        // position.
        rewardAdapter = RecallRewardAdapter { data, index ->
            viewModel?.obtainReward(data, index)
        }

        val headView = RecallCommonHeaderView(requireContext())
        headView.setBannerBg(R.drawable.aey)
        giftHeadView = RecallGiftHeadView(requireContext())
        giftHeadView?.setViewType("RECALL_REWARD_TYPE")
        headView.addSecondView(giftHeadView)

        rewardAdapter?.addHeaderView(headView)
        (headView.layoutParams as? LinearLayout.LayoutParams)?.apply {
            bottomMargin = listBottomMargin
            headView.layoutParams = this
        }

        headerView = headView
        rvRecallReward.adapter = rewardAdapter


        rewardProgressBar.apply {
            // This 110dp row height must match the per-row factor used in updateRewards, or the
            // bar drifts from the rows.
            itemHeight = DensityUtils.dpToPx(110f)
            extraTopLength = listBottomMargin.toFloat()
            extraBottomLength = -(DensityUtils.dpToPxInt(28).toFloat())
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // The bar's top margin equals the header height, or 0 when headerView is null, so
                // it starts just below the header.
                it.setMargins(DensityUtils.dpToPxInt(20), headerView?.getViewHeight() ?: 0, 0, 0)
                layoutParams = it
            }
        }

        tvMyInvitation.setOnClickListener {
            context?.let { DialogUtils.show(InviteRecallDialog(it)) }
        }

        rvRecallReward.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> hideInvitation()
                    RecyclerView.SCROLL_STATE_IDLE -> showInvitation()
                    else -> {}
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Subtracts each scroll delta, so the bar moves with the content. For example,
                // scrolling 30px down lowers translationY by 30. The offset accumulates until
                // onDestroyView resets it.
                rewardProgressBar.translationY = rewardProgressBar.translationY-dy

            }
        })
    }

    override fun setLoaded(isFinishPage: Boolean) {
        super.setLoaded(isFinishPage)
        viewModel?.getRecallReward()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rewardProgressBar.translationY = 0f
        val rv = rvRecallReward
        // Scroll listeners are cleared here so they do not keep moving the progress bar after its
        // view is gone.
        rv?.clearOnScrollListeners()
    }

    override fun onResume() {
        super.onResume()
        // As in the reward flow, the hasObservers guard keeps each LiveData to one observer across
        // repeated resumes.
        if (viewModel?.mRecallRewardListModel != null && viewModel?.mRecallRewardListModel?.hasObservers() == false) {
            viewModel?.mRecallRewardListModel?.let {
                it.observe(this, Observer { data ->
                    updateRewards(data)
                })
            }
        }
        if (viewModel?.mObtainReward != null && viewModel?.mObtainReward?.hasObservers() == false) {
            viewModel?.mObtainReward?.let {
                it.observe(this, Observer { index ->
                    refreshRewardItem(index)
                })
            }
        }

        setLoaded(false)
    }

    private fun refreshRewardItem(index: Int) {
        // Drops indexes outside the adapter's data. Position 0 holds the header, so data index 2
        // refreshes adapter position 3.
        if (index >= 0 && index < (rewardAdapter?.data?.size?:0)) {
            rewardAdapter?.notifyItemChanged(index+1)
        }
    }

    private fun updateRewards(data: RecallRewardListModel?) {
        /**
         * 奖励返回后要做的事情：
         * 1、根据奖励数量刷新进度条
         * 2、刷新socialValue
         * 3、刷新礼物数据
         * 4、刷新用户信息
         * 5、刷新进度条
         */
        val progressBarHeight = (data?.recallRewardsInfo?.size?:0) * DensityUtils.dpToPx(110f).toInt() + (headerView?.getViewHeight()?:0) + progressOffset
        rewardProgressBar.updateProgress(
            data?.recallRewardsInfo?.size?:0,
            rvRecallReward.layoutManager as? LinearLayoutManager,progressBarHeight,progressOffset)
        giftHeadView?.showNum(data?.socialValue ?: 0)
        // The rewards and socialValue are passed together, and both default to empty or 0 when
        // data is null.
        rewardAdapter?.refreshDatas((data?.recallRewardsInfo as List<RecallRewardsInfo>?) ?: emptyList(), data?.socialValue ?: 0)
        updateUserInfo(data?.diamonds ?: 0)

        // The !! means a null entry in recallRewardsInfo throws here. The bar receives each
        // reward's socialValue alongside the user's current socialValue.
        val mValues = data?.recallRewardsInfo?.map { it!!.socialValue }
        rewardProgressBar.setProgressValues(mValues?: emptyList(), data?.socialValue ?: 0)
    }

    private fun updateUserInfo(toTalDiamond: Int) {
        // Reads the current session user. With no user, the avatar gets nulls and the name is
        // empty.
        val user = UserManager.ins().currentUserModel
        userHead.setData(
            user?.portrait,
            user?.head_frame_url,
            user?.head_frame_dy_url,
            user?.headFramePluginUrl
        )
        tvName.text = user?.nick ?: ""
        val sp = SpannableString(context?.getString(R.string.aau, toTalDiamond))
        val diamondColor = ForegroundColorSpan(Color.parseColor("#9D5DFF"))
        // Colours from character 9 up to, but not including, the last character, so the formatted
        // string must be at least 10 characters long.
        sp.setSpan(diamondColor, 9, sp.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvToTalDiamond.text = sp
    }

    private fun showInvitation() {
        // Returns while the show animation runs, so repeated idle states do not restart it.
        if (showAnimator?.isRunning == true)  return
        val duration = 300L

        // Built once and reused. The panel slides up from 100dp below while fading in over 300ms.
        if (showAnimator == null) {
            val mTranslatePanelLayoutAnimator = ObjectAnimator.ofFloat(
                clMyInvitation,
                "translationY",
                DisplayUtils.dp2px(context, 100f).toFloat(), 0f
            )

            val mAlphaPanelLayoutAnimator = ObjectAnimator.ofFloat(clMyInvitation, "alpha", 0f, 1f)

            showAnimator = AnimatorSet().apply {
                play(mTranslatePanelLayoutAnimator).with(mAlphaPanelLayoutAnimator)
                this.duration = duration
            }
        }
        showAnimator?.start()

    }

    private fun hideInvitation() {
        // Returns while the hide animation runs. Otherwise the lazily built set slides the panel
        // 100dp down while fading it out.
        if (hideAnimator?.isRunning == true)  return
        val duration = 300L

        if (hideAnimator == null) {
            val mTranslatePanelLayoutAnimator = ObjectAnimator.ofFloat(
                clMyInvitation,
                "translationY",
                0f, DisplayUtils.dp2px(context, 100f).toFloat()
            )

            val mAlphaPanelLayoutAnimator = ObjectAnimator.ofFloat(clMyInvitation, "alpha", 1f,0f)

            hideAnimator = AnimatorSet().apply {
                play(mTranslatePanelLayoutAnimator).with(mAlphaPanelLayoutAnimator)
                this.duration = duration
            }
        }
        hideAnimator?.start()
    }

}
