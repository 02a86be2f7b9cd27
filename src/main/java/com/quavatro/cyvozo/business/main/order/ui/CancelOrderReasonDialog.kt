/*
 * Bottom dialog for cancelling an order: it shows cancellation reasons from the view model, lets
 * the user pick one or type their own, and posts the cancellation. The companion show() packs the
 * order data into arguments. onViewCreated then runs initView, which reads those arguments and
 * wires the list, buttons and text field. After that it runs setupSubscribes, which observes
 * view-model state and only then requests the reasons. A cancel-success emission dismisses the
 * dialog, and the loading state both shows the progress bar and blocks repeated confirm taps.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.track.order.trackOrderCenterCancelClick
import app.base.AppContext
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.main.order.adapter.CancelOrderReasonAdapter
import com.quavatro.cyvozo.business.main.order.viewmodel.CancelOrderReasonViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import kotlinx.android.synthetic.main.ee.*

/**
 * 取消技能预约
 */
class CancelOrderReasonDialog : BottomBaseDialog() {

    // Holds the reason list and the current selectedItem, which both buttons and the reasons
    // observer read.
    private val adapter = CancelOrderReasonAdapter()

    // Created on first use and scoped to this dialog; its state drives the list, the progress bar
    // and dismissal.
    private val viewModel by lazy { ViewModelProvider(this).get(CancelOrderReasonViewModel::class.java) }

    /* 取消预约，需要技能的参数 */
    private var skillId = -1
    // skillId and tid keep -1 unless ORDER_TYPE is 1, and are posted as -1 in that case.
    private var tid = -1


    // Replaces an inserted chunk that is exactly one newline with nothing; returning null keeps
    // any other input unchanged, so pasted text with a newline among other characters still gets
    // through.
    object CancelOrderReasonNewlineFilter : InputFilter {
        override fun filter(
            source: CharSequence?, start: Int, end: Int,
            dest: Spanned?, dstart: Int, dend: Int
        ): CharSequence? {
            if (source?.toString() == "\n") return ""
            return null
        }

    }

    fun hideKeyboard(context: Context, windowToken: IBinder?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    fun initView() {
        // Missing arguments fall back to FROM 0, ORDER_TYPE 0 and an empty order id.
        val fromWhere = arguments?.getInt("FROM", 0) ?: 0
        val orderType = arguments?.getInt("ORDER_TYPE", 0) ?: 0
        val orderId = arguments?.getString("ORDER_ID", "") ?: ""
        if (orderType == 1) {
            skillId = arguments?.getInt("SKILL_ID", -1) ?: -1
            tid = arguments?.getInt("TID", -1) ?: -1
        }

        rvCancelOrderCause.layoutManager = SafeLinearLayoutManager(context)
        rvCancelOrderCause.adapter = adapter
        // Only a selected item with reason_id 0 hides the vEditStatus overlay and enables typing;
        // any other tap shows the overlay, hides the keyboard and disables the field.
        adapter.clickCallback = { _, model, _ ->
            vEditStatus.visibility = if (model.item.reason_id == 0 && model.selected) View.GONE else View.VISIBLE
            if (vEditStatus.visibility == View.VISIBLE) {
                context?.let { ctx -> hideKeyboard(ctx, etOtherReason.windowToken) }
                etOtherReason.clearFocus()
                etOtherReason.isEnabled = false
            } else {
                etOtherReason.isEnabled = true
            }
        }

        // Tracks the cancel action as 0, using the typed text when reason_id is 0 and otherwise
        // the selected item's content, which is null with no selection.
        tvNegative.setOnClickListener {
            // 取消
            trackOrderCenterCancelClick(orderId, if (adapter.selectedItem?.reason_id == 0) etOtherReason.text.toString() else adapter.selectedItem?.content, fromWhere, 0)
            dismiss()
        }
        tvPositive.setOnClickListener {
            // 确认
            if (pbLoading.visibility != View.VISIBLE) {
                trackOrderCenterCancelClick(orderId, if (adapter.selectedItem?.reason_id == 0) etOtherReason.text.toString() else adapter.selectedItem?.content, fromWhere, 1)
                // Sends -1 as the reason id when nothing is selected; the typed text is sent even
                // when another reason is chosen.
                viewModel.postCancelSkillOrder(
                    skillId,
                    tid,
                    orderType,
                    orderId,
                    adapter.selectedItem?.reason_id ?: -1,
                    etOtherReason.text.toString()
                )
            }
        }
        // Caps input at 20 characters and blocks Enter from adding a line.
        etOtherReason.filters = arrayOf(InputFilter.LengthFilter(20), CancelOrderReasonNewlineFilter)
        etOtherReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Updates the counter with the current length and the same 20 limit.
                tvReasonNumTip.text = AppContext.getString(R.string.ji, editable.toString().length, 20)
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, since the dialog adds the view itself.
        return inflater.inflate(R.layout.ee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupSubscribes()
    }

    fun setupSubscribes() {
        viewModel.cancelSuccessState.observe(viewLifecycleOwner) {
            dismiss()
        }
        // After the list is replaced, applies the same reason_id 0 rule as the click callback to
        // the field, without touching the keyboard.
        viewModel.reasonsState.observe(viewLifecycleOwner) {
            adapter.setItems(it, null) { _, _ -> false }
            if (adapter.selectedItem?.reason_id == 0) {
                vEditStatus.visibility = View.GONE
                etOtherReason.isEnabled = true
            } else {
                vEditStatus.visibility = View.VISIBLE
                etOtherReason.clearFocus()
                etOtherReason.isEnabled = false
            }
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            // Only true shows the progress bar; false or null hides it.
            pbLoading.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        // Called after the observers are attached so the result reaches the list.
        viewModel.getCancelSkillOrderReasons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores each value under the keys that initView reads, then shows the dialog with an
         * empty tag.
         */
        fun show(
            fm: FragmentManager,
            orderType: Int,
            orderId: String,
            skillId: Int,
            tid: Int,
            from: Int
        ) {
            CancelOrderReasonDialog().apply {
                arguments = bundleOf(
                    "ORDER_ID" to orderId,
                    "ORDER_TYPE" to orderType,
                    "SKILL_ID" to skillId,
                    "TID" to tid,
                    "FROM" to from,
                )
            }.show(fm, "")
        }
    }
}
