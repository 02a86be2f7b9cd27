/*
 * Drives the recharge screen: it fetches account balances and the price list into LiveData fields,
 * and starts WeChat or Alipay payments after checking that the client app is installed. Each
 * request is added to mDisposable from the base class, and results are published with postValue,
 * so observers receive them on the main thread. Both pay paths first create an order on the
 * server. The WeChat path then stores ids in static fields of WXPayEntryActivity before it sends
 * the request. The Alipay path decrypts the signed order string and passes PayTask's result to a
 * PayResultHandler as a Message.
 */
package com.pelvonia.amino.financial.model

import android.app.Application
import android.content.Context
import android.os.Message

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData

import com.alipay.sdk.app.PayTask
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.pelvonia.amino.financial.alipay.PayResultHandler
import com.pelvonia.amino.financial.platform.WXAccount
import com.pelvonia.amino.star.data.remote.StarRepository
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack
import com.pelvonia.amino.util.track.Trackers
import com.ixvivo.starstar.R
import com.ixvivo.starstar.wxapi.WXPayEntryActivity
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayThird
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import crypto.AesDecrypter
import pay.presenter.PayUtils
import pay.wechat.launch.WxPayManager

import java.lang.ref.WeakReference

class ChargeViewModel(application: Application, iViewController: IViewController) : BaseViewModel(application, iViewController) {
    var mUserAccountModel: MutableLiveData<UserAccountResultModel> = MutableLiveData()
    var mRechargePriceList: MutableLiveData<PaymentInfoListModel> = MutableLiveData()
    var mGetWeChatPaymentOrder: MutableLiveData<RechargeWechatModel> = MutableLiveData()
    var mGetAliPaymentOrder: MutableLiveData<RechargeAliModel> = MutableLiveData()
    /**
     * Created on first access, and the initializer of wxApi reads it, so in practice it is
     * resolved while the view model is being constructed.
     */
    val context: Context by lazy {
        GlobalContext.getAppContext()
    }
    /**
     * Declared nullable, but getWeChatPaymentOrder throws NullPointerException when it is null
     * instead of skipping the payment.
     */
    var wxApi: IWXAPI? = WXAPIFactory.createWXAPI(context, WXAccount.wxAppId)

    /**
     * Receives Alipay results as a Message with what = 1 and obj holding the PayTask result.
     */
    private var aliPayHandler: PayResultHandler = PayResultHandler()
    /**
     * 获取用户账户信息
     */
    fun getUserAccountModel() {
        // Only success is handled here, and failures are left to StarBaseModelCallBack; adding the
        // subscription to mDisposable ties its lifetime to the base view model.
        mDisposable.add(StarRepository.getInstance().getUserAccountData().subscribeWith(object : StarBaseModelCallBack<UserAccountResultModel>() {

            override fun onSafeSuccess(model: UserAccountResultModel) {
                mUserAccountModel.postValue(model)
            }
        }))
    }

    /**
     * Follows the same pattern as getUserAccountModel and posts the configured recharge options to
     * mRechargePriceList.
     */
    fun rechargePriceList() {
        mDisposable.add(StarRepository.getInstance().paymentInfoList.subscribeWith(object : StarBaseModelCallBack<PaymentInfoListModel>() {

            override fun onSafeSuccess(model: PaymentInfoListModel) {
                mRechargePriceList.postValue(model)
            }
        }))
    }

    fun getWeChatPaymentOrder(chargeId: Int, manner: String, extend_act: String, extend_data: String) {
        // If WeChat is not installed, a toast is shown and the method returns before any order is
        // created.
        if (wxApi?.isWXAppInstalled ?: throw NullPointerException()) {
            // 微信客户端版本过低时不支持支付
            if ((wxApi?.wxAppSupportAPI ?: throw NullPointerException()) < 570425345) {
                HqToastUtils.showToast("暂不支持，请选择其他支付方式")
                return
            }
        } else {
            HqToastUtils.showToast("您尚未安装微信")
            return
        }
        // The pay request is sent only after the server returns an order.
        mDisposable.add(StarRepository.getInstance().requestWxPaymentCreateModel(chargeId, manner, "", "", "")
                .subscribeWith(object : StarBaseModelCallBack<WxPaymentCreateModel>() {
                    override fun onSafeSuccess(model: WxPaymentCreateModel) {
                        // Set before sendPayRequest, so the values are already in place when
                        // WXPayEntryActivity runs; for example, a chargeId of 12 is stored as the
                        // string "12".
                        WXPayEntryActivity.orderId = model.order
                        WXPayEntryActivity.payReportId = chargeId.toString()
                        WxPayManager.getInstance(context).sendPayRequest(model, 0)

                    }

                    override fun onSafeFailed(code: Int, error: String) {
                        // Code 604 shows nothing, 2008 shows the server's own error text, and any
                        // other code shows the generic charge_pay_failure string.
                        when (code) {
                            604 -> {
                            }
                            2008 -> {
                                HqToastUtils.showToast(error)

                            }
                            else -> {
                                HqToastUtils.showToast(GlobalContext.getString(R.string.charge_pay_failure))
                            }
                        }
                    }
                }))
    }

    /**
     * The context parameter is the calling Activity that PayTask needs, and it shadows the view
     * model's context property inside this method.
     */
    fun getAliPaymentOrder(chargeId: Int, manner: String, context: FragmentActivity) {
        if (!PayUtils.isAlipayInstalled()) {
            HqToastUtils.showToast("您当前未安装支付宝客户端")
            return
        }

        //持有弱引用，避免泄漏 Activity
        val contextRef = WeakReference<FragmentActivity>(context)
        mDisposable.add(StarRepository.getInstance().requestAliPaymentCreateModel(chargeId, manner, "")
                .subscribeWith(object : StarBaseModelCallBack<PaymentCreateModel>() {
                    override fun onSafeSuccess(model: PaymentCreateModel) {
                        // The order id that the pay result handler reports the result for.
                        PayResultHandler.orderId = model.order
                        // sign_date arrives encrypted and is decrypted into the order string that
                        // is passed to PayTask.pay.
                        val param = AesDecrypter.decrypt(model.sign_date)
                        val aliContext = contextRef.get()

                        // Payment starts only if the Activity is still alive and at least RESUMED;
                        // otherwise the created order is dropped with no message and no tracking.
                        if (aliContext != null && aliContext.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            val alipay = PayTask(aliContext)
                            val result = alipay.pay(param, true)

                            val msg = Message()
                            msg.what = 1
                            msg.obj = result
                            // The result is not parsed here; the handler receives it as obj under
                            // what = 1.
                            aliPayHandler.sendMessage(msg)
                            //埋点
                            TrackPayThird().apply {
                                platform = "alipay"
                            }.let {
                                Trackers.getTracker().sendTrackData(it)
                            }
                        }
                    }

                    // Unlike the WeChat path, failures here show no toast.
                    override fun onSafeFailed(code: Int, error: String) {
                    }
                }))
    }
}
