/*
 * Shows one paged, pull-to-refresh list of orders whose kind comes from the "type" argument, with
 * MyOrderCenterViewModel doing the loading. Pull-to-refresh and the adapter's load-more both call
 * loadOrderList: the first passes true to start over and the second passes false to append. The
 * orderList observer receives a pair of that flag and the page. It replaces or extends the
 * adapter's rows, switches load-more on or off from has_more, and shows the empty views when no
 * rows remain. The adapter's countdown timer is started after each page arrives and stopped in
 * onDestroyView.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.loadmore.Refreshable
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id as ViewId
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.main.order.adapter.MyOrderCenterAdapter
import com.quavatro.cyvozo.business.main.order.viewmodel.MyOrderCenterViewModel
import torviNor.widget.SafeLinearLayoutManager
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * One tab of the order center: type 1 lists the orders the user received, type 2 the orders the
 * user placed (the adapter's role).
 */
class MyOrderCenterFragment : Fragment() {
    /**
     * Starts at 1 and is overwritten from the arguments in onViewCreated before the first load.
     */
    private var type = 1
    /**
     * Scoped to this fragment and created on first use, which happens in onViewCreated.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(MyOrderCenterViewModel::class.java) }
    private var adapter: MyOrderCenterAdapter? = null

    companion object factory {
        /**
         * The type is stored in the arguments and read back in onViewCreated.
         */
        fun newInstance(type: Int): MyOrderCenterFragment {
            return MyOrderCenterFragment().apply {
                arguments = bundleOf("type" to type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle and a missing key both give 1, the received-orders tab.
        type = arguments?.getInt("type", 1) ?: 1
        val rvOrder = view.findViewById<RecyclerView>(ViewId.rvOrder)!!
        rvOrder.layoutManager = SafeLinearLayoutManager(context)
        // A new adapter is made for each view, so the stopTimer call in onDestroyView reaches the
        // adapter of the view that is going away.
        adapter = MyOrderCenterAdapter(type, null, null)
        rvOrder.adapter = adapter
        adapter?.setHasLoadMore(true)
        // Reaching the end of the list asks for the next page; false makes the answer append.
        adapter?.setLoadMoreListener(object : Refreshable {
            override fun refresh() {
                viewModel.loadOrderList(false, type)
            }
        })
        view.findViewById<InkePullToRefresh>(ViewId.viewPullToRefresh)!!.setPtrHandler(object : PtrDefaultHandler() {
            // Pulling down reloads from the first page; true makes the answer replace the rows.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                viewModel.loadOrderList(true, type)
            }
        })

        // A null loading value counts as not loading and hides the bar.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            requireView().findViewById<ProgressBar>(ViewId.pbLoading)!!.visibility = if (loading == true) View.VISIBLE else View.GONE
        }
        // it.first is true for a reload and false for a next page. it.second may be null: the
        // refresh still finishes, load-more is switched off, and no rows are added, or all rows
        // are cleared on a reload.
        viewModel.orderList.observe(viewLifecycleOwner) {
            // Ends the pull spinner for both reloads and next pages.
            requireView().findViewById<InkePullToRefresh>(ViewId.viewPullToRefresh)!!.finishRefresh()
            // Load-more is updated only while the fragment has a context.
            context?.let { fragmentContext ->
                adapter?.enableLoadMore(fragmentContext, it.second?.hasMore == 1)
            }
            if (it.first) {
                adapter?.setData(it.second?.list.orEmpty())
            } else {
                adapter?.addMoreData(it.second?.list.orEmpty())
            }
            // One timer counts every row down; it stops itself once no row has time left.
            if (adapter?.isTimerRunning() == false) adapter?.startTimer()
            // Checked after the merge, so an empty next page leaves the earlier rows shown and the
            // empty hint hidden.
            val empty = if (adapter?.getData().isNullOrEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(ViewId.tvEmpty)!!.visibility = empty
            requireView().findViewById<ImageView>(ViewId.ivEmpty)!!.visibility = empty
        }
        // The first load is a reload, so setData fills the empty adapter.
        viewModel.loadOrderList(true, type)
    }

    override fun onDestroyView() {
        // Stops the row countdown along with the view; a later view builds a new adapter and
        // starts a new timer.
        adapter?.stopTimer()
        super.onDestroyView()
    }
}
