package com.quavatro.cyvozo.business.audio.welfare.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class PostWelfareReceiveExceptionHandler(private val model: WelfareRainViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The normal reset after the API call is skipped when the call throws, so without this
        // line observers would be left seeing true.
        model.loadingState.value = false
        IKLog.d(model.logTag, "CoroutineExceptionHandler postWelfareReceive", exception.message)
    }
}
