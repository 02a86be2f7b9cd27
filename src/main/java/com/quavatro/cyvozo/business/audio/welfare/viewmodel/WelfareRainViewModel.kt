/*
 * Runs the welfare-rain network calls for one live room and publishes the results as one-shot
 * events. Each public method launches a coroutine in viewModelScope with its own exception handler
 * from this package, which reads logTag and, for receive, loadingState. The receive call drives
 * loadingState and receiveResult, the status call feeds clickableStatus, and the close call only
 * reports.
 */
package com.quavatro.cyvozo.business.audio.welfare.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welfare.network.WelfareApi
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareStatusModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import kotlinx.coroutines.launch

/**
 * 福利雨功能相关viewModel
 */
class WelfareRainViewModel : ViewModel() {
    /**
     * Internal so the exception handlers in this package can log under the same tag.
     */
    internal val logTag: String = "WelfareRainTag"

    /**
     * 请求网络加载
     */
    val loadingState: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * 判断当前是否可以点击福利雨
     */
    val clickableStatus: SingleLiveEvent<WelfareStatusModel> = SingleLiveEvent()

    /**
     * 福利雨领取结果
     */
    val receiveResult: SingleLiveEvent<WelfareReceiveModel> = SingleLiveEvent()

    /**
     * 福利雨点击:领取奖励
     */
    fun postWelfareReceive(liveId: String, tag: Int, id: Int) {
        // Set before launching so observers see loading at once; it is cleared after the call
        // returns or by the exception handler when the call throws.
        loadingState.value = true
        viewModelScope.launch(PostWelfareReceiveExceptionHandler(this@WelfareRainViewModel)) {
            val rsp = WelfareApi.receiveWelfare(liveId, tag, id)
            loadingState.value = false
            if (rsp != null && rsp.success()) {
                receiveResult.value = rsp.data
            } else {
                // A null response gives a null message, so no toast is shown; a failed response
                // with an empty message is also silent.
                if (!rsp?.message.isNullOrEmpty()) {
                    ToastUtils.show(rsp?.message)
                }
            }

        }
    }

    /**
     * 福利雨点击: 关闭后发送点击关闭信息
     */
    fun postWelfareClose(liveId: String, tag: Int, id: Int) {
        // Result is ignored; a thrown failure is only logged by the handler.
        viewModelScope.launch(PostWelfareCloseExceptionHandler(this@WelfareRainViewModel)) {
            WelfareApi.reportWelfare(liveId, tag, id)
        }
    }


    /**
     * 请求当前福利雨是否可点击
     */
    fun requestWelfareClickable(liveId: String, tag: Int, id: Int) {
        viewModelScope.launch(RequestWelfareClickableExceptionHandler(this@WelfareRainViewModel)) {
            val rsp = WelfareApi.getWelfareStatus(liveId, tag, id)
            // A null or unsuccessful response leaves clickableStatus untouched, so no event fires.
            if (rsp != null && rsp.success()) {
                clickableStatus.value = rsp.data
            }
        }

    }

}
