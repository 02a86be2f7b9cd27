/*
 * Shows a skill or order banner inside a chat, built from a ChatOrderStatusModel and the other
 * user's uid passed in the fragment arguments. Once the view exists, bindModel fills in the icon,
 * name, price and status text. It then chooses which of two buttons to show from the banner type,
 * the order status and whether the current user is the customer or the receiver of the order.
 * Button clicks record tracking events and then open dialogs or call ChatOrderViewModel methods;
 * rejecting and completing an order first ask for confirmation in a two-button dialog.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.fresco.util.FrescoLoader
import com.pelvonia.amino.base.UserManager
import app.track.order.trackDiscoverOrderPageShow
import app.track.order.trackOrderLaborClick
import app.track.order.trackOrderLaborConfirmSet
import app.track.order.trackOrderMsgCompleteClick
import app.track.order.trackOrderMsgConfirmClick
import app.ui.dialog.DialogHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.main.order.model.ChatOrderStatusModel
import com.quavatro.cyvozo.business.main.order.viewmodel.ChatOrderViewModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

class ChatOrderStatusFragment : Fragment() {

    companion object {

        val modelKey: String = "CHAR_ORDER_STATUS_MODEL"

        val otherUidKey: String = "OTHER_UID"

        /**
         * bindModel reads the model back with getSerializable, so it is expected to be stored in
         * serializable form; if the cast fails, nothing is bound.
         */
        fun newInstance(chatOrderStatusModel: ChatOrderStatusModel, otherUid: Int) = ChatOrderStatusFragment().apply {
            arguments = bundleOf(modelKey to chatOrderStatusModel, otherUidKey to otherUid)
        }
    }

    /**
     * Scoped to this fragment and created lazily, so it is first built on the first button click
     * that uses it.
     */
    private val viewModel: ChatOrderViewModel by lazy { ViewModelProvider(this).get(ChatOrderViewModel::class.java) }

    private fun bindModel() {
        // Without a model the layout stays as inflated, and a missing uid falls back to 0.
        val model = arguments?.getSerializable(modelKey) as? ChatOrderStatusModel
        val otherUid = arguments?.getInt(otherUidKey, 0) ?: 0
        if (model != null) {
            FrescoLoader.loadWithoutResize(requireView().findViewById<SimpleDraweeView>(R.id.sdvSkillIcon), model.image, ImageRequest.CacheChoice.DEFAULT)
            requireView().findViewById<TextView>(R.id.tvSkillName)!!.text = model.name
            // For example, price 50 with unit "hour" renders as "50钻/hour".
            requireView().findViewById<TextView>(R.id.tvPrice)!!.text = "${model.price}钻/${model.unit}"
            requireView().findViewById<TextView>(R.id.tvOrderStatus).also {
                // An empty status text hides the label instead of leaving a blank line.
                it!!.visibility = if (model.order_status_text.isNotEmpty()) View.VISIBLE else View.GONE
                it!!.text = model.order_status_text
            }

            val tvPositive: TextView = requireView().findViewById(R.id.tvPositive)!!
            val tvNegative: TextView = requireView().findViewById(R.id.tvNegative)!!
            // Both buttons start hidden so that only a matching branch reveals one; any other type
            // or status, or a user who is neither party, shows no button.
            tvPositive.isVisible = false
            tvNegative.isVisible = false

            if (model.type == ChatOrderStatusModel.ChatOrderBannerType.SKILL_TYPE.type) {
                tvPositive.isVisible = true
                tvPositive.text = "约Ta"
                tvPositive.setOnClickListener {
                    // Ignores rapid repeated taps on the same view so the order dialog is not
                    // opened twice.
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    // The fragment may already be detached when the click arrives, so the handler
                    // returns without acting.
                    val activity = this.activity ?: return@setOnClickListener
                    trackDiscoverOrderPageShow(otherUid, model.class_id.toString(), 1)
                    this.viewModel.postDiscoverDetailClickOrderBtn(otherUid, model.class_id)
                    // Null name and image are replaced with empty strings before the card model is
                    // built.
                    val skillModel = UserSkillCardModel(
                            name = model.name ?: "",
                            id = model.class_id,
                            price = model.price,
                            cover = model.image ?: "",
                            unit = model.unit
                    )
                    // Uses the activity's fragment manager, while the order-status dialogs below
                    // use childFragmentManager and are tied to this fragment.
                    SkillOrderEditDialog.show(activity.supportFragmentManager, otherUid, 3, skillModel)
                }
            } else if (model.type == ChatOrderStatusModel.ChatOrderBannerType.ORDER_TYPE.type) {
                if (model.order_status == 1) { // 待支付
                    tvPositive.isVisible = true
                    tvPositive.text = AppContext.getString(com.ixvivo.starstar.R.string.x6)
                    tvPositive.setOnClickListener {
                        // A null order id is passed as an empty string, as in the other order
                        // actions.
                        SkillOrderPayDialog.showDialog(childFragmentManager, otherUid, model.class_id, model.order_id
                                ?: "", 0, 3, false)
                    }
                } else if (model.order_status == 2) { // 等待接单
                    // Role is decided by comparing the logged-in uid with the order's customer and
                    // receiver uids; the customer check runs first.
                    if (model.customer_uid == UserManager.ins().uid) { // 下单者
                        tvPositive.isVisible = true
                        tvPositive.text = AppContext.getString(com.ixvivo.starstar.R.string.f5)
                        tvPositive.setOnClickListener {
                            CancelOrderReasonDialog.show(childFragmentManager, 1, model.order_id
                                    ?: "", model.class_id, otherUid, 1)
                        }
                    } else if (model.receiver_uid == UserManager.ins().uid) { // 接单人
                        tvPositive.isVisible = true
                        tvPositive.text = AppContext.getString(com.ixvivo.starstar.R.string.a1)
                        tvNegative.isVisible = true
                        tvNegative.text = AppContext.getString(com.ixvivo.starstar.R.string.z9)

                        tvPositive.setOnClickListener {
                            trackOrderLaborClick(model.order_id, 1, 1)
                            // Accepting goes straight to the view model with no confirmation,
                            // unlike rejecting.
                            viewModel.postAnchorAcceptOrder(model.order_id ?: "", model.customer_uid)
                        }

                        tvNegative.setOnClickListener {
                            trackOrderLaborClick(model.order_id, 1, 0)
                            // Rejection is only sent if the user confirms in the dialog.
                            showRejectDialog(model.order_id ?: "", model.customer_uid)
                        }
                    }
                } else if (model.order_status == 4) { // 服务中

                    // In this status only the customer gets a button, which leads to confirming
                    // completion.
                    if (model.customer_uid == UserManager.ins().uid) {

                        tvPositive.isVisible = true
                        tvPositive.text = "确认完成"

                        tvPositive.setOnClickListener {
                            trackOrderMsgCompleteClick(model.order_id)
                            showCompleteDialog(model.class_id, model.receiver_uid, model.order_id ?: "")
                        }

                    } else if (model.receiver_uid == UserManager.ins().uid) {

                    }

                }
            }

        }
    }

    /**
     * Builds a confirm/cancel dialog whose outcome is tracked with flag 1 for confirm and 0 for
     * cancel; only confirm sends the rejection for the given order and customer.
     */
    private fun showRejectDialog(orderId: String, customerUid: Int) {
        DialogHelper.createTwoButtonDialog(context, AppContext.getString(com.ixvivo.starstar.R.string.z_), ContextCompat.getColor(AppContext.getContext(), com.ixvivo.starstar.R.color.d4), object : InkeDialogTwoButton.TwoButtonListener {

            override fun onCancel(dialog: InkeDialogTwoButton?) {
                trackOrderLaborConfirmSet(orderId, 1, 0)
                dialog?.dismiss()
            }

            override fun onConfirm(dialog: InkeDialogTwoButton?) {
                trackOrderLaborConfirmSet(orderId, 1, 1)
                viewModel.postAnchorRejectOrder(orderId, customerUid)
                dialog?.dismiss()
            }

        })
    }

    /**
     * Asks the customer to confirm that the service is finished; only confirm calls
     * postOverSkillOrder with the skill class, receiver and order id, and both choices are tracked
     * and dismiss the dialog.
     */
    private fun showCompleteDialog(classId: Int, receiverUid: Int, orderId: String) {
        DialogHelper.showTwoButtonDialog(context, AppContext.getString(com.ixvivo.starstar.R.string.wr),
                AppContext.getString(com.ixvivo.starstar.R.string.ws),
                object : InkeDialogTwoButton.TwoButtonListener {
                    override fun onConfirm(dialog: InkeDialogTwoButton?) {
                        trackOrderMsgConfirmClick(orderId, 1)
                        viewModel.postOverSkillOrder(classId, receiverUid, orderId)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: InkeDialogTwoButton?) {
                        trackOrderMsgConfirmClick(orderId, 0)
                        dialog?.dismiss()
                    }

                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(com.ixvivo.starstar.R.layout.kg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because bindModel looks views up through
        // requireView, which fails before a view has been returned.
        bindModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
