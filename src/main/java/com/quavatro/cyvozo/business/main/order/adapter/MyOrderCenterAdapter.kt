/*
 * Lists order rows and runs a one-second countdown across them. A java.util.Timer fires
 * RefreshTask on its background thread, and RefreshTask only posts a message to mHandler on the
 * main looper. The handler takes one off every positive count_down and notifies those rows with a
 * payload, so onBindViewHolder redraws just the remaining-time text. Once no row has time left the
 * timer stops itself, and counting resumes only if startTimer is called again.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView
import app.base.AppContext
import app.ui.loadmore.LoadMoreView
import java.util.Timer
import java.util.TimerTask

class MyOrderCenterAdapter(
        private val role: Int,
        private val onNegativeClick: ((data: OrderDetailModel, position: Int) -> Unit)?,
        private val onPositiveClick: ((data: OrderDetailModel, position: Int) -> Unit)?) :
        BaseNewRecyclerAdapter<OrderDetailModel>() {

    private var timer: Timer? = null

    private val positions = ArrayList<Int>()

    // Counts every running order down by one second and refreshes only the changed rows
    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg: Message? ->
        positions.clear()
        for (data in this.data.withIndex()) {
            val model = data.value
            // Rows already at zero are skipped: a row at 3661 reads 3660 after one tick and stays
            // at 0 once it runs out.
            if (model.count_down <= 0) continue
            model.count_down = model.count_down - 1
            positions.add(data.index)
        }
        positions.forEach { position ->
            notifyItemChanged(position, true)
        }

        if (positions.isEmpty()) stopTimer()
        return@Callback true
    }
    )

    init {
        setItemLayout(R.layout.lb)
    }


    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<OrderDetailModel>, position: Int, payloads: MutableList<Any>) {
        // A non-empty payload comes only from the handler's notifyItemChanged(position, true), so
        // only the countdown is rebound; an empty list means a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val orderCenterViewHolder = holder as? MyOrderCenterViewHolder
            if (orderCenterViewHolder != null) {
                data[position].also { model ->
                    orderCenterViewHolder.bindRemainChargeTime(model.from, model.status, model.count_down)
                }
            }
        }
    }

    fun isTimerRunning() = timer != null

    fun startTimer() {
        if (timer == null) {
            timer = Timer()
        }
        timer?.schedule(RefreshTask(), 0, 1000)
    }

    fun stopTimer() {
        // Pending tick messages are dropped first so none lowers a count after the stop. timer is
        // then nulled because a cancelled Timer cannot take new tasks, which lets startTimer build
        // a fresh one.
        mHandler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timer = null
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<OrderDetailModel> {
        return MyOrderCenterViewHolder(
                view,
                role,
                onNegativeClick,
                onPositiveClick)
    }

    override fun onLoadMoreViewCreated(view: LoadMoreView) {
        (view as? DefaultLoadMoreView)?.noMoreText = AppContext.getString(R.string.w2)
    }

    inner class RefreshTask : TimerTask() {
        override fun run() {
            mHandler.sendEmptyMessage(0)
        }
    }
}
