/*
 * Error handler for requestPlayDeclare that logs the throwable at debug level under a fixed tag.
 */
package com.quavatro.cyvozo.business.room.pk.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import rx.functions.Action1

internal object PlayDeclareErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        IKLog.d("AudioPkViewModel.requestPkPlayDeclare", throwable.toString())
    }
}
