/*
 * Shows the account recharge screen. initData asks ChargeViewModel for the user's balance and the
 * recharge price list, and the LiveData observers set in setupSubscribers fill the balance text
 * and a three-column grid of payment options. The user picks an option and a pay channel, and the
 * confirm button asks the view model for an order on that channel. While the window is attached, a
 * RoomChargeSuccessEvent on EventBus triggers a new balance request.
 */
package com.pelvonia.amino.financial

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonia.amino.base.HttpHost
import com.pelvonia.amino.base.arch.BaseViewModelActivity
import com.pelvonia.amino.base.utils.DisplayUtil
import com.pelvonia.amino.financial.adapter.PaymentAdapter
import com.pelvonia.amino.financial.model.ChargeViewModel
import com.pelvonia.amino.financial.model.PaymentInfoListModel
import com.pelvonia.amino.financial.model.UserAccountResultModel
import com.pelvonia.amino.financial.view.PayMethodSelectView
import com.pelvonia.amino.webkit.WebActivity
import com.pelvonia.amino.webkit.WebKitParam
import com.cyvozo.gift.prinolia.event.RoomChargeSuccessEvent
import com.luck.picture.lib.R
import com.quavatro.cyvozo.base.utils.GlobalContext
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeActivity : BaseViewModelActivity<ChargeViewModel>() {
    /**
     * Only "weixin" and "alipay" are acted on by the confirm button; setPayChannel changes this
     * value, and it starts as "weixin" when no method has been picked.
     */
    private var payChannel = "weixin" // weixin=微信，alipay=支付宝
    private var paymentAdapter: PaymentAdapter? = null


    override fun getViewModelClass(): Class<ChargeViewModel> {
        return ChargeViewModel::class.java
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .init()
    }

    override fun initViews() {
        // The unqualified R here is the imported com.luck.picture.lib.R, while every other id in
        // this class uses the app's fully qualified R.
        val toolbar : Toolbar = findViewById(R.id.toolbar)!!
        mImmersionBar.titleBar(R.id.toolbar).init()
        toolbar.setBackgroundColor(Color.WHITE)
        // Converts 12dp to pixels so the back button's touch padding matches across screen
        // densities.
        val padding = DisplayUtil.dip2px(this, 12f)
        findViewById<ImageButton>(com.ixvivo.starstar.R.id.btn_page_back)!!.setPadding(padding, padding, padding, padding)
        findViewById<ImageButton>(com.ixvivo.starstar.R.id.btn_page_back)!!.setImageResource(com.ixvivo.starstar.R.drawable.ic_bar_back)
        findViewById<ImageButton>(com.ixvivo.starstar.R.id.btn_page_back)!!.setOnClickListener{finish()}
        findViewById<TextView>(com.ixvivo.starstar.R.id.tv_page_title)!!.text = "我的账户"
        val str = SpannableString(GlobalContext.getString(com.ixvivo.starstar.R.string.user_known_account_charge))
        // Colors characters 6 to 13 of the agreement text (end index 14 is exclusive). The string
        // must have at least 14 characters, or setSpan throws.
        str.setSpan(ForegroundColorSpan(resources.getColor(com.ixvivo.starstar.R.color.charge_page_color)), 6, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(com.ixvivo.starstar.R.id.tv_user_know_account_charge)!!.text = str
        findViewById<PayMethodSelectView>(com.ixvivo.starstar.R.id.pay_method_select_view)!!.setOnSelectedListener(object : PayMethodSelectView.OnSelectedListener {
            override fun onPayMethodSelected(index: Int) {
                setPayChannel(index)
            }
        })
        // Created empty here; onGetRechargeInfo fills it once the price list arrives.
        paymentAdapter = PaymentAdapter()
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(com.ixvivo.starstar.R.id.recycler_view_payment)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(com.ixvivo.starstar.R.id.recycler_view_payment)!!.adapter = paymentAdapter
        paymentAdapter?.setOnItemClickListener { adapter, view, position ->
            paymentAdapter?.selectIndex = position
            paymentAdapter?.notifyDataSetChanged()
        }
        findViewById<Button>(com.ixvivo.starstar.R.id.btn_charge_confirm)!!.setOnClickListener {
            // Falls back to index 0 when the adapter is null.
            val selectIndex = paymentAdapter?.selectIndex ?: 0
            val model = activityViewModel.mRechargePriceList.value as? PaymentInfoListModel
            // Before the price list loads, the model or its payments is null and the tap does
            // nothing.
            model?.payments?.get(selectIndex)?.let { payment ->
                val productId = payment.id
                when(payChannel) {
                    "weixin" -> {
                        activityViewModel.getWeChatPaymentOrder(productId,"weixin", "", "")
                    }
                    "alipay" -> {
                        // Only the Alipay request also receives the activity.
                        activityViewModel.getAliPaymentOrder(productId, "alipay", this)
                    }
                }
            }

        }

        findViewById<TextView>(com.ixvivo.starstar.R.id.tv_user_know_account_charge)!!.setOnClickListener {
            // Tapping the agreement text opens the recharge agreement page in the in-app web view.
            val param = WebKitParam()
            param.setTitle("用户充值协议")
            param.setUrl(HttpHost.H5_RECHARGE_AGREEMENT)
            WebActivity.openLink(this, param, false, false)
        }
    }

    override fun initData() {
        super.initData()
        // Both requests start here; their results come back only through the observers registered
        // in setupSubscribers.
        requestData()
    }

    private fun requestData() {
        activityViewModel.getUserAccountModel()
        activityViewModel.rechargePriceList()
    }

    override fun setupSubscribers() {
        super.setupSubscribers()

        // Observers are tied to this activity's lifecycle, so updates stop once it is destroyed.
        activityViewModel.mUserAccountModel.observe(this, Observer{onGetUserAccount(it)})
        activityViewModel.mRechargePriceList.observe(this, Observer{onGetRechargeInfo(it)})
        activityViewModel.mGetWeChatPaymentOrder.observe(this, Observer {  })
        activityViewModel.mGetAliPaymentOrder.observe(this, Observer {  })
    }

    private fun onGetUserAccount(byUserAccountModel: UserAccountResultModel?) {
        // Prints without grouping separators or trailing zeros, with up to 11 fraction digits:
        // 12.50 shows as "12.5". A null account or null gold shows "0".
        val format = DecimalFormat("###################.###########")
        findViewById<TextView>(com.ixvivo.starstar.R.id.txt_balance)!!.text = format.format(byUserAccountModel?.gold ?: 0)
    }

    private fun onGetRechargeInfo(byPaymentListModel: PaymentInfoListModel?) {
        // True when the model is null, payments is null, or the list is empty; in every case the
        // grid is cleared.
        if (byPaymentListModel?.payments?.isEmpty() != false) {
            paymentAdapter?.setNewData(null)
            return
        }

        paymentAdapter?.setNewData(byPaymentListModel?.payments)
    }

    private fun setPayChannel(channelId: Int) {
        // Index 1 selects alipay and 2 selects weixin; any other index leaves the current channel
        // unchanged.
        when(channelId) {
            1 -> {
                payChannel = "alipay"
            }
            2 -> {
                payChannel = "weixin"
            }
        }
    }

    /**
     * Delivered on the main thread; only the balance is refreshed, not the price list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RoomChargeSuccessEvent) {
        //充值成功
        activityViewModel.getUserAccountModel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows window attach and detach. The isRegistered check matters because
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    override fun getLayoutId(): Int {
        return com.ixvivo.starstar.R.layout.activity_account_charge
    }

    companion object {
        fun start(context: Context, enterType: String, chargeType: String, option: String) {
            // Builds an explicit intent carrying the three strings under the keys enter_type,
            // charge_type and option.
            val intent = Intent(context, ChargeActivity::class.java)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("charge_type", chargeType)
            intent.putExtra("option", option)
            ContextCompat.startActivity(context, intent, null)
        }
    }
}
