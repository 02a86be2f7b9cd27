/*
 * Error handler for requestSetConfig that logs the throwable at debug level under a fixed tag.
 */
package com.quavatro.cyvozo.business.room.pk.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import rx.functions.Action1

internal object SetConfigErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        IKLog.d("AudioPkViewModel.requestPkSetConfig", throwable.toString())
    }
}
