/*
 * Logs a failed gift-list load at debug level and does not rethrow it.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import rx.functions.Action1

class GiftLoadErrorHandler : Action1<Throwable> {
    override fun call(t: Throwable?) {
        IKLog.d("WishSelectGiftViewModel", t.toString())

    }
}
