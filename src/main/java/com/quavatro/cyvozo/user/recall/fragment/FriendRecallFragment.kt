/*
 * Shows the friend-recall screen: a list whose adapter header is a banner view wrapping a
 * RecallHeaderView of recall candidates, with history records as the list rows. Header callbacks
 * go to the view model: a friend click posts a recall and sends a tracking event, and a change
 * click asks for a new candidate list. On each resume the fragment attaches its observers to the
 * two LiveData fields once, then calls setLoaded, which requests the record list. The header and
 * adapter are created in initData, and the observers only reach them through safe calls.
 */
package com.quavatro.cyvozo.user.recall.fragment

import androidx.lifecycle.Observer
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFriendRecallClick
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.recall.adapter.FriendRecallAdapter
import com.quavatro.cyvozo.user.recall.model.RecallHistoryModel
import com.quavatro.cyvozo.user.recall.view.RecallCommonHeaderView
import com.quavatro.cyvozo.user.recall.view.RecallHeaderView
import com.quavatro.cyvozo.user.recall.viewmodel.FriendRecallViewModel
import kotlinx.android.synthetic.main.gn.*

/**
 * 好友召回
 */
class FriendRecallFragment : BaseViewModelFragment<FriendRecallViewModel>() {

    var recallAdapter: FriendRecallAdapter? = null

    var headerView : RecallHeaderView? = null

    override fun getViewModelClass(): Class<FriendRecallViewModel> = FriendRecallViewModel::class.java

    override fun getLayoutId(): Int = R.layout.gn

    override fun initLazyLoad() {

    }

    override fun initData() {
        super.initData()
        recallAdapter = FriendRecallAdapter()

        val headView = RecallCommonHeaderView(requireContext())
        headView.setBannerBg(R.drawable.aex)
        headerView = RecallHeaderView(requireContext())
        // The listener captures viewModel lazily through safe calls, so a click while the view
        // model is null does nothing.
        headerView?.mListener = object : RecallHeaderView.OnRecallActionListener {
            override fun onFriendClick(userID: Int) {
                viewModel?.postRecallFriend(userID)
                val track = TrackFriendRecallClick()
                // The tracking event carries the clicked user's ID as a string.
                track.t_id = userID.toString()
                Trackers.getInstance().sendTrackData(track)
            }

            override fun onChangeClick() {
                viewModel?.getRecallUserList()
            }

        }
        // RecallHeaderView is nested inside the banner view, and that combined view becomes the
        // adapter's single header.
        headView.addSecondView(headerView)

        recallAdapter?.addHeaderView(headView)

        rvRecallFriend.adapter = recallAdapter

    }

    override fun setLoaded(isFinishPage: Boolean) {
        super.setLoaded(isFinishPage)
        // Runs on every resume, so the history list is requested again each time the screen
        // returns to the foreground.
        viewModel?.getRecallRecordList()
    }

    override fun onResume() {
        super.onResume()
        // The hasObservers check stops a new observer from being added on every resume. The
        // observer is bound to the fragment's lifecycle, so it stays attached across pause and
        // resume.
        if (viewModel?.mRecallUserFetch != null && viewModel?.mRecallUserFetch?.hasObservers() == false) {
            viewModel?.mRecallUserFetch?.let {
                it.observe(this,
                    Observer { recallUserList ->
                        headerView?.bindUserList(recallUserList)
                    }
                )
            }
            // The first candidate page, 0, is only requested when the observer is first attached.
            // Later refreshes come from onChangeClick.
            viewModel?.getRecallUserList(0)
        }

        if (viewModel?.mRecallHistoryList != null && viewModel?.mRecallHistoryList?.hasObservers() == false) {
            viewModel?.mRecallHistoryList?.let {
                it.observe(this, Observer { data ->
                    updateHistory(data)
                })
            }
        }

        setLoaded(false)
    }

    private fun updateHistory(data: List<RecallHistoryModel>?) {
        // The empty marker shows for both a null and an empty list. In either case the adapter
        // gets an empty list rather than null.
        headerView?.setRecordEmptyVisible(data.isNullOrEmpty())
        recallAdapter?.setData(data ?: emptyList())
    }


}
