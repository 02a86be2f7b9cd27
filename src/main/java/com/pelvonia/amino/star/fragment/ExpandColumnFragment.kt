/*
 * Shows a paged list of expand-column cards under a header view, with pull-to-refresh and
 * adapter-driven load-more, all fed by ExpandColumnViewModel LiveData. requestData records whether
 * a request is a refresh, so the list observer knows whether to replace or append the data it gets
 * back. Tapping a card opens a profile. Tapping its heart uploads a favorite, or, if the card is
 * already liked, passes the heart's screen position to mListener. Visibility and resume/pause
 * bracket a stay interval sent as TraceExpTabLeave, scroll-idle sends visible card ids, and
 * CardReportTimer is started and ended around resume, pause and favorites.
 */
package com.pelvonia.amino.star.fragment

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.pelvonia.amino.base.HttpHost
import com.pelvonia.amino.base.UserManager
import com.pelvonia.amino.base.arch.BaseViewModelFragment
import com.pelvonia.amino.base.utils.DisplayUtil
import com.pelvonia.amino.base.utils.GlobalContext
import com.pelvonia.amino.base.utils.collection.CollectionUtils
import com.pelvonia.amino.base.view.BaseEmptyView
import com.pelvonia.amino.mine.activity.EditExpandActivity
import com.pelvonia.amino.mine.activity.PersonalInfoActivity
import com.pelvonia.amino.mine.view.LikeGiftEffect
import com.pelvonia.amino.star.adapter.ExpandColumnAdapter
import com.pelvonia.amino.star.helper.AudioPlayerManager
import com.pelvonia.amino.star.model.ExpandColumnModel
import com.pelvonia.amino.star.model.ExpandConfigModel
import com.pelvonia.amino.star.model.ExpandFavoriteModel
import com.pelvonia.amino.star.utils.CardReportTimer
import com.pelvonia.amino.star.view.ExpandColumnHeadView
import com.pelvonia.amino.star.viewmodel.ExpandColumnViewModel
import com.pelvonia.amino.util.track.Trackers
import com.pelvonia.amino.webkit.WebActivity
import com.pelvonia.amino.webkit.WebKitParam
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixvivo.starstar.R
import com.galleza.common.ui.dialog.IkAlertDialog
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import com.quavatro.cyvozo.business.audio.trackers.TraceExpTabLeave
import com.quavatro.cyvozo.business.audio.trackers.TrackExpCardLikeClick
import com.quavatro.cyvozo.business.audio.trackers.TrackExpCardShow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_recommend_list.*
import java.text.SimpleDateFormat
import java.util.Locale

const val TAG = "ExpandColumnFragment"
const val PAGE_SIZE = 20

