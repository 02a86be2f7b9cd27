/*
 * Unwraps the charge hint switch model from its parser in the Rx map step, yielding null when
 * either is null.
 */
package com.quavatro.cyvozo.business.audio.club

import app.network2.JsonModelParser
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import rx.functions.Func1

object ChargeHintMapper :
    Func1<
            JsonModelParser<ChargeHintSwitchModel>,
            ChargeHintSwitchModel?
            > {
    override fun call(t: JsonModelParser<ChargeHintSwitchModel>?): ChargeHintSwitchModel? {
        return t?.model
    }
}
