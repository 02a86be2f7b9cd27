/*
 * Shows the return-reward list with a banner header holding a gift header, plus a
 * RewardProgressBar that tracks the rows. initData builds the header and adapter and sets the
 * bar's size, margins and scroll tracking. onResume registers the ViewModel observer once and
 * requests data through setLoaded. Each emitted ReturnRewardListModel passes through bindModel to
 * the bar, the gift header and the adapter. onDestroyView resets the bar's offset and removes the
 * scroll listeners.
 */
package com.quavatro.cyvozo.user.recall.fragment

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.user.recall.adapter.ReturnRewardAdapter
import com.quavatro.cyvozo.user.recall.model.ReturnRewardListModel
import com.quavatro.cyvozo.user.recall.view.RecallCommonHeaderView
import com.quavatro.cyvozo.user.recall.view.RecallGiftHeadView
import com.quavatro.cyvozo.user.recall.view.RewardProgressBar
import com.quavatro.cyvozo.user.recall.viewmodel.ReturnRewardViewModel

class ReturnRewardFragment : BaseViewModelFragment<ReturnRewardViewModel>() {

    private var adapter: ReturnRewardAdapter? = null

    /**
     * Kept so the bar's top margin and bindModel's height total can include the header height; 0
     * is used while it is null.
     */
    private var headerView: RecallCommonHeaderView? = null

    // 礼物头部
    private var giftHeadView: RecallGiftHeadView? = null

    override fun getLayoutId(): Int {
        return R.layout.gw
    }

    override fun initData() {
        super.initData()

        adapter = ReturnRewardAdapter()

        RecallCommonHeaderView(requireContext()).also { headView ->

            headView.setBannerBg(R.drawable.aez)

            giftHeadView = RecallGiftHeadView(requireContext()).also {
                it.setViewType("RETURN_REWARD_TYPE")
                headView.addSecondView(it)
            }
            adapter?.addHeaderView(headView)

            (headView.layoutParams as? LinearLayout.LayoutParams)?.let {
                // Applied only when the header already has LinearLayout params; otherwise the 5dp
                // bottom gap is skipped.
                it.bottomMargin = DensityUtils.dpToPxInt(5)
                headView.layoutParams = it
            }

            this.headerView = headView
        }

        requireView().findViewById<RecyclerView>(R.id.rvReturnReward)?.adapter = adapter

        // Same 110dp row height that bindModel uses to sum the list height.
        requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)!!.extraBottomLength = -DensityUtils.dpToPx(28f)
        requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)!!.itemHeight = DensityUtils.dpToPx(110f)
        (requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)!!.layoutParams as? FrameLayout.LayoutParams)?.let {
            // Left margin is 20dp; the top margin is the header height reported at this point, so
            // the bar starts below the header.
            it.setMargins(DensityUtils.dpToPxInt(20), headerView?.getViewHeight() ?: 0 , 0 ,0)
            requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)!!.layoutParams = it
        }

        // Moves the bar opposite to each vertical scroll delta so it follows the rows. Scrolling
        // 30px down lifts it 30px, and the offset builds up until onDestroyView resets it.
        requireView().findViewById<RecyclerView>(R.id.rvReturnReward)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)!!.translationY = requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)!!.translationY - dy.toFloat()
            }
        })
    }

    override fun getViewModelClass(): Class<ReturnRewardViewModel> {
        return ReturnRewardViewModel::class.java
    }

    /**
     * Whatever the flag, each call also asks the ViewModel to fetch the reward data.
     */
    override fun setLoaded(loaded: Boolean) {
        super.setLoaded(loaded)
        viewModel?.getReturnReward()
    }

    override fun initLazyLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        view?.findViewById<RewardProgressBar>(R.id.rewardProgressBar)?.translationY = 0f
        view?.findViewById<RecyclerView>(R.id.rvReturnReward)?.clearOnScrollListeners()
    }

    override fun onResume() {
        super.onResume()
        // Skipping when observers exist stops repeated resumes from stacking observers that would
        // run bindModel several times per update.
        if (viewModel?.mReturnRewardListModel?.hasObservers() == false) {
            viewModel?.mReturnRewardListModel?.observe(this, Observer {
                onModelChanged(it)
            })
        }

        // Runs on every resume, so the data is requested again each time the fragment comes back.
        setLoaded(false)
    }

    private fun onModelChanged(model: ReturnRewardListModel?) {
        bindModel(model)
    }

    /**
     * A null model or list counts as zero items and zero diamonds. Example: 3 items at density 2
     * give 3 × 220 = 660px, plus the header height, as collectiHeight.
     */
    fun bindModel(model: ReturnRewardListModel?) {
        val listCount = model?.list?.size ?: 0

        val listHeight = listCount * DensityUtils.dpToPx(110f).toInt()
        val collectiHeight = listHeight + (headerView?.getViewHeight() ?: 0)

        // 进度条获取当前位置
        requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)!!.updateProgress(listCount , requireView().findViewById<RecyclerView>(R.id.rvReturnReward)!!.layoutManager as? LinearLayoutManager , collectiHeight)

        // 刷新当前
        giftHeadView?.showNum(model?.diamonds?: 0)

        adapter?.refreshDatas(model?.list ?: listOf() , model?.diamonds ?: 0)

        // 设置进度的 value ，方便计算总进度
        requireView().findViewById<RewardProgressBar>(R.id.rewardProgressBar)!!.setProgressValues(model?.list?.map { it.diamondValue } ?: listOf() , model?.diamonds ?: 0 )
    }
}
