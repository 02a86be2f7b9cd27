/*
 * Holds four user settings toggles as LiveData and fetches or changes them on the server. The
 * order-notification flag is fetched in a coroutine on viewModelScope from OrderRepository. The
 * company, emoticon and rank-hide toggles use RxJava requests through RequestHelper with
 * JsonModelParser, and each subscription goes into the shared CompositeSubscription that onCleared
 * unsubscribes. The set methods only toast the response's error_msg and never write to the
 * LiveData, so the UI must call the matching load method again to see the new state. Rx loaders
 * publish with postValue, while the coroutine path assigns value directly.
 */
package com.quavatro.cyvozo.business.user.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.OrderNotificationSwitchModel
import com.quavatro.cyvozo.business.user.account.model.CompanySwitchModel
import com.quavatro.cyvozo.business.user.account.model.EmoticonsSwitchModel
import com.quavatro.cyvozo.business.user.account.model.RankHideSwitchModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.pelvonia.amino.base.ui.toast.ToastUtils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import rx.Subscriber
import rx.subscriptions.CompositeSubscription

class UserSwitchViewModel : ViewModel() {
    private val _rankHideSwitch = MutableLiveData<Boolean>()

    private val _companySwitch = MutableLiveData<Boolean>()

    private val _emoticonsSwitch = MutableLiveData<Boolean>()

    /**
     * 订单开关状态，true 打开，false 关闭
     */
    private val orderNotificationSwitch = MutableLiveData<Boolean>()

    /**
     * 订单通知，通知开关状态，true 打开，false 关闭
     */
    val orderNotificationSwitchData: LiveData<Boolean> = orderNotificationSwitch

    /**
     * Shared by every load and set call. After onCleared unsubscribes it, RxJava 1 unsubscribes
     * anything added later at once, so calls made after clearing do nothing.
     */
    var subscriptions = CompositeSubscription()

