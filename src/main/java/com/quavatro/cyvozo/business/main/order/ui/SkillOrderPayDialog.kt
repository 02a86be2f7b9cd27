/*
 * Bottom dialog that shows an order's price and the gold balance and submits payment through
 * SkillOrderPayViewModel. Launcher.showDialog packs the order fields into arguments. On view
 * creation, initViews reads those arguments into fields before observeViewModel runs, because
 * observeViewModel's choice of initial loads depends on isRoomOrder, cost and orderId. The pay
 * button calls the room-order request or the confirm request. The view model's result code then
 * either closes the dialog on success or opens the charge flow. For non-room orders, dismiss is
 * held back until paid is set, either by a success result or by confirming the exit prompt.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.font.FontCache
import app.ui.common.service.ServiceLocator
import app.ui.common.service.sharesender.ShareSender
import app.track.order.trackDiscoverOrderPayClick
import app.ui.dialog.DialogHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.main.order.viewmodel.SkillOrderPayViewModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog

class SkillOrderPayDialog : BottomBaseDialog() {

    private var from = 0
    /**
     * Price shown in tvPayCount; 0 makes observeViewModel fetch order info instead of only loading
     * the balance.
     */
    private var cost = 0
    /**
     * Set on a success result or on exit confirmation; while false for a non-room order, dismiss
     * shows the prompt instead of closing.
     */
    private var paid = false
    private var isRoomOrder = false

    /**
     * Lazy, so the view model is created on first use in onViewCreated and is scoped to this
     * dialog.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(SkillOrderPayViewModel::class.java)
    }

    private var orderId = ""

    override fun dismiss() {
        // Every close path goes through here, including the back icon. For an unpaid non-room
        // order it shows the confirm prompt and returns. Confirming the prompt sets paid, so its
        // own dismiss call reaches super.
        if (!paid && !isRoomOrder) {
            showExitConfirm()
            return
        }
        super.dismiss()
    }

    private fun initViews() {
        // Missing arguments fall back to 0, false or "" through the ?: defaults.
        val tid = arguments?.getInt("SKILL_ORDER_TID", 0) ?: 0
        val cardId = arguments?.getInt("SKILL_ORDER_CARD_ID", 0) ?: 0
        from = arguments?.getInt("SKILL_ORDER_FROM", 0) ?: 0
        cost = arguments?.getInt("SKILL_ORDER_COST", 0) ?: 0
        isRoomOrder = arguments?.getBoolean("IS_ROOM_ORDER", false) ?: false
        requireView().findViewById<TextView>(R.id.tvPayCount)!!.text = cost.toString()
        val targetView = requireView().findViewById<TextView>(R.id.tvPayCount)
        targetView!!.typeface =
            FontCache.getInstance()
                .loadTypeface(AppContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")

        orderId = arguments?.getString("SKILL_ORDER_ID", "") ?: ""
        // Blocks cancel by back key or outside touch, so closing can only go through the
        // overridden dismiss.
        dialog?.setCancelable(false)
        requireView().findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvGotoCharge)!!.setOnClickListener {
            context?.let {
                ServiceLocator.get(ShareSender::class.java).sendImage(it, "order", "click_charge", 0)
            }
        }
        requireView().findViewById<TextView>(R.id.tvPay)!!.setOnClickListener {
            // Ignores taps while a request is in flight, so a second tap cannot submit the same
            // order twice.
            if (mViewModel.loadingState.value == true) {
                return@setOnClickListener
            }
            // Room orders use the boss payment call and skip the pay-click tracking; other orders
            // are tracked with tid, cardId and from before confirming.
            if (isRoomOrder) {
                mViewModel.postPayRoomOrderByBoss(orderId, tid)
            } else {
                trackDiscoverOrderPayClick(tid, cardId, from)
                mViewModel.postConfirmPayOrder(orderId, tid)
            }
        }
        //房间内订单不需要倒计时
        requireView().findViewById<TextView>(R.id.tvTimeCountDown)!!.visibility =
            if (isRoomOrder) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.ixvivo.starstar.R.layout.f8, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        with(mViewModel) {
            goldText.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tvDiamondRemainingNum)!!.text = it
            })
            messageText.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.tvTimeCountDown)!!.text = it
            })
            loadingState.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<ProgressBar>(R.id.pbLoading)!!.visibility =
                    if (it == true) View.VISIBLE else View.GONE
            })
            resultCodeState.observe(viewLifecycleOwner, Observer {
                // Code 0 marks the order paid before dismissing, so dismiss passes straight to
                // super. Code 10007 opens a charge entry through ShareSender with different
                // arguments than the charge button uses. Any other code leaves the dialog
                // unchanged.
                when (it) {
                    0 -> {
                        paid = true
                        dismiss()
                    }
                    10007 -> {
                        context?.let {
                            ServiceLocator.get(ShareSender::class.java).sendFile(it, "uc", "click_charge")
                        }
                    }
                }
            })
            paidTimeState.observe(viewLifecycleOwner, Observer {
                // Overwrites the price that initViews set from arguments.
                requireView().findViewById<TextView>(R.id.tvPayCount)!!.text = "$it"
            })
            // With cost 0, a non-room order first fetches order info by orderId. With any other
            // cost it loads the balance here and again in the call below. Room orders reach only
            // the unconditional call.
            if (isRoomOrder.not()) {
                if (cost == 0) {
                    getSkillOrderInfo(orderId)
                } else {
                    loadGoldBalance()
                }
            }
            loadGoldBalance()
        }
    }

    /**
     * Two-button prompt: confirm closes it, marks the order paid and closes this dialog with a
     * toast; cancel closes only the prompt, so the pay dialog stays open.
     */
    private fun showExitConfirm() {
        DialogHelper.createTwoButtonDialog(
            context,
            AppContext.getString(com.ixvivo.starstar.R.string.f8),
            ContextCompat.getColor(AppContext.getAppContext(), com.ixvivo.starstar.R.color.d4),
            object : InkeDialogTwoButton.TwoButtonListener {
                override fun onConfirm(dialog: InkeDialogTwoButton?) {
                    dialog?.dismiss()
                    // Must be set before the dismiss call below, or the overridden dismiss would
                    // reopen this prompt.
                    this@SkillOrderPayDialog.paid = true
                    if (!isRoomOrder) {
                        ToastUtils.show(com.ixvivo.starstar.R.string.f7)
                    }
                    this@SkillOrderPayDialog.dismiss()
                }

                override fun onCancel(dialog: InkeDialogTwoButton?) {
                    dialog?.dismiss()
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Launcher {
        /**
         * Values go into arguments so they survive fragment recreation; from defaults to 1 and
         * isRoomOrder to false, and the already-shown dialog is returned.
         */
        fun showDialog(
            fm: FragmentManager,
            tid: Int, cardId: Int, orderId: String,
            cost: Int,
            from: Int = 1,
            isRoomOrder: Boolean = false
        ): SkillOrderPayDialog {
            val dialog =
                SkillOrderPayDialog().apply {
                    arguments =
                        bundleOf(
                            "SKILL_ORDER_TID" to tid,
                            "SKILL_ORDER_CARD_ID" to cardId,
                            "SKILL_ORDER_ID" to orderId,
                            "SKILL_ORDER_COST" to cost,
                            "SKILL_ORDER_FROM" to from,
                            "IS_ROOM_ORDER" to isRoomOrder
                        )
                }
            dialog.show(fm, "")
            return dialog
        }
    }
}
