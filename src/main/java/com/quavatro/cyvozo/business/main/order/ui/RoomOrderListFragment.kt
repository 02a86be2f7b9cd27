/*
 * Shows one of several room order lists, chosen by an integer type passed through the fragment
 * arguments, and connects its taps, pull-to-refresh and paging to RoomOrderViewModel.
 * onViewCreated runs initView before observeViewModel, so orderType and the adapter are set before
 * any observer runs and before the first load request at the end of observeViewModel. Types 1 and
 * 5 load through getRoomOrderList or getRoomBillList and can end an order through a confirm
 * dialog. Types 3 and 4 page through getNextPageOrderRecordList, and the emitted pair says whether
 * to replace or append the rows. After each list emission the empty-state views are shown or
 * hidden based on the adapter's current data.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id as ViewId
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.main.order.adapter.RoomOrderListAdapter
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.business.main.order.viewmodel.RoomOrderViewModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.util2.DensityUtils
import app.ui.loadmore.Refreshable
import app.ui.dialog.DialogHelper
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import app.track.order.trackLiveCancelReconfirmClick
import app.track.order.trackLiveOrderEndClick
import app.track.order.trackLiveOrderListShow
import app.track.order.trackLiveReferEndClick
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class RoomOrderListFragment : Fragment() {
    /**
     * Starts at 3 and is overwritten in initView from the "type" argument, which also falls back
     * to 3 when the arguments or the key are missing.
     */
    private var orderType = 3
    private val viewModel by lazy { ViewModelProvider(this).get(RoomOrderViewModel::class.java) }
    /**
     * Stays null until initView runs, which is why the observers reach it through safe calls.
     */
    private var adapter: RoomOrderListAdapter ? = null
    /**
     * Converted from 15 dp to pixels once, when the fragment is constructed, and used for the
     * left, right and bottom item offsets.
     */
    private val itemSpacing = DensityUtils.dpToPxInt(15)

    companion object {
        // Puts the type under the "type" key, the same key initView reads with getInt.
        fun newInstance(type: Int): RoomOrderListFragment {
            return RoomOrderListFragment().apply {
                arguments = bundleOf("type" to type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    private fun initView() {
        context?.let {
            requireView().findViewById<RelativeLayout>(ViewId.rlRoot)!!.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
        }
        val rvOrder = requireView().findViewById<RecyclerView>(ViewId.rvOrder)
        rvOrder!!.layoutManager = SafeLinearLayoutManager(context)
        orderType = arguments?.getInt("type", 3) ?: 3
        val emptyText = requireView().findViewById<TextView>(ViewId.tvEmpty)
        // Any type not listed here, for example 2, gets the fallback empty-state string.
        when (orderType) {
            1 -> emptyText!!.text = AppContext.getString(R.string.jl)
            3 -> emptyText!!.text = AppContext.getString(R.string.jq)
            4 -> emptyText!!.text = AppContext.getString(R.string.jo)
            5 -> emptyText!!.text = AppContext.getString(R.string.jp)
            else -> emptyText!!.text = AppContext.getString(R.string.jm)
        }
        // 只有 type 1 的列表有【结束】按钮
        val end: ((OrderDetailModel, Int) -> Unit) ? = if (orderType == 1) {
            { item, position ->
                //点击 【结束】
                showConfirmDialog(item.order_id.orEmpty(), position)
                // A null order_id is passed to the dialog as an empty string but tracked as "0".
                // The trailing "0" marks the end button, while the long-click path sends "1".
                val roomId = ClubManagerInstance.getInstance().currentRoomId
                trackLiveOrderEndClick(roomId, (item.order_id ?: 0).toString(), "0")
            }
        } else null

        // The long-click callback does something only for type 1, which opens the bill dialog in
        // its true mode and reloads the room order list from the dialog's callback, and for type
        // 5, which opens the end-confirm dialog. All other types ignore long clicks.
        adapter = RoomOrderListAdapter(orderType, end, onItemLongClick = { item, position ->
            if (orderType == 1) {
                //点击 item
                RoomBillInfoDialog.show(childFragmentManager, item,true) {
                    // 回调
                    viewModel.getRoomOrderList()
                }
                val roomId = ClubManagerInstance.getInstance().currentRoomId
                trackLiveOrderEndClick(roomId, (item.order_id ?: 0).toString(), "1")
            } else if (orderType == 5) {
                //点击 【结束】
                showConfirmDialog(item.order_id.orEmpty(), position)
                val roomId = ClubManagerInstance.getInstance().currentRoomId
                trackLiveReferEndClick(roomId, (item.order_id ?: 0).toString())
            }
        })

        // Plain taps open the bill dialog in its false mode, with no reload callback, for types 1
        // and 5. For type 4 they open OrderDetailActivity with 2. Type 3 sets no tap listener.
        if (orderType == 5 || orderType == 1) {
            adapter?.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<OrderDetailModel>{
                override fun onItemClick2(view: View, model: OrderDetailModel, pPosition: Int) {
                    RoomBillInfoDialog.show(childFragmentManager, model, false)
                }
            })
        } else if (orderType == 4){

            adapter?.setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<OrderDetailModel>{
                override fun onItemClick2(view: View, model: OrderDetailModel, pPosition: Int) {
                    context?.let {
                        OrderDetailActivity.start(it, 2, model)
                    }
                }
            })

        }

        rvOrder!!.adapter = adapter

        // Every item gets side and bottom spacing but no top offset, so the gap between rows comes
        // only from each row's bottom offset.
        rvOrder!!.addItemDecoration(object :RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(itemSpacing, 0, itemSpacing, itemSpacing)
            }
        })

        requireView().findViewById<InkePullToRefresh>(ViewId.viewPullToRefresh)!!.apply {
            setPullRefreshEnable(true)
            setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    // Each type refreshes with the same request that observeViewModel sends for
                    // the first load. Types not matched here start no request on pull.
                    if (orderType == 1) {
                        viewModel.getRoomOrderList()
                    } else if (orderType == 5) {
                        viewModel.getRoomBillList()
                    } else if (orderType == 3) {
                        viewModel.getNextPageOrderRecordList(true,1)
                    } else if (orderType == 4) {
                        viewModel.getNextPageOrderRecordList(true,2)
                    }
                }
            })
        }

        // Only types 3 and 4 page. Type 3 maps to getNextPageOrderRecordList(..., 1) and type 4 to getNextPageOrderRecordList(...,
        // 2). Load-more passes false to append, while refresh and the first load pass true to
        // replace.
        if (orderType == 3 || orderType == 4) {
            adapter?.setHasLoadMore(true)
            adapter?.setLoadMoreListener(object : Refreshable{
                override fun refresh() {
                    // Passing false makes the orderRecords observer append the page instead of
                    // replacing the list. The source value is 1 for type 3 and 2 for type 4.
                    viewModel.getNextPageOrderRecordList(false, if (orderType == 3) 1 else 2)
                }
            })
        }

    }

    private fun observeViewModel() {
        // A null loading value is treated like false, so the progress bar is hidden.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            requireView().findViewById<ProgressBar>(ViewId.pbLoading)!!.visibility = if (loading == true) View.VISIBLE else View.GONE
        }
        // Ends any running pull-to-refresh, treats a null list as empty, and replaces all rows.
        // The list-show event is tracked only for type 1.
        viewModel.orderList.observe(viewLifecycleOwner){
            requireView().findViewById<InkePullToRefresh>(ViewId.viewPullToRefresh)!!.finishRefresh()
            adapter?.setData(it ?: emptyList())
            requireView().findViewById<TextView>(ViewId.tvEmpty)!!.visibility = if (adapter?.getData().isNullOrEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(ViewId.ivEmpty)!!.visibility = if (adapter?.getData().isNullOrEmpty()) View.VISIBLE else View.GONE
            if (orderType == 1) {
                //订单列表展示
                val roomId = ClubManagerInstance.getInstance().currentRoomId
                trackLiveOrderListShow(roomId, it)
            }
        }
        //订单列表
        viewModel.orderRecords.observe(viewLifecycleOwner){
            // first is the replace flag, which is true for refresh and the first load and false
            // for load-more. second holds the page, with hasMore and list.
            requireView().findViewById<InkePullToRefresh>(ViewId.viewPullToRefresh)!!.finishRefresh()
            //设置是否有更多
            context?.let { fragmentContext ->
                adapter?.enableLoadMore(fragmentContext, it.second?.hasMore == 1)
            }
            // A null page or list becomes an empty list. On replace this clears the rows; on
            // append it adds nothing.
            if (it.first) {
                adapter?.setData(it.second?.list.orEmpty())
            } else {
                adapter?.addMoreData(it.second?.list.orEmpty())
            }
            requireView().findViewById<TextView>(ViewId.tvEmpty)!!.visibility = if (adapter?.getData().isNullOrEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(ViewId.ivEmpty)!!.visibility = if (adapter?.getData().isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // The emitted value itself is not read here. Each emission shows a type-specific toast,
        // and types 1 and 5 then reload their whole list.
        viewModel.overPosition.observe(viewLifecycleOwner){
            ToastUtils.show(if (orderType == 1) R.string.w8 else R.string.d8)
            if (orderType == 1) {
                viewModel.getRoomOrderList()
            } else if (orderType == 5) {
                viewModel.getRoomBillList()
            }
        }
        // Sent after every observer is registered, using the same type-to-request mapping as
        // pull-to-refresh.
        if (orderType == 1) {
            viewModel.getRoomOrderList()
        } else if (orderType == 5) {
            viewModel.getRoomBillList()
        } else if (orderType == 3) {
            viewModel.getNextPageOrderRecordList(true,1)
        } else if (orderType == 4) {
            viewModel.getNextPageOrderRecordList(true,2)
        }
    }

    /**
     * The dialog message depends on the type: one string for type 1 and another for all other
     * types. position is passed on unchanged to the view-model end call.
     */
    private fun showConfirmDialog(orderId: String, position: Int) {
        DialogHelper.createTwoButtonDialog(context, AppContext.getString(if (orderType == 1) R.string.w7 else R.string.d7), ContextCompat.getColor(AppContext.getContext(), R.color.d4),
            object : InkeDialogTwoButton.TwoButtonListener{
                override fun onCancel(dialog: InkeDialogTwoButton) {
                    // Cancel is tracked only for type 5, with "0". Confirm tracks "1" for the same
                    // type.
                    if (orderType == 5) {
                        val roomId = ClubManagerInstance.getInstance().currentRoomId
                        trackLiveCancelReconfirmClick(roomId, orderId, "0")
                    }
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    // Type 1 ends the order under the current room id, and type 5 uses the manager
                    // bill call. Other types only close the dialog.
                    if (orderType == 1) {
                        val roomId = ClubManagerInstance.getInstance().currentRoomId
                        viewModel.overRoomOrder(roomId, orderId, position)
                    } else if(orderType == 5) {
                        viewModel.overRoomBillByManager(orderId, position)
                        val roomId = ClubManagerInstance.getInstance().currentRoomId
                        trackLiveCancelReconfirmClick(roomId, orderId, "1")
                    }
                    dialog.dismiss()
                }
            })
    }

    /**
     * Only calls through to super. The fragment keeps no view references in fields, because every
     * view is looked up again through requireView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
