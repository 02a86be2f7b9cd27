/*
 * Copies the recall and emoticon flags from a loaded NormalSwitchConfigModel into
 * SwitchConfigManager on the main thread.
 */
package com.quavatro.cyvozo.business.audio.club

import rx.Subscriber

class NormalSwitchSubscriber : Subscriber<SwitchConfigManager.NormalSwitchConfigModel?>() {
    override fun onNext(t: SwitchConfigManager.NormalSwitchConfigModel?) {
        // A null model leaves both switches at their current values.
        if (t != null) {
            SwitchConfigManager.recallSwitch = t.is_open_recall
            SwitchConfigManager.emoticonsSwitch = t.is_open_emoticons
        }
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }
}
