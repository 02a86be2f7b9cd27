/*
 * Backs an order payment screen: it loads the order's remaining pay time and paid amount, keeps
 * the diamond balance current, and submits payment through OrderRepository. Each network call sets
 * loading to true and runs in viewModelScope with its own exception handler, which turns loading
 * off through peekLoading if the call throws. Results reach the UI through read-only LiveData
 * views of private mutable fields. The view model registers with EventBus on creation so that each
 * BalanceChangedEvent refetches the balance, and onCleared unregisters it and stops the Rx
 * subscriptions and the countdown.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.BillOverParm
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.PayOrderParam
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.user.account.BalanceManager
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.track.order.OrderEventHub
import app.order.model.OrderStatusChangeModel
import lib.gift.module.wall.event.BalanceChangedEvent
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import java.text.DecimalFormat

class SkillOrderPayViewModel : ViewModel() {
    private val compositeSubscription = CompositeSubscription() //管理client回调
    private val goldBalance = MutableLiveData<String>()
    // 钻石余额信息
    val goldText: LiveData<String> = goldBalance
    private val loading = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loading
    /**
     * A SingleLiveEvent carries each payment result; -1 means the repository returned null.
     */
    private val resultCode = SingleLiveEvent<Int>()
    val resultCodeState: LiveData<Int> = resultCode
    private val message = MutableLiveData<String>()
    val messageText: LiveData<String> = message
    private val paidTime = MutableLiveData<Long>()
    val paidTimeState: LiveData<Long> = paidTime


    /**
     * Written only by getSkillOrderInfo and not exposed through any LiveData view.
     */
    private val expired = MutableLiveData<Boolean>()


    /**
     * At most one timer is kept; startCountdown cancels the old one before creating another, and
     * onCleared cancels the last one.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        // Checking first avoids registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // 供异常处理器重置加载状态
    internal fun peekLoading(): MutableLiveData<Boolean> = loading

    /**
     * 查看订单信息，主要用于获取订单过期时间
     */
    fun getSkillOrderInfo(orderId: String) {
        loading.value = true
        viewModelScope.launch(SkillOrderInfoExceptionHandler(this)) {
            val response = OrderRepository.fetchSkillOrderToBePayInfo(orderId)
            if (response != null && response.success()) {
                //初始化CountDownTimer
                if (response.data?.getCount_down()?.toLong() ?: 0L <= 0) {
                    // Reached when count_down is missing or not positive; with 0 the expired toast
                    // shows, and startCountdown(0) below returns without starting a timer.
                    ToastUtils.showToast(R.string.a7e)
                    expired.value = true
                }
                // count_down is in seconds, so 900 gives a 15-minute countdown.
                startCountdown(response.data?.getCount_down()?.toLong() ?: 0L)

                paidTime.value = response.data?.getPaid() ?: 0L
            } else {
                ToastUtils.showText(response?.message)
            }

            // Reached only if nothing above threw; otherwise the exception handler turns loading
            // off.
            loading.value = false
        }
    }

    /**
     * 查看钻石余额
     */
    fun loadGoldBalance() {
        val manager = BalanceManager.getInstance()
        // The subscription is kept so onCleared can cancel it; an unsuccessful result leaves the
        // previous balance in place.
        compositeSubscription.add(manager.fetchUserAccount().subscribe { apiResult ->
            if (apiResult.isSuccess) {
                // The pattern has no grouping and drops trailing zeros, so 12.50 becomes "12.5"
                // and 100.0 becomes "100".
                val decimalFormat = DecimalFormat("###################.###########")
                val string: String = decimalFormat.format(apiResult.resultEntity?.account?.gold ?: 0.0)
                goldBalance.postValue(string)
            }
        })
    }

    /**
     * 确认支付订单
     */
    fun postConfirmPayOrder(orderId: String, tid: Int) {
        loading.value = true
        viewModelScope.launch(ConfirmPayOrderExceptionHandler(this)) {
            val response = OrderRepository.queryBill(BillOverParm(orderId))
            if (response != null) {
                // Any non-null response forwards its code and posts a local order status event,
                // even when the code is nonzero.
                resultCode.value = response.code
                OrderEventHub.post(
                    OrderStatusChangeModel(
                        tid = tid,
                        isLocalChange = true,
                        isCustomer = true,
                        type = 2
                    )
                )
            } else {
                resultCode.value = -1
            }
            // Code 0 shows the success string and 10007 shows nothing; every other case, including
            // a null response, shows response?.message.
            if (response?.code == 0) {
                ToastUtils.showText(AppContext.getString(R.string.v9))
            } else if (response?.code == 10007) { //10007不做toast提醒
            } else {
                ToastUtils.showText(response?.message)
            }

            loading.value = false
        }
    }

    /**
     * 老板支付房间订单
     */
    fun postPayRoomOrderByBoss(orderId: String, tid: Int) {
        loading.value = true
        viewModelScope.launch(PayRoomOrderByBossExceptionHandler(this)) {
            // Same flow as postConfirmPayOrder, but it calls payOrder and marks the posted event
            // as a room order.
            val response = OrderRepository.payOrder(PayOrderParam(orderId))
            if (response != null) {
                resultCode.value = response.code
                OrderEventHub.post(
                    OrderStatusChangeModel(
                        tid = tid,
                        isLocalChange = true,
                        isCustomer = true,
                        type = 2,
                        isRoomOrder = true
                    )
                )
            } else {
                resultCode.value = -1
            }
            if (response?.code == 0) {
                ToastUtils.showText(AppContext.getString(R.string.v9))
            } else if (response?.code == 10007) { //10007不做toast提醒
            } else {
                ToastUtils.showText(response?.message)
            }

            loading.value = false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes any balance fetch still pending.
        compositeSubscription.clear()
        // Stops the timer so it no longer posts to message after the view model is gone.
        countDownTimer?.cancel()
        countDownTimer = null

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 收到事件后刷新钻石余额
     */
    fun onEventMainThread(payOrderSuccess: BalanceChangedEvent) {
        // The event's contents are unused. Any BalanceChangedEvent triggers a fresh fetch.
        loadGoldBalance()
    }

    /**
     * 开始
     *
     * @param duration 秒
     */
    fun startCountdown(duration: Long = 15 * 60L) {
        // A non-positive duration starts nothing and leaves any timer already running untouched.
        if (duration <= 0L) {
            return
        }
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        // Seconds become milliseconds, and a tick fires every second.
        countDownTimer = object : CountDownTimer(duration * 1000, 1 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 125000 ms left gives 125 s, formatted with 2 minutes and 5 seconds.
                val remainTime = millisUntilFinished / 1000
                message.postValue(AppContext.formatString(R.string.ya, remainTime / 60, remainTime % 60))
            }

            // Nothing happens when the countdown ends; message keeps the text from the last tick.
            override fun onFinish() {

            }
        }.start()
    }

}
