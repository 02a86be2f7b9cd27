/*
 * A centered dialog fragment that shows an order's receiver, total price, class text and count,
 * and lets the user pay for the order or back out. Callers hand the order to showOrder, which
 * stores it in orderModel before showing; initViews reads that field once in onViewCreated, and
 * the field is not kept in the saved Bundle. Confirm calls OrderPayViewModel.payOrder. The view
 * model's successEvent then closes the dialog, and insufficientBalanceEvent sends a
 * "uc"/"click_charge" request through ShareSender. Showing the dialog and pressing either button
 * each report a tracking event keyed by order id.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.AppContext
import app.font.FontCache
import app.fresco.util.FrescoLoader
import app.ui.common.service.ServiceLocator
import app.ui.common.service.sharesender.ShareSender
import app.track.order.trackOrderClick
import app.track.order.trackOrderShow
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.common.ui.dialog.IkAlertDialog
import com.quavatro.cyvozo.R.id as ViewId
import com.quavatro.cyvozo.business.main.order.model.OrderConfirmModel
import com.quavatro.cyvozo.business.main.order.viewmodel.OrderPayViewModel
import com.quavatro.cyvozo.common.widget.dialog.CenterBaseDialog
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog

/**
 * 订单确认弹窗
 */
@SuppressLint("SetTextI18n")
class OrderConfirmDialog : CenterBaseDialog() {

    /**
     * Scoped to this fragment and created on first use, which happens in onViewCreated through
     * observeViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(OrderPayViewModel::class.java)
    }

    /**
     * Read only once, when the view is created, so changing it later does not refresh the views;
     * when it is null the header keeps its layout defaults and confirm does nothing.
     */
    var orderModel: OrderConfirmModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.f7, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Lightens the background dim to 0.3; because the dialog is not cancelable, back press and
        // outside taps do not close it.
        dialog?.window?.let { window ->
            window.attributes = window.attributes?.apply { dimAmount = 0.3f }
        }
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        orderModel?.let {
            FrescoLoader.loadWithoutResize(
                requireView().findViewById<SafetySimpleDraweeView>(ViewId.userHeadView), it.receiver_portrait, ImageRequest.CacheChoice.SMALL
            )
            requireView().findViewById<TextView>(ViewId.userNickView).text = it.receiver_nick
            requireView().findViewById<TextView>(ViewId.txtDiamondView).typeface = FontCache.getInstance().loadFromAssets("home_komet_pro_heavy_italic.otf")
            // Shows the total rather than the unit price, e.g. a price of 20 and a num of 3 show
            // "60".
            requireView().findViewById<TextView>(ViewId.txtDiamondView).text = "${it.price * it.num}"
            requireView().findViewById<TextView>(ViewId.userSkillView).text = AppContext.formatString(R.string.v_, it.class_text, it.num)
        }

        // Cancel does not close the dialog directly: it opens an alert whose positive button
        // dismisses this dialog, while the negative button only closes the alert.
        requireView().findViewById<TextView>(ViewId.btnCancel)?.setOnClickListener {
            val builder = IkAlertDialog.Builder(context)
            builder.setMessage(AppContext.getString(R.string.v8), Gravity.CENTER)
            builder.setPositiveButton(R.string.hq) { _, _ -> dismiss() }
            builder.setNegativeButton(R.string.m_, null)
            builder.show()
            // Tracked with "0" as soon as the alert opens, whichever answer the user then picks.
            trackOrderClick(orderModel?.order_id ?: "", "0")
        }

        // The dialog stays open after this tap; it closes only when successEvent delivers true,
        // and a null order_id is sent as "".
        requireView().findViewById<TextView>(ViewId.btnConfirm)?.setOnClickListener {
            orderModel?.let {
                viewModel.payOrder(it.order_id ?: "")
                trackOrderClick(it.order_id ?: "", "1")
            }
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun observeViewModel() {
        // Only true closes the dialog, so false or null leaves it open for another attempt; these
        // observers stop with viewLifecycleOwner.
        viewModel.successEvent.observe(viewLifecycleOwner, Observer { success ->
            if (success == true) {
                dismiss()
            }
        })

        viewModel.insufficientBalanceEvent.observe(viewLifecycleOwner, Observer { insufficient ->
            if (insufficient == true && context != null) {
                ServiceLocator.get(ShareSender::class.java).sendFile(
                    context!!, "uc", "click_charge"
                )
            }
        })
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        IKLog.d("OrderConfirmTag", "OrderConfirmDialog onDismiss() OrderID：" + orderModel?.order_id)
    }

    /**
     * The item is stored and the show is tracked before the state check. If the fragment is
     * already added, this call dismisses it instead of showing it again, and with a null activity
     * nothing is shown.
     */
    fun showOrder(activity: FragmentActivity?, item: OrderConfirmModel?) {
        IKLog.d("OrderConfirmTag", "OrderConfirmDialog show() OrderID：" + item?.order_id)

        orderModel = item
        trackOrderShow(item?.order_id ?: "")

        if (isAdded) {
            dismiss()
        } else {
            if (activity != null) {
                this.show(activity.supportFragmentManager, "OrderConfirmDialog")
            }
        }
    }
}
