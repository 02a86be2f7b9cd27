/*
 * Shows a recharge dialog pinned to the bottom of the screen. It lists payment tiers from a
 * ChargeViewModel shared with the host activity, lets the user pick a tier and a pay method, and
 * asks the view model for a WeChat or Alipay order. Data flows from the view model's LiveData
 * through the observer fields into the balance text and PaymentAdapter, and clicks flow back as
 * view model calls. The observers and the EventBus subscription follow the window: they are added
 * on attach and dropped on detach. While the dialog is visible, a RoomChargeSuccessEvent makes it
 * request the balance again.
 */
package com.pelvonia.amino.financial

import android.app.Activity
import android.content.ContextWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvonia.amino.base.arch.BaseViewModelFactory
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.pelvonia.amino.financial.adapter.PaymentAdapter
import com.pelvonia.amino.financial.model.ChargeViewModel
import com.pelvonia.amino.financial.model.PaymentInfoListModel
import com.pelvonia.amino.financial.model.UserAccountResultModel
import com.pelvonia.amino.financial.view.PayMethodSelectView
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils
import com.ixvivo.starstar.R
import com.cyvozo.gift.prinolia.event.RoomChargeSuccessEvent
import com.quavatro.cyvozo.base.ui.recycleview.GlowRecyclerView
import com.quavatro.cyvozo.logger.IKLog
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeDialog : CommonDialog {

    private var mContext: FragmentActivity
    private var paymentAdapter: PaymentAdapter? = null
    /**
     * Holds the pay method that the confirm button sends; only "weixin" and "alipay" lead to an
     * order request, and it starts as "weixin" until the selector reports otherwise.
     */
    private var payChannel: String = "weixin"
    private var chargeViewModel: ChargeViewModel? = null
    /**
     * Observers are kept as fields so that onDetachedFromWindow can pass the same instances to
     * removeObserver; a new lambda at each call would never match.
     */
    private val userAccountObserver = Observer<UserAccountResultModel?> { onGetUserAccount(it) }
    private val rechargePriceObserver = Observer<PaymentInfoListModel?> { onGetRechargeInfo(it) }
    private val weChatOrderObserver = Observer<Any?> { }
    private val aliOrderObserver = Observer<Any?> { }

    /**
     * The content view is set before subscribing because the observers look up views when a value
     * arrives. Subscriptions come before initData so its responses have observers waiting.
     */
    constructor(context: FragmentActivity, enterType: String, chargeType: String) : super(context, R.style.pay_card_dialog) {
        this.mContext = context
        val view = LayoutInflater.from(context).inflate(R.layout.layout_charge_card, null)
        setContentView(view)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
        setSubscribes()
        initView()
        initData()
    }

    /**
     * Shows the dialog only if it is not already showing and its base context is an Activity that
     * is neither finishing nor destroyed. Any exception from show() is logged rather than thrown.
     * It returns this so calls can be chained.
     */
    fun safeShow(): ChargeDialog{
        if (!isShowing) {
            val baseContext = (context as ContextWrapper).baseContext
            if (baseContext is Activity) {
                if (!baseContext.isFinishing && !baseContext.isDestroyed) {
                    try {
                        show()
                    } catch (e: Exception) {
                        IKLog.d(e.message)
                    }

                }
            }
        }
        return this
    }

    private fun setSubscribes(){
        // The view model is scoped to the host activity; observers are removed when the dialog
        // leaves the window and added again when it is attached.
        chargeViewModel = ViewModelProviders.of(mContext, BaseViewModelFactory.getInstance(mContext) as ViewModelProvider.Factory).get(ChargeViewModel::class.java)
        observeViewModel()

    }

    private fun observeViewModel() {
        // Calling observe again with the same observer and the same activity owner, as
        // onAttachedToWindow does, is accepted by LiveData without a second registration.
        chargeViewModel?.mUserAccountModel?.observe(mContext, userAccountObserver)
        chargeViewModel?.mRechargePriceList?.observe(mContext, rechargePriceObserver)
        chargeViewModel?.mGetWeChatPaymentOrder?.observe(mContext, weChatOrderObserver)
        chargeViewModel?.mGetAliPaymentOrder?.observe(mContext, aliOrderObserver)
    }

    private fun initView(){
        //获取充值选择档位列表
        //获取充值支付方式列表
        //点击充值

        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<GlowRecyclerView>(R.id.rv_paycard)!!.layoutManager = manager
        paymentAdapter = PaymentAdapter()
        // The selection is kept as an index in the adapter; the full refresh rebinds every item so
        // the old and new selected rows both redraw.
        paymentAdapter?.setOnItemClickListener { adapter, view, position ->
            paymentAdapter?.setSelectIndex(position)
            paymentAdapter?.notifyDataSetChanged()
        }
        findViewById<GlowRecyclerView>(R.id.rv_paycard)!!.adapter = paymentAdapter

        findViewById<PayMethodSelectView>(R.id.pay_method_select_view)!!.setOnSelectedListener(object : PayMethodSelectView.OnSelectedListener{
            override fun onPayMethodSelected(selectId: Int) {
                // The selector's id is mapped to a channel string, so the choice takes effect only
                // at the next confirm click.
                setPayChannel(selectId)
            }
        })

        findViewById<TextView>(R.id.charge_confirm)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Aborts silently if the adapter is missing or the index is outside the current
                // list; for example, with 3 payments and index 3, getOrNull gives null and no
                // order is requested.
                var mRechargePayModel = chargeViewModel?.mRechargePriceList?.value?.payments?.getOrNull(paymentAdapter?.getSelectIndex() ?: return) ?: return
                when(payChannel){
                    "weixin" -> {
                        chargeViewModel?.getWeChatPaymentOrder(mRechargePayModel?.id!!, "weixin", "", "")
                    }

                    "alipay" -> {

                        chargeViewModel?.getAliPaymentOrder(mRechargePayModel?.id!!, "alipay", mContext)

                    }
                }

            }

        })

        findViewById<RelativeLayout>(R.id.ll_charge_card_tip)!!.setOnClickListener {

        }

    }

    private fun initData(){

        chargeViewModel?.getUserAccountModel()
        chargeViewModel?.rechargePriceList()
    }

    private fun onGetUserAccount(userAccountResultModel:UserAccountResultModel?){
        // With no grouping and up to 11 optional fraction digits, 1200 shows as "1200" and 12.50
        // shows as "12.5"; a null model or a null gold shows "0".
        var f = DecimalFormat("###################.###########")
        findViewById<TextView>(R.id.txt_charge_card_balance)!!.text = f.format(userAccountResultModel?.gold ?: 0)
    }

    private fun onGetRechargeInfo(paymentInfoList:PaymentInfoListModel?){
        var payments = paymentInfoList?.payments
        // A null list and an empty list are both passed to the adapter as null, so any earlier
        // tiers are replaced.
        if(CollectionUtils.isEmpty(payments)){
            paymentAdapter?.setNewData(null)
        }else{
            paymentAdapter?.setNewData(payments)
        }
    }

    private fun setPayChannel(channelId:Int){
        // An id of 1 gives "alipay" and an id of 2 gives "weixin"; any other id leaves the
        // previous channel in place.
        when(channelId){
            1 -> {
                payChannel = "alipay"
            }
            2 -> {
                payChannel = "weixin"
            }
        }
    }




    /**
     * Runs on the main thread; the isShowing check skips the refresh for a dialog that was built
     * but never shown or is already dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RoomChargeSuccessEvent) {
        if (isShowing) {
            //充值成功后刷新余额
            chargeViewModel?.getUserAccountModel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard matters because EventBus throws when the same subscriber registers twice, and
        // the window can be attached again after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        observeViewModel()
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Each observer is removed by the same instance that was added, so a detached dialog no
        // longer receives updates from the activity-scoped view model.
        chargeViewModel?.mUserAccountModel?.removeObserver(userAccountObserver)
        chargeViewModel?.mRechargePriceList?.removeObserver(rechargePriceObserver)
        chargeViewModel?.mGetWeChatPaymentOrder?.removeObserver(weChatOrderObserver)
        chargeViewModel?.mGetAliPaymentOrder?.removeObserver(aliOrderObserver)
        super.onDetachedFromWindow()
    }
}
