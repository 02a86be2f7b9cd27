/*
 * Shows the newcomer list loaded through NewcomerManager, with pull-to-refresh, an empty-state
 * panel, per-row countdowns run by the adapter, and a tips button that opens an H5 page.
 * onViewHidden builds the layout, registers the observer and starts the first fetch. Every result
 * then arrives in observer.onListLoaded, which switches between the list and the empty state and
 * starts or stops the adapter's timer. On detach, the observer is removed and the timer stopped.
 */
package com.quavatro.cyvozo.business.imchat.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.audio.campaign.CampaignPanelView
import com.quavatro.cyvozo.business.imchat.adapter.NewcomerAdapter
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.model.Newcomer
import com.quavatro.cyvozo.business.imchat.model.NewcomerListModel
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAdorableSquareShow
import com.quavatro.cyvozo.tracker.Trackers
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class NewcomerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CyvoZoBaseView(context, attrs, defStyleAttr) {

    /**
     * Count the opener asked for through EXPECT_NUM; -1 disables the check, and it is reset to -1
     * after each result, so only the first load can show the shortage toast.
     */
    private var expectNum = -1
    private var adapter: NewcomerAdapter? = null

    val observer = object : NewcomerManager.NewcomerObserver {
        override fun onListLoaded(code: Int, msg: String?, data: NewcomerListModel?) {
            // The refresh spinner stops for every outcome.
            findViewById<InkePullToRefresh>(R.id.pullToRefresh).finishRefresh()
            if (code != 0) {
                findViewById<RecyclerView>(R.id.rvNewcomer).visibility = View.GONE
                findViewById<LinearLayout>(R.id.groupEmpty).visibility = View.VISIBLE
                // Codes 1002 and 1001 each get their own empty text; 1001 and unknown codes also
                // toast the server message, while 1002 does not.
                when (code) {
                    1002 -> findViewById<TextView>(R.id.tvEmpty).text = context.getString(com.ixvivo.starstar.R.string.td)
                    1001 -> {
                        findViewById<TextView>(R.id.tvEmpty).text = context.getString(com.ixvivo.starstar.R.string.tf)
                        ToastUtils.show(msg)
                    }
                    else -> ToastUtils.show(msg)
                }

                // No rows are visible in this state, so a running countdown is stopped.
                adapter?.let {
                    if (it.isTimerRunning) {
                        it.stopTimer()
                    }
                }
            } else {
                val data = data?.list
                if (data.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.rvNewcomer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.groupEmpty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvEmpty).text = context.getString(com.ixvivo.starstar.R.string.tg)

                    adapter?.let {
                        if (it.isTimerRunning) {
                            it.stopTimer()
                        }
                    }
                } else {
                    // Sorts the model's own list in place, smallest secondRemain first, ties
                    // broken by id; for example, (30, id 5), (10, id 9), (10, id 2) becomes ids 2,
                    // 9, 5.
                    data.sortWith(compareBy<Newcomer>({ it.secondRemain }, { it.id }))
                    findViewById<RecyclerView>(R.id.rvNewcomer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.groupEmpty).visibility = View.GONE

                    adapter?.setData(data)
                    adapter?.let {
                        if (!it.isTimerRunning) {
                            it.startTimer()
                        }
                    }

                    trackNewcomerShow(data)
                }

                // Applies to empty lists too: with expectNum 10, both 6 rows and an empty list
                // show the toast, while with -1 it never shows.
                if ((data?.size ?: 0) < expectNum) {
                    ToastUtils.show(context.getString(com.ixvivo.starstar.R.string.te))
                }

            }

            expectNum = -1
        }
    }

    private fun trackNewcomerShow(list: MutableList<Newcomer>) {
        val track = TrackAdorableSquareShow()
        track.infos = ArrayList<TrackAdorableSquareShow.Info>(list.size).apply {
            list.forEach {
                add(TrackAdorableSquareShow.Info(it.id.toString()))
            }
        }

        Trackers.getInstance().sendTrackData(track)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Updates are received from the first fetch (onViewHidden) until detached. Detaching also
        // removes the observer and stops the countdown timer.
        NewcomerManager.addObserver(observer)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NewcomerManager.removeObserver(observer)
        adapter?.stopTimer()
    }

    override fun onViewHidden() {
        setContentView(com.ixvivo.starstar.R.layout.vi)

        // Bundle.getInt gives 0 for a missing key, so extras without EXPECT_NUM give 0, which
        // disables the check just as -1 does.
        expectNum = viewParam?.extras?.getInt("EXPECT_NUM") ?: -1
        val shift = viewParam?.shift

        // A null shift counts as false here and in the tips button, giving the white title bar and
        // the web-activity path.
        if(shift != true){
            findViewById<RelativeLayout>(R.id.rlTitle).setBackgroundColor(ContextCompat.getColor(context, com.ixvivo.starstar.R.color.white))
        }

        findViewById<RecyclerView>(R.id.rvNewcomer).apply {
            layoutManager = SafeLinearLayoutManager(context, SafeLinearLayoutManager.VERTICAL, false)
            // The adapter calls back with a count when it needs a fetch; the let also stores the
            // same instance in this view's field for the observer and timer code.
            adapter = NewcomerAdapter(context) {
                NewcomerManager.fetchList(it)
            }.let {
                this@NewcomerListView.adapter = it
                it
            }
        }

        val refreshHandler = object  : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // A refresh asks for the count from the manager's current info, or 0 when none is
                // loaded yet.
                NewcomerManager.fetchList(NewcomerManager.currentInfo?.fetchOnceNum ?: 0)
            }
        }

        findViewById<InkePullToRefresh>(R.id.pullToRefresh).apply {
            setPtrHandler(refreshHandler)
        }

        NewcomerManager.setListener {
            adapter?.let { adapter ->
                if (it < (adapter.getData()?.size ?: -1) && it >= 0) {
                    // Marks that row with -2 and redraws only it.
                    adapter.getData()!![it].secondRemain = -2
                    adapter.notifyItemChanged(it)
                }
            }
        }

        findViewById<ImageButton>(R.id.ivNewcomerTips).setOnClickListener {
            val h5 = NewcomerManager.currentInfo?.h5Link
            if (h5.isNullOrEmpty()) {
                IKLog.d("newcomer h5", NewcomerManager.currentInfo.toString())
                return@setOnClickListener
            }

            // Without shift the link opens in a web activity; with shift it opens as a campaign
            // dialog, which needs an Activity context, otherwise nothing happens.
            if (shift != true) {
                InKeWebActivity.openLink(context, WebKitParam(h5))
                return@setOnClickListener
            }

            (context as? Activity)?.let { act ->
                CampaignPanelView.createDialog(act, h5, null).show()
            }
        }

        // Observing before the first fetch, so a reply that comes before the view is attached is shown.
        NewcomerManager.addObserver(observer)
        NewcomerManager.fetchList(NewcomerManager.currentInfo?.fetchOnceNum ?: 0)
    }

}
