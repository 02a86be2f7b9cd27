/*
 * Rx error action that logs each received throwable's string form at debug level.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import rx.functions.Action1

object ErrorCallback : Action1<Throwable> {
    override fun call(e: Throwable) {
        IKLog.d("SkillOrderEditViewModel.requestUserSkillCardInfo", e.toString())
    }
}
