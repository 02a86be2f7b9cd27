/*
 * Handles uncaught exceptions from the requestUserInfo coroutine. It clears isLoadingUserInfo,
 * which the normal path clears only after the repository call returns.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UserInfoExceptionHandler(private val model: MyTabViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler){
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Reset first so the flag does not stay true after a throw.
        model.isLoadingUserInfo = false
        IKLog.d(model.mTAG,"CoroutineExceptionHandler requestUnionSwitchConfig", exception.message)
    }
}
