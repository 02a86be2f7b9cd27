/*
 * Receives the unwrapped charge hint model on the main thread, stores it in SwitchConfigManager,
 * logs its open state, then posts an event.
 */
package com.quavatro.cyvozo.business.audio.club

import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber

class ChargeHintSubscriber : Subscriber<ChargeHintSwitchModel?>() {
    override fun onNext(t: ChargeHintSwitchModel?) {
        SwitchConfigManager.chargeHintModel = t
        IKLog.d(
            "getChargeHintSwitchConfig",
            "isOpen: ${t?.isOpen ?: false}"
        )
        // Posting after the assignment means listeners never read the previous model.
        SwitchConfigManager.observable.post(null)
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }
}
