/*
 * Logs, at debug level under the view model's tag, any uncaught exception from the
 * requestUnionSwitchConfig coroutine instead of letting it propagate.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UnionSwitchExceptionHandler(private val model: MyTabViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler){
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the message is logged. No LiveData is updated, so observers see nothing.
        IKLog.d(model.mTAG,"CoroutineExceptionHandler requestUnionSwitchConfig", exception.message)
    }
}
