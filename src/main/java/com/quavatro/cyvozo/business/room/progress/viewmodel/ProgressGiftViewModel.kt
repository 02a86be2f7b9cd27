/*
 * Loads and tracks a progress gift for one gift id and exposes each part as read-only LiveData:
 * its activity config, its current state, a countdown message and a loading flag. Every network
 * call runs in viewModelScope through ProgressGiftRepository, and failed responses show the server
 * message as a toast. Each kind of launch has its own exception handler. When the state has
 * progress_type 2 and a positive countdown, a CountDownTimer writes the remaining time into
 * message every second, and when it ends it reloads the config and the state. Claiming a reward
 * triggers the same reload, and onCleared cancels the timer.
 */
package com.quavatro.cyvozo.business.room.progress.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftActivityConfigModel
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftRankModel
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftStateListModel
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftStateWithRankModel
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import app.live.progressgift.ProgressGiftRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ProgressGiftViewModel : ViewModel() {
    // 进度礼物
    private val giftState = MutableLiveData<ProgressGiftStateWithRankModel>()
    private val giftStateLiveData: LiveData<ProgressGiftStateWithRankModel> = giftState

    // 进度礼物排行榜
    private val rankList = MutableLiveData<List<ProgressGiftRankModel>>()

    // 进度礼物活动配置
    private val activityConfig = MutableLiveData<ProgressGiftActivityConfigModel>()
    private val activityConfigLiveData: LiveData<ProgressGiftActivityConfigModel> = activityConfig

    // 倒计时文案
    private val message = MutableLiveData<String>()
    private val messageLiveData: LiveData<String> = message

    private val loading = MutableLiveData<Boolean>()
    private val loadingLiveData: LiveData<Boolean> = loading

    fun getMessage() = messageLiveData

    fun getLoading() = loadingLiveData

    fun getActivityConfig() = activityConfigLiveData

    fun getGiftState() = giftStateLiveData

    /**
     * Holds at most one running timer: startCountdown cancels the previous one before replacing
     * it, and cancelCountdown and onCleared stop it so that no tick fires after the ViewModel is
     * gone.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 获取进度礼物配置
     */
    fun getProgressGiftConfig(giftId: Int) {
        // Loading stays true until the coroutine finishes, or until ConfigExceptionHandler resets
        // it if the request throws.
        loading.value = true
        viewModelScope.launch(ConfigExceptionHandler(this)) {
            val result = ProgressGiftRepository.getActivityConfig(giftId)
            // Both success and non-null data are required; a successful response without data is
            // handled like a failure and shows its message.
            if (result?.success() == true && result.data != null) {
                activityConfig.value = result.data
            } else {
                ToastUtils.showToast(result?.message)
            }
            loading.value = false
        }
    }

    /**
     * 获取当前进度礼物信息
     */
    fun getProgressGiftCurrentState(giftId: Int, retryCount: Int) {
        // retryCount limits the extra fetches made when the countdown has already reached 0; every
        // caller in this class passes 1, so at most one retry follows.
        loading.value = true
        viewModelScope.launch(CurrentStateExceptionHandler(this)) {
            val result = ProgressGiftRepository.getGiftState(giftId.toString(), true, 3)
            if (result?.success() == true) {
                val stateList = (result.data as ProgressGiftStateListModel?)?.gifts
                // An empty or missing gift list clears loading and returns without touching
                // giftState, so observers keep the previous state.
                if (stateList.isNullOrEmpty()) {
                    loading.value = false
                    return@launch
                }
                // Only the first gift in the list is used.
                val state = (result.data as ProgressGiftStateListModel?)?.gifts?.get(0)
                giftState.value = state
                // Worked cases: progress_type 2 with countdown 30 starts a 30-second timer.
                // progress_type 2 with countdown 0 fetches again with retryCount - 1, so 1 allows
                // one more fetch and 0 stops. Any other progress_type only updates giftState.
                if (state != null && state.progress_type == 2 && state.countdown > 0) {
                    // 开始倒计时
                    startCountdown(state.countdown.toLong(), giftId)
                } else if (state != null && state.progress_type == 2 && state.countdown == 0) {
                    // 倒计时为0时重试获取
                    if (retryCount > 0) {
                        getProgressGiftCurrentState(giftId, retryCount - 1)
                    }
                }
            } else {
                ToastUtils.showToast(result?.message)
            }
            loading.value = false
        }
    }

    /**
     * 获取进度礼物排行
     */
    fun getProgressGiftRank(giftId: Int) {
        viewModelScope.launch(RankExceptionHandler()) {
            // Same request as the current-state load but with 100 instead of 3 as the last
            // argument; the first gift replaces giftState, while loading and the countdown stay
            // untouched.
            val result = ProgressGiftRepository.getGiftState(giftId.toString(), true, 100)
            if (result?.success() == true) {
                val stateList = (result.data as ProgressGiftStateListModel?)?.gifts
                if (!stateList.isNullOrEmpty()) {
                    giftState.value = (result.data as ProgressGiftStateListModel?)?.gifts?.get(0)
                    return@launch
                }
            }
            // Reached on a failed or null response and also on a successful response with no
            // gifts.
            ToastUtils.showToast(result?.message)
        }
    }

    /**
     * 领取奖励
     */
    fun postReceiveProgressGiftReward(giftId: Int) {
        loading.value = false
        viewModelScope.launch(RewardExceptionHandler()) {
            loading.value = false
            val result = ProgressGiftRepository.receiveReward(giftId)
            if (result?.success() == true) {
                // After a successful claim, the state is fetched again with one retry allowed and
                // the config is reloaded; each call launches its own coroutine.
                getProgressGiftCurrentState(giftId, 1)
                getProgressGiftConfig(giftId)
                ToastUtils.showToastRes(R.string.z2)
            } else {
                ToastUtils.showToast(result?.message)
            }
            loading.value = false
        }
    }

    fun startCountdown(countdownInSeconds: Long, giftId: Int) {
        if (countdownInSeconds <= 0) return
        // The extra 200 ms keeps the first tick at the full count: for 5 seconds, millisInFuture
        // is 5200, so a tick a few ms later still divides to 5 instead of 4.
        val millisInFuture = (countdownInSeconds * 1000) + 200
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onFinish() {
                // Reloading the state here starts a fresh timer if the server still reports a
                // positive countdown.
                getProgressGiftConfig(giftId)
                getProgressGiftCurrentState(giftId, 1)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Worked example: 90061200 ms gives totalSeconds 90061, day 1, hour (90061 -
                // 86400) / 3600 = 1, min (90061 - 3600 - 86400) / 60 = 1 and sec 90061 % 60 = 1.
                val totalSeconds = millisUntilFinished / 1000
                val day = totalSeconds / 3600 / 24
                val hour = (totalSeconds - day * 24 * 3600) / 3600
                val sec = totalSeconds % 60
                val min = (totalSeconds - hour * 3600 - day * 24 * 3600) / 60
                // The day count is formatted only while at least one full day remains; below that,
                // only hour, minute and second are passed.
                if (day > 0) {
                    message.value = AppContext.getString(R.string.i3, day, hour, min, sec)
                } else {
                    message.value = AppContext.getString(R.string.i4, hour, min, sec)
                }
            }
        }.start()
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onCleared() {
        super.onCleared()
        cancelCountdown()
    }

    /**
     * Logs the exception and sets loading back to false, so a config request that throws does not
     * leave the flag true.
     */
    private class ConfigExceptionHandler(private val model: ProgressGiftViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("ProgressGiftViewModel.getProgressGiftConfig", exception)
            model.loading.value = false
        }
    }

    /**
     * Same role as ConfigExceptionHandler, for the current-state request.
     */
    private class CurrentStateExceptionHandler(private val model: ProgressGiftViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("ProgressGiftViewModel.getProgressGiftCurrentState", exception)
            model.loading.value = false
        }
    }

    /**
     * The reward and rank handlers only log and never change loading.
     */
    private class RewardExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("ProgressGiftViewModel.postReceiveProgressGiftReward", exception)
        }
    }

    private class RankExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("ProgressGiftViewModel.getProgressGiftRank", exception)
        }
    }
}