    /**
     * Only logs the exception message and does not touch orderNotificationSwitch, so a failed
     * fetch leaves the previous value (or none) in place.
     */
    class OrderNotificationExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("UserSwitchViewModel.getOrderNotificationEnterIsOpen", exception.message)
        }
    }

    /**
     * 获取订单通知入口是否开启
     */
    fun loadOrderNotificationEnterState() {
        // Passing the CoroutineExceptionHandler companion key makes this element act as the
        // context's exception handler. A throw from fetchNotificationSwitch is then logged instead
        // of crashing the app.
        viewModelScope.launch(OrderNotificationExceptionHandler(CoroutineExceptionHandler)) {
            OrderRepository.fetchNotificationSwitch().also { result ->
                if (result?.data == null) {
                    IKLog.d(
                        "OrderNotificationEnter",
                        "result is null: ${result == null}, result.data is null: ${result?.data == null}"
                    )
                }
                // This is true only when result is non-null and data.is_show_setup equals 1. For
                // example, a null data gives false and is_show_setup 0 gives false. The direct
                // value assignment relies on viewModelScope running on the main dispatcher.
                orderNotificationSwitch.value =
                    result != null && result.data?.is_show_setup == 1

            }
        }
    }

    /**
     * This exposes the MutableLiveData type itself, so observers can also write to it, unlike
     * orderNotificationSwitchData.
     */
    val rankHideSwitch: MutableLiveData<Boolean>
        get() = _rankHideSwitch

    val companySwitch: MutableLiveData<Boolean>
        get() = _companySwitch

    val emoticonsSwitch: MutableLiveData<Boolean>
        get() = _emoticonsSwitch

    /**
     * 获取公司送开关
     */
    fun loadCompanySwitch() {
        subscriptions.add(RequestHelper.send(
            GetCompanySwitchParam(), JsonModelParser(CompanySwitchModel::class.java), null, 0.toByte()
        ).subscribe(object : Subscriber<JsonModelParser<CompanySwitchModel>>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                ToastUtils.show("操作失败")
            }

            // An error leaves companySwitch unchanged and only shows a toast.
            override fun onNext(result: JsonModelParser<CompanySwitchModel>?) {
                // patternGift 1 maps to true. Any other number, or a null result or model, maps to
                // false.
                if (result?.model?.patternGift == 1) {
                    companySwitch.postValue(true)
                } else {
                    companySwitch.postValue(false)
                }
            }
        }))
    }

    /**
     * 获取表情包开关
     */
    fun loadEmoticonsSwitch() {
        subscriptions.add(RequestHelper.send(
            GetEmoticonsSwitchParam(), JsonModelParser(EmoticonsSwitchModel::class.java), null, 0.toByte()
        ).subscribe(object : Subscriber<JsonModelParser<EmoticonsSwitchModel>>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                ToastUtils.show("操作失败")
            }

            override fun onNext(result: JsonModelParser<EmoticonsSwitchModel>?) {
                // A null result, model or show all fall through to false.
                if (result?.model?.show == true) {
                    emoticonsSwitch.postValue(true)
                } else {
                    emoticonsSwitch.postValue(false)
                }
            }
        }))
    }

    /**
     * 获取排行榜隐身状态
     */
    fun loadRankHideSwitch() {
        subscriptions.add(RequestHelper.send(
            GetRankHideSwitchParam(), JsonModelParser(RankHideSwitchModel::class.java), null, 0.toByte()
        ).subscribe(object : Subscriber<JsonModelParser<RankHideSwitchModel>>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                ToastUtils.show("操作失败")
                // Unlike the other two Rx loaders, a failed rank-hide load resets the switch to
                // false rather than leaving it as it was.
                rankHideSwitch.postValue(false)
            }

            override fun onNext(result: JsonModelParser<RankHideSwitchModel>?) {
                // Only a returned value of exactly 1 for the "hidden" key counts as hidden. The
                // same key is what setRankHideSwitch sends as opt.
                if (result?.model?.getSwitchValue("hidden") == 1) {
                    rankHideSwitch.postValue(true)
                } else {
                    rankHideSwitch.postValue(false)
                }
            }
        }))
    }

    /**
     * 设置公司送开关
     */
    fun setCompanySwitch(patternGift: Int) {
        // Company and emoticon changes go through sendWithRetry, while setRankHideSwitch uses
        // plain send.
        subscriptions.add(RequestHelper.sendWithRetry(
            SetCompanySwitchParam(patternGift), JsonModelParser(BaseModel::class.java), null, 0.toByte()
        ).subscribe(CompanySwitchSetSubscriber()))
    }

    /**
     * 设置表情包开关
     */
    fun setEmoticonsSwitch(show: Boolean) {
        subscriptions.add(RequestHelper.sendWithRetry(
            SetEmoticonsSwitchParam(show), JsonModelParser(BaseModel::class.java), null, 0.toByte()
        ).subscribe(EmoticonsSwitchSetSubscriber()))
    }

    /**
     * 设置排行榜隐身
     */
    fun setRankHideSwitch(hidden: Int) {
        // This sends opt "hidden" with the caller's value, the key loadRankHideSwitch reads back.
        // Callers pass an Int, and only 1 is read back as hidden.
        subscriptions.add(RequestHelper.send(
            SetRankHideSwitchParam(
                "hidden", hidden
            ), JsonModelParser(BaseModel::class.java), null, 0.toByte()
        ).subscribe(RankHideSwitchSetSubscriber()))
    }

    /**
     * Cancels pending Rx requests. The coroutine from loadOrderNotificationEnterState is cancelled
     * separately by viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        subscriptions.unsubscribe()
    }

    /**
     * These set subscribers are nested, not inner, classes, so they cannot reach the LiveData
     * fields. On success they toast the server's error_msg, which may be null.
     */
    class CompanySwitchSetSubscriber : Subscriber<JsonModelParser<BaseModel>>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
            ToastUtils.show("操作失败")
        }

        override fun onNext(result: JsonModelParser<BaseModel>?) {
            ToastUtils.show(result?.model?.error_msg)
        }
    }

    class EmoticonsSwitchSetSubscriber : Subscriber<JsonModelParser<BaseModel>>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
            ToastUtils.show("操作失败")
        }

        override fun onNext(result: JsonModelParser<BaseModel>?) {
            ToastUtils.show(result?.model?.error_msg)
        }
    }

    class RankHideSwitchSetSubscriber : Subscriber<JsonModelParser<BaseModel>>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
            ToastUtils.show("操作失败")
        }

        override fun onNext(result: JsonModelParser<BaseModel>?) {
            ToastUtils.show(result?.model?.error_msg)
        }
    }

    /**
     * The get and set endpoints for the company toggle are separate classes, each bound to its own
     * urlKey through this annotation.
     */
    @URLBuilder.Path(
        builder = InkeURLBuilder::class, urlKey = "App/api/pattern/set_setup", isRetry = false
    )
    class SetCompanySwitchParam : ParamEntity {
        var pattern_gift: Int

        constructor(pattern_gift: Int) {
            this.pattern_gift = pattern_gift
        }

    }

    @URLBuilder.Path(
        builder = InkeURLBuilder::class, urlKey = "App/api/pattern/get_setup", isRetry = false
    )
    class GetCompanySwitchParam : ParamEntity()

    @URLBuilder.Path(
        builder = InkeURLBuilder::class, urlKey = "App/api/user/emoticon/user_switch", isRetry = false
    )
    class GetEmoticonsSwitchParam : ParamEntity()

    @URLBuilder.Path(
        builder = InkeURLBuilder::class, urlKey = "App/api/user/emoticon/change_switch", isRetry = false
    )
    class SetEmoticonsSwitchParam : ParamEntity {
        var show: Boolean

        constructor(show: Boolean) {
            this.show = show
        }

    }

    @URLBuilder.Path(
        builder = InkeURLBuilder::class, urlKey = "App/api/user/vip/set_setup", isRetry = false
    )
    /**
     * This is a generic opt/value pair rather than a dedicated field, and this class only ever
     * builds it with opt "hidden".
     */
    class SetRankHideSwitchParam : ParamEntity {
        var opt: String
        var value: Int

        constructor(opt: String, value: Int) {
            this.opt = opt
            this.value = value
        }

    }

    @URLBuilder.Path(
        builder = InkeURLBuilder::class, urlKey = "App/api/user/vip/get_setup", isRetry = false
    )
    class GetRankHideSwitchParam : ParamEntity()
}
