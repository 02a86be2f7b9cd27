/*
 * Shows an order in a bottom dialog: the customer, the order details, and either the order's
 * assigned anchor or, in bill-generation mode, a horizontal list of anchors to pick from.
 * Launcher.show puts the model and the mode flag into the arguments, and onViewCreated then runs
 * bindViews before observeViewModel. In generation mode, Confirm opens a second confirmation
 * dialog whose confirm button calls postPublishBill. A publishSuccess update then runs
 * dismissCallback and closes this dialog. The view model's loading state drives the progress bar,
 * and while that bar is shown, taps on Confirm do nothing except tracking.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.facebook.imagepipeline.request.ImageRequest
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.main.order.adapter.RoomBillAnchorAdapter
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.business.main.order.viewmodel.RoomBillInfoViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.fresco.util.FrescoLoader
import app.track.order.trackLiveOrderReconfirmClick
import app.track.order.trackLiveOrderReferClick
import app.ui.dialog.DialogHelper

class RoomBillInfoDialog : BottomBaseDialog() {

    companion object Launcher {

        /**
         * bundleOf throws IllegalArgumentException when OrderDetailModel is not a type a Bundle
         * can hold. The callback goes into a field, not into the arguments.
         */
        fun show(fm: FragmentManager, orderDetailModel: OrderDetailModel, isGenerateBill: Boolean, callback: (() -> Unit)? = null) {
            val roomBillInfoDialog = RoomBillInfoDialog()
            roomBillInfoDialog.arguments = bundleOf(
                    "BILL_INFO_MODEL" to orderDetailModel,
                    "IS_GENERATE_BILL" to isGenerateBill
            )
            roomBillInfoDialog.dismissCallback = callback
            roomBillInfoDialog.show(fm, "")
        }

    }


    /**
     * Invoked only on publishSuccess, so the back arrow and the Cancel button close the dialog
     * without calling it.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * ViewModelProvider(this) scopes the view model to this dialog fragment.
     */
    private val viewModel by lazy {

        ViewModelProvider(this).get(RoomBillInfoViewModel::class.java)
    }
    /**
     * Holds the anchor selection that the Confirm handler reads, so it must be the same instance
     * that is attached to rvAnchor.
     */
    private val adapter by lazy {
        RoomBillAnchorAdapter()
    }


    /**
     * Reads the arguments and sets up every widget. It calls requireView, so it only works after
     * onCreateView has returned a view.
     */
    private fun bindViews() {
        requireView().findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            dismiss()
        }

        // A missing arguments bundle counts as display mode, not generation mode.
        val isGenerateBill = arguments?.getBoolean("IS_GENERATE_BILL", false) ?: false

        val orderDetail = arguments?.get("BILL_INFO_MODEL") as? OrderDetailModel

        // A null customer or an id of 0 both mean there is no customer, so a placeholder image,
        // fixed strings and a highlight colour are shown.
        if (orderDetail?.customer == null || orderDetail.customer?.id == 0) {
            FrescoLoader.setResourceImage(requireView().findViewById<SafetySimpleDraweeView>(R.id.sdvCustomerHead), R.drawable.a15)
            requireView().findViewById<TextView>(R.id.tvCustomerName)!!.text = AppContext.getString(R.string.ab1)
            requireView().findViewById<TextView>(R.id.tvCustomerUid)!!.text = AppContext.getString(R.string.wo)
            requireView().findViewById<TextView>(R.id.tvCustomerUid)!!.setTextColor(ContextCompat.getColor(AppContext.getContext(),R.color.aq))
        } else {
            val sdvCustomerHead = requireView().findViewById<SafetySimpleDraweeView>(R.id.sdvCustomerHead)
            FrescoLoader.loadWithoutResize(sdvCustomerHead, orderDetail?.customer?.portraitUrl, ImageRequest.CacheChoice.DEFAULT)
            requireView().findViewById<TextView>(R.id.tvCustomerName)!!.text = orderDetail?.customer?.getUnicodeNick(true) ?: ""
            requireView().findViewById<TextView>(R.id.tvCustomerUid)!!.text = AppContext.getFormattedString(R.string.wl, orderDetail?.customer?.userId)
        }




        val groupAnchor = requireView().findViewById<Group>(R.id.groupAnchor)
        val receiverId = orderDetail?.receiver?.id ?: 0
        // For example, display mode with receiver id 5 shows the anchor group, and receiver id 0
        // hides it. Generation mode always hides the group, because the anchor is picked from the
        // list instead.
        val showAnchor = !isGenerateBill && receiverId != 0
        groupAnchor!!.isVisible = showAnchor
        // The two branches exclude each other. Display mode with an anchor keeps the layout's
        // default title.
        if (receiverId == 0&&!isGenerateBill) { // 无主播时显示
            requireView().findViewById<TextView>(R.id.tvAnchor)!!.isVisible = false
            requireView().findViewById<TextView>(R.id.tvTitle)!!.text = AppContext.getString(R.string.vv)
        }else if (isGenerateBill){//通知用户生成订单，生成订单中
            requireView().findViewById<TextView>(R.id.tvTitle)!!.text = AppContext.getString(R.string.hn)
        }
        val groupBtn = requireView().findViewById<Group>(R.id.groupBtn)
        // isInvisible hides the buttons but keeps their layout space, unlike the isVisible used
        // for groupAnchor and rvAnchor.
        groupBtn!!.isInvisible = !isGenerateBill
        val rvAnchor = requireView().findViewById<RecyclerView>(R.id.rvAnchor)
        rvAnchor!!.isVisible = isGenerateBill

        // Only generation mode registers the view model for events. Display mode fills the
        // receiver fields straight from the model.
        if (isGenerateBill) {
            viewModel.registerEventBus()
        } else {
            requireView().findViewById<TextView>(R.id.tvAnchorName)!!.text = orderDetail?.receiver?.getUnicodeNick(true)
            requireView().findViewById<SafetySimpleDraweeView>(R.id.sdvAnchorHead).let { sdvAnchorHead ->
                FrescoLoader.loadWithoutResize(sdvAnchorHead, orderDetail?.receiver?.portraitUrl, ImageRequest.CacheChoice.DEFAULT)
            }
            requireView().findViewById<TextView>(R.id.tvAnchorUid)!!.text = AppContext.getFormattedString(R.string.wl, orderDetail?.receiver?.userId)
        }

        // With no model, the detail fields keep their layout defaults.
        orderDetail?.let {
            requireView().findViewById<TextView>(R.id.tvSkill)!!.text = AppContext.getFormattedString(R.string.vi, it.class_text)
            requireView().findViewById<TextView>(R.id.tvDemand)!!.text = AppContext.getFormattedString(R.string.ve, it.commandString)
            requireView().findViewById<TextView>(R.id.tvRemark)!!.text = AppContext.getFormattedString(R.string.vg, it.note)
            requireView().findViewById<TextView>(R.id.tvDuration)!!.text = it.durationTime
            requireView().findViewById<TextView>(R.id.tvNum)!!.text = AppContext.getFormattedString(R.string.vf, it.num)
            requireView().findViewById<TextView>(R.id.tvTotalPrice)!!.text = AppContext.getFormattedString(R.string.vd, it.totalPrice)
        }
        // Right after the line above, this is true exactly when isGenerateBill is set, so the
        // button listeners are attached only in generation mode.
        if(groupBtn!!.isVisible){
            requireView().findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
                val roomId = ClubManagerInstance.getInstance().currentRoomId
                val orderId = orderDetail?.order_id ?: ""
                trackLiveOrderReferClick(roomId,orderId,"0")
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.tvConfirm)!!.setOnClickListener {

                // The progress bar doubles as a busy flag: while a publish is loading, the tap is
                // ignored. A null model also skips both the confirmation dialog and the toast.
                if (!requireView().findViewById<ProgressBar>(R.id.pbLoading)!!.isVisible) {
                    orderDetail?.let {
                        // A null selection or a selection without a user id means no anchor has
                        // been chosen, so the toast asks for one.
                        if (adapter.selectedItem?.u?.id != null) {
                            showConfirmDialog(it.order_id ?: "", adapter.selectedItem?.u?.id ?: 0)
                        } else {
                            ToastUtils.show("请选择陪玩主播")
                        }
                    }
                }


                // Tracking runs on every Confirm tap, including taps ignored for loading or a
                // missing selection. "1" marks confirm and "0" marks cancel.
                val roomId = ClubManagerInstance.getInstance().currentRoomId
                val orderId = orderDetail?.order_id ?: ""
                trackLiveOrderReferClick(roomId,orderId,"1")


            }
        }

        // Visible only in generation mode, so the layout manager and adapter are attached only
        // then.
        if (rvAnchor!!.isVisible) {
            rvAnchor!!.layoutManager = SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvAnchor!!.adapter = adapter
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeViewModel()
    }

    private fun observeViewModel() {


        // A null value counts as false, so the bar is hidden.
        viewModel.loading.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbLoading)!!.isVisible = it == true
        }
        // Runs the caller's callback before dismissing, so the callback still runs while this
        // dialog is attached.
        viewModel.publishSuccess.observe(viewLifecycleOwner) {

            dismissCallback?.invoke()
            dismiss()

        }
        // Passes the current selection and a matcher to the adapter. An item a matches selection b
        // when b has a user, and a has the same u.id and the same dis_slt as b.
        viewModel.audioLinkInfos.observe(viewLifecycleOwner) {

            adapter.setItems(
                    it, adapter.selectedItem
            ) { a, b -> b!!.u != null && a?.u?.id == b!!.u?.id && a?.dis_slt == b!!.dis_slt }
        }


    }

    /**
     * The second confirmation step. Only its confirm button posts the bill, and both buttons log
     * the same "0"/"1" tracking as the first step, under the reconfirm event.
     */
    private fun showConfirmDialog(orderId: String, receiverId: Int) {


        DialogHelper.createTwoButtonDialog(context, AppContext.getString(R.string.d_),
                ContextCompat.getColor(AppContext.getContext(), R.color.d4),
                object : InkeDialogTwoButton.TwoButtonListener {
                    override fun onCancel(dialog: InkeDialogTwoButton) {
                        val roomId = ClubManagerInstance.getInstance().currentRoomId
                        trackLiveOrderReconfirmClick(roomId,orderId,"0")
                        dialog.dismiss()

                    }

                    override fun onConfirm(dialog: InkeDialogTwoButton) {
                        // Success is reported through publishSuccess, which closes this dialog.
                        // The confirmation dialog itself is dismissed right away.
                        viewModel.postPublishBill(orderId, receiverId)

                        val roomId = ClubManagerInstance.getInstance().currentRoomId
                        trackLiveOrderReconfirmClick(roomId,orderId,"1")
                        dialog.dismiss()

                    }


                });

    }

    /**
     * Adds nothing to the base teardown. The observers are tied to viewLifecycleOwner, so they
     * stop along with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }

}
