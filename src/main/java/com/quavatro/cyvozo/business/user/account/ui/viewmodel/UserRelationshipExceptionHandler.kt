/*
 * Catches uncaught exceptions from the requestUserRelationship coroutine and only logs their
 * message at debug level under the view model's tag. userRelationshipData is left untouched.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UserRelationshipExceptionHandler(private val model: MyTabViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler){
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d(model.mTAG,"CoroutineExceptionHandler requestUserRelationship", exception.message)
    }
}