class ExpandColumnFragment : BaseViewModelFragment<ExpandColumnViewModel>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Lets a host draw a heart animation at the screen coordinates that onItemChildClick computes
     * for an already-liked card.
     */
    interface OnAddHeartListener {
        fun onAddHeart(centerX: Int, bottom: Int)
    }


    /**
     * Formats the start and end times of the stay interval for TraceExpTabLeave.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    // 是否正在刷新数据（下拉刷新），或正在加载更多
    private var isRefresh = true
    private var topViewHeight = 0
    /**
     * Start of the current visible interval in milliseconds. It is reset when the fragment becomes
     * visible, on resume, and after each report, so the next interval begins where the last one
     * ended.
     */
    private var lastTime = 0L
    /**
     * Becoming visible opens a new interval. Becoming hidden reports it, but reportEvent does
     * nothing unless startReport is set, so hiding twice sends only one event.
     */
    var isFragmentVisible = false
        set(value) {
            field = value
            if (value) {
                lastTime = System.currentTimeMillis()
                startReport = true
            } else {
                reportEvent()
            }
        }
    /**
     * Guards reportEvent so each interval is sent once. It is set when the fragment becomes
     * visible or resumes while visible, and cleared after sending.
     */
    private var startReport = false

    override fun getViewModelClass(): Class<ExpandColumnViewModel> {
        return ExpandColumnViewModel::class.java
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_list
    }

    override fun initViews() {
        super.initViews()
        // Converted from 80dp to pixels for the current display.
        topViewHeight = DisplayUtil.dip2px(mActivity, 80f)
        mAdapter = ExpandColumnAdapter()
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.i("ExpandColumnFragment", "-----------onScrollStateChanged-----------")
                Log.i("ExpandColumnFragment", "newState: $newState")

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // The header sits at adapter position 0, so data index is position minus
                        // one. Example: visible positions 0..3 report the ids of items 0, 1 and 2.
                        // A null item reports id 0. With nothing visible both finders return -1,
                        // and the list stays empty.
                        val length = layoutManager.findLastVisibleItemPosition()
                        val index = layoutManager.findFirstVisibleItemPosition()
                        val array = ArrayList<Int>()
                        for (i in index..length) {
                            // 位置 0 是头部视图，不计入曝光
                            if (i > 0) {
                                array.add(mAdapter?.getItem(i - 1)?.getId() ?: 0)
                            }
                        }
                        Log.i("ExpandColumnFragment", "上报曝光的扩列数据: $array")
                        // Only a non-empty id list is sent.
                        if (!CollectionUtils.isEmpty(array)) {
                            reportEvent(array)
                        }
                    }
                }
            }
        })

        refresh_layout.setHeaderTriggerRate(0.6f)
        // Paging is handled by the adapter's load-more listener below, so the refresh layout only
        // does pull-down refresh.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                pullToRefresh()
            }
        })

        mAdapter?.setEnableLoadMore(true)
        mAdapter?.onItemChildClickListener = this@ExpandColumnFragment
        // Asks for the next page while 5 items remain before the end, instead of waiting for the
        // last row.
        mAdapter?.setPreLoadNumber(5)
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                pullToLoadMore()
            }
        }, recyclerView)

        // This header occupies position 0, which is why the scroll report and notifyItemChanged
        // shift indexes by one.
        mAdapter?.setHeaderView(ExpandColumnHeadView(mActivity))
        // The callback is stored on CardReportTimer rather than on this instance. When the timer
        // fires, it reports inactivity through this fragment's view model.
        CardReportTimer.mListener = object : CardReportTimer.OnReportTimerListener {
            override fun onReport() {
                mFragmentViewModel.reportInactive()
            }
        }
    }

    var mListener: OnAddHeartListener? = null

    override fun onVisibleChanged(isVisible: Boolean) {
        super.onVisibleChanged(isVisible)
        // The setter opens or reports the stay interval, and becoming visible also reloads the
        // first page.
        isFragmentVisible = isVisible
        if (isVisible) {
            pullToRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        AudioPlayerManager.releaseVideoPlayer()
    }


    override fun pullToRefresh() {
        super.pullToRefresh()
        requestData(true)
    }

    override fun pullToLoadMore() {
        super.pullToLoadMore()
        requestData(false)
    }


    /**
     * isRefresh must be set before the request, because the mExpandColumnModel observer reads it
     * to choose between replacing and appending. The argument is 1 for a refresh and 0 for
     * load-more.
     */
    private fun requestData(refresh: Boolean) {
        isRefresh = refresh
        mFragmentViewModel?.requestExpandColumnArray(if (refresh) 1 else 0)
    }


    var mAdapter: ExpandColumnAdapter? = null


    /**
     * Scrolls to the top, then starts the refresh animation, which calls onRefresh and so
     * pullToRefresh. The null checks cover calls made while the view does not exist.
     */
    fun backToContentTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0)
            if (refresh_layout != null) {
                refresh_layout.autoRefresh()
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // BaseQuickAdapter.getItem returns null for an out-of-range position, which ends the
        // handler.
        val item = mAdapter?.getItem(position) ?: return
        when (view?.id) {
            R.id.backgroundView -> {
                // A repeated fast tap is ignored, so the profile page opens only once.
                if (ClickUtils.isFastDoubleClick(view)) {
                    return
                }
                val userBean = item.getUserBean()
                userBean?.let {
                    val uid = userBean.getUid()
                    PersonalInfoActivity.start(mActivity, uid, PersonalInfoActivity.PAGER_FORM_EXP_CLICK)
                }
            }

            R.id.userHeartView -> {
                // An already-liked card uploads nothing and only reports the heart's horizontal
                // center (left + width / 2) and its screen y.
                if (item.hasLike) {
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    if (mListener != null) {
                        mListener?.onAddHeart(location[0] + view.width / 2, location[1])
                    }
                } else {
                    // The card is marked liked later, in the mFavoriteModel observer, once the
                    // upload result arrives.
                    mFragmentViewModel.uploadColumnFavorite(item.getId())
                }
            }

            else -> {

            }
        }
    }

    override fun setupSubscribes() {
        super.setupSubscribes()
        // Requests the config before observing. Its result sets CardReportTimer.periodTime in the
        // mConfigModel observer.
        mFragmentViewModel.getExpandColumnConfig()
        mFragmentViewModel.mExpandColumnModel.observe(this, Observer<ExpandColumnModel> {
            // Both indicators are finished, because the same observer serves refreshes and
            // load-more.
            refresh_layout.finishRefresh()
            refresh_layout.finishLoadMore()
            val emptyView = requireView().findViewById<BaseEmptyView>(R.id.view_base_empty)!!
            emptyView.visibility = View.GONE
            if (!CollectionUtils.isEmpty(it?.recommendArray)) {
                // 20 or more items counts as a full page: 20 calls loadMoreComplete and keeps
                // paging open, while 12 calls loadMoreEnd(false) and stops it.
                val requestNum = if (it?.recommendArray?.size ?: 0 >= 20) {
                    1
                } else {
                    0
                }
                recyclerView.visibility = View.VISIBLE
                if (isRefresh) {
                    mAdapter?.setNewData(it?.recommendArray)
                } else {
                    mAdapter?.addData(it?.recommendArray!!)
                }
                if (requestNum == 1) mAdapter?.loadMoreComplete() else mAdapter?.loadMoreEnd(false)
            } else {
                // An empty response ends paging. On a refresh it also clears the list. With a
                // header present, the empty view is shown and the list stays, so the header
                // remains visible; otherwise the list is hidden.
                mAdapter?.loadMoreEnd(false)
                if (isRefresh) {
                    mAdapter?.setNewData(null)
                    if (mAdapter?.headerLayoutCount ?: 0 > 0) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        recyclerView.visibility = View.GONE
                    }
                }
            }
        })


        mFragmentViewModel.mFavoriteModel.observe(this, Observer<ExpandFavoriteModel> {
            // A completed favorite ends the inactivity timer, and the tracking call then reads the
            // id from the value just delivered.
            CardReportTimer.end()
            reportEventExpLikeClick()
            //播放礼物
            if (activity != null && it != null && !TextUtils.isEmpty(it.gift_url)) {
                LikeGiftEffect.playEffect(activity!!, it.gift_url)
            }
            //弹窗提示补充扩列卡
            if (it != null && it.isNeedTip) {
                // Offers to fill in an expand card. The positive button opens EditExpandActivity
                // with no preset data.
                val builder = IkAlertDialog.Builder(activity, com.galleza.common.ui.R.style.IkAlertDialogTheme)
                builder.setCancelable(true)
                        .setTitle("温馨提示")
                        .setNegativeButton("下次再说", true) { _, _ ->
                        }.setPositiveButton("补充扩列卡", true) { _, _ ->
                            EditExpandActivity.start(mActivity, null, null, 0)
                        }
                        .setMessage(resources.getString(R.string.expand_column_dialog_content), Gravity.CENTER)
                        .show()
            }

            //更改本地数据
            val data = mAdapter?.data ?: return@Observer
            // Marks the first card with the favorited id as liked. Its data index is shifted by
            // one for the header, so index 2 refreshes adapter position 3. If no index is found,
            // the whole list is redrawn.
            for (i in data) {
                if (i.getId() == it?.id) {
                    val index: Int = if (mAdapter != null && mAdapter?.data != null)
                        mAdapter?.data?.indexOf(i)!!
                    else -1
                    i.hasLike = true
                    if (index >= 0) {
                        mAdapter?.notifyItemChanged(index + 1)
                    } else {
                        mAdapter?.notifyDataSetChanged()
                    }
                    break
                }
            }

        })

        mFragmentViewModel.mConfigModel.observe(this, Observer<ExpandConfigModel> {
            if (it != null) {
                // inactiveDuration is copied as a Long into the timer period.
                CardReportTimer.periodTime = it.inactiveDuration.toLong()
            }
        })

        mFragmentViewModel.mShowCoinDialog.observe(this, Observer<Int> {
            // The value 11002 selects the exchange_coin strings, and any other value, null
            // included, selects the earning_coin strings.
            val content = if (it != null && it == 11002) GlobalContext.getString(R.string.exchange_coin_dialog_content) else GlobalContext.getString(R.string.earning_coin_dialog_content)
            val left = if (it != null && it == 11002) GlobalContext.getString(R.string.exchange_coin_dialog_left) else GlobalContext.getString(R.string.earning_coin_dialog_left)
            val right = if (it != null && it == 11002) GlobalContext.getString(R.string.exchange_coin_dialog_right) else GlobalContext.getString(R.string.earning_coin_dialog_right)
            val builder = IkAlertDialog.Builder(activity, com.galleza.common.ui.R.style.IkAlertDialogTheme)
            builder.setCancelable(true)
                    .setMessage(content, Gravity.CENTER)
                    .setNegativeButton(left, true) { _, _ ->
                        if (it != null && it == 11002) {
                            val param = WebKitParam()
                            param.url = H5Url.EARNING_STAR_COIN.getUrl()
                            param.isNeedAtom = true
                            WebActivity.openLink(context, param, false, false)
                        }
                    }.setPositiveButton(right, true) { _, _ ->
                        val param = WebKitParam()
                        // 11001 opens the earning page and 11002 opens the coin mall with
                        // enterType=1. For other values, param.url keeps WebKitParam's default.
                        when (it) {
                            11001 -> {
                                param.url = H5Url.EARNING_STAR_COIN.getUrl()
                            }
                            11002 -> {
                                param.url = HttpHost.H5_COIN_MALL + "?enterType=1&"
                            }
                        }
                        param.isNeedAtom = true
                        WebActivity.openLink(context, param, false, false)
                    }
                    .show()
        })
    }


    private fun reportEventExpLikeClick() {
        val eventModel = TrackExpCardLikeClick()
        // The card id comes from the favorite model's current value, which is the one this
        // observer just received.
        eventModel.card_id = mFragmentViewModel.mFavoriteModel.value?.id.toString()
        eventModel.type = "1"
        eventModel.uid = UserManager.ins().uid.toString()
        Trackers.sendTrackData(eventModel)
    }


    fun setOnAddHeartListener(listener: OnAddHeartListener) {
        mListener = listener
    }


    override fun onResume() {
        super.onResume()
        // Only a visible fragment restarts the timer and opens a new stay interval on resume.
        if (isFragmentVisible) {
            CardReportTimer.start()
            lastTime = System.currentTimeMillis()
            startReport = true
        }
    }


    override fun onPause() {
        super.onPause()
        // The interval is reported only while visible, but the timer is ended on every pause.
        if (isFragmentVisible) {
            reportEvent()
        }
        CardReportTimer.end()
    }


    /**
     * Sends lastTime..now as formatted strings, then moves lastTime to now and clears startReport.
     */
    private fun reportEvent() {
        if (!startReport) return
        val now = System.currentTimeMillis()
        val eventModel = TraceExpTabLeave()
        eventModel.start_time = dateFormat.format(lastTime)
        eventModel.end_time = dateFormat.format(now)
        Trackers.sendTrackData(eventModel)

        startReport = false
        lastTime = now
    }

    /**
     * Sends the exposed card ids in one TrackExpCardShow event with the "1" marker.
     */
    fun reportEvent(exposureIdArray: ArrayList<Int>) {
        val eventModel = TrackExpCardShow()
        eventModel.add(exposureIdArray, "1")
        Trackers.sendTrackData(eventModel)
    }


}
