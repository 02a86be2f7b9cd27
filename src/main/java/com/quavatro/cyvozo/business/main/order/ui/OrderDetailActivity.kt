/*
 * Shows one order's details, reading an OrderDetailModel and an int type from the Intent built by
 * start. Type 2 shows separate customer and receiver rows and hides the single-user header and the
 * income section. Type 1 shows the customer in the header plus the income section, and any other
 * value shows the receiver in the header with no income section. Class, requirement, count, price,
 * remark, id, time, status and source text are filled for every type, and the click listeners open
 * user homes through DMGT or copy the order id. No view model is used; all the work runs in
 * onViewModelReady.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.AppContext
import app.fresco.util.FrescoLoader
import app.util2.ProfileViewHelper
import com.galleza.common.ui.app.annotation.Immerse
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.common.ui.dialog.IkAlertDialog
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.business.main.order.model.OrderUserInfoModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.route.DMGT

@Immerse(fitSystemWindows = true, darkStatusBar = true, translucentStatus = true)
class OrderDetailActivity : BaseSwipeBackViewModelActivity<BaseViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.al
    }

    /**
     * No view model class is supplied; this screen takes all its data from the launch intent.
     */
    override fun getViewModelClass(): Class<BaseViewModel>? {
        return null
    }

    override fun onViewModelReady() {

        // The safe cast turns a missing or wrong extra into null, which skips the rest of the
        // method, so no text is filled and no listeners are set.
        val model = intent?.getSerializableExtra(INTENT_KEY_INFO) as? OrderDetailModel
        if (model != null) {
            // A missing type reads as 0, which goes to the receiver branch below.
            val type = intent?.getIntExtra(INTENT_KEY_TYPE, 0) ?: 0

            if (type == 2) {

                findViewById<LinearLayout>(id.roomBossLayout)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(id.roomHostLayout)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(id.userHeadLayout)?.visibility = View.GONE
                findViewById<ConstraintLayout>(id.orderIncomeLayout)?.visibility = View.GONE

                // When the customer is missing, the boss row stays visible but keeps its layout
                // defaults; the same holds for the host row below.
                val bossModel = model.customer
                if (bossModel != null) {
                    findViewById<TextView>(id.bossNameView)!!.text = bossModel.getUnicodeNick(true)
                    findViewById<TextView>(id.bossIdView)!!.text = AppContext.formatString(R.string.vw, bossModel.userId)
                    FrescoLoader.loadWithoutResize(
                        findViewById<SafetySimpleDraweeView>(id.bossHeadView), bossModel.portraitUrl, ImageRequest.CacheChoice.DEFAULT
                    )
                }

                val hostModel = model.receiver
                if (hostModel != null) {
                    findViewById<TextView>(id.hostNameView)!!.text = hostModel.getUnicodeNick(true)
                    findViewById<TextView>(id.hostIdView)!!.text = AppContext.formatString(R.string.vw, hostModel.userId)
                    FrescoLoader.loadWithoutResize(
                        findViewById<SafetySimpleDraweeView>(id.hostHeadView), hostModel.portraitUrl, ImageRequest.CacheChoice.DEFAULT
                    )
                }

            } else {

                findViewById<LinearLayout>(id.roomBossLayout)?.visibility = View.GONE
                findViewById<LinearLayout>(id.roomHostLayout)?.visibility = View.GONE
                findViewById<ConstraintLayout>(id.userHeadLayout)?.visibility = View.VISIBLE

                // The header user is chosen by type: type 1 shows the customer, and any other type
                // shows the receiver. The header click listener below applies the same rule, so
                // both places must change together.
                val userModel: OrderUserInfoModel?
                if (type == 1) {
                    findViewById<ConstraintLayout>(id.orderIncomeLayout)?.visibility = View.VISIBLE

                    // Uses customer_pay_diamond when it is positive and totalPrice otherwise, e.g.
                    // 0 and 50 show 50.
                    findViewById<TextView>(id.txtIncomePay)!!.text = AppContext.formatString(
                        R.string.vo,
                        if (model.customer_pay_diamond > 0) model.customer_pay_diamond else model.totalPrice
                    )

                    // When receiver_gain_taro is 0 and status is not 3, the vq string is shown
                    // with may_receiver_gain_taro; otherwise vn is shown with receiver_gain_taro.
                    // For example, gain 0, status 1 and may 40 give vq with 40, while gain 0 and
                    // status 3 give vn with 0.
                    findViewById<TextView>(id.txtIncomeGain)!!.text = AppContext.formatString(
                        if (model.receiver_gain_taro == 0 && model.status != 3) R.string.vq else R.string.vn,
                        if (model.receiver_gain_taro == 0 && model.status != 3) model.may_receiver_gain_taro else model.receiver_gain_taro
                    )
                    userModel = model.customer
                } else {
                    findViewById<ConstraintLayout>(id.orderIncomeLayout)?.visibility = View.GONE
                    userModel = model.receiver
                }
                if (userModel != null) {
                    findViewById<TextView>(id.userNickView)!!.text = userModel.getUnicodeNick()
                    findViewById<TextView>(id.userIdView)!!.text = AppContext.formatString(R.string.vw, userModel.userId)
                    FrescoLoader.loadWithoutResize(
                        findViewById<SafetySimpleDraweeView>(id.userHeadView), userModel.portraitUrl, ImageRequest.CacheChoice.DEFAULT
                    )
                }
            }

            findViewById<TextView>(id.txtContentSkill)?.text = AppContext.formatString(R.string.vi, model.class_text)
            // The template depends on whether class_detail is null or empty, but the value filled
            // in is always commandString.
            findViewById<TextView>(id.txtContentNeed)?.text = AppContext.formatString(
                if (model.class_detail.isNullOrEmpty()) R.string.vh else R.string.ve, model.commandString
            )

            findViewById<TextView>(id.txtContentNum)?.text = AppContext.formatString(R.string.vf, model.num)
            findViewById<TextView>(id.txtContentMoney)?.text = AppContext.formatString(R.string.vd, model.totalPrice)
            findViewById<TextView>(id.txtContentRemark)?.text = AppContext.formatString(R.string.vg, model.note)

            findViewById<TextView>(id.txtMsgNum)?.text = AppContext.formatString(R.string.vr, model.order_id)
            findViewById<TextView>(id.txtMsgTime)?.text = AppContext.formatString(R.string.vs, model.commitTimeString)
            findViewById<TextView>(id.txtMsgType)?.text = AppContext.formatString(R.string.vk, model.status_text)

            findViewById<TextView>(id.txtOrderType)?.text = AppContext.formatString(R.string.wk, model.from_text)

            // Tapping the order number copies the raw order_id to the clipboard through
            // ProfileViewHelper.
            findViewById<TextView>(id.txtMsgNum)?.setOnClickListener {
                ProfileViewHelper.copyToClipboard(this, model.order_id)
            }

            // 提示框
            findViewById<ImageView>(id.btnQuestionMark)?.setOnClickListener {
                // A one-button alert whose button only closes it.
                val builder = IkAlertDialog.Builder(this)
                builder.setMessage(AppContext.getString(R.string.vl), Gravity.CENTER)
                builder.setPositiveButton(AppContext.getString(R.string.a3s), null)
                builder.show()
            }

            // These listeners are set for every type, but the rows are visible only for type 2, so
            // they can be tapped only there.
            findViewById<LinearLayout>(id.roomBossLayout)?.setOnClickListener {
                model.customer?.let {
                    DMGT.openUserHome(this, it.id)
                }
            }

            findViewById<LinearLayout>(id.roomHostLayout)?.setOnClickListener {
                model.receiver?.let {
                    DMGT.openUserHome(this, it.id)
                }
            }

            findViewById<ConstraintLayout>(id.userHeadLayout)?.setOnClickListener {
                // Repeats the header choice made above, so the tap opens the home of the user who
                // is shown.
                val user = if (type == 1) model.customer else model.receiver
                user?.let {
                    DMGT.openUserHome(this, it.id)
                }
            }
        }
    }

    companion object {
        /**
         * The item goes in as a Serializable extra, and type follows the convention above: 2 shows
         * both parties, 1 shows the customer, and anything else shows the receiver.
         */
        fun start(context: Context, type: Int, item: OrderDetailModel) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra(INTENT_KEY_INFO, item)
            intent.putExtra(INTENT_KEY_TYPE, type)
            context.startActivity(intent)
        }

        /**
         * The keys are private, so start is the only place in this code that builds an intent this
         * activity can read.
         */
        private const val INTENT_KEY_TYPE = "intent_key_type"
        private const val INTENT_KEY_INFO = "intent_key_info"
    }
}
